/*
 * Opens the system dialer with the number already filled in, instead of placing the call directly.
 */
package cn.rallavio.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨号工具
 */
public class CallUtil {

	/**
	 * 打开拨号盘并填好号码，由用户确认拨打
	 */
	public static void callWithEdit(Context context, String phone) {
		// A null or empty number is ignored silently.
		if (ZUtil.isNullOrEmpty(phone)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK, or
		// startActivity throws.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
