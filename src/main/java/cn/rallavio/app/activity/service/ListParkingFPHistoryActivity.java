/*
 * Shows a paged history of ParkingFaPiaoHistorItem records and opens DetailFapiaoActivity for the
 * one tapped. onCreate fills a title view that is part of the layout, then initView shows the
 * loading view and calls loadData. Pull-to-refresh reruns loadData, and pull-up runs loadMore.
 * Both go through one ParkingFaPiaoHistoryManager. Every result handler ends in onLoad, which
 * stops the list indicators and disables pull-load on the manager's last page. loadMore uses the
 * mManager and mAdapter that loadData created, and mAdapter exists only after a load that returned
 * items.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.fapiao.DetailFapiaoActivity;
import cn.rallavio.app.adapter.ParkingFPHistoryAdapter;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.service.ParkingFaPiaoHistorItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.ParkingFaPiaoHistoryManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import java.util.List;

public class ListParkingFPHistoryActivity extends BaseActivity implements
        View.OnClickListener{

    private XListView mListView;
    private LoadStateView mLoadStateView;
    /**
     * Holds the first page from loadData, then the manager's accumulated list after each loadMore.
     */
    private List<ParkingFaPiaoHistorItem> mList;
    private ParkingFPHistoryAdapter mAdapter;
    /**
     * Created on the first loadData and kept for refresh, loadMore and onLoad, so paging state is
     * held in one object.
     */
    private ParkingFaPiaoHistoryManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // The title sits in the activity layout's txt_tittle view, made visible here, not in a
        // list header, so no title row is added to the list.
        findViewById(R.id.txt_tittle).setVisibility(View.VISIBLE);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), getResources()
                .getString(R.string.title_kaipiao_history));
        initView();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // The loading view is shown and the list hidden before the request is made.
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
                ListParkingFPHistoryActivity.this.loadMore();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is resolved through the view's adapter rather than mList, so position i
                // is read the same way the view reads it.
                ParkingFaPiaoHistorItem item = (ParkingFaPiaoHistorItem) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(ListParkingFPHistoryActivity.this, DetailFapiaoActivity.class);
                // The id is passed as a String under fapiao_id, so the detail screen must read a
                // string extra.
                intent.putExtra("fapiao_id", String.valueOf(item.getId()));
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
            mManager = new ParkingFaPiaoHistoryManager(this);
        }
        // A first load or a refresh replaces mList and sets a new adapter; results are not
        // appended.
        mManager.getList(new HttpCallback<ListBean<ParkingFaPiaoHistorItem>>() {
            @Override
            public void success(ListBean<ParkingFaPiaoHistorItem> result) {
                mList = result.getData();
                // An empty page hides the list and shows the no-item icon and text, and mAdapter
                // stays unassigned.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new ParkingFPHistoryAdapter(ListParkingFPHistoryActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }
            @Override
            public void error(Exception e) {
                // The exception message goes into the failure text, and the state view becomes a
                // full-screen retry that calls loadData again. List visibility is unchanged.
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
        // The manager loads the next page. On success, result is ignored and the manager's full
        // accumulated list is pushed into the existing adapter.
        mManager.searchMore(new HttpCallback<ListBean<ParkingFaPiaoHistorItem>>() {
            @Override
            public void success(ListBean<ParkingFaPiaoHistorItem> result) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A paging error shows only a toast, and the rows loaded so far stay visible.
                showToast(e.getMessage());
                onLoad();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only the back button is handled; any other id is ignored.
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
        // Clearing the retry listener means a tap while loading cannot start a second request.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Pull-load is updated after every request from the manager's last-page flag.
        if (mManager.isLastPage())
            mListView.setPullLoadEnable(false);
        else
            mListView.setPullLoadEnable(true);
        // Both indicators are stopped, since this follows a refresh or a load-more alike.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The refresh-time label is set to a fixed string instead of a formatted time.
        mListView.setRefreshTime("刚刚");
    }

    /**
     * Adds no behaviour beyond the base class.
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
