/*
 * Shows a single list of education items under a fixed title header. The data comes through an
 * EduManager that is created on the first loadData and reused for refresh and paging. initView
 * adds the title as a non-clickable list header, shows the loading state and starts the first
 * load. Pulling down reruns loadData and pulling up runs loadMore. Each response path ends in
 * onLoad, which stops the spinners and allows paging only while the manager has more pages.
 */
package cn.rallavio.app.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.adapter.EduDangHealthAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.main.EduItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.EduManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ListGEduJiNengActivity extends BaseActivity implements View.OnClickListener {

    private LoadStateView mLoadStateView;
    private XListView mListView;
    private EduDangHealthAdapter mAdapter;
    private List<EduItem> mList;
    private EduManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_edu_jineng);

        initView();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        // The title bar is inflated separately and added as a list header, so it scrolls with the
        // rows instead of staying fixed.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);   //新增标题
        TextView title = (TextView) layout.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(title, "职业技能");

        // The false flag makes the header unselectable, so taps on it never reach the item click
        // listener.
        mListView.addHeaderView(layout, null, false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        showSearchView();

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
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the ListView's header-wrapping adapter, so position
                // already counts the headers; looking the position up in mAdapter directly would
                // be off by the header count.
                EduItem eduItem = (EduItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ListGEduJiNengActivity.this, WapActivity.class);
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
        // Created once and kept, because loadMore and onLoad use mManager without a null check and
        // depend on loadData having run first.
        if (mManager == null) {
            mManager = new EduManager(this);
        }
        mManager.getList(new HttpCallback<ListBean2<EduItem>>() {
            @Override
            public void success(ListBean2<EduItem> result) {
                // A refresh replaces the rows with this result and installs a new adapter instead
                // of appending.
                mList = result.getData();
                // An empty result hides the list, and with it the title header inside it, so only
                // the empty icon and message remain.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new EduDangHealthAdapter(ListGEduJiNengActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }

            @Override
            public void error(Exception exception) {
                // The error text formats the exception message into a resource string; the state
                // view's full-screen listener then retries loadData on tap.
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
        mManager.searchMore(new HttpCallback<ListBean2<EduItem>>() {
            @Override
            public void success(ListBean2<EduItem> result) {
                // On success the result parameter is not read; the adapter is rebound to the
                // manager's full list.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();

                onLoad();
            }

            @Override
            public void error(Exception exception) {
                // Paging errors only show a toast and keep the rows already shown.
                DialogFactory.showToast(ListGEduJiNengActivity.this, exception.getMessage());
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

    /*
 *显示加载中页面
 * */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // Drops any retry listener from an earlier failure while loading is in progress.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }


    private void onLoad() {
        // When the manager reports the last page, pull-up paging is switched off, so no further
        // searchMore is sent from the list.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The refresh time label is set to a fixed string after every response.
        mListView.setRefreshTime("\u521a\u521a");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng page-tracking calls in onResume and onPause must stay paired.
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
