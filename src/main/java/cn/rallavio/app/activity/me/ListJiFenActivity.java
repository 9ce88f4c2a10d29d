/*
 * Shows the user's points records in a pull-to-refresh list, topped by a header with the current
 * points total and a button that opens a WeChat mini program. onCreate draws the title bar under a
 * transparent status bar, wires the list listeners, shows the loading view and requests the first
 * page. loadData restarts paging through JiFenManager, and loadMore appends the next page. After
 * the first non-empty result, a header view is added once. Each later success only refreshes the
 * header's points text. onLoad then sets whether pull-up is allowed and stops both list
 * indicators.
 */
package cn.rallavio.app.activity.me;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.JiFenAdapter;
import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.main.JiFenItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.JiFenManager;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分列表
 */
public class ListJiFenActivity extends BaseActivity implements View.OnClickListener {

    private XListView mListView;
    private JiFenAdapter mAdapter;
    private List<JiFenItem> mList;
    private LoadStateView mLoadStateView;
    private JiFenManager mManager;
    private RelativeLayout layout_top;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_jifen);
        initView();
    }

    private void initView() {
        applyLightStatusBar(false);
        // Transparent status bars need API 21 (LOLLIPOP) or later. On older devices the layout
        // keeps its default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN lets content draw behind the status bar, and LAYOUT_STABLE keeps
            // that layout from shifting when the system bars change.
            int option = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            View mTitle = findViewById(R.id.layout_top);
            // The top bar is padded by the platform's status_bar_height dimension, so its contents
            // sit below the now-transparent status bar.
            mTitle.setPadding(0, getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android")), 0, 0);
        }

        mLoadStateView = findViewById(R.id.load_state_view);
        mListView = findViewById(R.id.listview);
        setListener();
        showSearchView();
        loadData();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        // Pull-up starts enabled. onLoad turns it off once the manager reports the last page.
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

    /**
     * Starts true and is cleared by the first addHeaderTop call, so the header view is added to
     * the list only once.
     */
    private boolean isFirst = true;
    private void loadData() {
        // The list is reset before the request, so an earlier list is not kept as the data.
        mList = new ArrayList<>();
        if (mManager == null) {
            mManager = new JiFenManager(this);
        }
        mManager.getList(new HttpCallback<ListBean2<JiFenItem>>() {
            @Override
            public void success(ListBean2<JiFenItem> result) {
                mList = result.getData();
                // An empty first page shows the "no item" placeholder. It does not add or update
                // the header.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // A new adapter is set on every refresh that has data. The header is handled
                    // separately by addHeaderTop.
                    mAdapter = new JiFenAdapter(ListJiFenActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                    addHeaderTop(result);
                }
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.showCustomNullTextView(
                        String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                // Tapping the full-screen state view reruns the first-page request.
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
        // Depends on loadData having created mManager and, through a non-empty first page,
        // mAdapter.
        mManager.searchMore(new HttpCallback<ListBean2<JiFenItem>>() {
            @Override
            public void success(ListBean2<JiFenItem> result) {
                // getAllList returns every page loaded so far, so the adapter is given the full
                // list, not just this page.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
                onLoad();
            }
        });
    }

    /**
     * The points shown come from Constant.getUserInfo(), not from result. Result is only the
     * trigger for drawing or refreshing the header.
     */
    private void addHeaderTop(ListBean2<JiFenItem> result) {
        if(isFirst) {
            isFirst = false;
            // The header is inflated with a null parent. It is attached to the list by
            // addHeaderView below.
            layout_top = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_jifen_top, null);
            TextView txt_info1 = layout_top.findViewById(R.id.txt_info1);
            TextView txt_jifenduihuan = layout_top.findViewById(R.id.txt_jifenduihuan);

            ZUtil.setTextOfTextView(txt_info1, Constant.getUserInfo().getInfo().getIntegral());
            txt_jifenduihuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //微信小程序跳转
                    IWXAPI api = WXAPIFactory.createWXAPI(ListJiFenActivity.this, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINIPROGRAM_ORIGINAL_ID"; // 填小程序原始id
                    req.path = "/packages/pointstore/point-center/index?kdt_id=YOUR_KDT_ID"; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    // The request opens the release build of the mini program at the given page
                    // path. The outcome is not checked here.
                    api.sendReq(req);
                }
            });
            mListView.addHeaderView(layout_top);
        }else{
            // On later loads the existing header is kept and only its points text is rewritten
            // from the current user info.
            ZUtil.setTextOfTextView(layout_top.findViewById(R.id.txt_info1), Constant.getUserInfo().getInfo().getIntegral());
        }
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
        // Hides the list, clears any retry listener and shows the loading animation while the
        // first request runs.
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Whether more pages exist is taken from the manager's paging state after each request.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        // Both indicators are stopped after every request, whichever way it ends.
        mListView.stopRefresh();
        mListView.stopLoadMore();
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
