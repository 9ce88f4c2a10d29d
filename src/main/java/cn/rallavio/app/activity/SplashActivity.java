/*
 * Runs the launch screen. A copy that is not the root of its task closes at once. On first use, an
 * agreement dialog must be accepted before init runs. init checks the network, sets up push,
 * restores login when auto_login is on and requests a splash ad, and every outcome ends in
 * delayStartHomeActivity. That method waits a short countdown unless more than 2 s have passed
 * since onCreate. startHomeActivity then marks the app status normal, which MainActivity checks,
 * and opens MainActivity. Without a network, a dialog offers the system settings, and onResume
 * reruns init when the user comes back.
 */
package cn.rallavio.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.rallavio.app.R;
import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.dialog.XieYiDialog;
import cn.rallavio.app.entity.SplashAD;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.AppStatusManager;
import cn.rallavio.app.service.MainService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.DelayAction;
import cn.rallavio.app.utils.NetworkUtil;
import cn.rallavio.app.utils.UMengPushUtil;
import cn.rallavio.app.utils.ZUtil;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity implements View.OnClickListener {
	
	private MainService mService;
	private ImageView img_ad;
	private TextView txt_pass;
	private SplashAD splashAD;
	
	private MyApplication mApp;
	private long startTime;
	/**
	 * Set when the skip text is tapped, so the countdown's onStop does not open MainActivity a
	 * second time.
	 */
	private boolean isPass = false;
	private boolean isFirsrtUse = false;
	/**
	 * Set just before opening the settings screen, so the next onResume retries init once.
	 */
	private boolean isNetSet = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();

		mApp = ((MyApplication) getApplication());
		// Returning here leaves mService, the views and startTime unset.
		if (!isTaskRoot()) {
			finish();
			return;
		}
		mService = new MainService(this);
		img_ad = (ImageView) findViewById(R.id.img_ad);
		txt_pass = (TextView) findViewById(R.id.txt_pass);
		startTime = System.currentTimeMillis();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// A missing key counts as first use.
		isFirsrtUse = mApp.getConfig().getBoolean("is_first_use", true);
		showXieYiDialog();
	}

	private void showXieYiDialog(){
		if (isFirsrtUse) {
			XieYiDialog dialog = new XieYiDialog(this, R.style.dialog_center, new XieYiDialog.OnSureListener() {
				public void onSure() {
					init();
				}
				@Override
				public void onExit() {
					SplashActivity.this.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			});
			dialog.show();
		} else {
			init();
		}
	}

	private void init() {
		if (isNetworkConnected(SplashActivity.this)) {

			// 初始化友盟推送
			UMengPushUtil.init(mApp);
			
			//自动登录
			if (mApp.getConfig().getBoolean("auto_login")) {
				Constant.isLogin = mApp.getLoginManager().isLogin();
				Log.i("xliang", "isLogin -- " + Constant.isLogin);
				if (mApp.getLoginManager().isLogin()){
					mApp.getLoginManager().setUserInfo(mApp.getLoginManager().getUserInfo());
				}
			}
			
			mService.getSplashAD(new HttpCallback<SplashAD>() {
				@Override
				public void success(SplashAD result) {
					// A missing ad or an empty picture continues with splashAD still null, which
					// gives the 1-second countdown.
					if (result == null || ZUtil.isNullOrEmpty(result.getPicture())) {
						delayStartHomeActivity();
					} else {
						splashAD = result;
						// The skip text and the ad image react to taps only after an ad has
						// arrived. onClick reads splashAD, so it must be set first.
						SplashActivity.this.findViewById(R.id.txt_pass).setVisibility(View.VISIBLE);
						SplashActivity.this.findViewById(R.id.txt_pass).setOnClickListener(SplashActivity.this);
						img_ad.setOnClickListener(SplashActivity.this);
						// The image load is skipped if the activity has already been destroyed.
						if (!ZUtil.isDestroy(SplashActivity.this)){
							// Requests an image at half the view's measured size. For example, a
							// view of 1920 by 1080 gives h_960 and w_540.
							Glide.with(getApplicationContext()).load(result.getPicture() + String.format("?x-oss-process=image/resize,m_fill,h_%d,w_%d", img_ad.getHeight()/2, img_ad.getWidth()/2)).into(img_ad);
						}
						delayStartHomeActivity();
					}
				}
				@Override
				public void error(Exception e) {
					delayStartHomeActivity();
				}
			});
			
		} else {
			showNetSet();
		}
	}

	private void delayStartHomeActivity() {
		Log.i("xliang", "delayStartHomeActivity: "+(System.currentTimeMillis() - startTime));
		// Example: if the ad request returns 2500 ms after onCreate, MainActivity opens at once
		// with no animation or countdown.
		if (System.currentTimeMillis() - startTime > 2000) {
			startHomeActivity();
			return;
		}
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		// A true fill-after keeps the views at full opacity once the fade-in ends.
		alpha.setDuration(1500); // 设置一个动画时间为1.5秒
		alpha.setFillAfter(true); // true表示的图片停在动画结束的位置
		img_ad.startAnimation(alpha);
		txt_pass.startAnimation(alpha);
		// The countdown is 1 second without an ad and 3 seconds with one.
		int maxSecond = 1;
		if (splashAD != null) {
			maxSecond = 3;
		}
		DelayAction action = new DelayAction(this, maxSecond);
		final int finalMaxSecond = maxSecond;
		action.setOnTimeListener(new DelayAction.OnTimeListener() {
			public void onTime(int time) {
				// Shows the skip label, a new line and the seconds left. For example, with
				// finalMaxSecond 3 and time 1 it shows "2s".
				String text = getResources().getString(R.string.pass) + "\n" + (finalMaxSecond - time) + "s";
				ZUtil.setTextOfTextView(txt_pass, text);
			}
			public void onStart() {
			}
			public void onStop() {
				if (isPass == false) {
					startHomeActivity();
				}
			}
		});
		action.start();
	}

	private void startHomeActivity() {
		// STATUS_NORMAL is the value MainActivity checks so that it does not send the user back to
		// the splash screen.
		AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
		startActivity(new Intent(SplashActivity.this, MainActivity.class));
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public void showNetSet() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("网络设置");
		builder.setMessage("网络不可用，请进行网络设置");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = null;
				// Above SDK 10 the public wireless-settings action is used; older devices get an
				// explicit settings component.
				if (android.os.Build.VERSION.SDK_INT > 10) {
					intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				} else {
					intent = new Intent();
					ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
					intent.setComponent(comp);
					intent.setAction("android.intent.action.VIEW");
				}
				isNetSet = true;
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Cancelling closes the splash screen without opening MainActivity.
				SplashActivity.this.finish();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed while the splash screen is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (isNetSet) {
			isNetSet = false;
			init();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_ad:
			// An ad tap acts only when the ad has a URL. It opens MainActivity and then a
			// WapActivity with the ad's url and title on top of it.
			if (!ZUtil.isNullOrEmpty(splashAD.getUrl())) {
				startHomeActivity();
				Intent intent = new Intent(this, WapActivity.class);
				intent.putExtra("url", splashAD.getUrl());
				intent.putExtra("title", splashAD.getTitle());
				startActivity(intent);
			}
			break;
		case R.id.txt_pass:
			isPass = true;
			startHomeActivity();
			break;
		}
	}
	
    public boolean isNetworkConnected(Context context) {
    	boolean isConnect = NetworkUtil.isConnected(context);
    	if (!isConnect) {
    		Toast.makeText(getApplicationContext(), "当前无网络连接，请检查一下吧！", Toast.LENGTH_SHORT).show();
    		return false;
    	}
    	return true;
    }

}
