/*
 * Shows the list of cleaning cards that can be bought. loadData fetches groups from the service,
 * and each group carries a project name and a list of cards. fillData inflates one row per card
 * into a single LinearLayout. Each row's buy button opens BaoJieBuyActivity with that card's name,
 * description, id and price. When loading fails, the load-state view shows the reason, and a tap
 * on it retries.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.service.BaoJieDianItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.OvalImageView;

import java.util.List;

/**
 * 保洁卡列表页面
 */
public class BaoJieActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layout;
    private LoadStateView mLoadStateView;
    /**
     * Created in onCreate before initView, because setListener triggers loadData, which needs this
     * service.
     */
    private ServiceService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baojie);
        mService = new ServiceService(this);
        initView();
    }

    private void initView() {
        layout = findViewById(R.id.layout);
        mLoadStateView = findViewById(R.id.load_state_view);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_my_baojie).setOnClickListener(this);
        // Loading starts here, after the views and click listeners are bound.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        mService.getBaoJieKaList(new HttpCallback<List<BaoJieDianItem>>() {
            @Override
            public void success(List<BaoJieDianItem> response) {
                // mList is assigned before fillData, which reads it; the load-state view is hidden
                // only on success.
                mList = response;
                fillData();
                mLoadStateView.setVisibility(View.GONE);
            }

            @Override
            public void error(Exception e) {
                // On failure the load-state view stays visible with the reason, and its
                // full-screen click repeats the same request.
                mLoadStateView.showCustomNullTextView(
                    String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
    }

    /**
     * Groups from the last successful response; the buy handlers read from it when tapped.
     */
    private List<BaoJieDianItem> mList;

    private void fillData() {
        // The container is cleared first, so a successful retry does not add duplicate rows.
        layout.removeAllViews();
        // The outer loop walks groups and the inner loop walks each group's cards, giving one
        // inflated row per card.
        for (int i = 0; i < mList.size(); i++) {
            for (int j = 0; j < mList.get(i).getData().size(); j++) {
                LinearLayout item = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_baojieka, null);
                RelativeLayout layout_top = item.findViewById(R.id.layout_top);
                TextView txt_mendian = item.findViewById(R.id.txt_mendian);
                OvalImageView img_pic = item.findViewById(R.id.img_pic);
                TextView txt_title = item.findViewById(R.id.txt_title);
                TextView txt_info = item.findViewById(R.id.txt_info);
                TextView txt_price = item.findViewById(R.id.txt_price);
                TextView txt_buy = item.findViewById(R.id.txt_buy);
                ImageUtil.setImageByGlide(this, img_pic, mList.get(i).getData().get(j).getImage_url(), 200, 200);
                ZUtil.setTextOfTextView(txt_mendian, mList.get(i).getProject_name());
                // The group header is shown only on the first card of each group, so two groups of
                // three cards give six rows and two headers.
                layout_top.setVisibility(j == 0 ? View.VISIBLE : View.GONE);
                ZUtil.setTextOfTextView(txt_title, mList.get(i).getData().get(j).getName());
                ZUtil.setTextOfTextView(txt_info, mList.get(i).getData().get(j).getDescrib());
                txt_price.setText(
                    ZUtil.getSizeChangeString(String.format(getResources().getString(R.string.sss_danwei_yuan2),
                        mList.get(i).getData().get(j).getPrice()), 0, 1, 14));
                // Copies of the loop indexes, because the anonymous click listener can capture
                // only final locals.
                final int ii = i;
                final int jj = j;
                txt_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaoJieActivity.this, BaoJieBuyActivity.class);
                        intent.putExtra(BaoJieBuyActivity.PARAMS_BAOJIECARD_NAME, mList.get(ii).getData().get(jj).getName());
                        intent.putExtra(BaoJieBuyActivity.PARAMS_BAOJIECARD_DEC, mList.get(ii).getData().get(jj).getDescrib());
                        intent.putExtra(BaoJieBuyActivity.PARAMS_BAOJIECARD_ID, String.valueOf(mList.get(ii).getData().get(jj).getId()));
                        // The price is sent as a float, so the card's price string must parse as a
                        // number.
                        intent.putExtra(BaoJieBuyActivity.PARAMS_BAOJIECARD_PRICE, Float.parseFloat(mList.get(ii).getData().get(jj).getPrice()));
                        startActivity(intent);
                    }
                });
                layout.addView(item);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_my_baojie:
                startActivity(new Intent(this, BaoJieMyActivity.class));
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
