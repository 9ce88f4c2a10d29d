/*
 * Shows the outcome of a parking payment by asking the server for the order whose id came in the
 * launch intent. onCreate reads the order id and the is_lin flag, builds the service, and then
 * initView starts the query and wires up the back button. A paid order posts a PAY_SUCCESS event
 * on the default EventBus and reveals the result layout. Any other status, or a request error,
 * shows a dialog that takes the user back.
 */
package cn.rallavio.app.activity.pay;

import android.os.Bundle;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.pay.PayOrderInfo;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 支付业务
 */
public class PayResultByParkingActivity extends BaseActivity implements View.OnClickListener {

    private PrivateService mService;
    /**
     * Intent extra keys that callers use when starting this screen; the order id is passed
     * unchanged to the order query.
     */
    public final static String PARAMS_ORDER_ID = "order_id";
    public final static String PARAMS_IS_LIN = "is_lin";
    private String order_id = "";
    private boolean is_lin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_parking_suc);
        order_id = getIntent().getStringExtra(PARAMS_ORDER_ID);
        // Defaults to false when the extra is absent, which keeps txt_tip hidden on success.
        is_lin = getIntent().getBooleanExtra(PARAMS_IS_LIN, false);
        // Must be created before initView, because getData uses it straight away.
        mService = new PrivateService(this);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        getData();
        setListener();
    }

    //获取数据
    private void getData() {
        mService.getPayOrderInfo(order_id, new HttpCallback<PayOrderInfo>() {
            @Override
            public void success(PayOrderInfo orderInfo) {
                // Only status 1 counts as paid; every other value goes to the failure branch.
                if (orderInfo.getPay_status() == 1) {
                    BaseEvent event = new BaseEvent();
                    event.what = EventType.PAY_SUCCESS;
                    // Posted to the default EventBus so that any registered subscriber handling
                    // PAY_SUCCESS can react to the payment.
                    EventBus.getDefault().post(event);
                    findViewById(R.id.layout_result).setVisibility(View.VISIBLE);
                    // The extra tip is shown only when the launching intent set is_lin to true.
                    findViewById(R.id.txt_tip).setVisibility(is_lin?View.VISIBLE:View.GONE);
                }else{
                    findViewById(R.id.layout_result).setVisibility(View.GONE);
                    showMessageGobackDialog("温馨提示","订单支付失败");
                }
            }

            @Override
            public void error(Exception e) {
                // The exception message is appended to the fixed failure text that the user sees.
                showMessageGobackDialog("温馨提示","订单支付失败:"+e.getMessage());
            }
        });
    }


    /***
     * 界面控件的事件监听
     */
    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    /***
     * 按钮点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so that analytics records the time spent on this
        // screen.
        MobclickAgent.onResume(this);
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
    }

}
