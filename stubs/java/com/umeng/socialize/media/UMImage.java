/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMImage: an image to share, here a
 * drawable resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final Context mContext;
    private final int mResourceId;

    public UMImage(Context context, int resourceId) {
        mContext = context;
        mResourceId = resourceId;
    }
}
