/*
 * Shows the user's orders in two tabs, one per order kind, and reloads the list when the tab
 * changes. The status field selects the active kind: 0 for the DuanZu list, 1 for the SaoMa list.
 * Each kind has its own manager, adapter and data list, so the two never mix. onCreate builds the
 * views, wires the tab bar and the list listeners, shows the loading view and requests the first
 * page. Pull-to-refresh calls loadData, which starts a new list, and pull-up calls loadMore, which
 * appends to it. onLoad then settles the list's refresh and load-more state.
 */
package cn.rallavio.app.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.DuanzuAdapter;
import cn.rallavio.app.adapter.SaoMaGouAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.SelectorMenuEntity;
import cn.rallavio.app.entity.dingdan.DuanZuItem;
import cn.rallavio.app.entity.dingdan.SaoMaItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.DuanzuManager;
import cn.rallavio.app.manager.SaoMaGouManager;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class ListDingDanActivity extends BaseActivity implements View.OnClickListener {

    private XListView mListView;
    private LoadStateView mLoadStateView;
    private DuanzuManager dManager;
    private DuanzuAdapter dAdapter;
    private List<DuanZuItem> dList;
    private SaoMaGouManager sManager;
    private SaoMaGouAdapter sAdapter;
    private List<SaoMaItem> sList;
    private LinearLayout layout;
    private CommonTabLayout ctlToolBarTab;
    /**
     * Holds the index of the selected tab, which is also the order kind shown. Each load and item
     * click branches on it, and each response is checked against it.
     */
    private int status = 0; //0-短租商品    1-扫码购商品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_dingdan);
        initView();
    }

    private void initView() {
        mListView = findViewById(R.id.listview);
        mLoadStateView = findViewById(R.id.load_state_view);
        layout = findViewById(R.id.layout);
        setListener();
        showSearchView();
        loadData();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);

        // Builds the tab bar before any data is loaded, so a tab switch can set status before the
        // first response arrives.
        fillMenu(getSelectorListData());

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
                // The item is read through the parent's adapter rather than the dList or sList
                // fields, so position is resolved by whatever adapter the list wraps. The same
                // status check picks which item type to cast to.
                if (status == 0) {
                    DuanZuItem item = (DuanZuItem) parent.getAdapter().getItem(position);
                    Intent _Intent = new Intent(ListDingDanActivity.this, DetailDingdanActivity.class);
                    // The whole DuanZuItem goes to the detail screen. For this putExtra to
                    // compile, the item must be Serializable or Parcelable.
                    _Intent.putExtra("detail", item);
                    startActivity(_Intent);
                } else if (status == 1) {
                    SaoMaItem item = (SaoMaItem) parent.getAdapter().getItem(position);
                    Intent _Intent = new Intent(ListDingDanActivity.this, DetailGoodsActivity.class);
                    // Only the order id is passed for a SaoMa item, so DetailGoodsActivity must
                    // look up the rest itself.
                    _Intent.putExtra("goods_order_id", item.getId());
                    startActivity(_Intent);
                }
            }
        });
    }

    /**
     * 请求当前标签的订单列表
     */
    private void loadData() {
        if (status == 0) {
            // The manager is created on first use and then reused. Later loadMore calls depend on
            // the paging state it keeps.
            if (dManager == null) {
                dManager = new DuanzuManager(this);
            }
            dManager.getList(new HttpCallback<ListBean<DuanZuItem>>() {
                @Override
                public void success(ListBean<DuanZuItem> result) {
                    // A response can arrive after the user has switched tabs. Returning here keeps
                    // a stale DuanZu result from replacing the SaoMa list or its state view. The
                    // same guard appears in every callback of loadData.
                    if (status != 0) {
                        return;
                    }
                    dList = result.getData();
                    // An empty first page hides the list and shows the "no item" placeholder with
                    // an icon, instead of an empty list.
                    if (dList.size() == 0) {
                        mListView.setVisibility(View.GONE);
                        mLoadStateView.setVisibility(View.VISIBLE);
                        mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                        mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                    } else {
                        mLoadStateView.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        // Each first-page load builds a fresh adapter over the new list. This
                        // replaces any adapter from the other tab, and loadMore later reuses this
                        // adapter.
                        dAdapter = new DuanzuAdapter(ListDingDanActivity.this, dList);
                        mListView.setAdapter(dAdapter);
                    }
                    // The field status is passed, and the guard above has already checked that it
                    // is still 0.
                    onLoad(status);
                }

                @Override
                public void error(Exception e) {
                    if (status != 0) {
                        return;
                    }
                    // The failure text is built by inserting the exception message into a format
                    // string.
                    mLoadStateView.showCustomNullTextView(
                            String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                    // Tapping the full-screen state view retries the first page. showSearchView
                    // clears this listener again before the next load.
                    mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                    onLoad(status);
                }
            });
        }
        // The check is a separate if, not an else, but status holds a single value, so at most one
        // of the two requests is sent.
        if (status == 1) {
            if (sManager == null) {
                sManager = new SaoMaGouManager(this);
            }
            sManager.getList(new HttpCallback<ListBean<SaoMaItem>>() {
                @Override
                public void success(ListBean<SaoMaItem> result) {
                    if (status != 1) {
                        return;
                    }
                    sList = result.getData();
                    if (sList.size() == 0) {
                        mListView.setVisibility(View.GONE);
                        mLoadStateView.setVisibility(View.VISIBLE);
                        mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                        mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                    } else {
                        mLoadStateView.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        sAdapter = new SaoMaGouAdapter(ListDingDanActivity.this, sList);
                        mListView.setAdapter(sAdapter);
                    }
                    onLoad(status);
                }

                @Override
                public void error(Exception e) {
                    if (status != 1) {
                        return;
                    }
                    mLoadStateView.showCustomNullTextView(
                            String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                    mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                    onLoad(status);
                }
            });
        }
    }

    private void loadMore() {
        if (status == 0) {
            // Uses the manager and adapter created by loadData for this tab. A pull-up on a tab
            // whose first page has not succeeded has neither of them.
            dManager.searchMore(new HttpCallback<ListBean<DuanZuItem>>() {
                @Override
                public void success(ListBean<DuanZuItem> result) {
                    // The manager keeps every page loaded so far. The adapter gets that whole list
                    // rather than just the new page in result.
                    dList = dManager.getAllList();
                    dAdapter.setData(dList);
                    dAdapter.notifyDataSetChanged();
                    onLoad(status);
                }

                @Override
                public void error(Exception e) {
                    // Load-more failures show only a toast. The list already on screen stays as it
                    // is.
                    DialogFactory.showToast(ListDingDanActivity.this, e.getMessage());
                    onLoad(status);
                }
            });
        }
        if (status == 1) {
            sManager.searchMore(new HttpCallback<ListBean<SaoMaItem>>() {
                @Override
                public void success(ListBean<SaoMaItem> result) {
                    sList = sManager.getAllList();
                    sAdapter.setData(sList);
                    sAdapter.notifyDataSetChanged();
                    onLoad(status);
                }

                @Override
                public void error(Exception e) {
                    DialogFactory.showToast(ListDingDanActivity.this, e.getMessage());
                    onLoad(status);
                }
            });
        }
    }

    private void fillMenu(final List<SelectorMenuEntity> titleList) {
        if (ctlToolBarTab == null) {
            // The tab bar is inflated once, with attachToRoot false so it is not added to layout
            // yet. Later calls to fillMenu reuse it.
            ctlToolBarTab = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.view_common_tab_layout, layout, false);
        }

        ArrayList<CustomTabEntity> _ItemDatas = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            final int j = i;
            _ItemDatas.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    // Each tab title is read lazily from titleList through the captured index j.
                    return titleList.get(j).getText();
                }

                @Override
                public int getTabSelectedIcon() {
                    // Zero icons give text-only tabs.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }

        ctlToolBarTab.setTabData(_ItemDatas);
        ctlToolBarTab.setTextsize(14);
        ctlToolBarTab.setTabPadding(0);
        ctlToolBarTab.setIndicatorWidth(25);
        // The tab bar is added only while layout has no children, so repeated fillMenu calls do
        // not stack copies of it.
        if (layout.getChildCount() == 0) {
            layout.addView(ctlToolBarTab);
        }

        ctlToolBarTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab position becomes status directly. For example, the second entry from
                // getSelectorListData is at position 1, which selects the SaoMa list. Reordering
                // the menu therefore changes which kind each tab loads.
                status = position;
                showSearchView();
                loadData();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * The "1" and "2" ids are not read by fillMenu, which uses only the text. The list order alone
     * maps the tabs to status values.
     */
    private List<SelectorMenuEntity> getSelectorListData() {
        List<SelectorMenuEntity> _data = new ArrayList<>();
        _data.add(new SelectorMenuEntity("1", getResources().getString(R.string.little_tip_duanzu)));
        _data.add(new SelectorMenuEntity("2", getResources().getString(R.string.little_tip_saomagou)));
        return _data;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
        }
    }

    /**
     * Puts the screen into its loading state before a request. It also drops the previous retry
     * listener, so a tap does not start a duplicate request while loading.
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * The parameter shadows the status field. Here the manager is asked whether the last page has
     * been reached, and pull-up is turned off if it has. The manager must exist, which is true
     * whenever this is reached from a callback.
     */
    private void onLoad(int status) {
        if (status == 0) {
            if (dManager.isLastPage()) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
        if (status == 1) {
            if (sManager.isLastPage()) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
        // Both indicators are stopped on every outcome, success or error, so neither stays
        // spinning.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each MobclickAgent.onResume here is paired with the onPause call below, so the analytics
        // library can time this screen.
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
