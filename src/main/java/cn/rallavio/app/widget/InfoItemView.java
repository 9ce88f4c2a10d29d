/*
 * One horizontal row holds a label, a weighted EditText and an arrow, all built in code.
 * mClickMode decides which of the two wins: the EditText takes focus and input, or the whole row
 * takes touches and the arrow shows. setOnClickListener switches the mode at runtime, and init
 * applies whatever mode the base constructor left.
 */
package cn.rallavio.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表单行：“标签 值 ›”。标签取 android:text，值的提示取 android:hint。
 * 没有点击监听时值可直接输入；设了点击监听后整行响应点击（值由调用方 setValue），并显示 ›。
 */
public class InfoItemView extends LinearLayout {

    private static final int LABEL_COLOR = 0xFF333333;
    private static final int VALUE_COLOR = 0xFF666666;
    private static final int HINT_COLOR = 0xFFBBBBBB;
    private static final int ARROW_COLOR = 0xFF999999;

    // android:text、android:hint（按属性 id 升序）
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint};

    private TextView mLabel;
    private EditText mValue;
    private TextView mArrow;
    private boolean mClickMode; // no initializer: it would undo a listener set by the base constructor

    public InfoItemView(Context context) {
        super(context);
        init(context, null);
    }

    public InfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Truncates; for example, 15dp at density 1.5 is 22 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(50));
        // Side padding defaults to 15dp only when neither side was given, so padding from the
        // layout wins.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(dp(15), getPaddingTop(), dp(15), getPaddingBottom());
        }

        CharSequence label = null;
        CharSequence hint = null;
        if (attrs != null) {
            // Index 0 is the label and index 1 the hint, matching ATTRS; either is null when
            // absent.
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            label = a.getText(0);
            hint = a.getText(1);
            // Recycled right after reading, because TypedArrays are pooled.
            a.recycle();
        }

        mLabel = new TextView(context);
        mLabel.setTextColor(LABEL_COLOR);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLabel.setText(label);
        addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mValue = new EditText(context);
        // Drops the background so the value reads as plain text inside the row.
        mValue.setBackground(null);
        mValue.setSingleLine(true);
        mValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mValue.setTextColor(VALUE_COLOR);
        mValue.setHintTextColor(HINT_COLOR);
        mValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mValue.setHint(hint);
        // android:onClick sets the listener from the base constructor, before these views exist.
        mValue.setFocusable(!mClickMode);
        mValue.setFocusableInTouchMode(!mClickMode);
        mValue.setCursorVisible(!mClickMode);
        // Zero width with weight 1 gives the value all the space left over. For example, a 360 px
        // row with 30 px side padding, an 80 px label, its 10 px margin and a 25 px arrow with
        // margin leaves 185 px.
        LayoutParams valueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        valueParams.leftMargin = dp(10);
        addView(mValue, valueParams);

        mArrow = new TextView(context);
        mArrow.setText("›");
        mArrow.setTextColor(ARROW_COLOR);
        mArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mArrow.setVisibility(mClickMode ? View.VISIBLE : View.GONE);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = dp(5);
        addView(mArrow, arrowParams);
    }

    public CharSequence getValue() {
        return mValue.getText();
    }

    public void setValue(String value) {
        mValue.setText(value == null ? "" : value);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // A null listener puts the row back into input mode.
        mClickMode = l != null;
        if (mValue == null) return; // init applies the mode
        // Keeps focus, cursor and arrow in step with the mode, as init does.
        mValue.setFocusable(!mClickMode);
        mValue.setFocusableInTouchMode(!mClickMode);
        mValue.setCursorVisible(!mClickMode);
        mArrow.setVisibility(mClickMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Intercepting takes the whole gesture away from the EditText, so the row's own click handling
     * receives it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 点击模式下整行接收触摸，值不可输入
        return mClickMode || super.onInterceptTouchEvent(ev);
    }
}
