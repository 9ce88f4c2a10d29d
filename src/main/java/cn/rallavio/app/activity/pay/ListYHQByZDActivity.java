/*
 * Fetches the coupons that can be applied to one bill, identified by an id from the starting
 * Intent, and draws one row per coupon into a LinearLayout. Tapping a row toggles its check mark
 * and adds the coupon to, or removes it from, mSelList under a stacking rule checked against the
 * first selected coupon. The back button hands the selection back to the caller with RESULT_OK.
 * The selection state lives only in mSelList and in the visibility of each row's check mark.
 */
package cn.rallavio.app.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.user.YHQItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 账单可用优惠券选择
 */
@SuppressWarnings("deprecation")
public class ListYHQByZDActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 账单id
     */
    private String zhangdan_id = "";
    /**
     * 优惠券列表
     */
    private List<YHQItem> mList;

    /**
     * Key of the starting Intent's extra that holds the bill id; callers must use this constant,
     * since its string value is what getStringExtra looks up.
     */
    public static final String PARAMS_ZHANGDAN_ID = "zhandan_id";

    public final static String PARAMS_SELECTED_LIST = "selected_list";

    /**
     * 缺省页（没有数据时候使用）
     */
    private LoadStateView mLoadStateView;
    /**
     * 选择的优惠券
     */
    private List<YHQItem> mSelList = new ArrayList<YHQItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_yhq);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), getResources().getString(R.string.title_choose_yhq));
        // getStringExtra returns null when the extra is missing, so the empty default is then
        // replaced by null before loadData sends it.
        zhangdan_id = fromIntent.getStringExtra(PARAMS_ZHANGDAN_ID);

        // 初始化ui
        initView();
    }

    /**
     * 初始化ui
     */
    private void initView() {
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // 获取数据
        loadData();
        // 设置监听
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void loadData() {
        // The request is asynchronous; both callbacks hide the loading view, but only success
        // builds rows, so on error the list area stays empty and a toast shows the message.
        new PrivateService(this).getYHQList(zhangdan_id, 2, 1, 1000, new HttpCallback<ListBean2<YHQItem>>() {
            @Override
            public void success(ListBean2<YHQItem> result) {
                // fillData walks this list directly, so it relies on getData() returning a
                // non-null list.
                mList = result.getData();
                mLoadStateView.setVisibility(View.GONE);
                fillData(mList);
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.setVisibility(View.GONE);
                showToast(e.getMessage());
            }
        });
    }

    /**
     * 填充优惠券列表
     * 
     * @param list
     */
    private void fillData(List<YHQItem> list) {
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.layout);
        // Clearing first keeps rows from doubling if the list is filled again.
        mainLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final YHQItem item = list.get(i);
            // Inflating with a null parent means the row's root layout attributes from XML are not
            // applied; addView then gives it default LinearLayout parameters.
            RelativeLayout itemView = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_youhuiquan, null);
            TextView txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            TextView txtDate = (TextView) itemView.findViewById(R.id.txt_date);
            TextView txtDescribe = (TextView) itemView.findViewById(R.id.txt_describe);
            TextView txtContent = (TextView) itemView.findViewById(R.id.txt_content);
            final ImageView img_sel = (ImageView) itemView.findViewById(R.id.img_sel);
            TextView txtMoney = (TextView) itemView.findViewById(R.id.txt_money);
            LinearLayout layoutRight = (LinearLayout) itemView.findViewById(R.id.layout_right);

            ZUtil.setTextOfTextView(txtTitle, item.getCost_type_name() + item.getPrice_type_name());
            ZUtil.setTextOfTextView(txtDate,
                    String.format(getResources().getString(R.string.sss_youxiaoqi), item.getValid_end()));
            // Only an is_superposition value of exactly 1 shows the stackable tag; any other value
            // leaves the text empty.
            ZUtil.setTextOfTextView(txtContent,
                    item.getIs_superposition() == 1 ? "(" + getResources().getString(R.string.tip_yhq_kediejia) + ")"
                            : "");
            ZUtil.setTextOfTextView(txtMoney, item.getPrice());

            // Rows whose status is 0 get the selected state on the right panel; the click handler
            // below does not look at status, so any row can still be picked.
            layoutRight.setSelected(item.getStatus() == 0);
            // 使用帮助
            txtDescribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessageTitleDialog(getResources().getString(R.string.tip_shiyongshuoming), item.getDescrib());
                }
            });

            // Traced rule: with nothing chosen, any coupon is taken. If A with is_superposition 1
            // is first, B with 1 is then added while C with 0 gets the toast. If the first pick
            // has 0, every later pick is refused, because the value must also be nonzero. Tapping
            // a checked row always unchecks it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelList.size() > 0) {
                        // 已有选择的优惠券
                        int selected_superposition = mSelList.get(0).getIs_superposition();
                        // The check mark's visibility is the row's only record of being selected;
                        // GONE is read as not selected.
                        if (img_sel.getVisibility() == View.GONE) {
                            // 此优惠券没有被选中
                            if ((item.getIs_superposition() == selected_superposition)
                                    && (item.getIs_superposition() != 0)) {
                                // 此优惠券可以被选中
                                img_sel.setVisibility(View.VISIBLE);
                                mSelList.add(item);
                            } else {
                                // 不可以选中
                                showToast(getResources().getString(R.string.tip_yhq_unused));
                            }
                        } else {
                            img_sel.setVisibility(View.GONE);
                            // After a removal, whatever coupon is now at index 0 sets the stacking
                            // value for later picks.
                            mSelList.remove(item);
                        }
                    } else {
                        // 没有选中
                        img_sel.setVisibility(View.VISIBLE);
                        mSelList.add(item);
                    }
                }
            });

            mainLayout.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.ibtn_reback:
            // The selection is put on the starting Intent and sent back with RESULT_OK even when
            // it is empty; mSelList is an ArrayList, which is Serializable.
            gobackWithResult(RESULT_OK, fromIntent.putExtra(PARAMS_SELECTED_LIST, (Serializable) mSelList));
            break;
        default:
            break;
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
