/*
 * Lets the user pick one of three payment channels for the amount passed in the launch intent,
 * asks the server for a payment order, and hands the returned payload to a payment call. A tap on
 * the pay button shows the loading view and calls getPayEntity. Its response goes to getData,
 * which stores merOrderId in orderId and dispatches on payType to payWX, payAliPay or
 * payCloudQuickPay. Results come back through onResult from UnifyPayPlugin, through the pay_result
 * extra in onActivityResult, or, after payWX or payAliPay, through a prompt in onResume driven by
 * isBackgroundRunning. Each success path ends at PayResultActivity with orderId.
 */
package cn.rallavio.app.activity.pay;

import android.app.Activity;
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
 * Registered in onCreate as the UnifyPayListener, so UnifyPayPlugin results arrive in onResult.
 */
public class PayByReShuiFeiActivity extends BasePayActivity implements View.OnClickListener, UnifyPayListener {
    private CheckBox pay_weixin;
    private CheckBox pay_zhifubao;
    private CheckBox pay_yinlian;
    private TextView pay;
    private TextView txt_money;

    /**
     * Instance obtained in onCreate. payWX and payAliPay send through it only when the server's
     * call flag for that channel is 0.
     */
    UnifyPayPlugin unifyPayPlugin;

    /**
     * The three payType values. getPayEntity sends payType to the server as its decimal string, so
     * TYPE_ALIPAY goes as "3", and getData uses it to choose the payment branch.
     */
    private final int TYPE_CLOUD_QUICK_PAY = 1;// 银联云闪付
    private final int TYPE_WEIXIN = 2;// 微信
    private final int TYPE_ALIPAY = 3;// 支付宝

    /**
     * Starts as TYPE_WEIXIN to match initView, which checks pay_weixin. onClick keeps this field
     * and the checked box in step.
     */
    private int payType = TYPE_WEIXIN;
    /**
     * Amount from the pay_money extra. It is shown as-is in txt_money and in the button text, and
     * sent unchanged to the server.
     */
    private String price = "";

    /**
     * True means onResume shows no prompt. It starts true, so the first resume after onCreate is
     * quiet. payWX and payAliPay set it from ZUtil.isBackground, while payCloudQuickPay and the
     * prompt's negative button set it back to true.
     */
    private boolean isBackgroundRunning = true;

    /**
     * Filled from merOrderId in getData, then passed to PayResultActivity by both the success
     * dialog and the onResume prompt.
     */
    private String orderId = "";

    private String hetong_id = "";
    private String plan_id = "";
    /**
     * Extra keys the launcher supplies. getStringExtra returns null for a missing key, so the
     * matching field becomes null rather than staying empty.
     */
    public static final String PARAMS_ID = "hetong_id";
    public static final String PARAMS_ID_PLAN = "plan_id";
    public static final String PARAMS_PAY_MONEY = "pay_money";

    /**
     * Loading overlay. onClick shows it, and getPayEntity hides it whether the request succeeds or
     * fails.
     */
    private LoadStateView mLoadStateView;

