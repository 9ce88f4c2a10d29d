/*
 * Shows the BaoJieHistoryItem records from getMyBaoJieKaHistoryList in a pull-to-refresh list. The
 * loading view covers the screen until the first response arrives. On success, loadData replaces
 * the whole list and builds a new adapter. On failure it shows the error with tap-to-retry. After
 * either outcome, onLoad stops the pull indicators and turns load-more off.
 */
package cn.rallavio.app.activity.service;

import android.os.Bundle;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.BaoJieAdapter;
import cn.rallavio.app.entity.service.BaoJieHistoryItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ListBaoJieHistoryActivity extends BaseActivity implements View.OnClickListener {
    private ServiceService mService;
    private LoadStateView mLoadStateView;
    private BaoJieAdapter mAdapter;
    private List<BaoJieHistoryItem> mList;
    private XListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        mService = new ServiceService(ListBaoJieHistoryActivity.this);
        initView();
    }

    private void initView() {
        mListView = findViewById(R.id.listview);
        findViewById(R.id.txt_tittle).setVisibility(View.VISIBLE);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), getResources().getString(R.string.title_baojie_buy_history));
        mLoadStateView = findViewById(R.id.load_state_view);
        showSearchView();
        loadData();
        // Load-more is enabled here, but onLoad disables it after the first response, and
        // onLoadMore does nothing.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull refresh refetches the full list and replaces the adapter.
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    private void loadData() {
        mService.getMyBaoJieKaHistoryList(new HttpCallback<List<BaoJieHistoryItem>>() {
            @Override
            public void success(List<BaoJieHistoryItem> result) {
                // mList and the adapter are replaced on every success rather than appended to.
                mList = result;
                mLoadStateView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mAdapter = new BaoJieAdapter(ListBaoJieHistoryActivity.this, mList);
                mListView.setAdapter(mAdapter);
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // The list view stays hidden on error, and a tap on the full-screen view reruns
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            default:
                break;
        }
    }


    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // Clearing the listener keeps taps on the loading view from starting a retry.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        mListView.setPullLoadEnable(false);
        // Both indicators are stopped whichever gesture started the load, and the refresh-time
        // label is updated after each response.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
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
