/*
 * Infers keyboard visibility from layout passes. A global-layout listener on the content view's
 * first child compares the visible window height with the root view height on each pass, then
 * notifies whichever listener has been set by then.
 */
package cn.rallavio.app.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘显示/隐藏监听
 */
public class KeyboardStateObserver {

	private View mChildOfContent;
	private int mUsableHeightPrevious;
	private OnKeyboardVisibilityListener mListener;

	public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
		return new KeyboardStateObserver(activity);
	}

	private KeyboardStateObserver(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		// Needs setContentView to have run first. With no child, getChildAt(0) returns null and
		// the next line throws.
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
	}

	public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
		this.mListener = listener;
	}

	private void possiblyResizeChildOfContent() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		int usableHeightNow = r.bottom - r.top;
		// Only height changes count. Example: root 2000 and visible 1200 give a difference of 800,
		// which is above 500, so onKeyboardShow fires.
		if (usableHeightNow != mUsableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// 高度差超过 1/4 视为键盘弹出
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				if (mListener != null) {
					mListener.onKeyboardShow();
				}
			} else if (mUsableHeightPrevious != 0) {
				if (mListener != null) {
					mListener.onKeyboardHide();
				}
			}
			mUsableHeightPrevious = usableHeightNow;
		}
	}

	public interface OnKeyboardVisibilityListener {
		void onKeyboardShow();

		void onKeyboardHide();
	}
}
