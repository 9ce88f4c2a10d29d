/*
 * Tests whether a string strictly parses under a date pattern, returning false for null or empty
 * input.
 */
package cn.rallavio.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期格式判断
 */
public class JudgeDate {

	/**
	 * str 是否是 pattern 格式的日期
	 */
	public static boolean isDate(String str, String pattern) {
		if (str == null || str.length() == 0) {
			return false;
		}
		// An invalid pattern throws IllegalArgumentException here rather than returning false.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient parsing rejects values such as month 13 instead of rolling them into the
		// next year.
		format.setLenient(false);
		try {
			format.parse(str);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
