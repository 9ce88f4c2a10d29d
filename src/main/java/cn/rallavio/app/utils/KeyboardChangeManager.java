/*
 * Registers itself on the content view's layout observer at construction. On every layout pass it
 * estimates the keyboard as the gap between the root view height and the bottom of the visible
 * window frame. Only transitions are reported, tracked in mShowing, so the listener gets one call
 * per show or hide.
 */
package cn.rallavio.app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听：比较内容区可见高度与根布局高度的差值
 */
public class KeyboardChangeManager implements ViewTreeObserver.OnGlobalLayoutListener {

	private View mContentView;
	private KeyBoardChangeListener mListener;
	private boolean mShowing = false;

	public KeyboardChangeManager(Activity activity) {
		mContentView = activity.findViewById(android.R.id.content);
		mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void setKeyBoardListener(KeyBoardChangeListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onGlobalLayout() {
		Rect rect = new Rect();
		mContentView.getWindowVisibleDisplayFrame(rect);
		int rootHeight = mContentView.getRootView().getHeight();
		// With a 2000 px root and the visible frame ending at 1200, the gap is 800, above 2000 / 4
		// = 500, so the keyboard counts as shown with height 800.
		int keyboardHeight = rootHeight - rect.bottom;
		// 超过根布局高度的 1/4 视为键盘弹出
		boolean showing = keyboardHeight > rootHeight / 4;
		if (showing != mShowing) {
			mShowing = showing;
			if (mListener != null) {
				// A hide is reported with height 0 rather than the remaining gap, which may
				// include system bars.
				mListener.onKeyboardChange(showing, showing ? keyboardHeight : 0);
			}
		}
	}

	public interface KeyBoardChangeListener {
		void onKeyboardChange(boolean isShow, int keyboardHeight);
	}
}
