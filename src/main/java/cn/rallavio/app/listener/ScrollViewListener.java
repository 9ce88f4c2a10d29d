/*
 * Callback reporting a ScrollView's new and previous scroll offsets.
 */
package cn.rallavio.app.listener;

import android.widget.ScrollView;

public interface ScrollViewListener {

	void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
	
}
