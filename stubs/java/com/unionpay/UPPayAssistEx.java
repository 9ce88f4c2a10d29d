/*
 * Stand-in for the UnionPay payment control's com.unionpay.UPPayAssistEx. A billing stand-in: this
 * device has no UnionPay payment app, so nothing is paid. When started from an Activity it answers
 * as the control does, through that Activity's onActivityResult with the extra
 * pay_result = "cancel" (delivered on the main looper, request code 10, RESULT_CANCELED).
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    private static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    /** Returns 0: the request was taken (and will be answered unpaid). */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    Intent data = new Intent();
                    data.putExtra("pay_result", "cancel");
                    try {
                        Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                        onActivityResult.setAccessible(true);
                        onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_CANCELED, data);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        return 0;
    }
}
