/*
 * Draws an ImageView's content clipped to a rounded rectangle covering the whole view, with 6dp
 * corners. The radius is converted to pixels once in the constructors. Each onDraw rebuilds the
 * clip path from the current size before the normal image drawing runs inside it.
 */
package cn.rallavio.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆角图片（卡片、缩略图用）
 */
public class OvalImageView extends ImageView {

    /**
     * Corner radius in dp; init converts it to pixels with the screen density.
     */
    private static final float RADIUS_DP = 6;

    /**
     * The path and rectangle are reused, so onDraw allocates nothing per frame.
     */
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public OvalImageView(Context context) {
        super(context);
        init();
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RADIUS_DP, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset first, otherwise every draw would add another rectangle to the same path.
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Saving the canvas limits the clip to the image drawing; restoreToCount undoes it
        // afterwards.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
