package cn.rallavio.app.utils;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the UMeng push SDK wrapper: no push SDK is available on this device/build, so this
 * class only records that push was initialised and which alias is bound; no message is ever
 * received.
 * 友盟推送（本环境无推送 SDK：只记录初始化和别名绑定）
 */
public class UMengPushUtil {

	private static final String TAG = "UMengPushUtil";

	private static boolean sInited = false;
	private static String sAlias;
	private static String sAliasType;

	/**
	 * 初始化推送（用户同意隐私协议之后调用）
	 */
	public static void init(Application application) {
		sInited = true;
		Log.i(TAG, "push init: " + application.getPackageName());
	}

	/**
	 * 绑定别名，如 (手机号, "MOBILE")
	 */
	public static void addAlias(String alias, String type) {
		sAlias = alias;
		sAliasType = type;
		Log.i(TAG, "addAlias " + type + " inited=" + sInited);
	}

	/**
	 * 解除别名
	 */
	public static void removeAlias(String alias, String type) {
		if (alias != null && alias.equals(sAlias) && type != null && type.equals(sAliasType)) {
			sAlias = null;
			sAliasType = null;
		}
		Log.i(TAG, "removeAlias " + type);
	}
}
