/*
 * Resolves the external storage root, and deletes a file or a directory tree depth first.
 */
package cn.rallavio.app.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileHelper {

	/**
	 * 外部存储根目录
	 */
	public static String getSdcardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 删除目录下的文件
	 *
	 * @param filePath       文件或目录
	 * @param deleteThisPath 是否连同该目录本身一起删除
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (filePath == null || filePath.length() == 0) {
			return;
		}
		File file = new File(filePath);
		// Children are always removed, each with its own subdirectories; a false deleteThisPath
		// keeps only the top path, which empties a folder in place.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteFolderFile(f.getAbsolutePath(), true);
				}
			}
		}
		if (deleteThisPath) {
			// The boolean result of delete() is discarded.
			file.delete();
		}
	}
}
