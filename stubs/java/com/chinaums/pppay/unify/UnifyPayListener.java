/*
 * Stand-in for the ChinaUMS unified pay plugin's com.chinaums.pppay.unify.UnifyPayListener: the
 * callback with the payment's result code ("0000" = paid) and a JSON result info.
 */
package com.chinaums.pppay.unify;

public interface UnifyPayListener {

    void onResult(String resultCode, String resultInfo);
}
