/*
 * Shows a paged list of topics under a title header that does not respond to taps, with
 * pull-to-refresh and pull-to-load-more; tapping a topic opens its detail screen by id. loadData
 * gets the first page through a HuatiManager that is created once and rebuilds the adapter.
 * loadMore asks the same manager for the next page and shows its accumulated list. onLoad runs
 * after every response to stop the indicators and to allow load-more only while pages remain.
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
import cn.rallavio.app.adapter.HuatiAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.quanzi.QuanziHuati;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.HuatiManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ListHuatiActivity extends BaseActivity implements View.OnClickListener{
    private XListView mListView;
    private List<QuanziHuati> mList;
    private HuatiAdapter mAdapter;
    private HuatiManager mManager;

    private LoadStateView mLoadStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initView();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        LinearLayout titleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
        ZUtil.setTextOfTextView((TextView) titleLayout.findViewById(R.id.txt_title), getResources().getString(R.string.quanzi_huati));
        // Added as a header with isSelectable false, before any adapter is set; the title row
        // scrolls with the list and ignores taps.
        mListView.addHeaderView(titleLayout, null, false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        showSearchView();
        // The first load starts before the listeners are attached, so mManager exists before
        // loadMore, which never creates it, can run.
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
                loadMore();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the list's own adapter rather than from mList, which
                // keeps the position consistent with rows the list adds itself, such as the title
                // header.
                QuanziHuati huati = (QuanziHuati) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ListHuatiActivity.this, DetailHuatiActivity.class);
                // The detail screen receives only the topic id under "huati_id", not the loaded
                // object.
                intent.putExtra("huati_id", huati.getId());
                startActivity(intent);
            }
        });
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    /**
     * 分页查询
     */
    private void loadData(){
        // Created only once, so the paging state read by loadMore and onLoad carries over between
        // refreshes.
        if(mManager == null){
            mManager = new HuatiManager(this);
        }
        mManager.getList(1, new HttpCallback<ListBean<QuanziHuati>>() {

            @Override
            public void success(ListBean<QuanziHuati> result) {
                // A refresh replaces the data with the first page only, so pages added by loadMore
                // are discarded.
                mList = result.getData();
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new HuatiAdapter(ListHuatiActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // Builds the message from a format string resource, with the exception message as
                // its argument.
                mLoadStateView.showCustomNullTextView(String.format(ListHuatiActivity.this.getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                // The retry listener switches back to the loading view and then reloads the first
                // page.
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
     * load more
     *
     */
    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean<QuanziHuati>>() {
            @Override
            public void success(ListBean<QuanziHuati> result) {
                // Uses the manager's list of every page loaded so far rather than result, so the
                // adapter shows all pages in order.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                DialogFactory.showToast(ListHuatiActivity.this, e.getMessage());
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

    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // Drops any retry listener left from an earlier error, so the loading view cannot trigger
        // another request.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Pull-to-load turns off once the manager reports the last page, and turns back on after a
        // refresh that has more pages.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        mListView.stopRefresh();
        // Both indicators are stopped because this runs after the refresh, load-more and error
        // paths alike.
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
