/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.UMShareConfig: sign-in settings.
 */
package com.umeng.socialize;

public class UMShareConfig {

    boolean mNeedAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean needAuth) {
        mNeedAuthOnGetUserInfo = needAuth;
    }
}
