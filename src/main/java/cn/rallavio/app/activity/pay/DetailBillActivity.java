/*
 * Shows one bill and lets the user pay what is still owed on it. onCreate reads the bill id from
 * the launching intent, registers with EventBus and builds the view, which immediately fetches the
 * bill through PrivateService. On success the BillDetail is kept in detail, and fillDetail writes
 * the totals, one row per plan entry and one row per payment transaction. The pay button opens
 * PayByBillActivity with the bill id and the owed amount. A PAY_SUCCESS event fetches and redraws
 * the bill again, and the registration made in onCreate is released in onDestroy.
 */
package cn.rallavio.app.activity.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.pay.BillDetail;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 账单详情
 */
public class DetailBillActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layout;
    private LinearLayout layout_liushui;
    private LoadStateView mLoadStateView;
    private PrivateService mService;
    private BillDetail detail;
    /**
     * Intent extra key under which ListBillActivity passes the bill id.
     */
    public static final String PARAMS_BILL_ID = "bill_id";
    private String bill_id = "";
    private TextView txt_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_bill);
        // Registering lets onEvent receive PAY_SUCCESS posts. The matching unregister in onDestroy
        // drops the bus's reference to this activity.
        EventBus.getDefault().register(this);
        mService = new PrivateService(this);
        // If the extra is absent, bill_id is null and is sent as is to getBillDetail.
        bill_id = getIntent().getStringExtra(PARAMS_BILL_ID);
        applyLightStatusBar(false);
        initView();

    }

    private void initView() {

        // On API 21 and later the window draws under a transparent status bar. The top bar is
        // therefore padded down by the system status bar height so its content stays below the
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0全透明实现
            int option = getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            // The height is looked up by name among the framework's own dimen resources.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);

            View topView = findViewById(R.id.layout_top);
            topView.setPadding(0, statusBarHeight, 0, 0);
        }


        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        layout = (LinearLayout) findViewById(R.id.layout);
        layout_liushui = (LinearLayout) findViewById(R.id.layout_liushui);
        txt_pay = (TextView) findViewById(R.id.txt_pay_now);
        setListener();
        // getData runs last because its callbacks use mLoadStateView, layout, layout_liushui and
        // txt_pay, which are found just above.
        getData();

    }

    private void setListener() {

        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_pay_now).setOnClickListener(this);


    }

    /**
     * Fetches the bill asynchronously and hides the load state view on both outcomes. On error
     * only a toast is shown and detail keeps its previous value.
     */
    private void getData() {
        mService.getBillDetail(bill_id, new HttpCallback<BillDetail>() {
            @Override
            public void success(BillDetail result) {
                // detail must be set before fillDetail, which reads every value from it. onClick
                // also reads the owed amount from it.
                detail = result;
                fillDetail();
                mLoadStateView.setVisibility(View.GONE);
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.setVisibility(View.GONE);
                showToast(e.getMessage());
            }
        });
    }

    private void fillDetail() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title), detail.getPeriods_name());

        // Both amounts use the same yuan format resource, filled with getMoney for the total and
        // getArrears for the part still owed.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_money_all), String.format(getResources().getString(R.string.sss_danwei_yuan2), detail.getMoney()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_money_pay), String.format(getResources().getString(R.string.sss_danwei_yuan2), detail.getArrears()));


        // Any status other than 2 counts as unpaid, so the pay button, the owed amount and view2
        // are shown. Status 2 hides all three.
        if (detail.getPayment_status() != 2) {//未支付
            txt_pay.setVisibility(View.VISIBLE);
            findViewById(R.id.txt_money_pay).setVisibility(View.VISIBLE);
            findViewById(R.id.view2).setVisibility(View.VISIBLE);
        } else {
            txt_pay.setVisibility(View.GONE);
            findViewById(R.id.txt_money_pay).setVisibility(View.GONE);
            findViewById(R.id.view2).setVisibility(View.GONE);
        }

        // The rows are cleared first because getData runs again after each PAY_SUCCESS event.
        // Without this, a second fetch would append a second copy of every plan row.
        layout.removeAllViews();
        for (int i = 0; i < detail.getPlanlist().size(); i++) {
            BillDetail.PlanlistBean planlistBean = detail.getPlanlist().get(i);
            // The row is inflated without a parent, so its root layout size attributes are not
            // applied, and addView gives it default LinearLayout params.
            LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_list_bill_detail, null);
            TextView txt_title = (TextView) layout_item.findViewById(R.id.txt_title);
            TextView txt_date = (TextView) layout_item.findViewById(R.id.txt_date);
            TextView txt_money = (TextView) layout_item.findViewById(R.id.txt_money);
            ImageView img_icon = (ImageView) layout_item.findViewById(R.id.img_icon);

            ZUtil.setTextOfTextView(txt_title, planlistBean.getCost_type_name());
            // The start and end dates of the plan entry fill the two slots of the sss_tip_zhi
            // format.
            ZUtil.setTextOfTextView(txt_date, String.format(getResources().getString(R.string.sss_tip_zhi), planlistBean.getSdate(), planlistBean.getEdate()));
            ZUtil.setTextOfTextView(txt_money, String.format(getResources().getString(R.string.sss_danwei_yuan2), planlistBean.getMoney()));


            ImageUtil.setImageNormal(this, img_icon, planlistBean.getCost_type_icon());

            layout.addView(layout_item);
        }

        // With no transactions the whole section is hidden. Otherwise it is cleared and refilled
        // the same way as the plan rows.
        if (detail.getTradlist().size() != 0) {
            layout_liushui.setVisibility(View.VISIBLE);
            layout_liushui.removeAllViews();
            for (int i = 0; i < detail.getTradlist().size(); i++) {
                BillDetail.TradlistBean tradlistBean = detail.getTradlist().get(i);
                LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_list_bill_liushui, null);
                TextView txt_time = (TextView) layout_item.findViewById(R.id.txt_paytime);
                TextView txt_liushui = (TextView) layout_item.findViewById(R.id.txt_liushui);

                ZUtil.setTextOfTextView(txt_time, tradlistBean.getPay_time());
                ZUtil.setTextOfTextView(txt_liushui, tradlistBean.getTrading_no());


                layout_liushui.addView(layout_item);
            }

        } else {
            layout_liushui.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_pay_now:
                // Passes the bill id as zhandan_id and the owed amount from the last fetched
                // detail as pay_money.
                Intent it = new Intent(this, PayByBillActivity.class);
                it.putExtra("zhandan_id", bill_id);
                it.putExtra("pay_money", detail.getArrears());
                startActivity(it);

                break;
        }
    }

    /**
     * EventBus calls this method, found by its name onEvent, for each posted BaseEvent. Only
     * PAY_SUCCESS triggers a refetch, which redraws the screen through fillDetail.
     */
    public void onEvent(BaseEvent event) {
        if (event.what == EventType.PAY_SUCCESS) {
            getData();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking is started here and paired with the onPause call below.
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
        EventBus.getDefault().unregister(this);
    }
}
