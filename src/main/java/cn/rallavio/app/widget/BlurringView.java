/*
 * Recomputes the blur on every onDraw. The target view is painted into a reused small bitmap and
 * shifted by the gap between the two views' screen positions, so the part under this view lines
 * up. The bitmap is then blurred in place and stretched over the full bounds. setBlurredView only
 * stores the target and color and requests a redraw.
 */
package cn.rallavio.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

/**
 * 把另一个视图（setBlurredView 给的）模糊后画在自己的位置上，再罩一层颜色。
 * 先按 1/8 缩小画到位图，做两遍盒式模糊，再放大画出。罩色按其 alpha 画，最多 60%，让模糊底图透出。
 */
public class BlurringView extends View {

    private static final int DOWNSAMPLE = 8;
    /**
     * Averages up to 3 pixels on each side, so an output pixel mixes up to 7 pixels per pass,
     * fewer at the edges.
     */
    private static final int BLUR_RADIUS = 3;
    private static final int MAX_OVERLAY_ALPHA = 0x99;

    private View mBlurredView;
    private int mOverlayColor;
    private Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mDst = new Rect();
    private final int[] mLocation = new int[2];
    private final int[] mBlurredLocation = new int[2];

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlurredView(View blurredView, int overlayColor) {
        mBlurredView = blurredView;
        mOverlayColor = overlayColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (mBlurredView == null || width <= 0 || height <= 0 || isInside(mBlurredView)) {
            return;
        }
        // Clamped to 1 so that a view under 8 px on one side still gets a valid bitmap; for
        // example, 400x240 becomes 50x30.
        int w = Math.max(1, width / DOWNSAMPLE);
        int h = Math.max(1, height / DOWNSAMPLE);
        // Rebuilt only when the view size changes; otherwise the same bitmap serves each frame.
        if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // Clears the previous frame, because the reused bitmap keeps its old pixels.
        mBitmap.eraseColor(Color.TRANSPARENT);
        Canvas blurCanvas = new Canvas(mBitmap);
        getLocationOnScreen(mLocation);
        mBlurredView.getLocationOnScreen(mBlurredLocation);
        // Scale comes first, so the translation below is in full-size pixels; a target 100 px to
        // the left shifts by -100, which becomes -12.5 bitmap pixels.
        blurCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        blurCanvas.translate(mBlurredLocation[0] - mLocation[0], mBlurredLocation[1] - mLocation[1]);
        mBlurredView.draw(blurCanvas);
        blur(mBitmap);

        mDst.set(0, 0, width, height);
        // A null source rect takes the whole small bitmap, and the paint's filter flag smooths the
        // 8x stretch.
        canvas.drawBitmap(mBitmap, null, mDst, mPaint);
        // For example, an opaque overlay color is drawn at alpha 0x99, while an alpha of 0x40
        // stays 0x40.
        int alpha = Math.min(Color.alpha(mOverlayColor), MAX_OVERLAY_ALPHA);
        canvas.drawColor(Color.argb(alpha, Color.red(mOverlayColor), Color.green(mOverlayColor), Color.blue(mOverlayColor)));
    }

    /** 被模糊的视图包含自己时不画它（它正在绘制中，不能再套一层绘制） */
    private boolean isInside(View view) {
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p == view) {
                return true;
            }
        }
        return false;
    }

    /** 横、竖各做一遍盒式模糊 */
    private static void blur(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Horizontal pass: w pixels per row, neighbours 1 apart, rows w apart; the results go to
        // out.
        boxPass(pixels, out, w, h, 1, w);
        // Vertical pass reads out and writes back into pixels, which is why pixels is the array
        // copied back: h pixels per column, w apart, columns 1 apart.
        boxPass(out, pixels, h, w, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * 沿一个方向平均：共 lines 条线，每条 length 个点，点距 step，线距 lineStep
     */
    private static void boxPass(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut to the line; for example, i=0 reads k=0..3, so n=4.
                for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(length - 1, i + BLUR_RADIUS); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255. Each channel is summed separately
                    // and divided with truncation.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
