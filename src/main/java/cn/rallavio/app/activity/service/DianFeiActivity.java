/*
 * Shows prepaid electricity fee records for one contract with the account balance above them, and
 * opens the payment screen for a top-up. Loading goes through a DianFeiManager that is created
 * once and reused. Refresh, load-more and the page-dependent pull setting in onLoad therefore all
 * read one paging state. onResume shows the loading view and reloads whenever the screen comes to
 * the front, including on return from the payment screen, so a new balance appears after paying.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.pay.PayByDianFeiActivity;
import cn.rallavio.app.adapter.DianFeiAdapter;
import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.service.YuJiaoDianFei;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.DianFeiManager;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 电费
 */
public class DianFeiActivity extends BaseActivity implements View.OnClickListener {

    private XListView mListView;
    private LoadStateView mLoadStateView;
    private DianFeiAdapter mAdapter;
    private List<YuJiaoDianFei> mList;
    private String hetong_id = "";
    private DianFeiManager mManager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_list_dianfei);
        // Null when the extra is missing; the value is forwarded both to the manager and to the
        // payment screen.
        hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);
        initView();
    }

    private void initView() {
        applyLightStatusBar(false);
        View view = findViewById(R.id.layout_top);
        // From API 21 the content is drawn under a transparent status bar, with layout_top padded
        // by the system status bar height so it stays below the bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = getResources().getDimensionPixelSize(resourceId);
            view.setPadding(0,height,0,0);
        }
        mListView = (XListView) findViewById(R.id.listview);
        mLoadStateView = (LoadStateView)findViewById(R.id.load_state_view);
        // The loading state is shown before the request so the empty list is not visible while
        // waiting.
        showSearchView();
        loadData();
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_chongzhi).setOnClickListener(this);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    private void loadData() {
        // Created only once, so later refreshes and load-more reuse the same manager and its
        // paging state.
        if (mManager == null) {
            mManager = new DianFeiManager(DianFeiActivity.this);
        }
        mManager.getList(hetong_id, new HttpCallback<ListBean2<YuJiaoDianFei>>() {
            @Override
            public void success(ListBean2<YuJiaoDianFei> bean) {
                // Each successful load swaps in a new adapter over the list just returned,
                // discarding rows added by loadMore.
                mList = bean.getData();
                mLoadStateView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mAdapter = new DianFeiAdapter(DianFeiActivity.this, mList);
                mListView.setAdapter(mAdapter);
                fillTop(bean);
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // On failure the load-state view becomes a full-screen retry that restarts from
                // loadData.
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }

    /**
     * The balance comes from the list response, so it refreshes with every loadData; loadMore does
     * not update it.
     */
    private void fillTop(ListBean2<YuJiaoDianFei> bean) {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_yue),bean.getAccount_balance());
    }

    /**
     * Relies on mAdapter from an earlier successful loadData; after each page the adapter is given
     * the manager's accumulated list rather than the new page alone.
     */
    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean2<YuJiaoDianFei>>() {
            @Override
            public void success(ListBean2<YuJiaoDianFei> bean) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_chongzhi:
                // The extra key here is the literal "hetong_id", while this screen read its own id
                // under Constant.PARAMS_HETONG_ID.
                Intent intent1 = new Intent(DianFeiActivity.this, PayByDianFeiActivity.class);
                intent1.putExtra("hetong_id", hetong_id);
                startActivity(intent1);
                break;
        }
    }

    private void showSearchView () {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Pull-to-load stays on only while more pages remain: once the manager reports isLastPage,
        // the footer is disabled and onLoadMore is no longer triggered by pulling.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }



    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs every time the screen comes to the front, so list and balance are fetched again,
        // for example after a payment.
        showSearchView();
        loadData();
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
