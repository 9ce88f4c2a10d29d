/*
 * Watches the decor view's layout passes and reads the navigation bar insets on each one. The
 * listener is called on the first readable insets, and afterwards only when visibility or height
 * changes. The last reported state lives in the anonymous observer, so each registration tracks
 * its own.
 */
package cn.rallavio.app.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

/**
 * 底部导航栏监听：导航栏出现、隐藏或高度变化时回调
 */
public class NavBarUtil {

	public static void addOnNavigationBarChangeListener(Activity activity,
			final OnNavigationBarChangeListener listener) {
		if (activity == null || listener == null) {
			return;
		}
		final View decorView = activity.getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private boolean mReported = false;
			private boolean mLastShow;
			private int mLastHeight;

			@Override
			public void onGlobalLayout() {
				// Insets are null until the view is attached to a window, so such passes are
				// skipped without counting as the first report.
				WindowInsets insets = decorView.getRootWindowInsets();
				if (insets == null) {
					return;
				}
				// WindowInsets.Type needs API 30 or later.
				int height = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
				boolean show = insets.isVisible(WindowInsets.Type.navigationBars()) && height > 0;
				if (!mReported || show != mLastShow || height != mLastHeight) {
					mReported = true;
					mLastShow = show;
					mLastHeight = height;
					// A bar counts as present when it is visible with height or has nonzero insets
					// ignoring visibility, so a hidden bar reports hasNavigationBar true with show
					// false and height 0.
					boolean hasNavigationBar = height > 0
							|| insets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars()).bottom > 0;
					listener.onNavigationBarChange(hasNavigationBar, show, height);
				}
			}
		});
	}

	public interface OnNavigationBarChangeListener {
		void onNavigationBarChange(boolean hasNavigationBar, boolean isNavigationBarShow, int navigationBarHeight);
	}
}
