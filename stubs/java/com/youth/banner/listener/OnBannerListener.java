/*
 * Stand-in for youth Banner 1.4.x's com.youth.banner.listener.OnBannerListener: a tap on a page,
 * with the page's index in the list given to setImages.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
