/*
 * Shows a paged list of activities that can be filtered by status through a tab bar, with
 * pull-to-refresh and pull-to-load-more. initView starts the first load with status -1. loadData
 * asks a single ActivityManager for the first page and rebuilds the adapter, while loadMore asks
 * the same manager for the next page and shows its accumulated list. The tab bar is built after
 * the first non-empty result, and choosing a tab stores its pid in status so later refreshes reuse
 * that filter. onLoad runs after every response to stop the indicators and to allow load-more only
 * while pages remain.
 */
package cn.rallavio.app.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.adapter.ActivityAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.SelectorMenuEntity;
import cn.rallavio.app.entity.quanzi.QuanziActivity;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.ActivityManager;
import cn.rallavio.app.utils.DateSerializer;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * ListActivity，有活动列表
 */
public class ListActivityActivity extends BaseActivity implements View.OnClickListener{
    private XListView mListView;
    private List<QuanziActivity> mList;
    private ActivityAdapter mAdapter;
    private ActivityManager mManager;
    private int status = -1;                // ListActivity状态，-1查看全部；0未开始；1进行中；2已结束
    private LoadStateView mLoadStateView;

    /**
     * Inflated once by fillMenu and reused afterwards; it stays null until a load returns at least
     * one item.
     */
    private CommonTabLayout ctlToolBarTab;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_activity);
        initView();
    }

    private void initView() {
        layout = (LinearLayout) findViewById(R.id.layout);
        mListView = (XListView) findViewById(R.id.listview);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), getResources().getString(R.string.quanzi_sqhd));
        findViewById(R.id.txt_edit).setVisibility(View.VISIBLE);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_edit), getResources().getString(R.string.title_activity_my));

        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // The loading view hides the list until the first response decides between showing the
        // list and showing the empty view.
        showSearchView();
        // The first load starts before the listeners are attached, so mManager exists before
        // loadMore, which never creates it, can be triggered.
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
                Intent intent = new Intent(ListActivityActivity.this, WapActivity.class);
                // Appends a v parameter holding the current Unix time, and picks the separator by
                // whether the URL already has a query: "a.html" becomes "a.html?v=<time>", while
                // "a.html?id=5" becomes "a.html?id=5&v=<time>".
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
        // The manager is created only once, so its paging state (the list of all pages and the
        // last-page flag read by loadMore and onLoad) carries over across refreshes and tab
        // changes.
        if(mManager == null){
            mManager = new ActivityManager(this);
        }
        // The first argument is 0 here, while ListRallaVioActivityActivity passes 1 for the same
        // call.
        mManager.getList(0, query, new HttpCallback<ListBean<QuanziActivity>>() {

            @Override
            public void success(ListBean<QuanziActivity> result) {
                // A first-page result replaces the whole list, so pages added earlier by loadMore
                // are dropped.
                mList = result.getData();
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // Tabs are rebuilt only on a non-empty result, so if the first load comes back
                    // empty there is no tab bar for switching status.
                    fillMenu(getSelectorListData());
                    mAdapter = new ActivityAdapter(ListActivityActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                // The retry listener captures query rather than reading the status field, so
                // tapping the error view repeats exactly the request that failed.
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
                // Takes the manager's combined list of every page loaded so far instead of
                // appending result, so the adapter shows all pages in order.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                DialogFactory.showToast(ListActivityActivity.this, e.getMessage());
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
                doCheckLoginIntent(new Intent(ListActivityActivity.this, ListMyActivityActivity.class));
                break;
        }
    }

    private void fillMenu(final List<SelectorMenuEntity> titleList) {
        if (ctlToolBarTab == null) {
            // Inflated with attachToRoot false, so it enters layout only through the child-count
            // check below.
            ctlToolBarTab = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.view_common_tab_layout, layout, false);
        }
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        // Builds one text-only tab per menu entry; both icon getters return 0, and j fixes the
        // index that each tab reads its title from.
        for (int i =0; i < titleList.size(); i++) {
            final int j = i;
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return titleList.get(j).getText();
                }
                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }
                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }

        ctlToolBarTab.setTabData(tabEntities);
        ctlToolBarTab.setTextsize(14);
        ctlToolBarTab.setTabPadding(0);
        ctlToolBarTab.setIndicatorWidth(25);
        // Tabs are added only here, so an empty layout means this is the first fill; later fills
        // only replace the tab data.
        if (layout.getChildCount() == 0) {
            layout.addView(ctlToolBarTab);
        }

        // The listener is replaced on each fill and reads titleList by position, so the tab order
        // must match getSelectorListData.
        ctlToolBarTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Turns the tab's pid into a status code: the third tab has pid "1", so status
                // becomes 1 and that filter is loaded.
                status = Integer.parseInt(titleList.get(position).getPid());
                loadData(status);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * 选项菜单
     *
     */
    private List<SelectorMenuEntity> getSelectorListData() {
        // The pid strings match the status codes on the status field, in the order -1, 0, 1, 2,
        // which is also the tab order.
        List<SelectorMenuEntity> list = new ArrayList<>();
        list.add(new SelectorMenuEntity("-1", getResources().getString(R.string.little_activity_status_all)));
        list.add(new SelectorMenuEntity("0", getResources().getString(R.string.little_activity_status_nostart)));
        list.add(new SelectorMenuEntity("1", getResources().getString(R.string.little_activity_status_doing)));
        list.add(new SelectorMenuEntity("2", getResources().getString(R.string.little_activity_status_end)));
        return list;
    }

    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // Clears any retry listener left from an earlier error, so taps on the loading view cannot
        // start a second request.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        // Both indicators are stopped because onLoad ends the refresh, load-more and error paths
        // alike and does not know which one was running.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onPause call below so the analytics library can record time spent on this
        // screen.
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
