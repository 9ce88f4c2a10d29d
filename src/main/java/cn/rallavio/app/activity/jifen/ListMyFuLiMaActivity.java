/*
 * Shows the user's FuLiMaItem entries filtered by status, using three tabs, pull-to-refresh,
 * pull-up paging and navigation to a detail screen. The status field holds the current filter;
 * selecting a tab changes it and reloads the first page for that value. loadData and loadMore
 * share one FuLiMaManager. The first page builds a new adapter, later pages redraw from the
 * manager's accumulated list, and onLoad toggles pull-up loading from isLastPage. The list also
 * reloads when the detail screen returns RESULT_OK for request code 1005, or when an EventBus
 * event of type PINGJIA_REFRESH arrives, between registration in onCreate and unregistration in
 * onDestroy.
 */
package cn.rallavio.app.activity.jifen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.FuLiMaAdapter;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.SelectorMenuEntity;
import cn.rallavio.app.entity.jifen.FuLiMaItem;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.FuLiMaManager;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ListMyFuLiMaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent with every first-page request; a tab selection sets it from the tab's pid, so the
     * entries in getSelectorListData decide which value each tab maps to.
     */
    private int status = 1;// 我的福利马状态：1待使用  2已使用  3已过期

    private LoadStateView mLoadStateView;
    private XListView mListView;
    private LinearLayout layout;

    private FuLiMaAdapter mAdapter;

    private FuLiMaManager mManager;
    private List<FuLiMaItem> mList;

    private CommonTabLayout ctlToolBarTab;//中间切换

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_fulima);

        initView();
        // The de.greenrobot EventBus delivers events to this activity's public onEvent method, so
        // that method must keep its name and signature.
        EventBus.getDefault().register(this);
    }

    private void initView() {

        mListView = (XListView) findViewById(R.id.listview);
        layout = (LinearLayout) findViewById(R.id.layout);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        showSearchView();

        // The first request goes out before the tabs exist, using the initial status 1, which is
        // the pid of the first tab entry.
        loadData();

        fillMenu(getSelectorListData());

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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FuLiMaItem item = (FuLiMaItem) parent.getAdapter().getItem(position);
                // Only items with status 1 open the detail screen; taps on other items do nothing.
                if (item.getStatus() == 1) {
                    Intent intent = new Intent(ListMyFuLiMaActivity.this, DetailFuLiMaActivity.class);
                    intent.putExtra("id", item.getId());
                    // Request code 1005 is the code that onActivityResult checks before reloading.
                    startActivityForResult(intent,1005);
                }
            }
        });

        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    private void loadData() {
        // Created once, so the same manager serves every tab and every page request.
        if (mManager == null) {
            mManager = new FuLiMaManager(this);
        }
        mManager.getList(status, new HttpCallback<ListBean<FuLiMaItem>>() {
            @Override
            public void success(ListBean<FuLiMaItem> result) {

                mList = result.getData();
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new FuLiMaAdapter(ListMyFuLiMaActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                // onLoad runs on both paths so that the refresh and load-more indicators always
                // stop.
                onLoad();

            }

            @Override
            public void error(Exception e) {
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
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
        mManager.searchMore(new HttpCallback<ListBean<FuLiMaItem>>() {
            @Override
            public void success(ListBean<FuLiMaItem> result) {
                // Redraws from the manager's accumulated list rather than from result, so earlier
                // pages remain visible.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();

                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A failed page keeps the rows already shown and only shows a toast.
                showToast(e.getMessage());
                onLoad();
            }
        });
    }

    /**
     * The ids are the status codes as strings; onTabSelect parses them with Integer.parseInt, so
     * they must stay numeric.
     */
    private List<SelectorMenuEntity> getSelectorListData() {
        List<SelectorMenuEntity> list = new ArrayList<>();
        list.add(new SelectorMenuEntity("1", "待使用"));
        list.add(new SelectorMenuEntity("2", "已使用"));
        list.add(new SelectorMenuEntity("3", "已过期"));
        return list;
    }

    private void fillMenu(final List<SelectorMenuEntity> titleList) {
        // The tab view is inflated once and reused, and it is added to the container only while
        // the container is empty. Calling fillMenu again therefore replaces the tab data without
        // stacking a second bar.
        if (ctlToolBarTab == null) {
            ctlToolBarTab = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.view_common_tab_layout, layout, false);
        }

        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            // Copies the loop index into a final local so that each anonymous tab entry returns
            // its own title.
            final int j = i;
            list.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return titleList.get(j).getText();
                }

                @Override
                public int getTabSelectedIcon() {
                    // Returning zero for both icons gives text-only tabs.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }

        ctlToolBarTab.setTabData(list);
        ctlToolBarTab.setTextsize(12);
        ctlToolBarTab.setTabPadding(0);
        ctlToolBarTab.setIndicatorWidth(45f);
        if (layout.getChildCount() == 0) {
            layout.addView(ctlToolBarTab);
        }
        ctlToolBarTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // For example, selecting the third tab reads pid "3", sets status to 3, shows the
                // spinner and reloads the first page with that filter.
                status = Integer.parseInt(titleList.get(position).getPid());
                showSearchView();
                loadData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
        }
    }


    public void onEvent(BaseEvent event) {
        // Any other event type is ignored.
        if (event.what == EventType.PINGJIA_REFRESH) {
            loadData();
        }
    }

    // 显示加载中状态
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // The retry listener is removed before the spinner shows, so a tap while loading cannot
        // start a second request.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Pull-up loading stays enabled only while the manager reports more pages.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the detail screen opened from an item click reports
        // RESULT_OK; other results leave it unchanged.
        if (resultCode == RESULT_OK && requestCode == 1005) {
            loadData();
        }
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
        // Unregistering stops the bus from delivering events to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
