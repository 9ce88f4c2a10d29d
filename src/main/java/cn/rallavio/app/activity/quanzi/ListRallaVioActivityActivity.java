/*
 * Shows a paged list of activities with pull-to-refresh and pull-to-load-more, and opens a tapped
 * activity in WapActivity with a time-stamped URL. There is no status tab bar: status is set only
 * where it is declared, so every load and refresh asks for status -1. loadData gets the first page
 * through an ActivityManager that is created once and rebuilds the adapter. loadMore asks the same
 * manager for the next page and shows its accumulated list, and onLoad resets the indicators after
 * each response.
 */
package cn.rallavio.app.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.adapter.ActivityAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.quanzi.QuanziActivity;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.ActivityManager;
import cn.rallavio.app.utils.DateSerializer;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.flyco.tablayout.CommonTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 瓜山活动列表
 */
public class ListRallaVioActivityActivity extends BaseActivity implements View.OnClickListener{
    private XListView mListView;
    private List<QuanziActivity> mList;
    private ActivityAdapter mAdapter;
    private ActivityManager mManager;
    /**
     * The status code passed to getList; nothing in this class assigns it again, so it stays -1.
     */
    private int status = -1;
    private LoadStateView mLoadStateView;

    private CommonTabLayout ctlToolBarTab;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_activity_rallavio);
        initView();
    }

    private void initView() {
        layout = (LinearLayout) findViewById(R.id.layout);
        mListView = (XListView) findViewById(R.id.listview);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), getResources().getString(R.string.quanzi_sqhd));
        findViewById(R.id.txt_edit).setVisibility(View.GONE);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_edit), getResources().getString(R.string.title_activity_my));

        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // The loading view hides the list until the first response decides between showing the
        // list and showing the empty view.
        showSearchView();
        // Runs before the listeners are attached, so mManager exists before loadMore, which never
        // creates it, can be reached.
        loadData(status);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadData(status);
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QuanziActivity quanziActivity = (QuanziActivity) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ListRallaVioActivityActivity.this, WapActivity.class);
                // Appends v=<Unix time>, using "&" when the URL already contains "?" and "?"
                // otherwise: "a.html?id=5" becomes "a.html?id=5&v=<time>".
                intent.putExtra("url", quanziActivity.getUrl() + (quanziActivity.getUrl().contains("?") ? "&" : "?" ) + "v="+new DateSerializer().getUnixTime());
                intent.putExtra("title", quanziActivity.getTitle());
                startActivity(intent);
            }
        });
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_edit).setOnClickListener(this);
    }

    /**
     * 分页查询
     * @param query 查询条件
     */
    private void loadData(final int query){
        // Created only once, so the paging state read by loadMore and onLoad carries over across
        // refreshes.
        if(mManager == null){
            mManager = new ActivityManager(this);
        }
        mManager.getList(1, query, new HttpCallback<ListBean<QuanziActivity>>() {

            @Override
            public void success(ListBean<QuanziActivity> result) {
                // A first-page result replaces the list, so pages added earlier by loadMore are
                // dropped.
                mList = result.getData();
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // A new adapter is built for each first-page load; loadMore then updates this
                    // same adapter in place.
                    mAdapter = new ActivityAdapter(ListRallaVioActivityActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                // The retry listener captures query, so after returning to the loading view it
                // repeats exactly the request that failed.
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSearchView();
                        loadData(query);
                    }
                });
                onLoad();
            }
        });
    }

    /**
     * load more
     *
     */
    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean<QuanziActivity>>() {
            @Override
            public void success(ListBean<QuanziActivity> result) {
                // Shows the manager's list of all pages loaded so far, not just the page in
                // result.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                DialogFactory.showToast(ListRallaVioActivityActivity.this, e.getMessage());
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
            case R.id.txt_edit:
                doCheckLoginIntent(new Intent(ListRallaVioActivityActivity.this, ListMyActivityActivity.class));
                break;
        }
    }

    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // Clears a retry listener left from an earlier error, so the loading view cannot start a
        // second request.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Pull-to-load stays enabled only while the manager reports that more pages remain.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        // Both indicators are stopped because onLoad ends the refresh, load-more and error paths
        // alike.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onPause call below so the analytics library can record this screen's
        // session.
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
