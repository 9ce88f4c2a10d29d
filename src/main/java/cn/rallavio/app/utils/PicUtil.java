/*
 * Shrinks an image file in two stages: power-of-two subsampling at decode until both sides fit the
 * bounds, then JPEG quality steps of 10 until the output is at most MAX_SIZE_KB or quality reaches
 * 10. The bytes are written to destPath, and a decode or write failure returns null.
 */
package cn.rallavio.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具
 */
public class PicUtil {

	// 压缩后的目标大小（KB）
	private static final int MAX_SIZE_KB = 500;

	/**
	 * 按尺寸采样后再按质量压缩，写入 destPath
	 *
	 * @return 压缩后的文件，失败时为 null
	 */
	public static File getimage(String srcPath, String destPath, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode reads the width and height without allocating pixels; an unreadable
		// file leaves them non-positive and the method returns null.
		BitmapFactory.decodeFile(srcPath, options);
		int w = options.outWidth;
		int h = options.outHeight;
		if (w <= 0 || h <= 0) {
			return null;
		}
		int sample = 1;
		// A 4000 by 3000 source with 1080 by 1920 bounds stops at sample 4, since 4000 / 4 = 1000
		// fits while 4000 / 2 = 2000 does not.
		while (w / sample > maxWidth || h / sample > maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Integer division lets sizes up to 500 KB plus 1023 bytes pass; quality 10 is the floor,
		// so a very large image may still exceed the target.
		while (baos.toByteArray().length / 1024 > MAX_SIZE_KB && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// The bitmap is recycled before writing because only the compressed bytes in baos are
		// needed from here on.
		bitmap.recycle();
		File dest = new File(destPath);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(dest);
			fos.write(baos.toByteArray());
			fos.flush();
			return dest;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
