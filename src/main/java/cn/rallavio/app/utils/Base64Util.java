/*
 * Encodes a string's UTF-8 bytes as standard Base64 with no line breaks, and turns null into an
 * empty string.
 */
package cn.rallavio.app.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 编码（UTF-8，不换行）
 */
public class Base64Util {

	public static String encode(String str) {
		if (str == null) {
			return "";
		}
		return Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
	}
}
