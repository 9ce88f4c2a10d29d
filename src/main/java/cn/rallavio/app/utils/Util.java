/*
 * Encodes a Bitmap as lossless PNG bytes in memory and can recycle the source bitmap as it goes.
 */
package cn.rallavio.app.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 微信分享用的小工具
 */
public class Util {

	/**
	 * Bitmap 转 PNG 字节数组
	 *
	 * @param needRecycle 转换后是否回收 bitmap
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling comes after compress, which has already written every pixel into output, so
		// the byte array does not depend on the bitmap.
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
