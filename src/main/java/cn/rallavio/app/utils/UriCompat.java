/*
 * Builds content Uris for files through FileProvider under the authority package name plus
 * .fileprovider, and attaches such a Uri to an intent with a read grant and an optional write
 * grant.
 */
package cn.rallavio.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件 Uri 工具（Android 7.0 起通过 FileProvider 提供给其他应用）
 * FileProvider 的 authority 为 "包名.fileprovider"，需在 AndroidManifest 中声明。
 */
public class UriCompat {

	private static String getAuthority(Context context) {
		return context.getPackageName() + ".fileprovider";
	}

	public static Uri fromFile(Context context, File file) {
		// getUriForFile throws IllegalArgumentException when the file lies outside the paths
		// configured for that provider.
		return FileProvider.getUriForFile(context, getAuthority(context), file);
	}

	/**
	 * 给 Intent 设置文件数据和类型，并授予读（可选写）权限
	 */
	public static void setIntentDataAndType(Context context, Intent intent, String type, File file,
			boolean writeAble) {
		intent.setDataAndType(fromFile(context, file), type);
		// Without the grant flags, the receiving app would be refused access to the content Uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (writeAble) {
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
	}
}
