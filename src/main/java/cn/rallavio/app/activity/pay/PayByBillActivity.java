/*
 * Runs the payment of one bill. It reads the bill id and amount from the launching intent and
 * loads the coupons that apply. The user picks one of three channels and optionally coupons, then
 * the code asks the server for a payment order and hands it to a payment SDK. Control runs
 * onCreate, initView and loadData, then a pay click calls getPayEntity, getData and one of payWX,
 * payAliPay or payCloudQuickPay. Outcomes come back through onResult, onActivityResult or
 * onResume, which share payType, coupon_no, orderId, isBackgroundRunning and the pay button's
 * clickable state.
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
import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.pay.MoneyByBill;
import cn.rallavio.app.entity.user.YHQItem;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick handles the back button, the channel checkboxes,
 * the coupon row and the pay button, and UnifyPayListener so UnifyPayPlugin payments report back
 * through onResult.
 */
public class PayByBillActivity extends BasePayActivity implements View.OnClickListener, UnifyPayListener {

    //privateService
    private PrivateService mService;

    // 云闪付方式
    private final int TYPE_CLOUD_QUICK_PAY = 1;
    // 微信方式
    private final int TYPE_WEIXIN = 2;
    // 支付宝方式
    private final int TYPE_ALIPAY = 3;

    /**
     * Loading overlay shown when a payment request starts; getPayEntity hides it when the reply is
     * an error, is unreadable or needs payment.
     */
    private LoadStateView mLoadStateView;

    /**
     * Intent extra keys read in onCreate; the bill id key is also reused to pass the bill id on to
     * ListYHQByZDActivity.
     */
    public static final String PARAMS_ZHANGDAN_ID = "zhandan_id";
    public static final String PARAMS_PAY_MONEY = "pay_money";

    private String zhangdan_id = "";
    private String price = "";

    private TextView pay, txt_yhq, txt_money;
    private CheckBox pay_weixin, pay_zhifubao, pay_yinlian;
    /**
     * Sent to the server as a string, so the default gives "2". getData also uses it to choose the
     * SDK branch. onClick changes it together with the checkboxes, keeping the two in step.
     */
    private int payType = TYPE_WEIXIN; //支付类型 默认为微信支付

    /**
     * When this is false, the next onResume shows the "did you pay?" dialog once and sets it back
     * to true. payWX and payAliPay set it from ZUtil.isBackground. payCloudQuickPay and the coupon
     * row set it to true, so no dialog follows them.
     */
    private boolean isBackgroundRunning = true;//后台是否运行

    /**
     * Stays null until loadData gets a non-null reply. onClick uses it to decide whether to prompt
     * about unused coupons, and onActivityResult uses its size to restore the "usable" count.
     */
    private List<YHQItem> mYHQList;

