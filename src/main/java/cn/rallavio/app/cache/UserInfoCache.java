/*
 * Keeps one UserInfo as JSON under a single key in a private SharedPreferences file. set
 * serializes it with the shared Gson, getObject parses it back, and delete removes the key.
 */
package cn.rallavio.app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import cn.rallavio.app.entity.user.UserInfo;
import cn.rallavio.app.utils.GsonHelper;

import com.google.gson.JsonParseException;

/**
 * 登录用户信息缓存（Gson 序列化后存入 SharedPreferences）
 */
public class UserInfoCache {

	private static final String PREFS_NAME = "user_info_cache";
	private static final String KEY_USER_INFO = "user_info";

	private SharedPreferences mPrefs;

	public UserInfoCache(Context context) {
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void set(UserInfo userInfo) {
		// Passing null clears the entry, so getObject returns null afterwards.
		if (userInfo == null) {
			delete();
			return;
		}
		// commit writes synchronously, so a getObject that follows sees the new value.
		mPrefs.edit().putString(KEY_USER_INFO, GsonHelper.getGson().toJson(userInfo)).commit();
	}

	/**
	 * 没有缓存时返回 null
	 */
	public UserInfo getObject() {
		String json = mPrefs.getString(KEY_USER_INFO, null);
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return GsonHelper.getGson().fromJson(json, UserInfo.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void delete() {
		mPrefs.edit().remove(KEY_USER_INFO).commit();
	}
}
