/*
 * Base class for fragment-hosting activities. onCreate stores the MyApplication in mApp. The class
 * also adds a toast helper, a network check through NetworkUtil, and the same status-bar styling
 * as BaseActivity.
 */
package cn.rallavio.app.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.utils.NetworkUtil;

/**
 * 带 Fragment 的页面（主页 Tab）的基类
 */
public class BaseFragmentActivity extends FragmentActivity {

	public MyApplication mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (MyApplication) getApplication();
	}

	/**
	 * toast 提示
	 */
	public void showToast(String msg) {
		DialogFactory.showToast(this, msg);
	}

	/**
	 * 是否有网络，子类可加上提示
	 */
	public boolean isNetworkConnected(Context context) {
		// Only reports the connection state; subclasses decide what to show the user.
		return NetworkUtil.isConnected(context);
	}

	/**
	 * 状态栏样式
	 * @param isLight true：白色状态栏、深色图标；false：透明状态栏，内容延伸到状态栏下
	 */
	public void applyLightStatusBar(boolean isLight) {
		// As in BaseActivity, the method does nothing below API 21.
		if (Build.VERSION.SDK_INT < 21) {
			return;
		}
		Window window = getWindow();
		View decorView = window.getDecorView();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (isLight) {
			int option = View.SYSTEM_UI_FLAG_VISIBLE;
			// The dark-icon flag is added only from API 23; on API 21 and 22 the bar is white with
			// the default icons.
			if (Build.VERSION.SDK_INT >= 23) {
				option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			decorView.setSystemUiVisibility(option);
			window.setStatusBarColor(Color.WHITE);
		} else {
			// Content is drawn under a transparent status bar.
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}
}
