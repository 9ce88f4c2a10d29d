/*
 * Passes the null-or-empty check to ZUtil.isNullOrEmpty unchanged.
 */
package cn.rallavio.app.utils;

/**
 * 字符串工具（同 ZUtil）
 */
public class StringHelper {

	public static boolean isNullOrEmpty(String str) {
		return ZUtil.isNullOrEmpty(str);
	}
}
