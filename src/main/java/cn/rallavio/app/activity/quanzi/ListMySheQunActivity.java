/*
 * Lists the groups the user belongs to in a paged, pull-to-refresh list whose rows have join and
 * leave buttons. loadData fetches through a lazily created SheQunMyManager. It shows an empty
 * state when no items come back; otherwise it builds a new adapter whose button callbacks go to
 * doJoin and doOut. loadMore rebinds the manager's accumulated list, and every load ends in
 * onLoad. Joining or leaving first checks the stored login state, sends the user to LoginActivity
 * when it is missing, and reloads the list once the server accepts the change.
 */
package cn.rallavio.app.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.adapter.SheQunAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.quanzi.QuanziGroup;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.SheQunMyManager;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的社群
 */
public class ListMySheQunActivity extends BaseActivity implements View.OnClickListener {

    private XListView mListView; //列表
    private LoadStateView mLoadStateView; //空视图
    /**
     * Replaced whenever loadData returns items. An empty reload leaves the previous instance
     * attached to the hidden list.
     */
    private SheQunAdapter mAdapter;

    /**
     * Created by the first loadData and kept for the life of the screen, so its paging position
     * and accumulated list serve loadMore and onLoad.
     */
    private SheQunMyManager mManager;
    private List<QuanziGroup> mList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        initView();
    }


    private void initView() {
        // The title is set on a view in the activity layout here, not on an inflated list header.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), "我的社群"); //设置标题
        mListView = (XListView) findViewById(R.id.listview);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        showSearchView();
        // The request starts before the refresh listener is registered; the listener only affects
        // later pulls.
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
                // This list has no header view, so position maps straight to the adapter item. The
                // whole group is sent under the key "group_item", as 更多社群 does.
                QuanziGroup item = (QuanziGroup) parent.getAdapter().getItem(position);

                Intent intent = new Intent(ListMySheQunActivity.this, ListSheQunDongTaiActivity.class);
                intent.putExtra("group_item", item);
                startActivity(intent);
            }
        });

        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        // This screen does not change the edit view's visibility or text; a click on it opens the
        // user's activity list.
        findViewById(R.id.txt_edit).setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if (mManager == null)
            mManager = new SheQunMyManager(this);

        // The first load, pull-to-refresh and every reload after a join or leave all go through
        // this call with 1 as the first argument.
        mManager.getList(1, new HttpCallback<ListBean<QuanziGroup>>() {
            @Override
            public void success(ListBean<QuanziGroup> result) {
                mList = result.getData();

                // An empty result hides the list and shows the no-item icon and text in the state
                // view. The earlier adapter, if any, is not removed.
                if (mList.size() == 0) { //显示空列表效果
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    //显示列表
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);

                    mAdapter = new SheQunAdapter(ListMySheQunActivity.this, mList);
                    // The adapter only reports a group id; the activity makes the request and
                    // reloads afterwards.
                    mAdapter.setEnterOrOutListener(new SheQunAdapter.EnterOrOutListener() {
                        @Override
                        public void onInClick(String group_id) {
                            doJoin(group_id);
                        }

                        @Override
                        public void onOutClick(String group_id) {
                            doOut(group_id);
                        }
                    });
                    mListView.setAdapter(mAdapter);
                }

                onLoad();
            }

            @Override
            public void error(Exception e) {
                // The exception message is filled into the load-failure string resource. Tapping
                // the state view then retries through showSearchView and loadData.
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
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
     * 下拉加载更多
     */
    private void loadMore() {
        // Relies on mManager and mAdapter from a successful loadData. The manager's full
        // accumulated list replaces the adapter's data, followed by a redraw.
        mManager.searchMore(new HttpCallback<ListBean<QuanziGroup>>() {
            @Override
            public void success(ListBean<QuanziGroup> result) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A failed page only shows a toast, and onLoad still stops the footer spinner.
                DialogFactory.showToast(ListMySheQunActivity.this, e.getMessage());
                onLoad();
            }
        });
    }


    /**
     * 加入社群
     */
    private void doJoin(String group_id) {
        // Both the login flag and a non-empty user token are required. Without them, no request is
        // sent and LoginActivity opens with the bottom_enter animation.
        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            new OthersService(this).doJoinSheQun(group_id, new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    showToast("您已成功加入该社群！");
                    // The list reloads from the server so the row's joined state is up to date. A
                    // REFRESH event is then posted on the default EventBus for any subscribers.
                    loadData();

                    //推送一个刷新社群列表
                    BaseEvent event = new BaseEvent();
                    event.what = EventType.REFRESH;
                    EventBus.getDefault().post(event);
                }

                @Override
                public void error(Exception e) {
                    showToast(e.getMessage());
                }
            });
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
        }
    }

    /**
     * 退出社群
     */
    private void doOut(String group_id) {
        // Uses the same login gate as doJoin.
        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            new OthersService(this).doOutSheQun(group_id, new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    showToast("您已成功退出该社群！");
                    // Leaving reloads this list but, unlike joining, posts no REFRESH event.
                    loadData();
                }

                @Override
                public void error(Exception e) {
                    showToast(e.getMessage());
                }
            });
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_edit:
                Intent it = new Intent(this, ListMyActivityActivity.class);
                // Goes through BaseActivity's doCheckLoginIntent rather than calling startActivity
                // directly.
                doCheckLoginIntent(it);
                break;
        }
    }


    /**
     * 显示搜索中效果
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);

        // Drops any retry listener from a past failure so a tap during loading starts nothing.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * Ends every load callback: it sets load-more from the manager's isLastPage, stops both
     * spinners and labels the refresh time.
     */
    private void onLoad() {
        if (mManager.isLastPage())
            mListView.setPullLoadEnable(false);
        else
            mListView.setPullLoadEnable(true);

        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session reporting, paired with the call in onPause.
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
