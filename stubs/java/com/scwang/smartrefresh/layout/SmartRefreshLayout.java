/*
 * Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.SmartRefreshLayout: a
 * FrameLayout around its content view (the first child) with pull-to-refresh and pull-to-load-more.
 * Dragging down while the content is at its top (or up while it is at its end, with load-more
 * enabled) moves the content by half the drag; letting go past 60dp calls the listener, and the
 * content stays pulled until finishRefresh / finishLoadmore. No header or footer is drawn.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float TRIGGER_DP = 60f;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoading;

    private final int mTouchSlop;
    private final float mTrigger;
    private float mDownY;
    private boolean mDragging;
    /** Direction of the current drag: true pulls down (refresh), false pulls up (load more). */
    private boolean mPullDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = TRIGGER_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            moveContent(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (mLoading) {
            mLoading = false;
            moveContent(0);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev.getY() - mDownY)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                if (!mDragging) {
                    startDrag(dy);
                }
                if (mDragging) {
                    moveContent(mPullDown ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startDrag(float dy) {
        if (mRefreshing || mLoading) {
            return false;
        }
        View content = getContent();
        if (dy > mTouchSlop && (content == null || !content.canScrollVertically(-1))) {
            mDragging = true;
            mPullDown = true;
        } else if (dy < -mTouchSlop && mEnableLoadmore && (content == null || !content.canScrollVertically(1))) {
            mDragging = true;
            mPullDown = false;
        }
        return mDragging;
    }

    private void release(boolean letGo) {
        View content = getContent();
        float offset = content != null ? content.getTranslationY() : 0;
        if (letGo && mPullDown && offset >= mTrigger && mRefreshListener != null) {
            mRefreshing = true;
            moveContent(mTrigger);
            mRefreshListener.onRefresh(this);
        } else if (letGo && !mPullDown && -offset >= mTrigger && mEnableLoadmore && mLoadmoreListener != null) {
            mLoading = true;
            moveContent(-mTrigger);
            mLoadmoreListener.onLoadmore(this);
        } else {
            moveContent(0);
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void moveContent(float offset) {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }
}
