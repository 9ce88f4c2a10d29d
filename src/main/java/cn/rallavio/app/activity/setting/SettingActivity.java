/*
 * Runs the settings screen. The logout and account-closure buttons appear only while the user is
 * logged in with a non-empty token. The screen also opens the change-phone and change-password
 * screens (or login for guests), opens agreement web pages, and shows and clears the size of the
 * application cache directory. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. Both logout paths post a LOGIN event, and onEvent handles LOGIN by recomputing which
 * buttons are visible, so this screen and any other subscriber refresh together.
 */
package cn.rallavio.app.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.user.ChangePhoneActivity;
import cn.rallavio.app.activity.user.ChangePwdActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.dialog.ReasonDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.UserService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.FileHelper;
import cn.rallavio.app.utils.FileSizeUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.InfoItemView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Row that shows the current cache directory size and, when clicked, offers to clear the
	 * cache.
	 */
	private InfoItemView info_huancun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Registration must come before any LOGIN event can arrive; it is paired with unregister
		// in onDestroy so a destroyed activity receives no events.
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {

		// Assigned before setListener and getCacheSize, which both dereference this field.
		info_huancun = (InfoItemView) findViewById(R.id.info_huancun);
		changExitBtn();
		setListener();
		getCacheSize();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_logout).setOnClickListener(this);
		findViewById(R.id.txt_logout_out).setOnClickListener(this);
		findViewById(R.id.info_changephone).setOnClickListener(this);
		findViewById(R.id.info_changepwd).setOnClickListener(this);
		findViewById(R.id.info_xieyi).setOnClickListener(this);
		findViewById(R.id.info_xieyi_xinyong_fuwu).setOnClickListener(this);

		findViewById(R.id.info_zhengce).setOnClickListener(this);
		info_huancun.setOnClickListener(this);
	}

	/**
	 * A user counts as logged in only when Constant.isLogin is true and the token is non-empty; if
	 * either fails, both exit buttons are hidden.
	 */
	private void changExitBtn() {
		if (Constant.isLogin&&!ZUtil.isNullOrEmpty(Constant.getUserToken())) {
			findViewById(R.id.txt_logout).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_logout_out).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.txt_logout).setVisibility(View.GONE);
			findViewById(R.id.txt_logout_out).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.ibtn_reback:
				goback();
				break;
			case R.id.info_changephone:
				// Guests are sent to LoginActivity instead, with the same bottom-enter animation.
				if (Constant.isLogin&&!ZUtil.isNullOrEmpty(Constant.getUserToken())) {
					startActivity(new Intent(this, ChangePhoneActivity.class));
					overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
				} else {
					startActivity(new Intent(this, LoginActivity.class));
					overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
				}
				break;
			case R.id.info_changepwd:
				if (Constant.isLogin&&!ZUtil.isNullOrEmpty(Constant.getUserToken())) {
					startActivity(new Intent(this, ChangePwdActivity.class));
				} else {
					startActivity(new Intent(this, LoginActivity.class));
					overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
				}
				break;
			case R.id.info_huancun:
				clearCache();
				break;
			case R.id.info_xieyi: {
				// Agreement pages open in WapActivity, which receives the page through the url and
				// title extras.
				Intent mIntent = new Intent(this,WapActivity.class);
				mIntent.putExtra("url","https://wap.rental-service.example/index/serviceAgreements.html?app=1");
				mIntent.putExtra("title",getResources().getString(R.string.little_setting_xieyi));
				startActivity(mIntent);
			}
			break;
			case R.id.info_xieyi_xinyong_fuwu: {
				Intent mIntent = new Intent(this,WapActivity.class);
				mIntent.putExtra("url","https://m.rental-service.example/index/creditAgreementsGs");
				mIntent.putExtra("title","信用服务协议");
				startActivity(mIntent);
			}
			break;
			case R.id.info_zhengce: {
				Intent mIntent = new Intent(this,WapActivity.class);
				mIntent.putExtra("url","https://wap.rental-service.example/index/privacyAgreementsGs.html?app=1");
				mIntent.putExtra("title",getResources().getString(R.string.little_setting_zhengce));
				startActivity(mIntent);
			}
			break;
			case R.id.txt_logout: {
				UserExit();
				break;
			}
			case R.id.txt_logout_out: {
				UserExitForever();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Measures the application cache directory through FileSizeUtil and shows the formatted size.
	 * If measuring throws, the row keeps its previous value.
	 */
	private void getCacheSize() {
		try {
			String autoFileOrFilesSize = FileSizeUtil.getAutoFileOrFilesSize(mApp.getCacheDir().getAbsolutePath());
			info_huancun.setValue(autoFileOrFilesSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearCache() {
		// builder() is called before the title, message and buttons are set on the dialog.
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.builder();
		dialog.setTitle(getResources().getString(R.string.tip_title));
		dialog.setMsg(getResources().getString(R.string.tip_clear_huancun));
		dialog.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing runs before the dialog is dismissed, so the success toast appears while
				// the dialog closes.
				toClearCache();
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Called by EventBus for every BaseEvent posted while registered, including the LOGIN events
	 * this activity posts itself from its logout methods.
	 */
	public void onEvent(BaseEvent event) {
		if (event.what == EventType.LOGIN) {
			changeLoginStatus();
		}
	}

	private void changeLoginStatus() {
		if (Constant.isLogin&&!ZUtil.isNullOrEmpty(Constant.getUserToken())) {
			findViewById(R.id.txt_logout).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_logout_out).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.txt_logout).setVisibility(View.GONE);
			findViewById(R.id.txt_logout_out).setVisibility(View.GONE);
		}
	}

	/**
	 * Deletion is skipped when the cache directory is null, missing or not a directory. The size
	 * is then re-measured and the success toast shown in every case.
	 */
	protected void toClearCache() {
		File cacheDir = mApp.getCacheDir();
		if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
			FileHelper.deleteFolderFile(cacheDir.getAbsolutePath(), false);
		}
		getCacheSize();
		showToast(getResources().getString(R.string.tip_clear_huancun_suc));
	}

	/**
	 * Clears the local login state, then posts LOGIN so every subscriber, this activity's onEvent
	 * included, re-evaluates its login-dependent views.
	 */
	public void UserExit() {
		mApp.getLoginManager().exit();
		showToast(getResources().getString(R.string.tip_logout));
		BaseEvent event = new BaseEvent();
		event.what = EventType.LOGIN;
		EventBus.getDefault().post(event);
		findViewById(R.id.txt_logout).setVisibility(View.GONE);
	}

	/**
	 * Asks for a reason in a ReasonDialog and sends it to the server through UserService.logout.
	 * Local login state is cleared and LOGIN posted only when the request succeeds. On error the
	 * exception message is toasted and the user stays logged in.
	 */
	public void UserExitForever() {
		new ReasonDialog(this, "原因", "请输入账号注销原因", new ReasonDialog.OnEdtStrSetListener() {
			@Override
			public void onEditString(String edtString) {
				UserService mUserService = new UserService(SettingActivity.this);
				mUserService.logout(edtString, new HttpCallback<EntityString>() {
					@Override
					public void success(EntityString result) {
						mApp.getLoginManager().exit();
						showToast(getResources().getString(R.string.tip_logout));
						BaseEvent event = new BaseEvent();
						event.what = EventType.LOGIN;
						EventBus.getDefault().post(event);
						findViewById(R.id.txt_logout).setVisibility(View.GONE);
						findViewById(R.id.txt_logout_out).setVisibility(View.GONE);
					}

					@Override
					public void error(Exception e) {
						showToast(e.getMessage());
					}
				});
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause call, paired with the resume call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The login state may have changed while another screen was on top, so button visibility
		// is recomputed on return.
		changExitBtn();
	}

	@Override
	protected void onResume() {
		super.onResume();
		changExitBtn();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
