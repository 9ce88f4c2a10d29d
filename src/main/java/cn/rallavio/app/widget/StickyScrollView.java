/*
 * Passes each scroll position change of a ScrollView to a single ScrollViewListener, along with
 * the view and its new and old x and y offsets.
 */
package cn.rallavio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.rallavio.app.listener.ScrollViewListener;

/**
 * 把滚动位置的变化转给 ScrollViewListener 的 ScrollView（标题栏渐变用）
 */
public class StickyScrollView extends ScrollView {

    /**
     * Only one listener is kept; setting another replaces it, and null stops forwarding.
     */
    private ScrollViewListener mScrollViewListener;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // No listener set means the scroll change goes nowhere beyond the superclass.
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
