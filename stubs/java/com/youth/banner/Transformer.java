/*
 * Stand-in for youth Banner 1.4.x's com.youth.banner.Transformer: the page animations, as
 * ViewPager.PageTransformer classes. Default leaves the pager's own slide as it is.
 */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
        }
    }
}
