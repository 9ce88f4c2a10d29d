/*
 * Shows a paged list of FixOrTousuItem records and opens a detail screen for the one tapped.
 * initView adds a title header, shows the loading view and calls loadData. Pull-to-refresh calls
 * loadData again, and pull-up calls loadMore. Both requests go through one FixOrTousuManager.
 * Every result handler ends in onLoad, which stops the list indicators and turns pull-load off
 * once the manager reports the last page. loadMore uses the mManager and mAdapter that an earlier
 * loadData created, and mAdapter is only created when that load returned items.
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
import cn.rallavio.app.adapter.FixOrTousuAdapter;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.service.FixOrTousuItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.FixOrTousuManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ListFixHistoryActivity extends BaseActivity implements
        View.OnClickListener{
    private XListView mListView;
    private LoadStateView mLoadStateView;
    /**
     * Holds the rows shown on screen: the first page after loadData, then the manager's
     * accumulated list after each loadMore.
     */
    private List<FixOrTousuItem> mList;
    private FixOrTousuAdapter mAdapter;
    /**
     * Created lazily on the first loadData, then reused by refresh, loadMore and onLoad, so paging
     * state lives in one object.
     */
    private FixOrTousuManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initView();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        // Inflated with no parent and added as a non-selectable header, so the title scrolls with
        // the rows and tapping it fires no item click.
        LinearLayout headLay = (LinearLayout) getLayoutInflater().inflate(
                R.layout.layout_title, null);
        TextView textTitle = (TextView) headLay.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(textTitle, getResources().getString(R.string.title_baoxiuhistory));
        mListView.addHeaderView(headLay, null, false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // Hides the list and puts up the loading view before the first request goes out.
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
                ListFixHistoryActivity.this.loadMore();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item comes from the view's own adapter rather than mList, so position i is
                // matched against the same adapter the view uses, header rows included.
                FixOrTousuItem item = (FixOrTousuItem) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(ListFixHistoryActivity.this, FixOrTousuDetailActivity.class);
                intent.putExtra("detail_id", item.getId());
                intent.putExtra("type_id", 1);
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
            mManager = new FixOrTousuManager(this);
        }
        // Both the first load and every refresh replace mList with the returned page and build a
        // new adapter; nothing is appended here.
        mManager.getList(1,new HttpCallback<ListBean<FixOrTousuItem>>() {
            @Override
            public void success(ListBean<FixOrTousuItem> result) {
                mList = result.getData();
                // An empty page hides the list and shows an icon with the no-item notice, and
                // mAdapter is left unassigned.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new FixOrTousuAdapter(ListFixHistoryActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }
            @Override
            public void error(Exception e) {
                // The exception message is formatted into the failure text, and the whole state
                // view becomes a retry target that reruns loadData. The list's visibility is not
                // touched here.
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
        // The manager fetches the next page. The success handler ignores result and pushes the
        // manager's full accumulated list into the adapter that already exists.
        mManager.searchMore(new HttpCallback<ListBean<FixOrTousuItem>>() {
            @Override
            public void success(ListBean<FixOrTousuItem> result) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A failed page only shows a toast, so rows that were already loaded stay on
                // screen.
                showToast(e.getMessage());
                onLoad();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only the back button is handled; clicks from any other id do nothing.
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
        // Clearing the retry listener stops a tap during loading from starting a second request.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Pull-load is set again after every request, so it follows the manager's latest paging
        // state.
        if (mManager.isLastPage())
            mListView.setPullLoadEnable(false);
        else
            mListView.setPullLoadEnable(true);
        // This runs after both refresh and load-more, so both indicators are stopped whichever
        // gesture started the request.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The refresh-time label gets a fixed string, not a formatted time.
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng analytics session calls are paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Adds nothing beyond the base class.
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
