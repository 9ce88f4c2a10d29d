/*
 * Wraps one private SharedPreferences file, named by PREFS_NAME, for typed reads and writes; reads
 * fall back to a fixed default when a key is absent, and writes persist in the background.
 */
package cn.rallavio.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置（SharedPreferences）
 */
public class AppConfig {

	private static final String PREFS_NAME = "app_config";

	private SharedPreferences mPrefs;

	public AppConfig(Context context) {
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		// An absent key reads as an empty string, so callers cannot tell it apart from a stored
		// empty value.
		return mPrefs.getString(key, "");
	}

	public void setString(String key, String value) {
		// apply() updates the in-memory copy at once and writes to disk later, so a read right
		// after already sees the new value.
		mPrefs.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key) {
		return mPrefs.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).apply();
	}
}
