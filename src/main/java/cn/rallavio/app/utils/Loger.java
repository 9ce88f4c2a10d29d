/*
 * Writes info-level logs under one tag, gated by a mutable static DEBUG flag that defaults to on.
 */
package cn.rallavio.app.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class Loger {

	public static boolean DEBUG = true;

	private static final String TAG = "rallavio";

	public static void println(String msg) {
		if (DEBUG) {
			Log.i(TAG, msg == null ? "null" : msg);
		}
	}
}
