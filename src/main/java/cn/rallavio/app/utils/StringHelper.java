package cn.rallavio.app.utils;

/**
 * 字符串工具
 */
public class StringHelper {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
