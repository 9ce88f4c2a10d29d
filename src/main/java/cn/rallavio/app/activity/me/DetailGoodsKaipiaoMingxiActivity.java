/*
 * Fetches one order's invoice detail and shows its total plus one row per invoice line, then hands
 * off to an invoicing screen. The order id and a type come from the launching Intent; onCreate
 * leads through initView and setListener into loadData, and a successful request stores the result
 * in mDetail before fillData builds the rows. The commit button reads mDetail and type to choose
 * the next activity: "1" opens KaipiaoActivity and "2" opens KaipiaoSaoMaGouActivity. A
 * CHANGE_FAPIAO_DUANZU_SAOMAGOU event posted on EventBus closes this screen.
 */
package cn.rallavio.app.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.fapiao.KaipiaoActivity;
import cn.rallavio.app.activity.fapiao.KaipiaoSaoMaGouActivity;
import cn.rallavio.app.entity.dingdan.DuanzuSaomaKaipiaoDetail;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class DetailGoodsKaipiaoMingxiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys a caller must fill; both values are forwarded unchanged to the detail
     * request.
     */
    public static final String PARAMS_GOODS_ORDER_ID = "goods_order_id";
    public static final String PARAMS_TYPE_ID = "type_id";
    private String order_id = "";
    private String type = "";
    private OthersService mService;
    private LoadStateView mLoadStateView;
    /**
     * Null until the first successful load; fillData and the commit click both read it.
     */
    private DuanzuSaomaKaipiaoDetail mDetail;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_kaipiao_mingxi);
        // Registration is what lets EventBus deliver posted BaseEvents to onEvent below.
        EventBus.getDefault().register(this);
        mService = new OthersService(this);
        order_id = getIntent().getStringExtra(PARAMS_GOODS_ORDER_ID);
        type = getIntent().getStringExtra(PARAMS_TYPE_ID);
        initView();
    }

    private void initView() {
        layout = findViewById(R.id.layout);
        mLoadStateView = findViewById(R.id.load_state_view);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        // The request starts here, so loading begins as soon as the views are bound.
        loadData();
    }

    private void loadData() {
        mService.getDuanzuSoamaKaipiaoDetail(order_id, type, new HttpCallback<DuanzuSaomaKaipiaoDetail>() {
            @Override
            public void success(DuanzuSaomaKaipiaoDetail result) {
                // Only a success hides the loading view; on error it stays up and shows the
                // message instead.
                mLoadStateView.setVisibility(View.GONE);
                mDetail = result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the error view shows it again and repeats the whole request.
                        mLoadStateView.setVisibility(View.VISIBLE);
                        loadData();
                    }
                });
            }
        });
    }

    private void fillData() {
        Spannable spanStr = ZUtil.getSizeChangeString(String.format(getResources().getString(R.string.sss_danwei_yuan2), mDetail.getInvoice_money()), 0, 1, 12);
        ((TextView) findViewById(R.id.txt_money_all)).setText(spanStr);
        // Clears rows from any earlier fill so a repeated fillData does not double the list.
        layout.removeAllViews();
        for (int i = 0; i < mDetail.getDetail_list().size(); i++) {
            DuanzuSaomaKaipiaoDetail.KaipiaoDetailBean bean = mDetail.getDetail_list().get(i);
            // Inflating with a null parent means layout_* attributes on the row's root are not
            // applied.
            RelativeLayout layoutItem = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_goods_item_mingxi, null);
            TextView txt_title = (TextView) layoutItem.findViewById(R.id.txt_title);
            TextView txt_price = (TextView) layoutItem.findViewById(R.id.txt_price);
            ZUtil.setTextOfTextView(txt_title, bean.getName());
            txt_price.setText(ZUtil.getSizeChangeString(String.format(getResources().getString(R.string.sss_danwei_yuan2), bean.getInvoice_money()), 0, 1, 12));
            layout.addView(layoutItem);
        }
        // The listener is set only once data has arrived, so before that the commit button does
        // nothing here. A type other than "1" or "2" also does nothing.
        findViewById(R.id.txt_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("1")) {
                    Intent it = new Intent(DetailGoodsKaipiaoMingxiActivity.this, KaipiaoActivity.class);
                    // The cast requires the list's runtime class to be Serializable; otherwise it
                    // throws ClassCastException.
                    it.putExtra("selected_list", (Serializable) mDetail.getDetail_list());
                    it.putExtra("money", mDetail.getInvoice_money());
                    it.putExtra("type", 1);
                    it.putExtra(Constant.PARAMS_HETONG_ID, mDetail.getId());
                    startActivity(it);
                }
                if (type.equals("2")) {
                    Intent it = new Intent(DetailGoodsKaipiaoMingxiActivity.this, KaipiaoSaoMaGouActivity.class);
                    it.putExtra("order_id", mDetail.getId());
                    it.putExtra("money", mDetail.getInvoice_money());
                    it.putExtra("project_id", mDetail.getProject_id());
                    startActivity(it);
                }
            }
        });
    }

    /**
     * Invoked by EventBus for posted BaseEvents; only the one event type closes the screen.
     */
    public void onEvent(BaseEvent event) {
        if (event.what == EventType.CHANGE_FAPIAO_DUANZU_SAOMAGOU) {
            goback();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_reback) {
            goback();
        }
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
