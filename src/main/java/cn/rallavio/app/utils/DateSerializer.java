package cn.rallavio.app.utils;

/**
 * 时间戳工具
 */
public class DateSerializer {

	/**
	 * 当前 Unix 时间（秒）
	 */
	public String getUnixTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
