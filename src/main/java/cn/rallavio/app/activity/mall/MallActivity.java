/*
 * Lists mall goods in a pull-to-refresh grid, filtered by a horizontal category menu. setListener
 * starts loadMenuData; on success it builds the menu with a leading "all" entry, and loadData then
 * fetches goods for the selected menu_id through MallManager. Pulling down calls loadData again,
 * and pulling up calls loadMore, which shows the manager's accumulated list, so the manager holds
 * the paging state and npList only mirrors it. LoadStateView stands in for the grid while loading,
 * on empty results and on failure. onLoad disables pull-up once the manager reports the last page.
 */
package cn.rallavio.app.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.MallGoodsAdapter;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.mall.GoodsNew;
import cn.rallavio.app.entity.mall.GoodsNewMenu;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.MallManager;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MallActivity extends BaseActivity implements View.OnClickListener{
    /*数据*/
    private OthersService mService;
    /**
     * Holds the paging state shared by loadData, loadMore and onLoad.
     */
    private MallManager mManager;
    private List<GoodsNew> npList = new ArrayList<>();
    private MallGoodsAdapter npAdapter;
    /**
     * Category id sent with every list request; "0" is the start value and also the id of the
     * "all" entry built in fillMenu.
     */
    private String menu_id = "0";

    /*view*/
    private LoadStateView mLoadStateView;
    private PullToRefreshGridView pull_to_refresh_gridview;
    private LinearLayout layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        mService = new OthersService(this);
        initView();
    }

    /*初始化view*/
    private void initView() {
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);//加载中、加载失败时显示的界面
        pull_to_refresh_gridview = (PullToRefreshGridView) findViewById(R.id.pull_to_refresh_gridview);
        layout = (LinearLayout) findViewById(R.id.layout_menu);
        mManager = new MallManager(this);
        setListener();
    }

    /*绑定监听*/
    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        pull_to_refresh_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadMore();
            }
        });
        pull_to_refresh_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsNew item = (GoodsNew) parent.getAdapter().getItem(position);
                Intent it = new Intent(MallActivity.this, DetailMallGoodsActivity.class);
                it.putExtra(DetailMallGoodsActivity.PARAMS_GOODS, item);
                startActivity(it);
            }
        });
        loadMenuData();
    }

    private void loadMenuData() {
        mService.getMallGoodsMenuList(new HttpCallback<List<GoodsNewMenu>>() {
            @Override
            public void success(List<GoodsNewMenu> result) {
                // The menu is built before the first goods request, so the grid load is chained
                // from this success and not started separately.
                fillMenu(result);
                showSearchView();
                loadData();
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {//菜单加载失败时，点击空白处重新加载商品列表
                    @Override
                    public void onClick(View v) {
                        // Retry skips the menu and loads goods for the current menu_id, which
                        // stays "0" because no menu entries were built.
                        showSearchView();
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }

    private void loadData() {
        // Re-enables both pull directions, since onLoad may have limited the grid to pull-down
        // after an earlier last page.
        pull_to_refresh_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        //从首页开始查询
        mManager.getList(menu_id,new HttpCallback<ListBean<GoodsNew>>() {
            @Override
            public void success(ListBean<GoodsNew> result) {
                // Replaces the list with the fresh result; any pages added by loadMore are
                // dropped.
                npList = result.getData();
                pull_to_refresh_gridview.onRefreshComplete();
                // An empty result hides the grid and shows the no-items message with the failure
                // icon instead.
                if (npList.size() == 0) {
                    pull_to_refresh_gridview.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    pull_to_refresh_gridview.setVisibility(View.VISIBLE);
                    mLoadStateView.setVisibility(View.GONE);
                    // A fresh adapter is created whenever the result is non-empty; loadMore
                    // updates this adapter through setData.
                    npAdapter = new MallGoodsAdapter(MallActivity.this,npList);
                    pull_to_refresh_gridview.setAdapter(npAdapter);
                }
                onLoad();
            }

            @Override
            public void error(Exception e) {
                showLoadError(e);
            }
        });
    }

    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean<GoodsNew>>() {
            @Override
            public void success(ListBean<GoodsNew> result) {
                pull_to_refresh_gridview.onRefreshComplete();
                // Takes the manager's full list rather than only this result, so the grid shows
                // every page loaded so far.
                npList = mManager.getAllList();
                npAdapter.setData(npList);
                npAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                showLoadError(e);
            }
        });
    }

    private void fillMenu(List<GoodsNewMenu> list) {
        layout.removeAllViews();
        // Starts at -1 to build an extra "all" entry with id "0" ahead of the server's categories,
        // so menu entry i sits at child index i+1; for example, the third server category, i=2, is
        // child 3.
        for(int i=-1;i<list.size();i++){
            LinearLayout item_title = (LinearLayout) getLayoutInflater().inflate(R.layout.item_menu, null);
            TextView txt_title = (TextView)item_title.findViewById(R.id.txt_item);
            final GoodsNewMenu mItem = (i==-1)?new GoodsNewMenu("0","全部"):list.get(i);//如果是开始就是-1就是全部
            // Final copy of the index for the click listener, which selects child j+1.
            final int j = i;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ZUtil.dp2px(35));
            params.setMargins(ZUtil.dp2px(2),0, ZUtil.dp2px(2), 0);
            txt_title.setBackgroundResource(R.drawable.bg_menu_bottom_line);
            txt_title.setLayoutParams(params);
            txt_title.setTextSize(14);
            txt_title.setPadding(ZUtil.dp2px(5), 0, ZUtil.dp2px(5),0);
            txt_title.setText(mItem.getCategory_name());
            // The "all" entry starts selected, matching the initial menu_id of "0".
            if(i==-1) item_title.setSelected(true);
            item_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择的菜单变色
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        layout.getChildAt(i).setSelected(false);
                    }
                    menu_id = mItem.getCategory_id();
                    layout.getChildAt(j+1).setSelected(true);
                    // After changing the category, the grid is hidden behind the loading view and
                    // reloaded.
                    showSearchView();
                    loadData();
                }
            });
            layout.addView(item_title);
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
        pull_to_refresh_gridview.setVisibility(View.GONE);
        // Passes null to replace any retry listener set by an earlier failure while the loading
        // view is shown.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // On the last page only pull-down stays enabled; loadData turns both directions back on at
        // the next reload.
        if (mManager.isLastPage()) {
            pull_to_refresh_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private void showLoadError(Exception e) {
        // Ends any running pull indicator before swapping the grid for the error view.
        pull_to_refresh_gridview.onRefreshComplete();
        pull_to_refresh_gridview.setVisibility(View.GONE);
        mLoadStateView.setVisibility(View.VISIBLE);
        mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
        mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
        mLoadStateView.setFullScreenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads through loadData whether the failure came from loadData or from
                // loadMore.
                loadData();
            }
        });
        onLoad();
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
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
