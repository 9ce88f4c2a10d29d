/*
 * Hub screen that combines a single-column list of ChuangYeFuwuItem entries, paged from
 * ChuangYeFuwuManager, with six fixed tiles and a back button. initView finds the views, and
 * addListener registers the clicks, attaches the refresh and load-more listeners and starts the
 * first load. A full load rebuilds the adapter through fillHotelData, while load-more gives the
 * manager's accumulated list to the existing adapter, so it needs a successful full load first.
 * List rows open WapActivity with their own URL and title. The tiles open fixed web pages, one
 * store detail page or other list screens.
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
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.mendian.MenDianDetailActivity;
import cn.rallavio.app.adapter.ChuangyeFuwuItemAdapter;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.ChuangYeFuwuItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.ChuangYeFuwuManager;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.StickyScrollView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ChuangYeJiuYeActivity extends BaseActivity implements View.OnClickListener{

    private StickyScrollView scrollView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_view;
    private LoadStateView mLoadStateView;
    private ChuangYeFuwuManager mManager;
    private List<ChuangYeFuwuItem> mList;
    private ChuangyeFuwuItemAdapter mAdapter;
    /**
     * Runs the delayed refresh and load-more requests; onDestroy clears anything still pending.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuangyejiuye);
        initView();
    }

    private void initView(){
        mLoadStateView=(LoadStateView)findViewById(R.id.load_state_view);
        // Stays visible until the first load either succeeds or fails; both callbacks hide it.
        mLoadStateView.setVisibility(View.VISIBLE);

        scrollView=(StickyScrollView) findViewById(R.id.scrollview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.flayout_hotel);
        rv_view = (RecyclerView) findViewById(R.id.recyclerview_hotel);


        addListener();
    }

    private void addListener(){
        findViewById(R.id.ibtn_reback).setOnClickListener(this);

        // Every tile routes through onClick, which picks a destination by view id.
        findViewById(R.id.img_zhengce).setOnClickListener(this);
        findViewById(R.id.layout_gangwei).setOnClickListener(this);
        findViewById(R.id.layout_mianshi).setOnClickListener(this);
        findViewById(R.id.layout_changdi).setOnClickListener(this);
        findViewById(R.id.layout_peixun).setOnClickListener(this);
        findViewById(R.id.layout_qiye).setOnClickListener(this);

        addHotelListener();
        loadListData();
    }

    private void addHotelListener(){
        // With nested scrolling off and a layout manager that refuses vertical scrolling, scroll
        // gestures are left to the enclosing views rather than the list.
        rv_view.setNestedScrollingEnabled(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Both gestures wait 2000 ms before requesting data; the indicator keeps spinning
                // until fillHotelData or an error callback finishes it.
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
        // Created once and reused, so the page state behind isLastPage, searchMore and getAllList
        // survives refreshes.
        if (mManager == null) {
            mManager = new ChuangYeFuwuManager(this);
        }
        // No page number or filter is passed here, so what a full load fetches is decided inside
        // the manager.
        mManager.getList(new HttpCallback<ListBean<ChuangYeFuwuItem>>() {
            @Override
            public void success(ListBean<ChuangYeFuwuItem> result) {
                mLoadStateView.setVisibility(View.GONE);
                mList = result.getData();
                fillHotelData();
                // Load-more stays enabled only while the manager reports further pages.
                refreshLayout.setEnableLoadmore(!mManager.isLastPage());
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
                mLoadStateView.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                // The error path still consults isLastPage, so load-more keeps whatever
                // availability the manager last recorded.
                refreshLayout.setEnableLoadmore(!mManager.isLastPage());
            }
        });
    }

    private void loadListMore(){
        mManager.searchMore(new HttpCallback<ListBean<ChuangYeFuwuItem>>() {
            @Override
            public void success(ListBean<ChuangYeFuwuItem> result) {
                // Takes the manager's accumulated list rather than result, so the adapter shows
                // every page loaded so far.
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
        // is dropped.
        mAdapter=new ChuangyeFuwuItemAdapter(this);
        // One staggered column; canScrollVertically returns false, so the list never scrolls on
        // its own.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_view.setLayoutManager(layoutManager);
        mAdapter.setData(mList);

        mAdapter.setItemListener(new ChuangyeFuwuItemAdapter.onRecyclerItemClickerListener() {
            @Override
            public void onRecyclerItemClick(View v, Object o, int position) {
                ChuangYeFuwuItem item=(ChuangYeFuwuItem) o;

                // The row's URL and title go under the "url" and "title" keys, the same keys the
                // web-page tiles below use.
                Intent intent = new Intent(ChuangYeJiuYeActivity.this, WapActivity.class);
                intent.putExtra("url", item.getUrl());
                intent.putExtra("title", item.getTitle());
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
            case R.id.img_zhengce:
                // The policy tile opens ListJobActivity with no extras.
                Intent intent = new Intent(ChuangYeJiuYeActivity.this, ListJobActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_gangwei:
                // All switch cases share one scope, so the later cases reuse the intent variable
                // declared in the first case instead of declaring their own.
                intent = new Intent(ChuangYeJiuYeActivity.this, WapActivity.class);
                intent.putExtra("url", "https://wow.liepin.com/t1005795/1564ac33.html?app=1");
                intent.putExtra("title", "就业岗位");
                startActivity(intent);
                break;
            case R.id.layout_mianshi:
                // Opens a fixed external page in WapActivity, with a fixed title, just like the
                // previous tile.
                intent = new Intent(ChuangYeJiuYeActivity.this, WapActivity.class);
                intent.putExtra("url", "https://zv0l5yui2qnj0hw2.mikecrm.com/QtWzJFI?app=1");
                intent.putExtra("title", "AI模拟面试");
                startActivity(intent);
                break;
            case R.id.layout_changdi:
                intent = new Intent(ChuangYeJiuYeActivity.this, MenDianDetailActivity.class);
                // Opens the store detail screen for one fixed id, passed as a String under the
                // "mendain_detail" key.
                intent.putExtra("mendain_detail", "10043");
                startActivity(intent);
                break;
            case R.id.layout_peixun:
                // The training and company tiles open their own list screens with no extras.
                intent = new Intent(ChuangYeJiuYeActivity.this, ListJiuYePeiXunActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_qiye:
                intent = new Intent(ChuangYeJiuYeActivity.this, ListChuangYeChangDiActivity.class);
                startActivity(intent);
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
        // Removes pending delayed loads so none of them runs after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
