/*
 * Sums the bytes of a file, or recursively of every file under a directory, and renders the total
 * in B, KB, MB or GB with two decimals.
 */
package cn.rallavio.app.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小工具
 */
public class FileSizeUtil {

	/**
	 * 文件或目录的大小，自动换算单位，如 "1.20MB"
	 */
	public static String getAutoFileOrFilesSize(String filePath) {
		File file = new File(filePath);
		// A missing file has length 0, so it is shown as 0B.
		long size = file.isDirectory() ? getFileSizes(file) : file.length();
		return formatFileSize(size);
	}

	private static long getFileSizes(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files == null) {
			return 0;
		}
		for (File f : files) {
			// An unreadable directory counts as 0, because listFiles returns null for it.
			size += f.isDirectory() ? getFileSizes(f) : f.length();
		}
		return size;
	}

	private static String formatFileSize(long size) {
		// With the "#.00" pattern, 1536 bytes gives 1536 / 1024 = 1.5, shown as 1.50KB; sizes
		// under 1024 never reach this formatter.
		DecimalFormat df = new DecimalFormat("#.00");
		if (size == 0) {
			return "0B";
		} else if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "MB";
		} else {
			return df.format((double) size / 1073741824) + "GB";
		}
	}
}
