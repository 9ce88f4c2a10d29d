/*
 * A white cover with two centred panels: a progress panel and an image-and-text panel. Each show
 * call leaves exactly one panel visible. The image and text of the second panel are set by
 * separate calls, so each keeps its last value until it is replaced.
 */
package cn.rallavio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载状态页：加载中 / 空或失败（图 + 文字）。失败时 setFullScreenListener 的监听响应整页点击（重试）。
 * show* 方法同时让本视图显示出来；初始为加载中。
 */
public class LoadStateView extends FrameLayout {

    private static final int BG_COLOR = 0xFFFFFFFF;
    private static final int TEXT_COLOR = 0xFF999999;

    private LinearLayout mLoadingLayout;
    private TextView mLoadingText;
    private LinearLayout mNullLayout;
    private ImageView mNullImage;
    private TextView mNullText;

    public LoadStateView(Context context) {
        super(context);
        init(context);
    }

    public LoadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setBackgroundColor(BG_COLOR);
        // 挡住下面的内容，不让点击穿透
        setClickable(true);

        // Centre gravity for the loading panel; the other panel builds identical params of its
        // own.
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        // 加载中
        mLoadingLayout = new LinearLayout(context);
        mLoadingLayout.setOrientation(LinearLayout.VERTICAL);
        mLoadingLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLoadingLayout.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(40), dp(40)));
        mLoadingText = new TextView(context);
        mLoadingText.setText("加载中...");
        mLoadingText.setTextColor(TEXT_COLOR);
        mLoadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(10);
        mLoadingLayout.addView(mLoadingText, textParams);
        addView(mLoadingLayout, center);

        // 空 / 失败
        mNullLayout = new LinearLayout(context);
        mNullLayout.setOrientation(LinearLayout.VERTICAL);
        mNullLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mNullImage = new ImageView(context);
        // Hidden until showCustomNullView supplies an image, so a text-only page has no blank gap.
        mNullImage.setVisibility(View.GONE);
        mNullLayout.addView(mNullImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mNullText = new TextView(context);
        mNullText.setTextColor(TEXT_COLOR);
        mNullText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mNullText.setGravity(Gravity.CENTER);
        // The 30dp side padding keeps wrapped lines inset from the panel's sides.
        mNullText.setPadding(dp(30), 0, dp(30), 0);
        LinearLayout.LayoutParams nullTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nullTextParams.topMargin = dp(10);
        mNullLayout.addView(mNullText, nullTextParams);
        mNullLayout.setVisibility(View.GONE);
        addView(mNullLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** 显示加载中 */
    public void showLoadingView() {
        setVisibility(View.VISIBLE);
        mNullLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    /** 显示空/失败页，图片为 imageRes */
    public void showCustomNullView(int imageRes) {
        showNullLayout();
        // Leaves the text alone, so text from an earlier call stays.
        mNullImage.setImageResource(imageRes);
        mNullImage.setVisibility(View.VISIBLE);
    }

    /** 显示空/失败页，文字为 text */
    public void showCustomNullTextView(String text) {
        showNullLayout();
        // Leaves the image as it was: still visible if an earlier showCustomNullView set one.
        mNullText.setText(text);
    }

    private void showNullLayout() {
        setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mNullLayout.setVisibility(View.VISIBLE);
    }

    /** 整页点击（重试）；null 清掉 */
    public void setFullScreenListener(OnClickListener listener) {
        // The listener is on the whole view, so it also fires on taps while the loading panel
        // shows.
        setOnClickListener(listener);
        // Stays clickable even with a null listener, so taps still stop at this cover.
        setClickable(true);
    }
}
