/*
 * Shows a two-column grid of shops for one industry, loaded page by page from a ShopsManager, with
 * pull-to-refresh and load-more. The industry code and header title come in as Intent extras, and
 * onCreate runs initView, which reads them, wires the listeners and starts the first load.
 * loadListData replaces mList and rebuilds the adapter through fillHotelData, while loadListMore
 * takes the manager's accumulated list and refreshes that existing adapter, so it needs a full
 * load to have succeeded first. Tapping a shop opens BlockStreetShopsDetailActivity with that
 * ShopsItem as a serializable extra.
 */
package cn.rallavio.app.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.ShopsItemAdapter;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.ShopsItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.ShopsManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class BlockStreetShopsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key for the integer industry code sent with every full load; if the extra is
     * absent, 0 is used.
     */
    public static final String PARAMS_INDUSTRY="industry";
    /**
     * Intent extra key for the text shown in the header title.
     */
    public static final String PARAMS_INDUSTRY_STR="industry_str";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_view;
    private LoadStateView mLoadStateView;
    /**
     * Created lazily on the first load and then reused, so the page state read by isLastPage,
     * searchMore and getAllList survives refreshes.
     */
    private ShopsManager mManager;
    /**
     * Replaced wholesale by a full load, and by the manager's full accumulated list after each
     * load-more page.
     */
    private List<ShopsItem> mList;
    private ShopsItemAdapter mAdapter;
    private int industry=0;
    /**
     * Runs the delayed refresh and load-more requests on the thread that created the activity;
     * onDestroy clears anything still pending.
     */
    private final Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiequ_shops);
        initView();
    }

    private void initView(){
        mLoadStateView=(LoadStateView)findViewById(R.id.load_state_view);
        // Stays visible until the first load either succeeds or fails; both callbacks hide it.
        mLoadStateView.setVisibility(View.VISIBLE);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.flayout_hotel);
        rv_view = (RecyclerView) findViewById(R.id.recyclerview_hotel);

        // Must be read before addListener, because addListener triggers the first load, which
        // sends this industry code.
        industry=getIntent().getIntExtra(PARAMS_INDUSTRY,0);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle),getIntent().getStringExtra(PARAMS_INDUSTRY_STR));

        addListener();
    }

    private void addListener(){
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        addHotelListener();
        loadListData();
    }

    private void addHotelListener(){
        // With nested scrolling off and a layout manager that refuses vertical scrolling, scroll
        // gestures are left to the enclosing layout rather than the list.
        rv_view.setNestedScrollingEnabled(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Both gestures wait 2000 ms before requesting data; the indicator keeps spinning
                // until fillHotelData or the error path calls finishRefresh.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadListData();
                        Log.i("xliang","loadMainData");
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
                        Log.i("xliang","loadMainMore");
                    }
                }, 2000);
            }
        });
    }

    private void loadListData() {
        if (mManager == null) {
            mManager = new ShopsManager(this);
        }
        // Always asks for page 0 of the current industry, so a pull-to-refresh restarts paging
        // from the first page.
        mManager.getList(0,industry,new HttpCallback<ListBean<ShopsItem>>() {
            @Override
            public void success(ListBean<ShopsItem> result) {
                mLoadStateView.setVisibility(View.GONE);
                mList = result.getData();
                fillHotelData();
                // Load-more stays enabled only while the manager reports further pages; a result
                // that fits on one page leaves it off.
                refreshLayout.setEnableLoadmore(!mManager.isLastPage());
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.setVisibility(View.GONE);
                showToast(e.getMessage());
                refreshLayout.finishRefresh();
                // The error path still consults isLastPage, so load-more keeps whatever
                // availability the manager last recorded.
                refreshLayout.setEnableLoadmore(!mManager.isLastPage());
            }
        });
    }

    private void loadListMore(){
        mManager.searchMore(new HttpCallback<ListBean<ShopsItem>>() {
            @Override
            public void success(ListBean<ShopsItem> result) {
                // Takes the manager's accumulated list rather than result, so the adapter shows
                // every page loaded so far and not just the new one.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                // finishLoadmore is called on both outcomes, so the footer animation always ends.
                refreshLayout.finishLoadmore();
                refreshLayout.setEnableLoadmore(!mManager.isLastPage());
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
                refreshLayout.finishLoadmore();
                refreshLayout.setEnableLoadmore(!mManager.isLastPage());

            }
        });
    }

    private  void fillHotelData(){
          // A new adapter and layout manager are built on every full load, so the previous adapter
          // and its rows are dropped.
          mAdapter=new ShopsItemAdapter(this);
          // Two staggered columns; canScrollVertically returns false, so the list never scrolls on
          // its own.
          StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL){
              @Override
              public boolean canScrollVertically() {
                  return false;
              }
          };
          rv_view.setLayoutManager(layoutManager);
          mAdapter.setData(mList);
          mAdapter.setItemListener(new ShopsItemAdapter.onRecyclerItemClickerListener() {
              @Override
              public void onRecyclerItemClick(View v, Object o, int position) {
                  // The adapter hands back the row's object; it is forwarded under the detail
                  // screen's key and read back there as a serializable extra.
                  ShopsItem item=(ShopsItem)o;

                  Intent intent=new Intent(BlockStreetShopsActivity.this,BlockStreetShopsDetailActivity.class);
                  intent.putExtra(BlockStreetShopsDetailActivity.PARMAS_DETAIL_SHOPS,item);
                  startActivity(intent);
              }
          });
          rv_view.setAdapter(mAdapter);
          refreshLayout.finishRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removes pending delayed loads so none of them runs and touches views after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
