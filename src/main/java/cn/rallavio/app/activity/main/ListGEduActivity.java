/*
 * Shows a scrollable list of education items with a grid of icon shortcuts above it. The data
 * comes through an EduManager that is created on the first load and reused for refresh and paging.
 * initView wires the views and starts loadData while a loading state is shown. A successful load
 * fills the grid via fillTop, then either binds a fresh adapter or shows an empty-state view.
 * Pull-to-refresh reruns loadData and pulling up runs loadMore; both end in onLoad, which stops
 * the list's spinners and allows paging only while the manager is not on its last page.
 */
package cn.rallavio.app.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.adapter.EduDangHealthAdapter;
import cn.rallavio.app.adapter.IconGridViewAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.main.EduHealthHead;
import cn.rallavio.app.entity.main.EduItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.EduManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.MyGridView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ListGEduActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Overlay for the loading spinner, the empty message or the load error; on a successful load
     * it is toggled against mListView so only one of the two is visible.
     */
    private LoadStateView mLoadStateView;
    private XListView mListView;
    private EduDangHealthAdapter mAdapter;
    /**
     * Items of the latest result; replaced whole on each refresh, and by the manager's getAllList
     * after each load-more.
     */
    private List<EduItem> mList;
    private boolean isFirstPage = true;
    private TextView title;
    private IconGridViewAdapter iconAdapter;
    private MyGridView gridView;
    /**
     * Created lazily in loadData and then kept, so paging state lives in one instance; loadMore
     * and onLoad use it without a null check and assume loadData has already run.
     */
    private EduManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_edu_health);

        initView();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        title = (TextView) findViewById(R.id.txt_title);

        gridView = (MyGridView) findViewById(R.id.gridView);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        // The loading view goes up before loadData starts, so the list stays hidden until the
        // first response decides between the list and the empty state.
        showSearchView();
        loadData();

        // Load-more is enabled up front, and onLoad corrects it after each response from the
        // manager's last-page flag.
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
                // Reads the row through the parent's adapter rather than mAdapter, so the position
                // matches whatever adapter the list actually holds.
                EduItem eduItem = (EduItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ListGEduActivity.this, WapActivity.class);
                intent.putExtra("url", eduItem.getUrl());
                intent.putExtra("title", eduItem.getTitle());
                startActivity(intent);
            }
        });
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }


    private void loadData() {
        if (mManager == null) {
            mManager = new EduManager(this);
        }
        mManager.getList(new HttpCallback<ListBean2<EduItem>>() {
            @Override
            public void success(ListBean2<EduItem> result) {
                // A refresh replaces the rows with this result and builds a new adapter rather
                // than appending to the old one.
                mList = result.getData();
                // The grid is rebuilt on every successful load, whether or not the list itself
                // turns out empty.
                fillTop(result);
                // Example: an empty data list hides mListView and shows the empty icon and
                // message, while the grid filled by fillTop still shows if the head has entries.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new EduDangHealthAdapter(ListGEduActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }

                // Called on both branches so the refresh spinner stops and paging is re-evaluated.
                onLoad();
            }

            @Override
            public void error(Exception exception) {
                // The error text is built by formatting the exception message into a string
                // resource; the state view's full-screen listener then retries loadData on tap.
                mLoadStateView.showCustomNullTextView(String.format(
                        getResources().getString(R.string.sss_load_fail_reason),
                        exception.getMessage()));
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
        // Uses the manager that loadData created; on success the result parameter is not read, and
        // the adapter is rebound to everything the manager reports via getAllList.
        mManager.searchMore(new HttpCallback<ListBean2<EduItem>>() {
            @Override
            public void success(ListBean2<EduItem> result) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();

                onLoad();
            }

            @Override
            public void error(Exception exception) {
                // A paging failure only shows a toast and leaves the rows already shown untouched.
                DialogFactory.showToast(ListGEduActivity.this, exception.getMessage());
                onLoad();
            }
        });
    }

    /**
     * 加载顶部九宫格
     */
    private void fillTop(final ListBean2<EduItem> result) {
        gridView.setNumColumns(4);

        ZUtil.setTextOfTextView(title, getResources().getString(R.string.main_weilaijiaoyu));

        // An empty head hides the whole grid instead of leaving an empty one on screen.
        if (result.getHead().size() > 0) {
            iconAdapter = new IconGridViewAdapter(ListGEduActivity.this, result.getHead());
            gridView.setAdapter(iconAdapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A head entry whose is_native is 0 opens its url and title in WapActivity;
                    // any other value is routed by its identify string.
                    if (((EduHealthHead) result.getHead().get(position)).getIs_native() == 0) {
                        Intent intent = new Intent(ListGEduActivity.this, WapActivity.class);
                        intent.putExtra("url", ((EduHealthHead) result.getHead().get(position)).getUrl());
                        intent.putExtra("title", ((EduHealthHead) result.getHead().get(position)).getTitle());
                        startActivity(intent);
                    } else {
                        // Only "skill" maps to a screen here; any other identifier falls through,
                        // and the tap does nothing.
                        switch (((EduHealthHead) result.getHead().get(position)).getIdentify()) {
                            case "skill":
                                Intent intent = new Intent(ListGEduActivity.this, ListGEduJiNengActivity.class);
                                startActivity(intent);
                                break;
                        }
                    }

                }
            });

        } else {
            gridView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, in setListener.
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
        }
    }

    /*
    *显示加载中页面
    * */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // Clears any retry listener left over from a failed load, so a tap on the loading view
        // does nothing.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }


    private void onLoad() {
        // Example: once isLastPage is true, pulling up no longer triggers loadMore until a later
        // response's onLoad sees it false.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The label is set to a fixed string, not a computed time.
        mListView.setRefreshTime("\u521a\u521a");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This Umeng analytics call and the one in onPause must stay paired so page sessions are
        // counted.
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
