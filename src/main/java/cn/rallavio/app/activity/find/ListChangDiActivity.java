/*
 * Shows a pull-to-refresh, paged list of ChangDi records for the current city and opens a detail
 * screen for the tapped row. onCreate builds the view and starts the first load. Pull-down refresh
 * and the retry tap both rerun loadData, which builds a new adapter; pull-up runs loadMore, which
 * reuses the existing adapter. Both paths go through one manager that is created on first use and
 * shared by every later request. Each response ends in onLoad, which stops the progress indicators
 * and turns pull-up on or off depending on whether the manager reports the last page.
 */
package cn.rallavio.app.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.ChangDiAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.find.ChangDi;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.ChangDiManager;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;
import cn.rallavio.app.widget.XListView.IXListViewListener;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 *
 * @title 场地列表
 */
public class ListChangDiActivity extends BaseActivity implements OnClickListener {
    /**
     * Default city id. onCreate replaces it with the current city's id before any request uses it.
     */
    private String cityId = "330100";// 地区id
    /**
     * Area filter passed unchanged to every list request; nothing in this class changes it.
     */
    private String areaId = "0";

    /**
     * Created on the first loadData call and reused after that, so loadMore and onLoad depend on
     * loadData having run first.
     */
    private ChangDiManager mManager;

    private XListView mListView;
    private LoadStateView mLoadStateView;
    private ChangDiAdapter mAdapter;
    private List<ChangDi> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Read before initView because initView starts the first request, which uses cityId.
        cityId = Constant.currentCity.getId();
        initView();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);

        // The title bar is inflated without a parent and added as a list header, so it scrolls
        // away with the rows.
        LinearLayout back = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
        TextView title = (TextView) back.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(title, getResources().getString(R.string.find_changdi));

        // Passing false makes the header unselectable, so taps on it don't reach the item
        // listener, but it still counts in the positions given to onItemClick.
        mListView.addHeaderView(back, null, false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // Hides the list and shows the loading state until the first response arrives.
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

        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the list view's own adapter rather than mAdapter, because
                // position includes header rows and the view's adapter maps that position to the
                // right item.
                ChangDi item = (ChangDi) parent.getAdapter().getItem(position);
                Intent toDetail = new Intent(ListChangDiActivity.this, DetailChangDiActivity.class);
                toDetail.putExtra("changdi_id", item.getId());
                startActivity(toDetail);
            }
        });
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    // 加载列表，刷新
    private void loadData() {
        if (mManager == null) {
            mManager = new ChangDiManager(this);
        }
        // The success and error callbacks both end in onLoad, so the refresh indicator is stopped
        // whatever the outcome.
        mManager.getList(cityId, areaId, "", new HttpCallback<ListBean<ChangDi>>() {
            @Override
            public void success(ListBean<ChangDi> result) {
                // A successful load replaces the list and builds a new adapter, which drops any
                // pages loaded earlier.
                mList = result.getData();
                // An empty result hides the list and shows an empty-state icon and text in its
                // place.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);

                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new ChangDiAdapter(ListChangDiActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // Puts the exception's message into the localized failure text, then lets a tap on
                // the state view retry the full load.
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                mLoadStateView.setFullScreenListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }

    // 加载更多
    private void loadMore() {
        // searchMore gets no city, area or page arguments, so the manager keeps the paging state
        // between calls. The accumulated rows are read back from getAllList and handed to the
        // existing adapter.
        mManager.searchMore(new HttpCallback<ListBean<ChangDi>>() {
            @Override
            public void success(ListBean<ChangDi> result) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A failed next-page load only shows a toast and leaves the rows already on
                // screen.
                DialogFactory.showToast(ListChangDiActivity.this, e.getMessage());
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
        }
    }

    /**
     * Clears any earlier retry listener so a tap during loading can't start a second request.
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * Runs after every response, success or failure. It enables pull-up only while the manager has
     * more pages, then stops both the refresh and the load-more indicators, since either one may
     * be running.
     */
    private void onLoad() {
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Sets the last-refresh label to the fixed "just now" text.
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onPause call so Umeng analytics records this screen's session. Removing
        // either call leaves the pair unbalanced.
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