    /**
     * Shared plugin instance, fetched in onCreate, whose listener is this activity.
     */
    UnifyPayPlugin unifyPayPlugin;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_bybill);

        // fromIntent comes from the base class; price is only displayed, never parsed, so any text
        // the caller sends appears as is.
        price = fromIntent.getStringExtra(PARAMS_PAY_MONEY);
        zhangdan_id = fromIntent.getStringExtra(PARAMS_ZHANGDAN_ID);
        mService = new PrivateService(PayByBillActivity.this);

        // 初始化支付插件，支付结果通过onResult()回调
        unifyPayPlugin = UnifyPayPlugin.getInstance(this);
        unifyPayPlugin.setListener(this);

        // Must run after price, zhangdan_id and mService are set, because initView ends in
        // loadData, which uses both.
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initView() {
        pay = (TextView) findViewById(R.id.txt_pay);
        txt_yhq = (TextView) findViewById(R.id.txt_yhq);
        txt_money = (TextView) findViewById(R.id.txt_money);
        pay_weixin = (CheckBox) findViewById(R.id.img_pay_weixin);
        pay_zhifubao = (CheckBox) findViewById(R.id.img_pay_zhifubao);
        pay_yinlian = (CheckBox) findViewById(R.id.img_pay_yinlian);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        // Fills the button_pay format string with the raw price; getMoneyByBill later rewrites
        // this text with the discounted price.
        ZUtil.setTextOfTextView(pay, String.format(getResources().getString(R.string.button_pay), price));
        ZUtil.setTextOfTextView(txt_money, price);
        // Makes the checkboxes match the default payType before any click.
        changePayType(pay_weixin);
        setListener();
        loadData();
    }

    private void setListener() {
        pay_weixin.setOnClickListener(this);
        pay_zhifubao.setOnClickListener(this);
        pay_yinlian.setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.layout_yhq).setOnClickListener(this);
        pay.setOnClickListener(this);
    }

    private void loadData() {
        // On a null reply or an error the coupon row is hidden, so the user cannot open the
        // picker. Otherwise the list is kept and the row shows how many coupons can be used.
        mService.getYHQList(zhangdan_id, 2, 1, 1000, new HttpCallback<ListBean2<YHQItem>>() {
            @Override
            public void success(ListBean2<YHQItem> result) {
                if(result == null){
                    findViewById(R.id.layout_yhq).setVisibility(View.GONE);
                }else{
                    mYHQList = result.getData();
                    findViewById(R.id.layout_yhq).setVisibility(View.VISIBLE);
                    ZUtil.setTextOfTextView(txt_yhq, String.format(getResources().getString(R.string.sss_yhq_canuse), String.valueOf(mYHQList.size())));
                }
            }

            @Override
            public void error(Exception e) {
                findViewById(R.id.layout_yhq).setVisibility(View.GONE);
            }
        });
    }

    private void getPayEntity(){
        // coupon_no is "" when no coupon is chosen, or comma-joined coupon numbers built in
        // onActivityResult.
        mService.getPayEntity(zhangdan_id, String.valueOf(payType), coupon_no, new HttpCallback<String>() {
            @Override
            public void success(String result) {
               try{
                   final JSONObject object = new JSONObject(result);
                   // A missing need_pay field throws and goes to the catch below. Any value other
                   // than 1 skips the payment SDKs and opens PayResultActivity with the
                   // "nopay_data" string.
                   if(object.getInt("need_pay") == 1){
                       mLoadStateView.setVisibility(View.GONE);
                       getData(result);
                   }else{
                       Intent intent = new Intent(PayByBillActivity.this, PayResultActivity.class);
                       intent.putExtra("object_data_string", object.getString("nopay_data"));
                       startActivity(intent);
                   }

               }catch (JSONException e){
                   e.printStackTrace();
                   mLoadStateView.setVisibility(View.GONE);
                   showToast(e.getMessage());
                   pay.setClickable(true);
               }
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
        // Each channel case sets payType and then calls changePayType, so exactly one checkbox
        // ends up checked.
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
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
            case R.id.layout_yhq:
                // Opening the picker clears the earlier choice, so onActivityResult can build
                // coupon_no from an empty string. The flag is set true so returning from the
                // picker does not trigger the payment dialog in onResume.
                isBackgroundRunning = true;
                coupon_no = "";
                mSelectedList = new ArrayList<>();
                Intent intent = new Intent(PayByBillActivity.this, ListYHQByZDActivity.class);
                intent.putExtra(PARAMS_ZHANGDAN_ID, zhangdan_id);
                startActivityForResult(intent, 1004);
                break;
            case R.id.txt_pay:
                // Prompts only when usable coupons exist and none is chosen. "直接支付" pays with no
                // coupon, while the other button just closes the prompt so the user can tap the
                // coupon row.
                if(mYHQList != null && mYHQList.size()>0 && ZUtil.isNullOrEmpty(coupon_no)){
                    final MyAlertDialog dialog = new MyAlertDialog(PayByBillActivity.this);
                    dialog.builder();
                    dialog.setTitle("温馨提示");
                    dialog.setMsg("您还未选择优惠券，是否需要使用优惠券？");
                    dialog.setPositiveButton("直接支付", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadStateView.setVisibility(View.VISIBLE);
                            // Disabled to stop a second order while this one is in flight. Only a
                            // request error, a rejected or unreadable reply, a failed or cancelled
                            // payment, or the cancel button of the resume dialog enable it again.
                            pay.setClickable(false);
                            getPayEntity();
                        }
                    });
                    dialog.setNegativeButton("选择优惠券", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else{
                    mLoadStateView.setVisibility(View.VISIBLE);
                    pay.setClickable(false);
                    getPayEntity();
                }
                break;
        }
    }

    /**
     * Unchecks all three boxes and then checks the given one, so the boxes act as a single-choice
     * group.
     */
    private void changePayType(CheckBox checkBox) {
        pay_yinlian.setChecked(false);
        pay_zhifubao.setChecked(false);
        pay_weixin.setChecked(false);

        checkBox.setChecked(true);
    }

    /**
     * The reply must have errCode "SUCCESS", in any letter case, and a non-null appPayRequest
     * before an SDK is called. Otherwise the user sees a toast and the pay button is enabled
     * again. Any missing field throws JSONException, which is handled the same way.
     */
    private void getData(String result){
        Log.i("xliang", "onPostExecute-->" + result);
        try {
            JSONObject object = new JSONObject(result);
            String retcode = object.getString("errCode");
            if (retcode.equalsIgnoreCase("SUCCESS")) {
                Log.i("xliang", "appPayRequest=" + object.optString("appPayRequest"));
                if (object.isNull("appPayRequest")) {
                    Toast.makeText(PayByBillActivity.this, "服务器返回数据格式有问题，缺少“appPayRequest”字段", Toast.LENGTH_LONG).show();
                    pay.setClickable(true);
                }
                else {
                    // Kept so the resume dialog and the success dialog can pass it to
                    // PayResultActivity.
                    orderId = object.getString("merOrderId");
                    if (payType == TYPE_WEIXIN) {
                        payWX(object.getInt("new_call"), object.getString("appPayRequest"), orderId);
                    } else if (payType == TYPE_ALIPAY) {
                        payAliPay(object.getInt("new_call_alipay"), orderId, object.getString("appPayRequest"));
                    } else if (payType == TYPE_CLOUD_QUICK_PAY) {
                        payCloudQuickPay(object.getString("appPayRequest"));
                    }
                }
            }
            else {
                Toast.makeText(PayByBillActivity.this, String.format(getString(R.string.get_prepayid_fail), object.getString("errMsg")), Toast.LENGTH_LONG).show();
                pay.setClickable(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(e.getMessage());
            pay.setClickable(true);
        }
    }

    /**
     * @param new_call 0-只走银联服务器；其他-只走自己服务器
     */
    private void payWX(int new_call, String parms, String order_id) {
        // 仅走银联服务器
        if (new_call == 0) {
            // Route 0 goes through UnifyPayPlugin with channel "01"; its outcome arrives in
            // onResult.
            UnifyPayRequest request = new UnifyPayRequest();
            request.payChannel = "01";
            request.payData = parms;

            unifyPayPlugin.sendPayRequest(request);
        }

        // 仅走自己服务器，不走银联服务器
        else {
            // Any other flag value goes to the base class's PAYBASEbyWX, with the flag passed on
            // unchanged.
            PAYBASEbyWX(new_call, parms, order_id);
        }
        // Read right after the hand-off; if it is false, the next onResume asks the user whether
        // the payment finished.
        isBackgroundRunning = ZUtil.isBackground(PayByBillActivity.this);
    }

    /**
     * The argument order differs from payWX: the order id comes before the request string. Flag 0
     * sends channel "02" through UnifyPayPlugin.
     */
    private void payAliPay(int new_call_alipay, String merOrderId, String parms) {
        if (new_call_alipay == 0) {
            // 组装支付请求
            UnifyPayRequest request = new UnifyPayRequest();
            request.payChannel = "02";
            request.payData = parms;
            unifyPayPlugin.sendPayRequest(request);
        } else {
            PAYBASEbyAliPay(new_call_alipay, merOrderId, parms);
        }
        isBackgroundRunning = ZUtil.isBackground(PayByBillActivity.this);
    }

    /**
     * appPayRequest is itself a JSON string; its "tn" field is passed to UPPayAssistEx.startPay.
     * That SDK's outcome is read from the "pay_result" extra in onActivityResult.
     */
    private void payCloudQuickPay(String appPayRequest) {
        String tn = "";
        try {
            JSONObject object = new JSONObject(appPayRequest);
            tn = object.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UPPayAssistEx.startPay(this, null, null, tn, "00");
        isBackgroundRunning = true;
    }

    @Override
    public void onResult(String resultCode, String resultInfo) {
        // Only the code "0000" counts as success. For any other code, resultInfo is parsed for a
        // resultMsg to show, and if it is not JSON the error is only printed.
        if(resultCode.equals("0000")){
            showPaySucDialog();
        }else{
            // The pay button that onClick disabled is turned back on for another try.
            pay.setClickable(true);
            try {
                JSONObject object = new JSONObject(resultInfo);
                showToast(object.getString("resultMsg"));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        Log.i("xliang", "onResult resultCode=" + resultCode + ", resultInfo=" + resultInfo);
    }

    private String orderId = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from request 1006 passes RESULT_OK on to this activity's caller, and nothing
        // else is handled.
        if(resultCode==RESULT_OK && requestCode == 1006){
            gobackWithResult(RESULT_OK, getIntent());
            return;
        }
        if(resultCode==RESULT_OK && requestCode==1004){
            // Builds the coupon string from the picked items; for example, picks with numbers A1
            // and B2 give "A1,B2". A non-empty pick then asks the server for the new price, and an
            // empty one restores the usable count and the original price.
            mSelectedList = (List<YHQItem>) data.getSerializableExtra("selected_list");
            if(mSelectedList.size()>0){
                ZUtil.setTextOfTextView(txt_yhq, String.format(getResources().getString(R.string.sss_yhq_select), String.valueOf(mSelectedList.size())));
                for(int index=0; index<mSelectedList.size(); index++){
                    if(index==0)
                        coupon_no = coupon_no + mSelectedList.get(index).getCoupon_no();
                    else
                        coupon_no = coupon_no + "," + mSelectedList.get(index).getCoupon_no();
                }
                getMoneyByBill(coupon_no);
            }else{
                ZUtil.setTextOfTextView(txt_yhq, String.format(getResources().getString(R.string.sss_yhq_canuse), String.valueOf(mYHQList.size())));
                ZUtil.setTextOfTextView(pay, String.format(getResources().getString(R.string.button_pay), price));
            }
            return;
        }
        // Results from other requests that carry no data are ignored.
        if(data==null)
            return;

        // Only "success", "fail" and "cancel" lead to action; fail and cancel enable the pay
        // button again and show a dialog.
        String result = data.getExtras().getString("pay_result");
        if(result.equalsIgnoreCase("success")){
            showPaySucDialog();
        }else if(result.equalsIgnoreCase("fail")){
            pay.setClickable(true);
            showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_fail));
        }else if(result.equalsIgnoreCase("cancel")){
            pay.setClickable(true);
            showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_cancle2));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(PayByBillActivity.this);

        // Runs when the user comes back to this activity after a wallet hand-off. The positive
        // button finishes this activity and opens PayResultActivity with orderId.
        if (!isBackgroundRunning) {
            isBackgroundRunning = true;
            final MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.builder();
            dialog.setTitle(getResources().getString(R.string.tip_title));
            dialog.setMsg(getResources().getString(R.string.tip_pay_alipay));
            dialog.setPositiveButton(getResources().getString(R.string.tip_pay_suc), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    Intent intent = new Intent(PayByBillActivity.this, PayResultActivity.class);
                    intent.putExtra("order_id", orderId);
                    startActivity(intent);
                }
            });
            dialog.setNegativeButton(getResources().getString(R.string.tip_pay_cancle), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay.setClickable(true);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is the confirm button, which finishes
     * this activity and opens PayResultActivity with orderId.
     */
    private void showPaySucDialog(){
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.builder();
        dialog.setTitle(getResources().getString(R.string.tip_title));
        dialog.setMsg(getResources().getString(R.string.tip_pay_suc));
        dialog.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(PayByBillActivity.this, PayResultActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 使用优惠券
     */
    private String coupon_no = "";
    /**
     * Replaced by the list the picker returns, and reset to a new empty list each time the picker
     * is opened.
     */
    private List<YHQItem> mSelectedList = new ArrayList<>();
    /**
     * Asks the server for the bill's price after the given coupons. Only the pay button's text
     * changes, and txt_money keeps the original price. On error the button keeps its previous
     * amount and a toast shows the message.
     */
    private void getMoneyByBill(String ids){
        mService.getPayMoneyByBill(zhangdan_id, ids, new HttpCallback<MoneyByBill>() {
            @Override
            public void success(MoneyByBill result) {
                ZUtil.setTextOfTextView(pay, String.format(getResources().getString(R.string.button_pay), result.getPrice()));
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(PayByBillActivity.this);
    }
}
