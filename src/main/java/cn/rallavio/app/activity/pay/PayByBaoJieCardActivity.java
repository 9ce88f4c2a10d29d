/*
 * Pays a card order through one of three channels and hands the outcome back to the calling
 * screen. The order id and price come from fromIntent. The pay button asks PrivateService for
 * prepay data using that id and the chosen payType, and getData parses the JSON reply and routes
 * it to the WeChat, Alipay or cloud quick pay launcher. Results arrive through onResult,
 * onActivityResult or a confirm dialog in onResume, and success puts a return URL built from
 * orderId into fromIntent before gobackWithResult. payType, orderId, isBackgroundRunning and the
 * pay button's clickable state are shared across these callbacks.
 */
package cn.rallavio.app.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.rallavio.app.R;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝洁卡支付界面
 */

public class PayByBaoJieCardActivity extends BasePayActivity implements View.OnClickListener,UnifyPayListener {

    private TextView pay;
    private TextView txt_money;
    private CheckBox pay_weixin, pay_yinlian, pay_zhifubao;

    /**
     * These codes are also what the server receives: getPayEntity sends String.valueOf(payType),
     * so a WeChat payment goes out as "2".
     */
    private final int TYPE_CLOUD_QUICK_PAY = 1;// 云闪付
    private final int TYPE_WEIXIN = 2;// 微信
    private final int TYPE_ALIPAY = 3;// 支付宝

    /**
     * Intent extra keys; the first two are read in onCreate, and PARAMS_URL is written into
     * fromIntent once a payment is reported as successful.
     */
    public final static String PARAMS_BAOJIECARD_ORDER_ID = "card_order_id";
    public final static String PARAMS_PAY_MONEY = "pay_money";
    public final static String PARAMS_URL = "url";

    private String card_order_id = "";
    private String price = "";
    private PrivateService mService;

    /**
     * Must match the box that initView checks, which is pay_weixin; onClick always updates payType
     * and the checked box together.
     */
    private int payType = TYPE_WEIXIN;  // 默认微信支付
    UnifyPayPlugin unifyPayPlugin;
    /**
     * Written after each channel launch, and read and reset by onResume.
     */
    private boolean isBackgroundRunning = true;
    private LoadStateView mLoadStateView;

    /**
     * Stays empty until a SUCCESS prepay reply supplies merOrderId; both success paths append it
     * to the return URL.
     */
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // getStringExtra returns null for an absent extra, so either field can end up null rather
        // than keeping its empty default.
        this.card_order_id = fromIntent.getStringExtra(PARAMS_BAOJIECARD_ORDER_ID);
        this.price = fromIntent.getStringExtra(PARAMS_PAY_MONEY);

        mService = new PrivateService(this);

        // The listener is registered before any request can be sent, so UnifyPayPlugin results
        // reach onResult.
        unifyPayPlugin = UnifyPayPlugin.getInstance(this);
        unifyPayPlugin.setListener(this);

