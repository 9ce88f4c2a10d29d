/*
 * Reads the default display's height in pixels once, when built from an Activity.
 */
package cn.rallavio.app.entity;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（px）
 */
public class ScreenInfo {

    private int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Captured only here, so a later rotation or resize is not reflected.
        height = dm.heightPixels;
    }

    public int getHeight() {
        return height;
    }
}
