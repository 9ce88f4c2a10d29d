/*
 * Uses the UMeng share API to check that WeChat is installed, then hands the title, description
 * and link to it as a plain-text send intent.
 */
package cn.rallavio.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享网页链接到微信。未安装微信时提示用户。
 */
public class UMengShareUtil {

	/**
	 * @param title 标题
	 * @param text  描述
	 * @param url   链接
	 * @param thumb 缩略图
	 */
	public static void doShareImage(Activity activity, String title, String text, String url, UMImage thumb) {
		if (activity == null) {
			return;
		}
		// Returning after the toast keeps startActivity from throwing ActivityNotFoundException
		// for the pinned package.
		if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
			Toast.makeText(activity, "用户未安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage("com.tencent.mm");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The title, text and url go on one line each, so a null part appears as the word null.
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + url);
		activity.startActivity(intent);
	}
}
