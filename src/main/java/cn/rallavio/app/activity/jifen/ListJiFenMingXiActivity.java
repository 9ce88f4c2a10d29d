/*
 * Shows a paged list of JiFenMingXiItem entries with pull-to-refresh and pull-up loading. initView
 * binds the views, shows a loading state and calls loadData, which asks a JiFenXinYongManager for
 * the first page. Refresh reruns loadData. Pull-up calls loadMore, which asks the same manager for
 * the next page and then redraws the adapter from the manager's accumulated list. The manager is
 * created once and kept, and onLoad checks isLastPage after every response to turn pull-up loading
 * on or off.
 */
package cn.rallavio.app.activity.jifen;

import android.os.Bundle;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.JiFenXinYongAdapter;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.jifen.JiFenMingXiItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.JiFenXinYongManager;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class ListJiFenMingXiActivity extends BaseActivity implements View.OnClickListener {

    private LoadStateView mLoadStateView;
    private XListView mListView;

    private JiFenXinYongManager mManager;
    private List<JiFenMingXiItem> mList;

    private JiFenXinYongAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_jifen_xinyong);

        initView();
    }

    private void initView() {
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        mListView = (XListView) findViewById(R.id.listview);

        setListener();

        showSearchView();

        loadData();

    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);

        // Both pull directions start enabled; onLoad switches pull-up off once the manager reports
        // the last page.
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
    }

    private void loadData() {
        // Replaced with an empty list before each first-page request, and overwritten by the
        // response data on success.
        mList = new ArrayList<>();
        // Created lazily and then reused, so loadMore continues paging from the manager's last
        // getList.
        if (mManager == null) {
            mManager = new JiFenXinYongManager(this);
        }
        mManager.getList(new HttpCallback<ListBean<JiFenMingXiItem>>() {
            @Override
            public void success(ListBean<JiFenMingXiItem> result) {

                mList = result.getData();
                // An empty first page swaps the list for a no-items icon and message, and no
                // adapter is created in that case.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // A new adapter is built on each successful first-page load rather than
                    // updating the previous one.
                    mAdapter = new JiFenXinYongAdapter(ListJiFenMingXiActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }

                // onLoad runs after both success and failure, so the refresh and load-more
                // indicators always stop.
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

                // The retry overlay reruns loadData, while onLoad still resets the pull
                // indicators.
                onLoad();
            }
        });
    }

    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean<JiFenMingXiItem>>() {
            @Override
            public void success(ListBean<JiFenMingXiItem> result) {
                // Uses the manager's accumulated list instead of result. For example, a first page
                // of 10 rows plus a next page of 10 gives the adapter all 20.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();

                onLoad();
            }

            @Override
            public void error(Exception e) {
                // On failure the rows already shown are kept and only a toast reports the error.
                showToast(e.getMessage());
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
            default:
                break;
        }
    }

    // 显示加载中状态
    private void showSearchView() {
        // The list is hidden during loading so only the state view's spinner is visible.
        mListView.setVisibility(View.GONE);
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
        // The refresh time label is set to a text meaning "just now".
        mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
