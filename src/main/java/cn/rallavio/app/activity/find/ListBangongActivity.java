/*
 * Shows a pull-to-refresh, paged list of office-space items built from MenDianItem entries.
 * onCreate adds a title header and shows the loading view. It then requests the first page through
 * a lazily created BangongManager; pull-to-refresh repeats that request and pull-up asks the
 * manager for the next page. The manager also holds the accumulated list and the last-page flag.
 * onLoad, run after every response, ends both refresh animations and enables or disables loading
 * more. Item taps show only a placeholder toast.
 */
package cn.rallavio.app.activity.find;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.BangongAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.mendian.MenDianItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.BangongManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ListBangongActivity extends BaseActivity implements View.OnClickListener {
    private XListView mListView;
    private LoadStateView mLoadStateView;
    private BangongAdapter mAdapter;
    private BangongManager mManager;
    private List<MenDianItem> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);
        initView();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        // 添加头部
        LinearLayout title = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
        TextView txt_title = (TextView) title.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(txt_title, getResources().getString(R.string.title_find_bangong));
        // The header is added as non-selectable, so tapping it does not reach the item click
        // listener.
        mListView.addHeaderView(title, null, false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        showSearchView();
        loadData();

        mListView.setPullLoadEnable(true);
        //XListView 顶部刷新Lisetener
        mListView.setPullRefreshEnable(true);
        // A refresh reissues the first-page request; loading more continues from the manager's
        // paging state.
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

        // ListView item监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Only a placeholder toast is shown, whatever the position.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showToast("功能建设中....");
            }
        });

        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The manager is created once and reused, because loadMore and onLoad read its paging
        // state and accumulated list.
        if(mManager == null){
            mManager = new BangongManager(this);
        }
        // The first page is requested with fixed arguments.
        mManager.getList("330100", "0", "", new HttpCallback<ListBean<MenDianItem>>() {
            @Override
            public void success(ListBean<MenDianItem> result) {
                mList = result.getData();
                // An empty first page hides the list and shows the empty-state image and text in
                // its place.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);

                    // Each successful first-page load builds a new adapter, so a refresh replaces
                    // the previous rows.
                    mAdapter = new BangongAdapter(ListBangongActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // The failure reason goes into the load state view, and tapping it retries the
                // first-page load.
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 重新加载
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }

    /**
     * 获取更多数据
     */
    private void loadMore() {
        // Needs the manager and adapter from an earlier successful loadData.
        mManager.searchMore(new HttpCallback<ListBean<MenDianItem>>() {
            @Override
            public void success(ListBean<MenDianItem> result) {
                // 更新显示
                mList = mManager.getAllList();
                // The adapter is given the manager's whole accumulated list, not only the new
                // page.
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                DialogFactory.showToast(ListBangongActivity.this, e.getMessage());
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
     * 显示检索视图
     */
    private void showSearchView() {
        // The list stays hidden behind the loading view until the first response decides what to
        // show.
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * 刷新或加载完成
     */
    private void onLoad() {
        // 判断是否需要显示加载更多
        if (mManager.isLastPage()) {
            // Pull-up loading is turned off on the last page and back on otherwise, after every
            // load, including errors.
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }

        // Both animations are stopped because this runs after either a refresh or a load-more.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        // The analytics onResume and onPause calls are paired to measure time on this page.
        super.onResume();
        //友盟统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计时长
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
