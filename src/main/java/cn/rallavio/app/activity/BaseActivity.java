/*
 * Base class for the app's plain activities. onCreate stores the MyApplication and the launching
 * Intent, so subclasses can read mApp and fromIntent once super.onCreate has run. mProgressDialog
 * holds at most one progress dialog, because showProgressDialog closes the previous one before
 * storing the new one. The message dialogs follow MyAlertDialog's builder(), then setters, then
 * show() sequence. The status-bar helpers pick window flags and system UI flags by API level, and
 * doCheckLoginIntent sends the user to LoginActivity when no logged-in token exists.
 */
package cn.rallavio.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;

import java.util.List;

/**
 * 所有页面的基类：提示、进度框、消息框、返回、状态栏样式
 */
public class BaseActivity extends Activity {

	/**
	 * Set in onCreate, so it is null until super.onCreate has run.
	 */
	public MyApplication mApp;
	/**
	 * 启动本页面的 Intent，在 onCreate 中取得
	 */
	protected Intent fromIntent;

	/**
	 * Shared by showProgressDialog and closeProgressDialog; it is null whenever no dialog is held.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (MyApplication) getApplication();
		// Subclasses such as WapActivity read their extras from this field, so their onCreate must
		// call super first.
		fromIntent = getIntent();
	}

	/**
	 * toast 提示
	 */
	public void showToast(String msg) {
		DialogFactory.showToast(this, msg);
	}

	/**
	 * 返回（关闭当前页面）
	 */
	public void goback() {
		finish();
	}

	/**
	 * 带结果返回
	 */
	public void gobackWithResult(int resultCode, Intent data) {
		setResult(resultCode, data);
		finish();
	}

	/**
	 * 显示进度框，同一时间只保留一个
	 */
	public void showProgressDialog(Context context, String msg) {
		// Dismisses and drops any earlier dialog, so two calls in a row leave only the second one
		// on screen.
		closeProgressDialog();
		mProgressDialog = DialogFactory.showProgressDialog(context, msg);
	}

	/**
	 * 关闭进度框
	 */
	public void closeProgressDialog() {
		// dismiss is called only on a dialog that is still showing. The field is cleared in every
		// case, so a second close does nothing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}

	/**
	 * 消息框（只有确定按钮）
	 */
	public void showMessageDialog(String msg) {
		MyAlertDialog dialog = new MyAlertDialog(this).builder();
		dialog.setMsg(msg);
		// With a null listener, MyAlertDialog's button only dismisses the dialog.
		dialog.setPositiveButton(getResources().getString(R.string.sure), null);
		dialog.show();
	}

	/**
	 * 带标题的消息框
	 */
	public void showMessageTitleDialog(String title, String msg) {
		MyAlertDialog dialog = new MyAlertDialog(this).builder();
		dialog.setTitle(title);
		dialog.setMsg(msg);
		dialog.setPositiveButton(getResources().getString(R.string.sure), null);
		dialog.show();
	}

	/**
	 * 消息框，点确定后关闭当前页面（结果 RESULT_OK：打开它的页面据此刷新）
	 */
	public void showMessageGobackDialog(String title, String msg) {
		MyAlertDialog dialog = new MyAlertDialog(this).builder();
		dialog.setTitle(title);
		dialog.setMsg(msg);
		// 只能通过确定按钮关闭，保证页面随之返回
		dialog.setCancelable(false);
		dialog.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the Intent that started this page as the result data. MyAlertDialog
				// dismisses the dialog right after this listener runs.
				gobackWithResult(RESULT_OK, getIntent());
			}
		});
		dialog.show();
	}

	/**
	 * 状态栏样式
	 * @param isLight true：白色状态栏、深色图标；false：透明状态栏，内容延伸到状态栏下
	 */
	public void applyLightStatusBar(boolean isLight) {
		// setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS need API 21, so on older devices
		// the default status bar stays as it is.
		if (Build.VERSION.SDK_INT < 21) {
			return;
		}
		Window window = getWindow();
		View decorView = window.getDecorView();
		// The status bar colour set below has no effect while FLAG_TRANSLUCENT_STATUS is on, so
		// that flag is cleared first.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (isLight) {
			int option = View.SYSTEM_UI_FLAG_VISIBLE;
			// Dark icons need SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which exists only from API 23. On
			// API 21 and 22 the bar turns white but keeps its default icons.
			if (Build.VERSION.SDK_INT >= 23) {
				option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			decorView.setSystemUiVisibility(option);
			window.setStatusBarColor(Color.WHITE);
		} else {
			// Lays the content out behind the transparent status bar.
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}

	/**
	 * 状态栏图标颜色
	 * @param isDark true：深色图标
	 */
	public void applyDrakStatusBarFont(boolean isDark) {
		// The light-status-bar flag only exists from API 23, so below that the method does
		// nothing.
		if (Build.VERSION.SDK_INT < 23) {
			return;
		}
		View decorView = getWindow().getDecorView();
		// Starts from the current flags and toggles only the light-status-bar bit. Other flags,
		// such as the layout flags set by applyLightStatusBar, stay as they are.
		int option = decorView.getSystemUiVisibility();
		if (isDark) {
			option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			option &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decorView.setSystemUiVisibility(option);
	}

	/**
	 * Starts intent only when Constant.isLogin is true and the token is non-empty. Otherwise it
	 * opens LoginActivity sliding in from the bottom, and the requested intent is not started.
	 */
	public void doCheckLoginIntent(final Intent intent) {
		// 应该检查一次是否登录，然后再执行后续操作
		if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
			startActivity(intent);
		} else {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideInput() {
		View view = getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 取出各项名称，顺序与列表一致（给滚轮选择用）
	 */
	public String[] changeListToStrings(List<PublicData.NameValue> list) {
		// The array has the same length and order as list, so an index picked on the wheel is also
		// the index into list. An empty list gives an empty array.
		String[] strings = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			strings[i] = list.get(i).getName();
		}
		return strings;
	}
}