    private PrivateService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_by_reshuifei);
        // The three extras must be read before initView, because initView formats price into the
        // button text.
        hetong_id = fromIntent.getStringExtra(PARAMS_ID);
        plan_id = fromIntent.getStringExtra(PARAMS_ID_PLAN);
        price = fromIntent.getStringExtra(PARAMS_PAY_MONEY);
        mService = new PrivateService(this);

        // Setting this activity as listener is what routes UnifyPayPlugin results to onResult, so
        // it has to happen before any sendPayRequest.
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

        // price fills the argument of the button_pay format string, and the same raw value goes
        // into txt_money.
        ZUtil.setTextOfTextView(pay, String.format(getResources().getString(R.string.button_pay), price));
        ZUtil.setTextOfTextView(txt_money, price);
        // Checks pay_weixin so the visible choice matches payType's initial TYPE_WEIXIN.
        changePayType(pay_weixin);
        setListener();
    }

    /**
     * Every listener is this activity, and onClick tells the views apart by their id.
     */
    private void setListener() {
        pay_weixin.setOnClickListener(this);
        pay_zhifubao.setOnClickListener(this);
        pay_yinlian.setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        pay.setOnClickListener(this);
    }

    /**
     * Sends the contract id, plan id, price and payType (as a string) to the server. The success
     * callback passes the raw response to getData. The error callback shows the exception message
     * and re-enables the pay button that onClick disabled.
     */
    private void getPayEntity() {
        mService.getPayEntityByReShuiFei(hetong_id, plan_id, price, String.valueOf(payType), new HttpCallback<String>() {
            @Override
            public void success(String res) {
                mLoadStateView.setVisibility(View.GONE);
                getData(res);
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
            // Each choice sets payType before updating the boxes, so the value sent by
            // getPayEntity matches the visible check.
            case R.id.img_pay_weixin:
                payType = TYPE_WEIXIN;
                changePayType(pay_weixin);
                break;
            case R.id.img_pay_zhifubao:
                payType = TYPE_ALIPAY;
                changePayType(pay_zhifubao);
                break;
            case R.id.img_pay_yinlian:
                payType = TYPE_CLOUD_QUICK_PAY;
                changePayType(pay_yinlian);
                break;
            case R.id.txt_pay:
                // The pay button is disabled until the server answers. It comes back on in
                // getPayEntity's error path or getData's failure paths, after a fail or cancel in
                // onActivityResult, or from
                // the prompt's negative button.
                mLoadStateView.setVisibility(View.VISIBLE);
                pay.setClickable(false);
                getPayEntity();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps exactly one box checked. A CheckBox toggles itself before its click listener runs, so
     * tapping the already checked pay_weixin would leave it unchecked. Clearing all three and
     * rechecking the chosen one undoes that.
     */
    private void changePayType(CheckBox check_payType) {
        pay_yinlian.setChecked(false);
        pay_zhifubao.setChecked(false);
        pay_weixin.setChecked(false);
        check_payType.setChecked(true);
    }

    /**
     * Parses the order response, comparing errCode case-insensitively. Example:
     * {"errCode":"success","appPayRequest":"P","merOrderId":"A1","new_call":0} with payType
     * TYPE_WEIXIN stores A1 in orderId and calls payWX(0, "P", "A1").
     */
    private void getData(String res) {
        Log.i("xliang", "onPostExecute-->" + res);
        try {
            JSONObject json = new JSONObject(res);
            // A missing errCode throws JSONException, which is caught below: a toast is shown and
            // the pay button is re-enabled.
            if (json.getString("errCode").equalsIgnoreCase("SUCCESS")) {
                Log.i("xliang", "appPayRequest=" + json.optString("appPayRequest"));
                // isNull is true both when the key is absent and when it holds JSON null. In
                // either case a toast is shown and the button re-enabled before returning.
                if (json.isNull("appPayRequest")) {
                    Toast.makeText(PayByReShuiFeiActivity.this, "服务器返回数据格式有问题，缺少“appPayRequest”字段", Toast.LENGTH_LONG).show();
                    pay.setClickable(true);
                    return;
                }

                // 预订单信息
                orderId = json.getString("merOrderId");

                // new_call and new_call_alipay are read only in the branch that uses them. If the
                // needed one is missing, getInt throws and the catch below shows the message and
                // re-enables the button.
                if (payType == TYPE_WEIXIN)// 微信支付
                    payWX(json.getInt("new_call"), json.getString("appPayRequest"), orderId);
                else if (payType == TYPE_ALIPAY)// 支付宝
                    payAliPay(json.getInt("new_call_alipay"), orderId, json.getString("appPayRequest"));
                else if (payType == TYPE_CLOUD_QUICK_PAY)// 银联云闪付
                    payCloudQuickPay(json.getString("appPayRequest"));

            } else {
                pay.setClickable(true);
                // errMsg fills the get_prepayid_fail format string. If errMsg is missing,
                // getString throws and the catch shows the exception message instead.
                Toast.makeText(PayByReShuiFeiActivity.this, String.format(getString(R.string.get_prepayid_fail), json.getString("errMsg")), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(e.getMessage());
            pay.setClickable(true);
        }
    }

    /**
     * A newCall of 0 sends the payload through UnifyPayPlugin on channel "01". Any other value
     * goes to PAYBASEbyWX together with the order id. Afterwards the ZUtil.isBackground result is
     * stored so that onResume knows whether to prompt.
     */
    private void payWX(int newCall, String parms, String order_id) {
        if (newCall == 0) {
            UnifyPayRequest msg = new UnifyPayRequest();
            msg.payChannel = "01";
            msg.payData = parms ;
            unifyPayPlugin.sendPayRequest(msg);
        } else {
            PAYBASEbyWX(newCall, parms, order_id);
        }
        isBackgroundRunning = ZUtil.isBackground(this);
    }

    /**
     * Same split as payWX, with channel "02" and PAYBASEbyAliPay. Note that the order id comes
     * before the payload in this parameter list, unlike payWX.
     */
    private void payAliPay(int newCallAlipay, String merOrderId, String parms) {
        if (newCallAlipay == 0) {
            UnifyPayRequest msg = new UnifyPayRequest();
            msg.payChannel = "02";
            msg.payData = parms;
            unifyPayPlugin.sendPayRequest(msg);
        } else {
            PAYBASEbyAliPay(newCallAlipay, merOrderId, parms);
        }
        isBackgroundRunning = ZUtil.isBackground(this);
    }

    /**
     * appPayRequest is itself a JSON string, and only its tn field is passed to
     * UPPayAssistEx.startPay. isBackgroundRunning is forced to true so onResume does not prompt;
     * the outcome is read from the pay_result extra in onActivityResult.
     */
    private void payCloudQuickPay(String appPayRequest) {
        String tn = "";
        try {
            JSONObject jsonObject = new JSONObject(appPayRequest);
            tn = jsonObject.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UPPayAssistEx.startPay(this, null, null, tn, "00");
        isBackgroundRunning = true;
    }

    @Override
    public void onResult(String resultCode, String resultInfo) {
        if (resultCode.equals("0000")) {
            showPaySucDialog();
        } else {
            // The pay button that onClick disabled is turned back on for another try.
            pay.setClickable(true);
            try {
                JSONObject params = new JSONObject(resultInfo);
                showToast(params.getString("resultMsg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i("xliang", "onResult resultCode=" + resultCode + ", resultInfo=" + resultInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1006 with RESULT_OK is handled first and returns before data is read,
        // passing this activity's own launch intent to gobackWithResult.
        if (resultCode == Activity.RESULT_OK && requestCode == 1006) {
            gobackWithResult(Activity.RESULT_OK, getIntent());
            return;
        }

        // With no data there is no pay_result to read, so nothing changes.
        if (data == null) {
            return;
        }

        // Only success, fail and cancel are matched, case-insensitively. Any other value does
        // nothing and leaves the pay button's state unchanged.
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            showPaySucDialog();
        } else if (str.equalsIgnoreCase("fail")) {
            pay.setClickable(true);
            showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_fail));
        } else if (str.equalsIgnoreCase("cancel")) {
            pay.setClickable(true);
            showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_cancle2));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause for the analytics session.
        MobclickAgent.onResume(this);
        //获取当前app运行状态，true为后台运行，false为前台运行
        if (!isBackgroundRunning) {
            final MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.builder();
            dialog.setTitle(getResources().getString(R.string.tip_title));
            dialog.setMsg(getResources().getString(R.string.tip_pay_alipay));
            dialog.setPositiveButton(getResources().getString(R.string.tip_pay_suc), new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    Intent intent = new Intent(PayByReShuiFeiActivity.this, PayResultActivity.class);
                    intent.putExtra(PayResultActivity.PARAMS_ORDER_ID, orderId);
                    startActivity(intent);
                }
            });
            dialog.setNegativeButton(getResources().getString(R.string.tip_pay_cancle), new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isBackgroundRunning = true;
                    pay.setClickable(true);
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Called from onResult and onActivityResult on success. Its only button finishes this activity
     * and opens PayResultActivity with orderId, which then queries that order's status because no
     * data string is passed.
     */
    private void showPaySucDialog() {
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.builder();
        dialog.setTitle(getResources().getString(R.string.tip_title));
        dialog.setMsg(getResources().getString(R.string.tip_pay_suc));
        dialog.setPositiveButton(getResources().getString(R.string.sure), new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayByReShuiFeiActivity.this.finish();
                Intent intent = new Intent(PayByReShuiFeiActivity.this, PayResultActivity.class);
                intent.putExtra(PayResultActivity.PARAMS_ORDER_ID, orderId);
                startActivity(intent);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
