/*
 * Shows the user's own activities as a paged, pull-to-refresh list and opens a tapped entry in
 * WapActivity. initView builds the title header, shows the loading state and calls loadData.
 * loadData creates the shared ActivityMyManager and binds a fresh adapter to the first result.
 * loadMore asks the same manager for the next page and rebinds the manager's accumulated list.
 * Both callbacks end in onLoad, which stops the list's indicators and allows paging only while the
 * manager reports more pages; a failed first load shows a message that retries when tapped.
 */
package cn.rallavio.app.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.adapter.ActivityAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.quanzi.QuanziActivity;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.ActivityMyManager;
import cn.rallavio.app.utils.DateSerializer;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的活动
 */
public class ListMyActivityActivity extends BaseActivity implements View.OnClickListener {

    private XListView mListView; //列表
    private LoadStateView mLoadStateView; //空视图
    /**
     * A new instance is created on every successful loadData; loadMore only swaps its data and
     * notifies it.
     */
    private ActivityAdapter mAdapter;

    /**
     * Created by the first loadData and reused after that, so paging state carries over between
     * refresh and load-more. loadMore and onLoad assume it already exists.
     */
    private ActivityMyManager mManager;
    private List<QuanziActivity> mList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        initView();
    }


    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);

        // Inflated with no parent; on this screen the title goes into this list header, not into
        // the activity layout.
        LinearLayout headView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
        ZUtil.setTextOfTextView((TextView) headView.findViewById(R.id.txt_title), getResources().getString(R.string.title_activity_my)); //设置标题

        // Passing false makes the header unselectable, so taps on it are not passed to the item
        // click listener below.
        mListView.addHeaderView(headView, null, false);

        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        // The loading state is shown before the request starts, so the list stays hidden until a
        // callback decides what to show.
        showSearchView();
        loadData();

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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because a header was added, the list wraps its adapter, and that wrapper's
                // getItem already skips the header row, so position needs no adjustment.
                QuanziActivity item = (QuanziActivity) parent.getAdapter().getItem(position);

                Intent intent = new Intent(ListMyActivityActivity.this, WapActivity.class);
                // Appends a v parameter set to the time value from DateSerializer, choosing the
                // separator by whether a query is already present: "page?id=3" becomes
                // "page?id=3&v=T", and "page" becomes "page?v=T".
                intent.putExtra("url", item.getUrl() + (item.getUrl().contains("?") ? "&" : "?") + "v=" + new DateSerializer().getUnixTime());
                intent.putExtra("title", item.getTitle());

                startActivity(intent);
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
        if (mManager == null)
            mManager = new ActivityMyManager(this);

        // On success the adapter is rebuilt from only this response's data; on failure the state
        // view shows the error.
        mManager.getList(new HttpCallback<ListBean<QuanziActivity>>() {
            @Override
            public void success(ListBean<QuanziActivity> result) {
                mList = result.getData();

                //显示列表
                mLoadStateView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);

                mAdapter = new ActivityAdapter(ListMyActivityActivity.this, mList);
                mListView.setAdapter(mAdapter);

                onLoad();
            }

            @Override
            public void error(Exception e) {
                // Shows the failure message and makes the whole state view a retry target. The
                // retry goes through showSearchView, so the loading view returns before loadData
                // runs again.
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSearchView();
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }

    /**
     * 下拉加载更多
     */
    private void loadMore() {
        // On success the adapter receives the manager's whole accumulated list from getAllList,
        // not just the page that arrived.
        mManager.searchMore(new HttpCallback<ListBean<QuanziActivity>>() {
            @Override
            public void success(ListBean<QuanziActivity> result) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A failed page only raises a toast; rows already shown stay in place.
                DialogFactory.showToast(ListMyActivityActivity.this, e.getMessage());
                onLoad();
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ibtn_reback:
                goback();
                break;

        }
    }


    /**
     * 显示搜索中效果
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);

        // Clearing the listener means a tap on the loading view does not re-run the retry left
        // over from an earlier failure.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * Runs at the end of every load callback, success or failure, so the refresh and load-more
     * spinners always stop. Load-more is switched off when isLastPage is true, and switched back
     * on after a load that is not on the last page.
     */
    private void onLoad() {
        if (mManager.isLastPage())
            mListView.setPullLoadEnable(false);
        else
            mListView.setPullLoadEnable(true);

        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to Umeng analytics; the two calls are paired in onResume and
        // onPause.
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
