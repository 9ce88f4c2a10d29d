/*
 * Starts a payment for an order through one of several channels chosen by an integer code.
 * onCreate creates the PrivateService that the URL-based channels use, so the payment methods
 * depend on onCreate having run first. In PAYBASEbyWX, code 1 launches a WeChat mini program page
 * that carries the order id. Codes 2 and 3 first fetch a payment URL asynchronously, then either
 * show it in WeChatPayERCodeActivity or open it with a VIEW intent. PAYBASEbyAliPay repeats the
 * VIEW path for its code 1, and codes not handled by either method do nothing.
 */
package cn.rallavio.app.activity.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BasePayActivity extends BaseActivity {
    private PrivateService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mService stays null until this line runs, and every URL-based branch below dereferences
        // it.
        mService = new PrivateService(this);
    }

    /**
     * 使用微信支付
     */
    public void PAYBASEbyWX(int new_call, String parms, String order_id) {
        // Dispatches on new_call: 1 launches the mini program, 3 opens the fetched URL externally,
        // and 2 shows it in the QR-code screen.
        if (new_call == 1) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            // The order id becomes the mer_id query parameter, so order_id "A1" gives the path
            // pages/pay/index?mer_id=A1.
            req.path = "pages/pay/index?mer_id=" + order_id + "";  // 拉起小程序页面的可带参路径
            // The release type opens the published mini program rather than a development or trial
            // build.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else if (new_call == 3) {//支付宝 H5
            // The request is asynchronous. On success the returned pay URL is wrapped in a VIEW
            // intent, so the system opens it in whichever app handles that URI.
            mService.getAliPayH5Url(order_id, new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(result.getPayUrl());
                    intent.setData(content_url);
                    // FLAG_ACTIVITY_NEW_TASK starts the handling app in its own task instead of on
                    // top of this activity's task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                @Override
                public void error(Exception e) {
                    // On failure nothing is opened, and the exception message is shown in a titled
                    // dialog.
                    showMessageTitleDialog("温馨提示", "获取支付URL出错：" + e.getMessage());
                }
            });
        }
        else if (new_call == 2) {//支付宝二维码
            mService.getAliPayH5Url(order_id, new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    Intent intent= new Intent(BasePayActivity.this, WeChatPayERCodeActivity.class);
                    intent.putExtra("url", result.getPayUrl());
                    // Request code 1006 marks the result coming back from the QR-code screen in
                    // onActivityResult.
                    startActivityForResult(intent, 1006);

                }

                @Override
                public void error(Exception e) {
                    showMessageTitleDialog("温馨提示", "获取支付URL出错：" + e.getMessage());
                }
            });
        }

    }

    /**
     * 使用支付宝H5支付
     */
    public void PAYBASEbyAliPay(int new_call_alipay, String merOrderId, String parms) {
        // Only code 1 is handled. It follows the same fetch-then-VIEW flow as code 3 of
        // PAYBASEbyWX, using merOrderId as the order.
        if (new_call_alipay == 1) {//支付宝 H5支付
            mService.getAliPayH5Url(merOrderId, new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(result.getPayUrl());
                    intent.setData(content_url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                @Override
                public void error(Exception e) {
                    showMessageTitleDialog("温馨提示", "获取支付URL出错：" + e.getMessage());
                }
            });
        }


    }


    @Override
    protected void onRestart() {
        super.onRestart();

    }


    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
