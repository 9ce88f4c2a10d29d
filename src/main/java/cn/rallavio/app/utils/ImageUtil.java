/*
 * Loads URLs into ImageViews through Glide, optionally resized and with a flat grey placeholder
 * and error drawable, and saves bitmaps to the media store. Both load methods go through canLoad
 * first, which drops the request when the view or context is null or the context is a destroyed
 * activity.
 */
package cn.rallavio.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 */
public class ImageUtil {

	// 加载中/加载失败时显示的浅灰底色
	private static final int PLACEHOLDER_COLOR = Color.parseColor("#EEEEEE");

	/**
	 * 普通加载，不指定尺寸
	 */
	public static void setImageNormal(Context context, ImageView imageView, String url) {
		if (!canLoad(context, imageView)) {
			return;
		}
		// Without a size override, Glide takes its target size from the view's layout.
		Glide.with(context).load(url).into(imageView);
	}

	/**
	 * 按指定尺寸加载，带占位图
	 */
	public static void setImageByGlide(Context context, ImageView imageView, String url, int width, int height) {
		if (!canLoad(context, imageView)) {
			return;
		}
		// override replaces the view-measured target size with width and height; the same grey
		// drawable fills the view while loading and on failure.
		RequestOptions options = new RequestOptions()
				.override(width, height)
				.placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
				.error(new ColorDrawable(PLACEHOLDER_COLOR));
		Glide.with(context).load(url).apply(options).into(imageView);
	}

	/**
	 * 保存图片到系统相册
	 */
	public static void saveImageToGallery(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		// The title carries the current millisecond time, so repeated saves get distinct names.
		MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
				"rallavio_" + System.currentTimeMillis(), null);
	}

	// 页面已销毁时 Glide 会抛异常，不再加载
	private static boolean canLoad(Context context, ImageView imageView) {
		if (context == null || imageView == null) {
			return false;
		}
		// A non-activity context, such as the application, always passes; an activity passes only
		// when ZUtil.isDestroy returns false for it.
		return !(context instanceof Activity) || !ZUtil.isDestroy((Activity) context);
	}
}
