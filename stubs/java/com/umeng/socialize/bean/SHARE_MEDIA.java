/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA: the share/sign-in
 * platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
