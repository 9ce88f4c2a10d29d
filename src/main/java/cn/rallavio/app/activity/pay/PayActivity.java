/*
 * Takes a contract id and an amount from the starting Intent, shows the amount, and offers three
 * payment channels through check boxes that act as a single choice. Pressing pay disables the
 * button and asks the server for payment data for that contract and channel. The returned
 * appPayRequest then goes to the unified pay plugin, to methods inherited from BasePayActivity, or
 * to the UnionPay control. Results come back through onResult, through onActivityResult, or
 * through a confirmation dialog in onResume. Success returns RESULT_OK with a return URL carrying
 * the order id.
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
 * 缴费
 */
@SuppressWarnings("deprecation")
public class PayActivity extends BasePayActivity implements View.OnClickListener, UnifyPayListener {
    /**
     * These values are sent to the server as the payment type string, so choosing Alipay sends
     * "3"; they also pick the branch taken in getData.
     */
    private final int TYPE_CLOUD_QUICK_PAY = 1;
    /**
     * 微信支付
     */
    private final int TYPE_WEIXIN = 2;
    /**
     * 阿里支付
     */
    private final int TYPE_ALIPAY = 3;

    public final static String PARAMS_URL = "url";
    public final static String PARAMS_QIANYUE_ID = "qianyue_id";
    public final static String PARAMS_PAY_MONEY = "pay_money";

    private CheckBox pay_weixin, pay_zhifubao, pay_yinlian;
    private TextView txt_money, pay;
    /**
     * 缺省页（没有数据时候使用）
     */
    private LoadStateView mLoadStateView;
    private String qianyue_id = "";
    private String price = "";
    /**
     * Starts as WeChat, matching the box that initView checks.
     */
    private int payType = TYPE_WEIXIN;
    private PrivateService mService;
    UnifyPayPlugin unifyPayPlugin;
    /**
     * Starts true so the first onResume shows no dialog. The WeChat and Alipay paths overwrite it
     * with ZUtil.isBackground after launching a payment, and a false value makes the next onResume
     * ask the user for the outcome.
     */
    private boolean isBackgroundRunning = true;
    /**
     * Filled from merOrderId in getData and appended to the return URL on success.
     */
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        qianyue_id = fromIntent.getStringExtra(PARAMS_QIANYUE_ID);
        price = fromIntent.getStringExtra(PARAMS_PAY_MONEY);

