/*
 * Converts coordinates from Baidu's BD-09 datum to GCJ-02 with the standard closed-form formula.
 */
package cn.rallavio.app.utils;

/**
 * 坐标系转换
 */
public class GPSUtil {

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * 百度坐标（BD-09）转火星坐标（GCJ-02）
	 *
	 * @return {纬度, 经度}
	 */
	public static double[] bd09_To_Gcj02(double lat, double lon) {
		// Removes the fixed offsets first, then undoes the small radius and angle perturbations in
		// polar form; the result is latitude first, the reverse of the x, y working order.
		double x = lon - 0.0065, y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		double gcjLon = z * Math.cos(theta);
		double gcjLat = z * Math.sin(theta);
		return new double[] { gcjLat, gcjLon };
	}
}
