/*
 * Stateless static helpers for views and data: null-tolerant text access, unit conversion, phone
 * number checks and masking, styled ranges, pattern rounding, process and package queries, and
 * bitmap creation and scaling. The compiled mobile pattern is the only shared value.
 */
package cn.rallavio.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class ZUtil {

	// 中国大陆手机号：1 开头的 11 位数字
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Null and "" both count as empty; a string of spaces does not.
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 给TextView设置文字，null 显示为空串
	 */
	public static void setTextOfTextView(View view, CharSequence text) {
		// A null view is ignored; any other view must be a TextView, or the cast throws.
		if (view == null) {
			return;
		}
		((TextView) view).setText(text == null ? "" : text);
	}

	public static void setTextOfEditText(View view, String text) {
		if (view == null) {
			return;
		}
		EditText editText = (EditText) view;
		editText.setText(text == null ? "" : text);
		// Puts the cursor at the end of the new text so typing continues after it.
		editText.setSelection(editText.getText().length());
	}

	public static String getTextOfTextView(TextView view) {
		if (view == null || view.getText() == null) {
			return "";
		}
		return view.getText().toString();
	}

	/**
	 * Uses the system display metrics and truncates; for example, 3dp at density 1.5 is 4.5 and
	 * returns 4.
	 */
	public static int dp2px(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * Works like dp2px but also applies the system font scale.
	 */
	public static int sp2px(float sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * Needs exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. Spaces or a country
	 * prefix fail.
	 */
	public static boolean isMobileNumber(String mobile) {
		return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
	}

	/**
	 * 隐藏手机号中间四位，如 138****1234
	 */
	public static String getSecretPhone(String phone) {
		// Strings shorter than 11 come back unmasked, and null becomes "".
		if (phone == null || phone.length() < 11) {
			return phone == null ? "" : phone;
		}
		// Keeps the first three characters and everything from index 7 on; for example,
		// "138123456789" becomes "138****56789".
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * [start,end) 区间的文字改为 size(sp) 字号
	 */
	public static Spannable getSizeChangeString(String text, int start, int end, int size) {
		SpannableString span = new SpannableString(text == null ? "" : text);
		// A range outside the text, or with start after end, leaves the text unstyled instead of
		// throwing.
		if (start >= 0 && start <= end && end <= span.length()) {
			// The true flag makes size a dip value, which is scaled by density.
			span.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	/**
	 * [sizeStart,sizeEnd) 改字号，[colorStart,colorEnd) 改颜色
	 */
	public static Spannable getColorAndSizeString(String text, int sizeStart, int sizeEnd, int size,
			int colorStart, int colorEnd, int color) {
		SpannableString span = new SpannableString(text == null ? "" : text);
		if (sizeStart >= 0 && sizeStart <= sizeEnd && sizeEnd <= span.length()) {
			span.setSpan(new AbsoluteSizeSpan(size, true), sizeStart, sizeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Each range is checked on its own, so a bad size range does not block the color span.
		if (colorStart >= 0 && colorStart <= colorEnd && colorEnd <= span.length()) {
			span.setSpan(new ForegroundColorSpan(color), colorStart, colorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	/**
	 * 按 pattern（如 "#.00"）保留小数
	 */
	public static float getFloat(float value, String pattern) {
		// US symbols keep '.' as the decimal separator that Float.parseFloat expects; for example,
		// 3.14159 with "#.00" formats to "3.14" and parses back to 3.14.
		return Float.parseFloat(new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US)).format(value));
	}

	/**
	 * 应用进程是否不在前台
	 */
	public static boolean isBackground(Context context) {
		android.app.ActivityManager am = (android.app.ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// A null process list is treated as background.
		List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return true;
		}
		for (android.app.ActivityManager.RunningAppProcessInfo info : processes) {
			// Only the process named after the package counts, and only IMPORTANCE_FOREGROUND
			// means foreground; no match falls through to background.
			if (info.processName.equals(context.getPackageName())) {
				return info.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return true;
	}

	public static boolean isDestroy(Activity activity) {
		// An activity that is finishing but not yet destroyed already counts as destroyed.
		return activity == null || activity.isFinishing() || activity.isDestroyed();
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Flags 0 asks for basic info only; an unknown package throws NameNotFoundException,
			// which is reported as false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 生成二维码图片
	 *
	 * @param content              内容
	 * @param width                宽
	 * @param height               高
	 * @param characterSet         字符集，如 "UTF-8"
	 * @param errorCorrectionLevel 容错级别 L/M/Q/H
	 * @param margin               空白边距
	 * @param colorBlack           黑色块颜色
	 * @param colorWhite           白色块颜色
	 */
	public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
			String errorCorrectionLevel, String margin, int colorBlack, int colorWhite) {
		if (TextUtils.isEmpty(content) || width < 0 || height < 0) {
			return null;
		}
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// Each hint is added only when it is given, so an omitted one leaves the encoder
			// default.
			if (!TextUtils.isEmpty(characterSet)) {
				hints.put(EncodeHintType.CHARACTER_SET, characterSet);
			}
			if (!TextUtils.isEmpty(errorCorrectionLevel)) {
				hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
			}
			if (!TextUtils.isEmpty(margin)) {
				hints.put(EncodeHintType.MARGIN, margin);
			}
			BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			// Row-major ARGB buffer: module (x, y) goes to index y * width + x; for example, x=2,
			// y=1 at width 100 is index 102.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = bitMatrix.get(x, y) ? colorBlack : colorWhite;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 缩放图片到指定宽高
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		// Each scale factor is target over source, so aspect ratio is not kept; for example,
		// 200x100 to 100x100 gives 0.5 and 1.0.
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
