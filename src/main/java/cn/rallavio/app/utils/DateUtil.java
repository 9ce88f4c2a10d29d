/*
 * Formats the current device date as year-month-day, building a new formatter per call because
 * SimpleDateFormat is not thread-safe.
 */
package cn.rallavio.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 今天的日期，如 2024-05-20
	 */
	public static String getDateString() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
