/*
 * Lets one JVM property redirect backend calls. BasicService.doRequest passes each URL through of
 * before queueing it.
 */
package cn.rallavio.app.http;

/**
 * 后端地址设置：JVM 系统属性 rallavio.server（如 http://127.0.0.1:43567）设置时，
 * 替换每个后端 URL 的 scheme 和 host（路径与参数不变）；未设置时原样返回。
 */
public class ServerUrl {

	public static final String PROPERTY = "rallavio.server";

	public static String of(String url) {
		String server = System.getProperty(PROPERTY);
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int schemeEnd = url.indexOf("://");
		if (schemeEnd < 0) {
			return url;
		}
		int pathStart = url.indexOf('/', schemeEnd + 3);
		String rest = pathStart < 0 ? "" : url.substring(pathStart);
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + rest;
	}
}
