/*
 * Scans QR codes from the camera preview. onResume opens the camera and registers this activity
 * for preview frames, and the preview starts once both the camera and the SurfaceView's surface
 * exist, whichever of the two comes second. Each frame's luminance plane goes to a
 * MultiFormatReader limited to QR codes. The first decoded text ends the activity with RESULT_OK
 * and that text under CODED_CONTENT, and isDone drops later frames. onPause releases the camera,
 * so every resume opens it again.
 */
package cn.rallavio.app.zxing.android;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫一扫：打开后置相机预览，逐帧识别二维码，识别成功后以 RESULT_OK 返回，
 * 结果放在 "codedContent" 里；点返回则取消。
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Key of the result Intent extra that holds the decoded text.
     */
    public final static String CODED_CONTENT = "codedContent";

    private SurfaceView mSurfaceView;
    private Camera mCamera;
    /**
     * 预览帧的尺寸，打开相机时取得
     */
    private Camera.Size mPreviewSize;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; openCamera starts the preview only
     * when it is true, because setPreviewDisplay needs a live surface.
     */
    private boolean hasSurface = false;
    /**
     * Built once in onCreate and reused for every frame; decode resets it after each attempt.
     */
    private MultiFormatReader mReader;
    /**
     * 已识别出结果，后续的预览帧不再处理
     */
    private boolean isDone = false;

    /************************************************************** 生命周期方法开始 **********************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        // Limiting POSSIBLE_FORMATS to QR_CODE keeps the reader from trying the other barcode
        // formats on each frame, and decoded bytes are read as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader = new MultiFormatReader();
        mReader.setHints(hints);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Paired with closeCamera in onPause, so the camera is held only while the activity is
        // resumed.
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        closeCamera();
    }
    /************************************************************** 生命周期方法结束 **********************************************************/

    /**
     * 初始化控件，预览用的 SurfaceView 在代码中加入
     */
    private void initView() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        mSurfaceView = new SurfaceView(this);
        FrameLayout layout_preview = (FrameLayout) findViewById(R.id.layout_preview);
        layout_preview.addView(mSurfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mSurfaceView.getHolder().addCallback(this);
    }

    /**
     * 打开相机并接收预览帧；预览画面在 Surface 可用后开始
     */
    private void openCamera() {
        // A second call while the camera is open does nothing, so the camera is never opened
        // twice.
        if (mCamera != null) {
            return;
        }
        // Camera.open throws a RuntimeException when the camera is busy or unavailable, and
        // returns null when there is no back-facing camera; both cases end in the same dialog.
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            showMessageGobackDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_capture_no_camera));
            return;
        }
        // Read once per opening; onPreviewFrame sizes and bounds every frame with it.
        mPreviewSize = mCamera.getParameters().getPreviewSize();
        // 竖屏显示
        mCamera.setDisplayOrientation(90);
        // Once startPreview runs, frames arrive at onPreviewFrame; closeCamera removes this
        // callback before stopping and releasing.
        mCamera.setPreviewCallback(this);
        // If the surface is not ready yet, surfaceCreated starts the preview later.
        if (hasSurface) {
            startPreview(mSurfaceView.getHolder());
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            // On an IOException the message is only shown as a toast, and the camera stays open
            // without a preview.
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            showToast(e.getMessage());
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is cleared first so no frame reaches onPreviewFrame for a released
            // camera, and mCamera is nulled so the next resume opens a fresh one.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 识别一帧（NV21 格式，前 width*height 字节是亮度），识别不到返回 null
     */
    private String decode(byte[] data, int width, int height) {
        // 二维码与方向无关，不需要把横向的帧旋转过来
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        // HybridBinarizer thresholds each region against its local brightness, which copes with
        // uneven lighting across the frame.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // A frame with no readable QR code throws a ReaderException such as NotFoundException,
            // and that case maps to null.
            Result result = mReader.decodeWithState(bitmap);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Reset runs after success and failure alike, so state from this frame does not carry
            // into the next.
            mReader.reset();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // isDone is set before gobackWithResult, so frames still in flight after a result cannot
        // finish the activity twice; mCamera is null after closeCamera.
        if (isDone || data == null || mCamera == null) {
            return;
        }
        // The Y plane alone is width*height bytes. For example, 1280 by 720 needs 921600 bytes,
        // while a full NV21 frame is 1.5 times that, 1382400. A shorter buffer cannot hold the
        // luminance the reader indexes and is skipped.
        if (data.length < mPreviewSize.width * mPreviewSize.height) {
            return;
        }
        String text = decode(data, mPreviewSize.width, mPreviewSize.height);
        if (text != null) {
            isDone = true;
            Intent intent = new Intent();
            intent.putExtra(CODED_CONTENT, text);
            gobackWithResult(RESULT_OK, intent);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (mCamera != null) {
            startPreview(holder);
        }
    }

    /**
     * Size or format changes are ignored; frames keep being read with the size taken in
     * openCamera.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera itself is released in onPause.
        hasSurface = false;
    }

    /**
     * button点击回调
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                // The back button returns RESULT_CANCELED with no data Intent.
                gobackWithResult(RESULT_CANCELED, null);
                break;
            default:
                break;
        }
    }
}
