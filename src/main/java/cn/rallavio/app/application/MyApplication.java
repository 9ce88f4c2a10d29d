/*
 * Application subclass whose onCreate publishes itself as Constant.mApp and builds a single
 * AppConfig, LoginManager, PublicDataManager and LocationManager. Activities reach these through
 * the getters on their mApp field.
 */
package cn.rallavio.app.application;

import android.app.Application;

import cn.rallavio.app.manager.LocationManager;
import cn.rallavio.app.manager.LoginManager;
import cn.rallavio.app.manager.PublicDataManager;
import cn.rallavio.app.utils.AppConfig;
import cn.rallavio.app.utils.Constant;

/**
 * 应用入口。推送在用户同意隐私协议后由 SplashActivity 初始化，这里不发起任何网络请求。
 */
public class MyApplication extends Application {

	private AppConfig mConfig;
	private LoginManager mLoginManager;
	private PublicDataManager mPublicDataManager;
	private LocationManager mLocationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the managers are built, so anything that reads Constant.mApp while they
		// are constructed finds it set.
		Constant.mApp = this;
		mConfig = new AppConfig(this);
		mLoginManager = new LoginManager(this);
		mPublicDataManager = new PublicDataManager(this);
		mLocationManager = new LocationManager(this);
	}

	public AppConfig getConfig() {
		return mConfig;
	}

	public LoginManager getLoginManager() {
		return mLoginManager;
	}

	public PublicDataManager getPublicDataManager() {
		return mPublicDataManager;
	}

	public LocationManager getLocationManager() {
		return mLocationManager;
	}
}
