/*
 * Shows a team list fetched through ServiceService, and from each row lets the user open a detail
 * screen or submit a positive or negative evaluation. The first load starts in initView behind a
 * loading view. Later loads come from pull-to-refresh, a tap on the failure view, a successful
 * evaluation or a REFRESH event on the default EventBus. Each successful load replaces the list
 * and builds a new adapter. It then restores the scroll offset that the scroll listener saved when
 * scrolling last stopped, so a reload keeps the user's place.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.TeamAdapter;
import cn.rallavio.app.dialog.TeamDissDialog;
import cn.rallavio.app.dialog.TeamGoodDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.service.TeamItem;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;
import cn.rallavio.app.widget.XListView.IXListViewListener;

import com.luck.picture.lib.rxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 团队列表
 */
public class ListTeamActivity extends BaseActivity implements OnClickListener {
    private XListView mListView;
    private LoadStateView mLoadStateView;
    private ServiceService mService;
    private TeamAdapter mAdapter;
    /**
     * Holds the latest getTeamList result; each successful load replaces it rather than merging
     * into it.
     */
    private List<TeamItem> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_list);
        mService = new ServiceService(this);
        // EventBus keeps a reference to registered subscribers, so this must stay paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        LinearLayout llTitle = (LinearLayout) this.getLayoutInflater()
                .inflate(R.layout.layout_title, null);
        TextView tv = (TextView) llTitle.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(tv, getResources().getString(R.string.title_team));
        // The title is added as a non-selectable header, so it takes list position 0 and shifts
        // every team row down by one.
        mListView.addHeaderView(llTitle, null, false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // Hides the list and shows the loading view until the first callback decides which of the
        // two stays visible.
        showSearchView();
        loadData();
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        // A refresh reloads the whole list; onLoadMore does nothing.
        mListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        setListener();
    }

    private void setListener() {
        this.findViewById(R.id.ibtn_reback).setOnClickListener(this);
        mListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The position is saved only once scrolling comes to rest, as the first visible
                // position (header included) plus the pixel top of that child; e.g. 4 and -30 mean
                // row 4 is scrolled 30 px above the list's top edge, and with no child the top
                // falls back to 0.
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrollPos = mListView.getFirstVisiblePosition();
                    View v = mListView.getChildAt(0);
                    scrollTop = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private boolean isNewData = false; //是否有新数据（提交评价或收到刷新事件后置为true）
    /**
     * Written by the scroll listener and read by loadData after it sets a new adapter; both start
     * at 0, the top of the list.
     */
    private int scrollPos, scrollTop;

    private void loadData() {
        // No page parameter is sent, so every call fetches the full list again.
        mService.getTeamList(new HttpCallback<List<TeamItem>>() {
            @Override
            public void success(List<TeamItem> result) {
                mList = result;
                // An empty result hides the list and turns the state view into a no-item notice
                // instead of showing an empty adapter.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // Setting a new adapter scrolls the list back to the top, which is why the
                    // saved position is reapplied right after setAdapter.
                    mAdapter = new TeamAdapter(ListTeamActivity.this, mList);
                    mAdapter.setOnTeamListener(new TeamAdapter.OnTeamListener() {
                        @Override
                        public void doDetail(View view, int position, TeamItem item) {
                            Intent intent = new Intent(ListTeamActivity.this, DetailTeamActivity.class);
                            intent.putExtra("duty_id", item.getDuty_id());
                            startActivity(intent);
                        }

                        @Override
                        public void doGood(View view, int position, TeamItem item) {
                            new TeamGoodDialog(ListTeamActivity.this, R.style.dialog, new TeamGoodDialog.onGoodSubmitListener() {
                                @Override
                                public void onGoodSubmit(String content) {
                                    // Type 0 sends a positive evaluation and doDiss sends the same
                                    // call with type 1; on success the whole list is reloaded so
                                    // the row shows the new state.
                                    mService.addTeamPingjia(item.getDuty_id(), content, 0, new HttpCallback<EntityString>() {
                                        @Override
                                        public void success(EntityString result) {
                                            isNewData = true;
                                            loadData();
                                            showToast(getResources().getString(R.string.tip_do_success));
                                        }

                                        @Override
                                        public void error(Exception ex) {
                                            // If the exception has no message, the concatenation
                                            // appends the text null.
                                            showToast(getResources().getString(R.string.tip_do_fail) + ex.getMessage());
                                        }
                                    });
                                }
                            }).show();
                        }

                        @Override
                        public void doDiss(View view, int position, TeamItem item) {
                            new TeamDissDialog(ListTeamActivity.this, R.style.dialog, new TeamDissDialog.onDissSubmitListener() {
                                @Override
                                public void onDissSubmit(String content) {
                                    mService.addTeamPingjia(item.getDuty_id(), content, 1, new HttpCallback<EntityString>() {
                                        @Override
                                        public void success(EntityString result) {
                                            isNewData = true;
                                            loadData();
                                            showToast(getResources().getString(R.string.tip_do_success));
                                        }

                                        @Override
                                        public void error(Exception ex) {
                                            showToast(getResources().getString(R.string.tip_do_fail) + ex.getMessage());
                                        }
                                    });
                                }
                            }).show();
                        }
                    });
                    mListView.setAdapter(mAdapter);
                    mListView.setSelectionFromTop(scrollPos, scrollTop);
                }
                // Stops the pull animations whichever branch ran.
                onLoad();
            }

            @Override
            public void error(Exception ex) {
                // The list's visibility is not changed here, so after a failed first load the
                // screen stays on the state view until a tap on it calls loadData again.
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), ex.getMessage()));
                mLoadStateView.setFullScreenListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                this.goback();
                break;
        }
    }

    @Subscribe
    public void onEvent(BaseEvent eventObject) {
        // Events of any other type are ignored.
        if (eventObject.what == EventType.REFRESH) {
            isNewData = true;
            loadData();
        }
    }

    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // Clears the retry listener left by an earlier failure, so taps do nothing while loading.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Pull-to-load-more is switched off after every load, which leaves pull-to-refresh as the
        // only pull gesture.
        mListView.setPullLoadEnable(false);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The refresh label gets fixed text rather than a timestamp.
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session timing; it is paired with MobclickAgent.onPause in onPause.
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
        EventBus.getDefault().unregister(this);
    }
}
