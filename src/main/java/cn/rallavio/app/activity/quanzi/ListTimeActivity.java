/*
 * Shows the general feed of posts, with pull-to-refresh, load-more, likes, detail links and a post
 * button. loadData creates the shared TimeManager and fetches the first page into a new adapter.
 * loadMore shows the manager's accumulated list, and onLoad closes either gesture and disables
 * load-more on the last page. The scroll listener saves the resting position so that a reload
 * which replaces the adapter can return to it. REFRESH events on the default EventBus trigger the
 * same reload.
 */
package cn.rallavio.app.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.adapter.TimeAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.quanzi.QuanziTime;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.TimeManager;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.luck.picture.lib.rxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ListTimeActivity extends BaseActivity implements View.OnClickListener {

	private TimeAdapter mAdapter;
	private XListView mListView;
	private List<QuanziTime> mList;
	/**
	 * Created on the first loadData and then kept, so paging state survives refreshes. onLoad
	 * reads it.
	 */
	private TimeManager mManager;
	private LoadStateView mLoadStateView;
	private OthersService mService;
	
	//滚动位置
	private int scrollPos;
	/**
	 * Together with scrollPos, holds the list position and pixel offset of the top row, saved when
	 * scrolling stops. Positions count the title header as row 0, and the restore uses the same
	 * numbering.
	 */
	private int scrollTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		mService = new OthersService(this);
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		findViewById(R.id.ibtn_add).setVisibility(View.VISIBLE);

		// The title is a non-selectable list header rather than a fixed bar, so it scrolls away
		// with the posts.
		LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_title, null);
		ZUtil.setTextOfTextView((TextView)layout.findViewById(R.id.txt_title), getResources().getString(R.string.quanzi_shiguang));
		mListView.addHeaderView(layout,null,false);
		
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
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_add).setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					scrollPos = mListView.getFirstVisiblePosition();
					View v = mListView.getChildAt(0);
					// With no rows attached there is no child 0, so 0 is used.
					scrollTop = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Loads the first page. An empty result shows the no-items view; otherwise a new adapter is
	 * built and the saved scroll position restored, because setAdapter returns the list to the
	 * top. Errors show the reason with a tap-to-retry view, and every path ends in onLoad.
	 */
	private void loadData() {
		if (mManager == null) {
			mManager = new TimeManager(this);
		}

		mManager.getList("",new HttpCallback<ListBean<QuanziTime>>() {
			@Override
			public void success(ListBean<QuanziTime> result) {
				mList = result.getData();

				if (mList.size() == 0) {
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
				} else {
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mAdapter = new TimeAdapter(ListTimeActivity.this, mList);
					mAdapter.setOnTimeListener(new TimeAdapter.OnTimeListener() {
						@Override
						public void doZan(View v, int position, QuanziTime item) {
							// Liking requires the login flag and a non-empty token; without them,
							// the login screen slides in from the bottom.
							if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
								// A like marks the post in place, so pages loaded by load-more stay
								// and the view does not move. An id of 0 means it was removed.
								mService.addTimeZan(item.getId(), new HttpCallback<EntityString>() {
									@Override
									public void success(EntityString result) {
											item.setIs_praise(result.getId() == 0 ? 0 : 1);
											mAdapter.notifyDataSetChanged();
									}

									@Override
									public void error(Exception e) {
										showToast(e.getMessage());
									}
								});
							} else {
								startActivity(new Intent(ListTimeActivity.this, LoginActivity.class));
								overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
							}
						}
						@Override
						public void doDetail(View v, int position, QuanziTime item) {
							// The post id travels as the time_id extra.
							Intent intent = new Intent(ListTimeActivity.this,DetailTimeActivity.class);
							intent.putExtra("time_id",item.getId());
							startActivity(intent);
						}
					});
					mListView.setAdapter(mAdapter);
					mListView.setSelectionFromTop(scrollPos, scrollTop);
				}
				onLoad();
			}

			@Override
			public void error(Exception e) {
				mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason),e.getMessage()));
	   			// showSearchView clears this listener again, so each failure allows one retry tap.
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
	 * Shows the manager's full accumulated list and reuses the adapter, so visible rows keep their
	 * position. Errors only show a toast and end the gesture.
	 */
	private void loadMore() {
		mManager.searchMore(new HttpCallback<ListBean<QuanziTime>>() {
			@Override
			public void success(ListBean<QuanziTime> result) {
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void error(Exception e) {
				DialogFactory.showToast(ListTimeActivity.this, e.getMessage());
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
			// Posting goes through doCheckLoginIntent before AddTimeActivity opens.
			case R.id.ibtn_add:
				//发布动态
				doCheckLoginIntent(new Intent(ListTimeActivity.this,AddTimeActivity.class));
				break;
		}
	}


	@Subscribe
	public void onEvent(BaseEvent event) {
		// Only REFRESH is handled, and it reloads the first page.
		switch (event.what) {
			case EventType.REFRESH: // 刷新
				loadData();
				break;
		}
	}

	//显示刷新加载区
	private void showSearchView() {
		// Hides the list, shows the spinner and drops any retry listener left from an earlier
		// failure.
		mListView.setVisibility(View.GONE);
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	// 关闭刷新和加载
	private void onLoad() {
		// Load-more is turned off on the last page so no further page is requested. Both stop
		// calls run because either gesture may have started this load.
		if (mManager.isLastPage()) {
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library records this screen's session.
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
		// Matches the register in onCreate, so the bus stops delivering events to this activity
		// once it is destroyed.
		EventBus.getDefault().unregister(this);
	}

}
