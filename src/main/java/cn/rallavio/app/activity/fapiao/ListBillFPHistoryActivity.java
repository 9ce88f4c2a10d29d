/*
 * Pages through the invoicing history of one hetong id with a BillFPHistoryManager that is created
 * once and kept for paging. loadData fetches the first page and installs a new adapter, while
 * loadMore asks the same manager for the next page and gives the adapter the manager's accumulated
 * list. Pull-to-refresh calls loadData and pull-up calls loadMore. Every callback ends in onLoad,
 * which stops both XListView indicators and enables pull-up only while the manager reports more
 * pages. Tapping a row opens DetailFapiaoActivity for that row's id.
 */
package cn.rallavio.app.activity.fapiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.BillFPHistoryAdapter;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.pay.FPBillHistoryItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.BillFPHistoryManager;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import java.util.List;

public class ListBillFPHistoryActivity extends BaseActivity implements View.OnClickListener {
    private LoadStateView mLoadStateView;
    private XListView mListView;

    private BillFPHistoryAdapter mAdapter;

    private BillFPHistoryManager mManager;

    private List<FPBillHistoryItem> mList;

    private String hetong_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);

        // The shared activity_list layout gets its title shown and set here.
        findViewById(R.id.txt_tittle).setVisibility(View.VISIBLE);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), getResources().getString(R.string.title_kaipiao_history));

        initView();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        // The list is hidden and a loading view shown until the first response arrives.
        showSearchView();
        loadData();
        // Pull-up starts enabled, and onLoad adjusts it once the manager knows whether this is the
        // last page.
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
                FPBillHistoryItem item = (FPBillHistoryItem)parent.getAdapter().getItem(position);
                Intent intent = new Intent(ListBillFPHistoryActivity.this,DetailFapiaoActivity.class);
                // The id is turned into a string because DetailFapiaoActivity reads it with
                // getStringExtra.
                intent.putExtra(DetailFapiaoActivity.PARAMS_FAPIAO_ID,String.valueOf(item.getId()));
                startActivity(intent);
            }
        });

        setListener();
    }

    private void setListener(){
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    private void loadData() {
        // The manager is created once, so refreshes and load-more calls share its paging state.
        // loadMore relies on it already existing from this method.
        if (mManager == null) {
            mManager = new BillFPHistoryManager(this);
        }
        mManager.getList(hetong_id,new HttpCallback<ListBean<FPBillHistoryItem>>() {
            @Override
            public void success(ListBean<FPBillHistoryItem> result) {
                mList = result.getData();
                // An empty first page hides the list and shows the no-item message. Any other
                // result builds a new adapter, so a refresh replaces the rows rather than
                // appending to them.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new BillFPHistoryAdapter(ListBillFPHistoryActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }

                onLoad();
            }

            @Override
            public void error(Exception e) {
                // The error reason is shown on the load state view, and a tap retries the whole
                // first-page load.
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
        mManager.searchMore(new HttpCallback<ListBean<FPBillHistoryItem>>() {
            @Override
            public void success(ListBean<FPBillHistoryItem> result) {
                // The page result is not used directly. getAllList supplies every row loaded so
                // far, so the adapter shows all pages.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A load-more failure only shows a toast and keeps the rows already shown.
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

    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // Clearing the listener stops a tap on the loading view from triggering a retry while a
        // fetch is running.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Pull-up stays enabled only while the manager reports pages left to fetch.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        // Both indicators are stopped, because this method serves refresh and load-more callbacks
        // alike.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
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
