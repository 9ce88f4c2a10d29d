/*
 * Shows the type 2 records from FixOrTousuManager as a paged list. loadData fetches the first
 * page, and pull-to-load-more calls loadMore, which asks the manager for the next page and
 * redisplays the manager's accumulated list. The manager holds the paging state. After every
 * request, onLoad reads isLastPage to decide whether pulling for more stays enabled. Tapping a row
 * opens FixOrTousuDetailActivity with the record's id.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.FixOrTousuAdapter;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.service.FixOrTousuItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.FixOrTousuManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;
import cn.rallavio.app.widget.XListView.IXListViewListener;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 投诉记录
 */
public class ListTousuHistoryActivity extends BaseActivity implements OnClickListener {
    private XListView mListView;
    private LoadStateView mLoadStateView;
    /**
     * Created lazily by the first loadData; loadMore and onLoad use it without a null check, so
     * loadData must run first, which initView ensures.
     */
    private FixOrTousuManager mManager;
    private FixOrTousuAdapter mAdapter;
    private List<FixOrTousuItem> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_list);
        initView();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        LinearLayout llTitle = (LinearLayout) this.getLayoutInflater()
                .inflate(R.layout.layout_title, null);
        TextView tv = (TextView) llTitle.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(tv, getResources().getString(R.string.title_tousuhistory));
        // The non-selectable header takes position 0, which the item click handler has to account
        // for.
        mListView.addHeaderView(llTitle, null, false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        showSearchView();
        loadData();
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(new IXListViewListener() {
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With a header added, ListView.getAdapter returns a wrapper whose getItem
                // subtracts the header, so position maps to the right record; indexing mList
                // directly would be off by one.
                FixOrTousuItem item = (FixOrTousuItem) adapterView.getAdapter().getItem(position);
                Intent intent = new Intent(ListTousuHistoryActivity.this, FixOrTousuDetailActivity.class);
                intent.putExtra("detail_id", item.getId());
                // The same type value that loadData passes to getList.
                intent.putExtra("type_id", 2);
                startActivity(intent);
            }
        });
        setListener();
    }

    private void setListener() {
        this.findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    private void loadData() {
        if (mManager == null)
            mManager = new FixOrTousuManager(this);
        // A refresh also runs through here, so it replaces mList and the adapter rather than
        // appending to them.
        mManager.getList(2, new HttpCallback<ListBean<FixOrTousuItem>>() {
            @Override
            public void success(ListBean<FixOrTousuItem> result) {
                mList = result.getData();
                // An empty first page swaps the list for a no-item notice in the state view.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new FixOrTousuAdapter(ListTousuHistoryActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }

            @Override
            public void error(Exception ex) {
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), ex.getMessage()));
                mLoadStateView.setFullScreenListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }

    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean<FixOrTousuItem>>() {
            @Override
            public void success(ListBean<FixOrTousuItem> result) {
                // The records to show come from the manager's getAllList rather than from result,
                // so the adapter receives every page loaded so far.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception ex) {
                // On failure only a toast is shown and the displayed list stays as it was.
                showToast(ex.getMessage());
                onLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                this.goback();
                break;
        }
    }

    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Pulling for more stays possible only while the manager reports further pages; once the
        // final page has arrived the gesture is switched off, and each later load checks again.
        if (mManager.isLastPage())
            mListView.setPullLoadEnable(false);
        else
            mListView.setPullLoadEnable(true);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Stops both pull animations and sets the refresh label to fixed text rather than a
        // timestamp.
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
