/*
 * Stand-in for the ChinaUMS unified pay plugin's com.chinaums.pppay.unify.UnifyPayPlugin. A billing
 * stand-in: this device has no wallet app to pay with (no WeChat, no Alipay), so every request is
 * answered unpaid — result code "1000" with a resultMsg saying so — on the main looper. Nothing is
 * ever paid.
 */
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class UnifyPayPlugin {

    /** Not paid: no wallet app on the device. Any code but "0000" means not paid to the app. */
    private static final String CODE_NOT_PAID = "1000";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UnifyPayListener mListener;

    private UnifyPayPlugin() {
    }

    /** A plugin for the caller, which keeps it and sets its listener. */
    public static UnifyPayPlugin getInstance(Context context) {
        return new UnifyPayPlugin();
    }

    public void setListener(UnifyPayListener listener) {
        mListener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        String app = "02".equals(request != null ? request.payChannel : null) ? "支付宝" : "微信";
        final String info;
        try {
            info = new JSONObject()
                    .put("resultCode", CODE_NOT_PAID)
                    .put("resultMsg", "未支付：本设备未安装" + app)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onResult(CODE_NOT_PAID, info);
                }
            }
        });
    }
}