        initView();
    }

    private void initView() {
        pay = (TextView) findViewById(R.id.txt_pay);
        txt_money = (TextView) findViewById(R.id.txt_money);

        pay_weixin = (CheckBox) findViewById(R.id.img_pay_weixin);
        pay_zhifubao = (CheckBox) findViewById(R.id.img_pay_zhifubao);
        pay_yinlian = (CheckBox) findViewById(R.id.img_pay_yinlian);

        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        // The price is formatted into the button_pay string, so the button and the amount label
        // show the same value.
        ZUtil.setTextOfTextView(pay, String.format(getResources().getString(R.string.button_pay), price));
        ZUtil.setTextOfTextView(txt_money, price);

        // Checks the WeChat box to match the default payType.
        changePayType(pay_weixin);

        setListener();

    }

    private void setListener() {
        pay_weixin.setOnClickListener(this);
        pay_zhifubao.setOnClickListener(this);
        pay_yinlian.setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        pay.setOnClickListener(this);
    }

    /**
     * 获取预支付订单
     */
    private void getPayEntity() {
        // Reached only from the pay button; the load view shown there is hidden on either outcome,
        // and a successful call passes the raw body to getData.
        mService.getPayEntityByBaoJieCard(card_order_id, String.valueOf(payType), new HttpCallback<String>() {
            @Override
            public void success(String result) {
                mLoadStateView.setVisibility(View.GONE);
                getData(result);
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.setVisibility(View.GONE);
                showToast(e.getMessage());
                pay.setClickable(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_pay:
                mLoadStateView.setVisibility(View.VISIBLE);
                // Disabled to block a second prepay request while one is pending. The error
                // callback, a failed prepay response, a fail or cancel result, and the dialog's
                // negative button turn it back on.
                pay.setClickable(false);
                getPayEntity();
                break;
            case R.id.img_pay_weixin:
                payType = TYPE_WEIXIN;
                changePayType(pay_weixin);
                break;
            case R.id.img_pay_yinlian:
                payType = TYPE_CLOUD_QUICK_PAY;
                changePayType(pay_yinlian);
                break;
            case R.id.img_pay_zhifubao:
                payType = TYPE_ALIPAY;
                changePayType(pay_zhifubao);
                break;
        }
    }


    /**
     * 改变支付类型
     */
    private void changePayType(CheckBox type) {
        // Clears all three boxes and then checks the given one, so exactly one stays checked; for
        // example, tapping pay_yinlian leaves only that box checked, and onClick has already set
        // payType to 1.
        pay_yinlian.setChecked(false);
        pay_zhifubao.setChecked(false);
        pay_weixin.setChecked(false);
        type.setChecked(true);
    }


    /**
     * 获取预支付订单返回
     */
    private void getData(String result) {
        Log.i("payflow", "onPostExecute-->" + result);

        try {
            JSONObject objResult = new JSONObject(result);
            // A missing errCode throws and lands in the catch, which reports it. Any value other
            // than SUCCESS (case-insensitive) shows errMsg instead.
            String bizData = objResult.getString("errCode");

            if (bizData.equalsIgnoreCase("SUCCESS")) {

                Log.i("payflow", "appPayRequest=" + objResult.optString("appPayRequest"));
                if (objResult.isNull("appPayRequest")) {
                    Toast.makeText(this, "服务器返回数据格式有问题，缺少“appPayRequest”字段", Toast.LENGTH_LONG).show();
                    pay.setClickable(true);
                    return;
                }

                orderId = objResult.getString("merOrderId");

                // Trace: a reply of
                // {"errCode":"success","appPayRequest":{...},"merOrderId":"A1","new_call":0} with
                // payType 2 passes the SUCCESS check, stores A1 in orderId and calls payWX(0,
                // ...), which sends a UnifyPayRequest. Only the flag for the chosen channel is
                // read, so WeChat never needs new_call_alipay, while a missing flag for the chosen
                // channel throws into the catch.
                if (payType == TYPE_WEIXIN) {  // 微信
                    payWX(objResult.getInt("new_call"), objResult.getString("appPayRequest"), orderId);

                } else if (payType == TYPE_ALIPAY) {  // 支付宝
                    payAliPay(objResult.getInt("new_call_alipay"), orderId, objResult.getString("appPayRequest"));

                } else if (payType == TYPE_CLOUD_QUICK_PAY) { // 云闪付
                    payCloudQuickPay(objResult.getString("appPayRequest"));
                }

            } else {
                String error = objResult.getString("errMsg");
                Toast.makeText(this, String.format(getString(R.string.get_prepayid_fail), error), Toast.LENGTH_LONG).show();
                pay.setClickable(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pay.setClickable(true);
            Toast.makeText(this, String.format(getString(R.string.get_prepayid_fail), e.getMessage()), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A new_call of 0 sends parms to UnifyPayPlugin, whose result comes back through onResult; any
     * other value hands new_call, parms and order_id to PAYBASEbyWX in the base class.
     */
    private void payWX(int new_call, String parms, String order_id) {
        if (new_call == 0) { // 银联
            UnifyPayRequest request = new UnifyPayRequest();
            request.payChannel = "01";
            request.payData = parms;
            unifyPayPlugin.sendPayRequest(request);
        } else { // SDK支付
            PAYBASEbyWX(new_call, parms, order_id);
        }

        // Stored after the launch so that onResume can decide whether to ask the user for the
        // outcome.
        isBackgroundRunning = ZUtil.isBackground(this);    // 判断是否处于后台，主要用于接收支付结果做标记使用
    }

    /**
     * Uses the same split as payWX: a new_call_alipay of 0 goes through UnifyPayPlugin with its
     * own channel code, and any other value goes to PAYBASEbyAliPay, whose argument order puts
     * merOrderId before parms.
     */
    private void payAliPay(int new_call_alipay, String merOrderId, String parms) {
        if (new_call_alipay == 0) { // 银联
            UnifyPayRequest request = new UnifyPayRequest();
            request.payChannel = "02";
            request.payData = parms;
            unifyPayPlugin.sendPayRequest(request);
        } else { // SDK支付
            PAYBASEbyAliPay(new_call_alipay, merOrderId, parms);
        }

        isBackgroundRunning = ZUtil.isBackground(this);    // 判断是否处于后台，主要用于接收支付结果做标记使用
    }

    private void payCloudQuickPay(String appPayRequest) {// 云闪付
        String tn = "";
        try {
            // For this channel appPayRequest is itself JSON, and only its tn value is passed to
            // UPPayAssistEx.
            JSONObject obj = new JSONObject(appPayRequest);
            tn = obj.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UPPayAssistEx.startPay(this, null, null, tn, "00");

        // Forced true so that onResume never shows the confirm dialog after this channel.
        isBackgroundRunning = true;
    }

    @Override
    public void onResult(String resultCode, String resultInfo) {
        // 交易成功
        if (resultCode.equals("0000")) {
            showPaySucDialog();
        } else { // 交易出错
            // The pay button that onClick disabled is turned back on for another try.
            pay.setClickable(true);
            // resultInfo is parsed for resultMsg; if the parse fails, the error is only printed
            // and no toast is shown.
            try {
                JSONObject jsonObject = new JSONObject(resultInfo);
                showToast(jsonObject.getString("resultMsg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.i("payflow", "onResult resultCode=" + resultCode + ", resultInfo=" + resultInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply to request 1006 returns to the caller at once with getIntent(),
        // skipping the pay_result check and the success dialog.
        if (resultCode == RESULT_OK && requestCode == 1006) {
            gobackWithResult(RESULT_OK, getIntent());
            return;
        }

        if (data == null) {
            return;
        }
        // pay_result is matched case-insensitively; a value other than success, fail or cancel
        // changes nothing on screen.
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
           showPaySucDialog();
        } else if (str.equalsIgnoreCase("fail")) {
            pay.setClickable(true);
            showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_fail));
        } else if (str.equalsIgnoreCase("cancel")) {
            pay.setClickable(true);
            showMessageTitleDialog(getResources().getString(R.string.tip_title),getResources().getString(R.string.tip_pay_cancle2));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);

        // The flag is false after a WeChat or Alipay launch that finds the app still in front,
        // so the next resume asks the user once to confirm the outcome. It starts true, so the
        // first resume shows nothing.
        if (!isBackgroundRunning) {
            // Reset before the dialog is built, so it appears once per launch and not on every
            // later resume.
            isBackgroundRunning = true;
            final MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.builder();
            dialog.setTitle(getResources().getString(R.string.tip_title));
            dialog.setMsg(getResources().getString(R.string.tip_pay_alipay));
            // The positive button treats the payment as done and returns the same result that
            // showPaySucDialog does.
            dialog.setPositiveButton(getResources().getString(R.string.tip_pay_suc),new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 支付成功
                    fromIntent.putExtra(PARAMS_URL,"https://wap.shop.example/signContract/payReturn?app=1&merOrderId="+orderId);
                    gobackWithResult(RESULT_OK, fromIntent);
                }
            });
            dialog.setNegativeButton(getResources().getString(R.string.tip_pay_cancle), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay.setClickable(true);
                    dialog.dismiss();
                }
            });
            // Not cancelable, so the user has to pick one of the two buttons.
            dialog.setCancelable(false);
            dialog.show();
        }

    }


    /**
     * Shown for a 0000 result from onResult or a success pay_result. Because it cannot be
     * cancelled, its only exit is the button, which adds the return URL with orderId to fromIntent
     * and calls gobackWithResult with RESULT_OK.
     */
    private void showPaySucDialog() {
        final MyAlertDialog dialog = new MyAlertDialog(PayByBaoJieCardActivity.this);
        dialog.builder();
        dialog.setTitle(getResources().getString(R.string.tip_title));
        dialog.setMsg(getResources().getString(R.string.tip_pay_suc));
        dialog.setPositiveButton(getResources().getString(R.string.sure),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromIntent.putExtra(PARAMS_URL,"https://wap.shop.example/signContract/payReturn?app=1&merOrderId="+orderId);
                gobackWithResult(RESULT_OK, fromIntent);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // Pairs with the MobclickAgent.onResume call in onResume for analytics page tracking.
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
