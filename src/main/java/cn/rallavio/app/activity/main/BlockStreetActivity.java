/*
 * Shows a block-street home page: a row of category buttons, a WeChat mini-program shortcut, and a
 * two-column staggered grid of shops loaded page by page through ShopsManager. initView finds the
 * views, then addListener wires the clicks and the pull-to-refresh and load-more handlers and
 * starts the first load. loadListData repeats the initial request and rebuilds the adapter through
 * fillHotelData. loadListMore asks the same manager for the next page and resets the adapter's
 * data to the manager's accumulated list. Both refresh and load-more run after a 2-second delay on
 * mHandler, and onDestroy drops any callbacks still pending.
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
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.ShopsItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.ShopsManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.StickyScrollView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 街区首页页面
 */
public class BlockStreetActivity extends BaseActivity implements View.OnClickListener {

    private StickyScrollView scrollView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_view;
    private ShopsItemAdapter mAdapter;
    private LoadStateView mLoadStateView;
    /**
     * Created lazily by the first loadListData and then reused, so it keeps the paging state that
     * searchMore, getAllList and isLastPage depend on.
     */
    private ShopsManager mManager;
    /**
     * Replaced on every load: with the first-page result after a refresh, and with the manager's
     * whole accumulated list after load-more.
     */
    private List<ShopsItem> mList;
    /**
     * Created on the main thread, so the delayed loads run there and may touch views directly.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiequ);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        mLoadStateView = findViewById(R.id.load_state_view);
        // The loading view stays visible until the first request finishes, whether it succeeds or
        // fails.
        mLoadStateView.setVisibility(View.VISIBLE);
        scrollView = findViewById(R.id.scrollview);
        refreshLayout = findViewById(R.id.flayout_hotel);
        rv_view = findViewById(R.id.recyclerview_hotel);
        addListener();
    }

    /**
     * 添加所有监听器
     */
    private void addListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.img_maiyao).setOnClickListener(this);
        findViewById(R.id.txt_1).setOnClickListener(this);
        findViewById(R.id.txt_2).setOnClickListener(this);
        findViewById(R.id.txt_3).setOnClickListener(this);
        findViewById(R.id.txt_4).setOnClickListener(this);
        findViewById(R.id.txt_5).setOnClickListener(this);
        findViewById(R.id.txt_6).setOnClickListener(this);
        findViewById(R.id.txt_7).setOnClickListener(this);
        findViewById(R.id.txt_8).setOnClickListener(this);
        findViewById(R.id.txt_9).setOnClickListener(this);
        findViewById(R.id.txt_10).setOnClickListener(this);

        addHotelListener();

        // The first load starts here, during onCreate, once all listeners are set.
        loadListData();
    }

    private void addHotelListener() {
        // Nested scrolling is turned off so the grid moves with the enclosing scroll view instead
        // of scrolling on its own.
        rv_view.setNestedScrollingEnabled(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The reload starts 2000 ms after the pull. The refresh indicator stays until
                // fillHotelData or the error path calls finishRefresh.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadListData();
                        Log.i("devlog", "loadMainData");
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
                        Log.i("devlog", "loadMainMore");
                    }
                }, 2000);
            }
        });

    }

    private void loadListData() {
        if (mManager == null) {
            mManager = new ShopsManager(BlockStreetActivity.this);
        }
        // Uses the same fixed arguments on every call, so a pull-to-refresh repeats the initial
        // request rather than continuing from the current page.
        mManager.getList(1, 0, new HttpCallback<ListBean<ShopsItem>>() {
            @Override
            public void success(ListBean<ShopsItem> result) {
                mLoadStateView.setVisibility(View.GONE);
                mList = result.getData();
                fillHotelData();
                // Load-more is enabled only while the manager reports further pages; a result that
                // fits in one page disables it.
                refreshLayout.setEnableLoadmore(!mManager.isLastPage());
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
                mLoadStateView.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                // On failure the old list and adapter are kept, and the refresh indicator is
                // stopped so the user can pull again.
                refreshLayout.setEnableLoadmore(!mManager.isLastPage());
            }
        });
    }


    /**
     * 加载更多的数据
     */
    private void loadListMore() {
        // Load-more is only enabled from loadListData's callbacks, so mManager already exists by
        // the time this runs.
        mManager.searchMore(new HttpCallback<ListBean<ShopsItem>>() {
            @Override
            public void success(ListBean<ShopsItem> result) {
                // Takes the manager's whole list instead of result, so the adapter holds every
                // page loaded so far, not just the new one. notifyDataSetChanged then redraws all
                // items.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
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

    private void fillHotelData() {
        // A new adapter and layout manager are made on each first-page load, discarding the
        // previous ones along with the grid's layout state.
        mAdapter = new ShopsItemAdapter(this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is disabled so the enclosing scroll view moves the grid. This
                // works together with the nested-scrolling setting in addHotelListener.
                return false;
            }
        };
        rv_view.setLayoutManager(layoutManager);
        mAdapter.setData(mList);
        mAdapter.setItemListener(new ShopsItemAdapter.onRecyclerItemClickerListener() {
            @Override
            public void onRecyclerItemClick(View view, Object data, int position) {
                // Relies on the adapter passing the tapped row's ShopsItem as data. The whole item
                // is sent to the detail screen as the shops_detail extra.
                ShopsItem productItem = (ShopsItem) data;
                Intent intent = new Intent(BlockStreetActivity.this, BlockStreetShopsDetailActivity.class);
                intent.putExtra("shops_detail", productItem);
                startActivity(intent);
            }
        });
        rv_view.setAdapter(mAdapter);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                this.goback();
                break;
            case R.id.img_maiyao:
                // The mini program is launched only when the WeChat package is installed.
                // Otherwise a toast asks the user to install it first.
                boolean isInstalled = ZUtil.isPackageInstalled(this, "com.tencent.mm");
                if (isInstalled) {
                    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                    req.path = "pages/index/index";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                } else {
                    DialogFactory.showToast(this, "请先安装微信后进行操作!");
                }
                break;
            // Each category button passes a numeric industry code and its display name to
            // BlockStreetShopsActivity. Codes 1 to 9 follow txt_1 to txt_9, while txt_10 sends 0
            // with the all-categories label.
            case R.id.txt_1:
                Intent intent1 = new Intent(BlockStreetActivity.this, BlockStreetShopsActivity.class);
                intent1.putExtra("industry", 1);
                intent1.putExtra("industry_str", "办公服务");
                startActivity(intent1);
                break;
            case R.id.txt_2:
                Intent intent2 = new Intent(BlockStreetActivity.this, BlockStreetShopsActivity.class);
                intent2.putExtra("industry", 2);
                intent2.putExtra("industry_str", "教育培训");
                startActivity(intent2);
                break;
            case R.id.txt_3:
                Intent intent3 = new Intent(BlockStreetActivity.this, BlockStreetShopsActivity.class);
                intent3.putExtra("industry", 3);
                intent3.putExtra("industry_str", "美食餐饮");
                startActivity(intent3);
                break;
            case R.id.txt_4:
                Intent intent4 = new Intent(BlockStreetActivity.this, BlockStreetShopsActivity.class);
                intent4.putExtra("industry", 4);
                intent4.putExtra("industry_str", "生活零售");
                startActivity(intent4);
                break;
            case R.id.txt_5:
                Intent intent5 = new Intent(BlockStreetActivity.this, BlockStreetShopsActivity.class);
                intent5.putExtra("industry", 5);
                intent5.putExtra("industry_str", "汽车维护");
                startActivity(intent5);
                break;
            case R.id.txt_6:
                Intent intent6 = new Intent(BlockStreetActivity.this, BlockStreetShopsActivity.class);
                intent6.putExtra("industry", 6);
                intent6.putExtra("industry_str", "综合商业");
                startActivity(intent6);
                break;
            case R.id.txt_7:
                Intent intent7 = new Intent(BlockStreetActivity.this, BlockStreetShopsActivity.class);
                intent7.putExtra("industry", 7);
                intent7.putExtra("industry_str", "休闲娱乐");
                startActivity(intent7);
                break;
            case R.id.txt_8:
                Intent intent8 = new Intent(BlockStreetActivity.this, BlockStreetShopsActivity.class);
                intent8.putExtra("industry", 8);
                intent8.putExtra("industry_str", "社区服务");
                startActivity(intent8);
                break;
            case R.id.txt_9:
                Intent intent9 = new Intent(BlockStreetActivity.this, BlockStreetShopsActivity.class);
                intent9.putExtra("industry", 9);
                intent9.putExtra("industry_str", "咖啡饮品");
                startActivity(intent9);
                break;
            case R.id.txt_10:
                Intent intent10 = new Intent(BlockStreetActivity.this, BlockStreetShopsActivity.class);
                intent10.putExtra("industry", 0);
                intent10.putExtra("industry_str", "全部分类");
                startActivity(intent10);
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
        // Removing all pending callbacks stops a delayed refresh or load-more from running after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
