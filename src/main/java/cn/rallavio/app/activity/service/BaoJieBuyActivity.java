/*
 * Purchase screen for one cleaning card, built from the extras that BaoJieActivity sends. onCreate
 * closes the screen when the id or name is missing. For a logged-in user with a token it requests
 * contracts of types "1,2" for the card. The contract row becomes clickable only after that list
 * arrives. The plus and minus buttons change count and redraw the total through fillPrice. Submit
 * creates the order and opens the payment screen with the new order id and the same total string.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.pay.PayByBaoJieCardActivity;
import cn.rallavio.app.dialog.ListViewDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.hetong.HeTongItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.HeTongListByBaoJieManager;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 保洁卡购买页面
 */
public class BaoJieBuyActivity extends BaseActivity implements View.OnClickListener {

    public static final String PARAMS_BAOJIECARD_NAME = "baojiecard_name";
    public static final String PARAMS_BAOJIECARD_DEC = "baojiecard_dec";
    public static final String PARAMS_BAOJIECARD_ID = "baojiecard_id";
    public static final String PARAMS_BAOJIECARD_PRICE = "baojiecard_price";

    private TextView txt_price_all, txt_count, txt_hetong;
    private String card_id = "", card_name = "", card_dec = "";
    /**
     * Unit price from the intent; it defaults to 0 when the extra is absent.
     */
    private float price = 0;
    /**
     * Quantity; it starts at 1, and the minus button never takes it below 1.
     */
    private int count = 1;
    /**
     * Empty until a contract is chosen in the dialog; it is sent with the order either way.
     */
    private String hetong_id = "";
    private ServiceService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baojie_buy);
        card_id = getIntent().getStringExtra(PARAMS_BAOJIECARD_ID);
        card_name = getIntent().getStringExtra(PARAMS_BAOJIECARD_NAME);
        card_dec = getIntent().getStringExtra(PARAMS_BAOJIECARD_DEC);
        price = getIntent().getFloatExtra(PARAMS_BAOJIECARD_PRICE, 0);
        mService = new ServiceService(this);
        // Without an id or a name the screen closes, and the return skips initView.
        if (ZUtil.isNullOrEmpty(card_id) || ZUtil.isNullOrEmpty(card_name)) {
            goback();
            return;
        }
        initView();
    }

    private void initView() {
        // The contract list is requested only for a logged-in user with a token; doChooseHeTong
        // checks the same condition again.
        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            /**
             * 获取合同列表
             */
            new HeTongListByBaoJieManager(this).getHetongListData("1,2", String.valueOf(card_id),
                new HttpCallback<ListBean<HeTongItem>>() {

                    @Override
                    public void success(ListBean<HeTongItem> response) {
                        // mList and the contract row's click listener are set together, so a tap
                        // on the row always finds a list.
                        mList = response.getData();
                        findViewById(R.id.txt_hetong).setOnClickListener(BaoJieBuyActivity.this);
                    }

                    // On failure the contract row gets no listener and simply does nothing when
                    // tapped.
                    @Override
                    public void error(Exception e) {
                    }
                });
        }

        txt_price_all = findViewById(R.id.txt_price_all);
        txt_count = findViewById(R.id.txt_count);
        txt_hetong = findViewById(R.id.txt_hetong);

        ZUtil.setTextOfTextView(findViewById(R.id.txt_name), card_name);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_content), card_dec);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_price),
            String.format(getResources().getString(R.string.sss_tip_price_zhang), String.valueOf(price)));

        // Shows the total for the starting count of 1, which is the unit price.
        fillPrice(count);

        setListener();
    }

    /**
     * The total is price * count as an exact decimal. A price of 25.5 with count 2 shows "51.0".
     */
    private void fillPrice(int count) {
        Spannable span = ZUtil.getSizeChangeString(
            String.format(getResources().getString(R.string.sss_danwei_yuan2), total(count)), 0, 1, 14);
        txt_price_all.setText(span);
    }

    /**
     * Going through String.valueOf avoids the binary float expansion, and stripTrailingZeros plus
     * a minimum scale of 1 trims zeros while keeping one decimal. For example, 12.25 × 2 gives
     * "24.5", and 30.0 × 3 gives "90.0".
     */
    private String total(int count) {
        BigDecimal total = new BigDecimal(String.valueOf(price)).multiply(BigDecimal.valueOf(count)).stripTrailingZeros();
        return total.setScale(Math.max(1, total.scale())).toPlainString();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_submit).setOnClickListener(this);
        findViewById(R.id.ibtn_add).setOnClickListener(this);
        findViewById(R.id.ibtn_jian).setOnClickListener(this);
    }

    /**
     * 提交
     */
    private void doSubmit() {
        // Sends the card id, the chosen contract id (possibly empty) and the quantity as a string.
        mService.getBaoJieCardOrder(card_id, hetong_id, String.valueOf(count), new HttpCallback<EntityString>() {
            
            @Override
            public void success(EntityString response) {
                
                Intent intent = new Intent(BaoJieBuyActivity.this, PayByBaoJieCardActivity.class);
                intent.putExtra("card_order_id", response.getCard_order_id());
                // The amount is recomputed from the current count, so it matches the total shown
                // on screen.
                intent.putExtra("pay_money", total(count));
                startActivityForResult(intent, 1001);
                finish();
            }
            
            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_submit:
                doSubmit();
                break;
            case R.id.ibtn_add:// 增加
                // The new count is taken from the displayed text plus one rather than from the
                // field, and both are then kept equal.
                count = Integer.parseInt(txt_count.getText().toString()) + 1;
                ZUtil.setTextOfTextView(txt_count, String.valueOf(count));
                fillPrice(count);
                break;
            case R.id.ibtn_jian:
                // The count is lowered only while it is above 1, so 1 is the minimum quantity.
                if (count > 1) {
                    count = Integer.parseInt(txt_count.getText().toString()) - 1;
                    ZUtil.setTextOfTextView(txt_count, String.valueOf(count));
                    fillPrice(count);
                }
                break;
            case R.id.txt_hetong:
                doChooseHeTong();
                break;
        }
    }

    private List<HeTongItem> mList;


    private void doChooseHeTong() {
        // Returns silently when not logged in; in that case the row never received a listener
        // anyway.
        if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            return;
        }
        if (mList.size() == 0) {
            /**
             * 提示，暂无合同
             */
            Toast.makeText(this, getResources().getString(R.string.tip_no_hetong), Toast.LENGTH_SHORT).show();
            return;
        }
        final ListViewDialog dialog = new ListViewDialog(this, R.style.dialog_center, mList);
        dialog.setTitle(getResources().getString(R.string.little_tip_choose_hetong));
        // The list is captured as it stood when the dialog opened, so the item positions match the
        // rows shown.
        final List<HeTongItem> finalMList = mList;
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a contract stores its id for doSubmit and shows its name in the row.
                HeTongItem item = finalMList.get(position);
                hetong_id = item.getId();
                ZUtil.setTextOfTextView(txt_hetong, item.getName());
                dialog.dismiss();
            }
        });
        dialog.show();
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