        // 接口
        mService = new PrivateService(this);
        // 接收支付回调
        unifyPayPlugin = UnifyPayPlugin.getInstance(this);
        // Registering here is what routes unified plugin results to onResult.
        unifyPayPlugin.setListener(this);
        // 初始化ui
        initView();
    }

    /**
     * 初始化ui
     */
    private void initView() {
        pay = (TextView) findViewById(R.id.txt_pay);
        txt_money = (TextView) findViewById(R.id.txt_money);
        pay_weixin = (CheckBox) findViewById(R.id.img_pay_weixin);
        pay_zhifubao = (CheckBox) findViewById(R.id.img_pay_zhifubao);
        pay_yinlian = (CheckBox) findViewById(R.id.img_pay_yinlian);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        ZUtil.setTextOfTextView(pay, String.format(getResources().getString(R.string.button_pay), price));
        ZUtil.setTextOfTextView(txt_money, price);
        changePayType(pay_weixin);
        // 设置监听
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        pay_weixin.setOnClickListener(this);
        pay_zhifubao.setOnClickListener(this);
        pay_yinlian.setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        pay.setOnClickListener(this);
    }

    private void getPayEntity() {
        // The request is asynchronous; getData runs only on success, while an error re-enables the
        // pay button that onClick disabled.
        mService.getPayEntity(qianyue_id, String.valueOf(payType), new HttpCallback<String>() {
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
        int id = v.getId();
        switch (id) {
        case R.id.ibtn_reback:
            goback();
            break;
        case R.id.txt_pay:
            // The button stays unclickable until a failure path or a result handler turns it back
            // on, which blocks a second request while one is running.
            mLoadStateView.setVisibility(View.VISIBLE);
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
        default:
            break;
        }
    }

    /**
     * 改变支付方式
     * 
     * @param checkBox
     */
    private void changePayType(CheckBox checkBox) {
        // Clearing all three and then checking the passed box keeps exactly one checked; a tap on
        // the box that is already checked toggles it off, but this call checks it again.
        pay_yinlian.setChecked(false);
        pay_zhifubao.setChecked(false);
        pay_weixin.setChecked(false);
        checkBox.setChecked(true);
    }

    /**
     * 获取支付传给后台数据后返回的数据
     * 
     * @param result
     */
    private void getData(String result) {
        Log.i("xliang", "onPostExecute-->" + result);
        try {
            JSONObject object = new JSONObject(result);
            // getString throws JSONException when errCode is missing, which lands in the catch
            // below.
            if (object.getString("errCode").equalsIgnoreCase("SUCCESS")) {
                // 订单信息
                Log.i("xliang", "appPayRequest=" + object.optString("appPayRequest"));
                // isNull is true both for a missing key and for a JSON null value.
                if (object.isNull("appPayRequest")) {
                    Toast.makeText(this, "服务器返回数据格式有问题，缺少“appPayRequest”字段", Toast.LENGTH_LONG).show();
                    pay.setClickable(true);
                    return;
                }
                // merOrderId, and the new_call or new_call_alipay flag for the chosen channel, are
                // required; any missing one throws and goes to the catch.
                orderId = object.getString("merOrderId");
                if (payType == TYPE_WEIXIN) {
                    // 微信支付
                    payWX(object.getInt("new_call"), object.getString("appPayRequest"), orderId);
                } else if (payType == TYPE_ALIPAY) {
                    // 阿里支付
                    payAliPay(object.getInt("new_call_alipay"), orderId, object.getString("appPayRequest"));
                } else if (payType == TYPE_CLOUD_QUICK_PAY) {
                    // 银联支付
                    payCloudQuickPay(object.getString("appPayRequest"));
                }
            } else {
                Toast.makeText(this, String.format(getString(R.string.get_prepayid_fail), object.getString("errMsg")),
                        Toast.LENGTH_LONG).show();
                pay.setClickable(true);
            }
        } catch (JSONException e) {
            // A parse failure is reported and re-enables the pay button; no payment is started.
            e.printStackTrace();
            showToast(e.getMessage());
            pay.setClickable(true);
        }
    }

    /**
     * 微信支付
     * 
     * @param parms
     * @param out_trade_no
     *            订单号
     */
    private void payWX(int new_call, String parms, String out_trade_no) {
        // A new_call of 0 sends the raw appPayRequest through the unified plugin; any other value
        // is passed, together with the flag itself, to BasePayActivity's WeChat method.
        if (new_call == 0) {
            // 新接口
            final UnifyPayRequest msg = new UnifyPayRequest();
            // 微信标识
            msg.payChannel = "01";
            msg.payData = parms;
            unifyPayPlugin.sendPayRequest(msg);
        } else {
            PAYBASEbyWX(new_call, parms, out_trade_no);
        }
        // Set after launching so that onResume can tell whether to ask the user how the payment
        // went.
        isBackgroundRunning = ZUtil.isBackground(this);
    }

    /**
     * 阿里支付
     * 
     * @param parms
     */
    private void payAliPay(int new_call_alipay, String out_trade_no, String parms) {
        // 新接口
        if (new_call_alipay == 0) {
            final UnifyPayRequest msg = new UnifyPayRequest();
            msg.payChannel = "02";
            msg.payData = parms;
            unifyPayPlugin.sendPayRequest(msg);
        } else {
            PAYBASEbyAliPay(new_call_alipay, out_trade_no, parms);
        }
        isBackgroundRunning = ZUtil.isBackground(this);
    }

    /**
     * 银联支付
     * 
     * @param parms
     */
    private void payCloudQuickPay(String parms) {
        // tn stays empty when appPayRequest is not a JSON object with a tn field, and the control
        // is still started with that empty value.
        String tn = "";
        try {
            JSONObject object = new JSONObject(parms);
            tn = object.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UPPayAssistEx.startPay(this, null, null, tn, "00");
        // Forced true so onResume shows no dialog; this channel reports through onActivityResult
        // instead.
        isBackgroundRunning = true;
    }

    @Override
    public void onResult(String resultCode, String resultInfo) {
        // Only "0000" counts as success; any other code re-enables paying and shows resultMsg from
        // resultInfo, and a resultInfo that is not such JSON is only logged.
        if (resultCode.equals("0000")) {
            // 支付成功
            showPaySucDialog();
        } else {
            // The pay button that onClick disabled is turned back on for another try.
            pay.setClickable(true);
            try {
                JSONObject jsonObject = new JSONObject(resultInfo);
                showToast(jsonObject.getString("resultMsg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i("xliang", "onResult resultCode=" + resultCode + ", resultInfo=" + resultInfo);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code with RESULT_OK finishes at once with the current Intent, without the
        // return URL that the other success paths add.
        if ((resultCode == RESULT_OK) && (requestCode == 1006)) {
            gobackWithResult(RESULT_OK, getIntent());
            return;
        }

        if (data == null) {
            return;
        }
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        // Any value other than success, fail or cancel leaves the screen unchanged.
        if (str.equalsIgnoreCase("success")) {
            showPaySucDialog();

        } else if (str.equalsIgnoreCase("fail")) {
            pay.setClickable(true);
            showMessageTitleDialog(getResources().getString(R.string.tip_title),
                    getResources().getString(R.string.tip_pay_fail));
        } else if (str.equalsIgnoreCase("cancel")) {
            pay.setClickable(true);
            showMessageTitleDialog(getResources().getString(R.string.tip_title),
                    getResources().getString(R.string.tip_pay_cancle2));
        }
    }

    /**
     * 获取支付返回状态参数
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reached after a WeChat or Alipay launch whose isBackground result was false. The flag is
        // reset first so the dialog appears only once per payment. Confirming treats the payment
        // as done and returns the URL; cancelling re-enables paying.
        if (isBackgroundRunning) {
            // 正常付款
        } else {
            isBackgroundRunning = true;
            final MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.builder();
            dialog.setTitle(getResources().getString(R.string.tip_title));
            dialog.setMsg(getResources().getString(R.string.tip_pay_alipay));

            dialog.setPositiveButton(getResources().getString(R.string.tip_pay_suc), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromIntent.putExtra(PARAMS_URL,
                            "https://pay.example/signContract/payReturn?app=1&merOrderId=" + orderId);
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
            // Not cancelable, so the user must pick one of the two buttons.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Its only way out is the confirm button, which returns RESULT_OK with the return URL built
     * from orderId.
     */
    private void showPaySucDialog() {
        final MyAlertDialog dialog = new MyAlertDialog(PayActivity.this);
        dialog.builder();
        dialog.setTitle(getResources().getString(R.string.tip_title));
        dialog.setMsg(getResources().getString(R.string.tip_pay_suc));

        dialog.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromIntent.putExtra(PARAMS_URL,
                        "https://pay.example/signContract/payReturn?app=1&merOrderId=" + orderId);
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
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
