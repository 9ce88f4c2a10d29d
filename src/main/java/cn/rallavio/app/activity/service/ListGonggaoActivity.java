/*
 * Shows a paged list of GonggaoItem entries and opens the tapped entry's url in WapActivity.
 * initView adds a title header, shows the loading view and starts loadData. Pull-to-refresh reruns
 * loadData, and pull-up runs loadMore. Both use one GonggaoManager. Each result handler finishes
 * in onLoad, which stops the list indicators and turns pull-load off when the manager says the
 * last page is reached. loadMore depends on mManager and mAdapter from an earlier loadData, and
 * that loadData must have returned items for mAdapter to be set.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.adapter.GonggaoAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.service.GonggaoItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.GonggaoManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ListGonggaoActivity extends BaseActivity implements View.OnClickListener{

    private XListView mListView;
    private LoadStateView mLoadStateView;
    /**
     * First the page from loadData, then replaced by the manager's accumulated list after each
     * loadMore.
     */
    private List<GonggaoItem> mList;
    private GonggaoAdapter mAdapter;
    /**
     * Built on the first loadData and kept for refresh, loadMore and onLoad, so paging state stays
     * in one object.
     */
    private GonggaoManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initView();
    }
    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        // Inflated without a parent and added as a non-selectable header, so the title scrolls
        // with the list and gives no item clicks.
        LinearLayout headLay = (LinearLayout) getLayoutInflater().inflate(
                R.layout.layout_title, null);
        TextView textTitle = (TextView) headLay.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(textTitle, getResources().getString(R.string.title_shequgonggao));
        mListView.addHeaderView(headLay, null, false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // Hides the list and shows the loading view before the first request.
        showSearchView();
        loadData();

        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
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
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is read through the adapter the view uses, not mList, so position i is
                // counted the way the view counts it, header rows included.
                GonggaoItem item = (GonggaoItem) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(ListGonggaoActivity.this, WapActivity.class);
                // The web screen gets the item's url and title as extras.
                intent.putExtra("url", item.getUrl());
                intent.putExtra("title",item.getTitle());
                startActivity(intent);
            }
        });
        setListener();
    }

    private void setListener(){
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    private void loadData() {
        if (mManager == null) {
            mManager = new GonggaoManager(this);
        }
        // The first load and every refresh replace mList and build a new adapter; rows are not
        // appended here.
        mManager.getList(new HttpCallback<ListBean<GonggaoItem>>() {
            @Override
            public void success(ListBean<GonggaoItem> result) {
                mList = result.getData();
                // When the page is empty, the list is hidden and the no-item icon and text appear,
                // and mAdapter is not assigned.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new GonggaoAdapter(ListGonggaoActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }
            @Override
            public void error(Exception e) {
                // The failure text includes the exception message, and tapping anywhere on the
                // state view retries loadData. The list's visibility is left as it was.
                mLoadStateView.showCustomNullTextView(String.format(getResources()
                        .getString(R.string.sss_load_fail_reason),e.getMessage()));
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

    private void loadMore() {
        // The next page comes from the manager. On success, result is not read; the manager's
        // whole accumulated list is set on the existing adapter.
        mManager.searchMore(new HttpCallback<ListBean<GonggaoItem>>() {
            @Override
            public void success(ListBean<GonggaoItem> result) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // Errors while paging only raise a toast, and rows already shown remain.
                DialogFactory.showToast(ListGonggaoActivity.this,e.getMessage());
                onLoad();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The back button is the only id handled; other clicks fall through and do nothing.
            case R.id.ibtn_reback:
                goback();
                break;
        }
    }
    /**
     * 隐藏列表并显示加载中视图
     *
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // Removing the retry listener keeps a tap during loading from firing another request.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Pull-load is reset after each request to match the manager's current last-page state.
        if (mManager.isLastPage())
            mListView.setPullLoadEnable(false);
        else
            mListView.setPullLoadEnable(true);
        // Runs after both refresh and load-more, so both indicators are stopped.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The refresh-time label is a fixed string rather than a real time.
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with onPause.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Only defers to the base class.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
