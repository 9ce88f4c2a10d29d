/*
 * Keeps the signed-in UserInfo in memory, backed by UserInfoCache, and posts EventType.LOGIN on
 * EventBus whenever sign-in state changes. login checks the input and calls UserService; on a
 * valid reply it caches the user, sets Constant.isLogin and saves the name. setUserInfo stores a
 * user obtained elsewhere and also registers the analytics profile and push alias. The getters and
 * isLogin reload from the cache when the in-memory copy is null, and isLogin runs exit when no
 * token is present, which wipes the cache and saved settings.
 */
package cn.rallavio.app.manager;

import android.text.TextUtils;

import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.cache.UserInfoCache;
import cn.rallavio.app.entity.user.UserInfo;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.UserService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.UMengPushUtil;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class LoginManager {
	private UserService mUserService;
	private UserInfoCache mCache;
	private UserInfo mUserInfo;
	private MyApplication mApp;

	public LoginManager(MyApplication app) {
		this.mApp = app;
		mCache = new UserInfoCache(app);

	}

	public void login(String name, String pass,
			HttpCallback<UserInfo> callback) {
		doLogin(name, pass, callback);
	}

	private void doLogin(final String name, final String pass,
			final HttpCallback<UserInfo> callback) {
		// UserService is created on the first login rather than in the constructor.
		if (mUserService == null) {
			mUserService = new UserService(mApp);
		}

		// An empty name or password fails through the callback without any network call.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
			if (callback != null)
				callback.error(new Exception("input error"));

			return;
		}

		mUserService.login(name, pass, new HttpCallback<UserInfo>() {

			@Override
			public void success(UserInfo result) {
				// A reply without a user id is reported as an error, and nothing is cached or
				// flagged.
				if (result==null||TextUtils.isEmpty(result.getUser_id())) {
					if (null != callback) {
						callback.error(new Exception("userinfo error"));
					}
					return;
				}
				
				// The caller's success runs before mUserInfo and the cache are updated, so
				// getUserInfo called inside it may still return the earlier user.
				if (null != callback) {
					callback.success(result);
				}
				
				mUserInfo = result;
				mCache.set(result);
				
				Constant.isLogin = true;
				mApp.getConfig().setString("name", name);
				// Only the name is kept; the stored password is set to empty.
				mApp.getConfig().setString("pass", "");
				
				BaseEvent event = new BaseEvent();
				event.what = EventType.LOGIN;
				EventBus.getDefault().post(event);
			}

			@Override
			public void error(Exception e) {
				if (callback != null) {
					callback.error(e);
				}
			}

		});

	}

	public UserInfo getUserInfo() {
		if (null == mUserInfo) {
			mUserInfo = mCache.getObject();
		}

		return mUserInfo;
	}

	public String getUserId() {
		if (null == mUserInfo) {
			mUserInfo = mCache.getObject();
		}
		if (null != mUserInfo) {
			return mUserInfo.getUser_id();
		}
		// Returns an empty string, not null, when no user is known either in memory or in the
		// cache.
		return new String();
	}

	public String getUserToken() {
		if (null == mUserInfo) {
			mUserInfo = mCache.getObject();
		}
		if (null != mUserInfo) {
			return mUserInfo.getToken();
		}
		return new String();
	}

	

	public void setUserInfo(UserInfo userinfo) {
		this.mUserInfo = userinfo;
		Constant.isLogin = true;
		mCache.set(userinfo);
		// Needs a non-null userinfo with non-null getInfo(), because the token and mobile are read
		// from it without checks.
		MobclickAgent.onProfileSignIn(mUserInfo.getToken());
		UMengPushUtil.addAlias(mUserInfo.getInfo().getMobile(), "MOBILE");
		mApp.getConfig().setBoolean("auto_login", true);

		BaseEvent event = new BaseEvent();
		event.what = EventType.LOGIN;

		// 发送通知
		EventBus.getDefault().post(event);
	}

	public boolean isLogin() {
		if (null == this.mUserInfo) {
			this.mUserInfo = mCache.getObject();
		}

		if (this.mUserInfo != null
				&& !TextUtils.isEmpty(this.mUserInfo.getToken())) {
			Constant.isLogin = true;
			return true;
		} else {
			Constant.isLogin = false;
			// A missing or empty token is treated as logged out and runs the full exit cleanup,
			// including its event.
			exit();
			return false;
		}
	}

	public void exit() {
		MobclickAgent.onProfileSignOff();
		// The push alias is removed using Constant.getUserInfo(), not mUserInfo, and only when
		// that user and its info exist.
		if (Constant.getUserInfo() != null
				&& Constant.getUserInfo().getInfo() != null) {
			UMengPushUtil.removeAlias(Constant.getUserInfo().getInfo()
					.getMobile(), "MOBILE");
		}

		Constant.isLogin = false;
		mCache.delete();
		mApp.getConfig().setString("name", "");
		mApp.getConfig().setString("pass", "");
		mApp.getConfig().setString("login_time", "0");
		mApp.getConfig().setBoolean("auto_login", false);
		mUserInfo = null;
		BaseEvent event = new BaseEvent();
		// Sign-out posts the same EventType.LOGIN as sign-in, so subscribers must check isLogin to
		// tell the two apart.
		event.what = EventType.LOGIN;

		// 发送通知
		EventBus.getDefault().post(event);

	}

}
