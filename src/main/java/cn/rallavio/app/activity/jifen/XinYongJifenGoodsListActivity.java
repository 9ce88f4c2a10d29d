/*
 * Lists credit-point goods of one category, chosen by the integer type extra, in a two-column
 * staggered grid with pull-to-refresh and load-more. JiFenGoodsManager performs the paged
 * requests. loadListData fetches the first page and rebuilds the adapter, while loadListMore asks
 * the manager for the next page and shows the manager's accumulated list. A shared Handler delays
 * each refresh and load-more request by two seconds, and its pending work is removed in onDestroy.
 * After each response, load-more stays enabled only while the manager does not report the last
 * page.
 */
package cn.rallavio.app.activity.jifen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.JiFenGoodsAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.jifen.JifenGoodsItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.JiFenGoodsManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 信用积分商城商品列表
 */
public class XinYongJifenGoodsListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent keys. XinYongJifenActivity passes the same literal strings when it starts this
     * screen.
     */
    public static final String PARMAS_TYPE = "type";
    public static final String PARMAS_TITLE = "TITLE";
    /**
     * Category sent with each request; it is 0 when the extra is missing.
     */
    private int type = 0;

    private LoadStateView mLoadStateView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_view;
    private JiFenGoodsAdapter mAdapter;


    private JiFenGoodsManager mManager;
    private List<JifenGoodsItem> mList;
    /**
     * Runs the delayed refresh and load-more requests on the main thread, which created it.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinyong_jifen_goods_list);
        // The literal matches PARMAS_TYPE, so both spellings read the same extra.
        type = getIntent().getIntExtra("type", 0);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), getIntent().getStringExtra(PARMAS_TITLE));
        initView();
    }

    private void initView() {
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.flayout_hotel);
        rv_view = findViewById(R.id.recyclerview_hotel);
        setListener();
        addListListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_edit).setOnClickListener(this);
        loadData();

    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed runnables, so no request starts after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadData() {
        //显示加载
        showSearchView();
        loadListData();
    }

    /**
     * 添加列表模式相关监听器
     */
    private void addListListener() {
        // Nested scrolling is off, and the layout manager also refuses vertical scrolling, so the
        // grid itself never scrolls vertically.
        rv_view.setNestedScrollingEnabled(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Waits 2000 ms before reloading the first page; the load-more handler below uses
                // the same delay.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadListData();
                        Log.i("xliang", "loadMainData");
                    }
                }, 2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadListMore();
                        Log.i("xliang", "loadMainMore");
                    }
                }, 2000);
            }
        });
    }

    /**
     * 加载列表数据
     */
    private void loadListData() {

        // Created once and reused, so every refresh and load-more runs on the same manager and its
        // paging state.
        if (mManager == null) {
            mManager = new JiFenGoodsManager(this);
        }

        mManager.getList(type, new HttpCallback<ListBean<JifenGoodsItem>>() {
            @Override
            public void success(ListBean<JifenGoodsItem> results) {
                // The first page replaces mList, and fillListData builds a new adapter around it.
                mList = results.getData();
                fillListData();
                mLoadStateView.setVisibility(View.GONE);
                refreshLayout.setEnableLoadmore(!mManager.isLastPage());
            }


            @Override
            public void error(Exception ex) {
                // On failure the current list stays on screen. The loading view is hidden without
                // offering a retry.
                DialogFactory.showToast(XinYongJifenGoodsListActivity.this, ex.getMessage());
                refreshLayout.finishRefresh();
                mLoadStateView.setVisibility(View.GONE);
                refreshLayout.setEnableLoadmore(!mManager.isLastPage());
            }
        });
    }

    /**
     * 加载更多列表数据
     */
    private void loadListMore() {
        // Relies on loadListData having run first, since that is where mManager and mAdapter are
        // created.
        mManager.searchMore(new HttpCallback<ListBean<JifenGoodsItem>>() {
            @Override
            public void success(ListBean<JifenGoodsItem> results) {
                // Shows the manager's full accumulated list rather than just the page in results.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                refreshLayout.finishLoadmore();
                refreshLayout.setEnableLoadmore(!mManager.isLastPage());
            }


            @Override
            public void error(Exception ex) {
                DialogFactory.showToast(XinYongJifenGoodsListActivity.this, ex.getMessage());
                refreshLayout.finishLoadmore();
                refreshLayout.setEnableLoadmore(!mManager.isLastPage());

            }
        });
    }

    private void fillListData() {
        mAdapter = new JiFenGoodsAdapter(this);
        // Two columns laid out vertically.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_view.setLayoutManager(manager);
        mAdapter.setData(mList);
        mAdapter.setItemListener(new JiFenGoodsAdapter.onRecyclerItemClickerListener() {
            @Override
            public void onRecyclerItemClick(View view, JifenGoodsItem data, int position) {
                Intent intent = new Intent(XinYongJifenGoodsListActivity.this, DetailJifenGoodsActivity.class);
                intent.putExtra("id", data.getId());
                startActivity(intent);
            }
        });
        rv_view.setAdapter(mAdapter);
        // Ends the pull-to-refresh animation once the new adapter is attached, for both the first
        // load and later refreshes.
        refreshLayout.finishRefresh();
    }

    private void fillData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_edit:
                // The header action opens ListMyFuLiMaActivity.
                startActivity(new Intent(this, ListMyFuLiMaActivity.class));
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //加载
    private void showSearchView() {
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }
}
