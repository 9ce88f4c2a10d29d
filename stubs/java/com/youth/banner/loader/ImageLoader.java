/*
 * Stand-in for youth Banner 1.4.x's com.youth.banner.loader.ImageLoader: the app's hook that makes
 * each page's ImageView and loads the page's image into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
