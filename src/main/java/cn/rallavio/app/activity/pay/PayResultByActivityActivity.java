/*
 * Shows the payment outcome for the order id in its launch intent. After FiveShowDialog calls
 * onTimeEnd, it queries getPayOrderByActivityInfo and fills the shared activity_pay_success layout
 * with either the paid details or a failure message. A paid order also posts a PAY_SUCCESS
 * BaseEvent on the default EventBus. It follows PayResultActivity's server path but has no locally
 * supplied data mode.
 */
package cn.rallavio.app.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.dialog.FiveShowDialog;
import cn.rallavio.app.entity.pay.PayOrderInfo;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class PayResultByActivityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key of the order id extra. Without it, order_id becomes null before the query.
     */
    public static final String PARAMS_ORDER_ID = "order_id";
    private String order_id = "";
    private PrivateService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        order_id = getIntent().getStringExtra(PARAMS_ORDER_ID);
        mService = new PrivateService(this);
        // Loading and listener setup wait for the dialog's onTimeEnd callback.
        new FiveShowDialog(this, R.style.circle_vague_dialog_style, new FiveShowDialog.OnTimeDownSetListener() {
            @Override
            public void onTimeEnd() {
                initView();
            }
        }).show();
    }

    private void initView() {
        getData();
        setListener();
    }

    /**
     * Only pay_status 1 counts as paid. Any other status shows the fixed failure text, and a
     * request error shows the exception's message.
     */
    private void getData() {
        mService.getPayOrderByActivityInfo(order_id, new HttpCallback<PayOrderInfo>() {
            @Override
            public void success(PayOrderInfo res) {
                if (res.getPay_status() == 1) {
                    fillNeedPayDataSuccess(res);
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.what = EventType.PAY_SUCCESS;
                    EventBus.getDefault().post(baseEvent);
                } else {
                    fillNeedPayDataFail("订单支付失败");
                }
            }

            @Override
            public void error(Exception e) {
                fillNeedPayDataFail(e.getMessage());
            }
        });
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    /**
     * Posts PAY_SUCCESS and fills the type, amount and time lines through their format strings.
     */
    private void fillNeedPayDataSuccess(PayOrderInfo res) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.what = EventType.PAY_SUCCESS;
        EventBus.getDefault().post(baseEvent);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_view1), String.format(getResources().getString(R.string.sss_pay_type), res.getPay_type()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_view2), String.format(getResources().getString(R.string.sss_pay_money), res.getPay_money()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_view3), String.format(getResources().getString(R.string.sss_pay_time), res.getPay_time()));
    }

    /**
     * Switches to the failure images, hides the outer two lines, and shows msg in the middle one.
     */
    private void fillNeedPayDataFail(String msg) {
        ((ImageView) findViewById(R.id.img_bg)).setImageDrawable(getResources().getDrawable(R.mipmap.bg_pay_fail));
        ((ImageView) findViewById(R.id.img_result)).setImageDrawable(getResources().getDrawable(R.mipmap.icon_pay_fail));
        findViewById(R.id.txt_view1).setVisibility(View.GONE);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_view2), msg);
        findViewById(R.id.txt_view3).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired, through setListener.
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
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
    }
}
