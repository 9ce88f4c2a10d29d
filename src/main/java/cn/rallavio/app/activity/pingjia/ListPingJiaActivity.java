/*
 * Lists the user's evaluations in two tabs, pending and done, and sends each item to an evaluation
 * screen chosen by its scene code. is_comment holds the selected tab's value. loadData fetches the
 * first page for that value through PingJiaManager and rebuilds the adapter, while loadMore asks
 * the same manager for the next page and rebinds its accumulated list. The list reloads on
 * pull-to-refresh, on a tab change, on a PINGJIA_REFRESH event from the EventBus, and when a
 * detail screen returns RESULT_OK. onLoad ends every request by stopping the pull indicators and
 * turning paging off on the last page.
 */
package cn.rallavio.app.activity.pingjia;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.PingJiaAdapter;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.SelectorMenuEntity;
import cn.rallavio.app.entity.pingjia.PingJiaItem;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.PingJiaManager;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表
 */
public class ListPingJiaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The tab bar is inflated once in fillMenu and hosted inside layout.
     */
    private CommonTabLayout ctlToolBarTab;
    private LinearLayout layout;
    private XListView mListView;
    private PingJiaManager mManager;
    /**
     * Items currently shown. A first-page load replaces them, and after paging they are replaced
     * by the manager's full accumulated list.
     */
    private List<PingJiaItem> mList;
    private PingJiaAdapter mAdapter;

    private LoadStateView mLoadStateView;//加载动画

    //评价状态
    private int is_comment = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pingjia);
        // Registered here and unregistered in onDestroy, so onEvent receives refresh events for as
        // long as the screen exists.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        layout = (LinearLayout) findViewById(R.id.layout);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        // The list is hidden until the response decides between showing the list and showing the
        // empty view.
        showSearchView();
        //获取数据
        loadData();
        // The first load above runs with the default is_comment of 0, which matches the first tab
        // built here.
        fillMenu(getSelectorListData());

        // Paging starts enabled; onLoad turns it off once the manager reports the last page.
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
                // The item is looked up through the adapter attached to the view, so position i is
                // resolved against the rows as the view counts them.
                PingJiaItem pingJiaItem = (PingJiaItem) adapterView.getAdapter().getItem(i);
                // Routing by scene: 1, 2, 3 and 9 share the base screen, while 4, 5, 6, 7 or 8,
                // and 10 each open their own screen. Any other value opens nothing. Every route
                // uses request code 1005 so that onActivityResult can refresh the list.
                if (pingJiaItem.getScene() == 1 || pingJiaItem.getScene() == 2 || pingJiaItem.getScene() == 3 || pingJiaItem.getScene() == 9) {
                    Intent intent = new Intent(ListPingJiaActivity.this, PingJiaBaseActivity.class);
                    // The whole item travels under the key pingjia_item, which requires
                    // PingJiaItem to be storable as an Intent extra.
                    intent.putExtra("pingjia_item", pingJiaItem);
                    startActivityForResult(intent, 1005);
                } else if (pingJiaItem.getScene() == 4) {
                    //报修评价
                    Intent intent = new Intent(ListPingJiaActivity.this, PingJiaBaoXiuActivity.class);
                    intent.putExtra("pingjia_item", pingJiaItem);
                    startActivityForResult(intent, 1005);
                } else if (pingJiaItem.getScene() == 5) {
                    //保洁评价
                    Intent intent = new Intent(ListPingJiaActivity.this, PingJiaBaoJieActivity.class);
                    intent.putExtra("pingjia_item", pingJiaItem);
                    startActivityForResult(intent, 1005);
                } else if (pingJiaItem.getScene() == 6) {
                    //投诉评价
                    Intent intent = new Intent(ListPingJiaActivity.this, PingJiaTouSuActivity.class);
                    intent.putExtra("pingjia_item", pingJiaItem);
                    startActivityForResult(intent, 1005);
                } else if (pingJiaItem.getScene() == 7 || pingJiaItem.getScene() == 8) {
                    //转换评价
                    Intent intent = new Intent(ListPingJiaActivity.this, PingJiaZhuanHuanActivity.class);
                    intent.putExtra("pingjia_item", pingJiaItem);
                    startActivityForResult(intent, 1005);
                } else if (pingJiaItem.getScene() == 10) {
                    Intent intent = new Intent(ListPingJiaActivity.this, PingJiaTuiZuActivity.class);
                    intent.putExtra("pingjia_item", pingJiaItem);
                    startActivityForResult(intent, 1005);
                }
            }
        });
        setListener();
    }


    /***
     * 界面控件的事件监听
     */
    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    //获取数据
    private void loadData() {
        // The manager is created on the first load and kept, so later loads and loadMore share its
        // paging state.
        if (mManager == null) {
            mManager = new PingJiaManager(this);
        }
        // Each success replaces mList and builds a new adapter, which drops any pages that
        // loadMore had appended.
        mManager.getList(is_comment, new HttpCallback<ListBean<PingJiaItem>>() {
            @Override
            public void success(ListBean<PingJiaItem> itemListBean) {
                mList = itemListBean.getData();
                // An empty first page hides the list and shows the warning icon with the no-item
                // text instead.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new PingJiaAdapter(ListPingJiaActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                // Called on both branches so the pull indicators stop and paging is re-evaluated
                // for the new result.
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // The error message is formatted into the failure string, and a tap on the
                // full-screen view retries the same first-page load.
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

    //加载更多
    private void loadMore() {
        // Depends on mManager having been created by loadData, which initView calls before
        // pull-to-load is possible.
        mManager.searchMore(new HttpCallback<ListBean<PingJiaItem>>() {
            @Override
            public void success(ListBean<PingJiaItem> itemListBean) {
                // The page passed to the callback is not used directly; the manager's accumulated
                // list is rebound to the existing adapter instead.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A paging failure only shows a toast, and the rows already shown stay in place.
                showToast(e.getMessage());
                onLoad();
            }
        });
    }

    /**
     * 选择器
     */
    private List<SelectorMenuEntity> getSelectorListData() {
        // Each entry's id becomes is_comment for its tab, and list order fixes tab order: index 0
        // is pending, index 1 is done.
        List<SelectorMenuEntity> list = new ArrayList<>();
        list.add(new SelectorMenuEntity("0", "待评价"));
        list.add(new SelectorMenuEntity("1", "已评价"));
        return list;
    }

    private void fillMenu(final List<SelectorMenuEntity> titleList) {
        // Inflated without attaching, so it is added below only while the container is still
        // empty; a repeat call to fillMenu reuses the same tab bar.
        if (ctlToolBarTab == null) {
            ctlToolBarTab = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.view_common_tab_layout, layout, false);
        }
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            final int finalI = i;
            // Tabs carry titles only; icon resource 0 is returned for both the selected and
            // unselected states.
            list.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return titleList.get(finalI).getText();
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
        ctlToolBarTab.setTabData(list);
        ctlToolBarTab.setTextsize(12);
        ctlToolBarTab.setTabPadding(0);
        ctlToolBarTab.setIndicatorWidth(45);
        if (layout.getChildCount() == 0) {
            layout.addView(ctlToolBarTab);
        }
        ctlToolBarTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(final int position) {
                // Switching tabs parses the entry id into is_comment, shows the loading view and
                // reloads page one. Reselecting the current tab does nothing.
                is_comment = Integer.parseInt(titleList.get(position).getPid());
                showSearchView();
                loadData();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /***
     * 按钮点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
        }
    }

    /**
     * 评论后，刷新列表
     */
    public void onEvent(BaseEvent event) {
        // Only PINGJIA_REFRESH triggers a reload; other event types posted on the bus are ignored
        // here.
        if (event.what == EventType.PINGJIA_REFRESH) {
            loadData();
        }
    }


    /**
     * 加载动画
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // Clears any retry listener left by an earlier error, so a tap during loading does not
        // start a second request.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * 加载完毕
     */
    private void onLoad() {
        // The last-page flag decides whether the footer can still trigger loadMore.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The refresh-time label is set to fixed text rather than to a timestamp.
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from a screen opened with request code 1005 triggers a refresh; any
        // other result leaves the list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1005) {
                loadData();
            }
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
        // Matches the register call in onCreate, so the bus no longer delivers events to this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
