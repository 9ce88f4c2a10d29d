/*
 * Shows a paged list of QuanziTime items from TimeHistoryManager under a title header, with
 * pull-down refresh and pull-up paging. loadData fetches the first page and builds a new adapter,
 * and loadMore puts the manager's accumulated pages into that adapter. Every request ends in
 * onLoad, which stops the list's indicators and turns pull-up on or off from the manager's
 * last-page flag. A pull-down, a retry tap on the error view and a REFRESH event on the EventBus
 * all lead back to loadData, which restores the scroll position saved when scrolling last stopped.
 * The adapter's like callback goes through OthersService, and its detail callback opens
 * DetailTimeActivity.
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
import cn.rallavio.app.manager.TimeHistoryManager;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.luck.picture.lib.rxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ListTimeHistoryActivity extends BaseActivity implements
		View.OnClickListener {

	private XListView mListView;
	/**
	 * Created by the first loadData call; onLoad and loadMore read it without a null check, so
	 * they depend on loadData having run first.
	 */
	private TimeHistoryManager mManager;

	/**
	 * Holds the first page after loadData and the manager's full accumulated list after loadMore.
	 */
	private List<QuanziTime> mList;

	private LoadStateView mLoadStateView;

	private TimeAdapter mAdapter;

	/**
	 * Adapter position of the first visible row and its pixel offset, saved when scrolling stops
	 * and reapplied after each full reload; both start at 0, so the first load shows the top.
	 */
	private int scrollPos, scrollTop;
	private OthersService mService;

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
		
		LinearLayout mLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.layout_title, null);
		
		TextView mTitleTxt = (TextView) mLayout.findViewById(R.id.txt_title);
		ZUtil.setTextOfTextView(
				mTitleTxt,
				getResources().getString(
						R.string.title_history_fabu));
		
		// Added with isSelectable false, so the header takes list position 0 and cannot be
		// clicked; the saved scroll position counts it.
		mListView.addHeaderView(mLayout, null, false);
		
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		
		// Puts up the loading view before the first fetch; the success path then shows either the
		// list or the empty view.
		showSearchView();
		loadData();
		
		// Pull-up starts enabled; onLoad sets it from the manager's last-page flag once a response
		// arrives.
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
		
		findViewById(R.id.txt_edit).setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// remember the scroll position so it can be restored after a reload
				if (scrollState == SCROLL_STATE_IDLE) {

					// For example, if item 5 is the top row and partly scrolled off, scrollPos is
					// 5 and scrollTop is negative, such as -40. An empty list has no child at
					// index 0, so the offset falls back to 0.
					scrollPos = mListView.getFirstVisiblePosition();
					View firstView = mListView.getChildAt(0);
					scrollTop = (firstView == null ? 0 : firstView.getTop());
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Fetches the first page and builds a new adapter from it instead of merging, so pages loaded
	 * earlier are dropped from the view.
	 */
	private void loadData() {
		if (mManager == null) {
			mManager = new TimeHistoryManager(this);
		}

		mManager.getList(new HttpCallback<ListBean<QuanziTime>>() {

			@Override
			public void success(ListBean<QuanziTime> result) {
				mList = result.getData();
				// An empty first page hides the list and shows the load-state view with an icon
				// and the no-item tip.
				if (mList.size() == 0) {
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView
							.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources()
							.getString(R.string.tip_no_item));
				} else {
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					
					// A new adapter is built on every full load; the like callback updates it
					// through the mAdapter field.
					mAdapter = new TimeAdapter(ListTimeHistoryActivity.this, mList);
					mAdapter.setOnTimeListener(new TimeAdapter.OnTimeListener() {
						
						@Override
						public void doZan(View v, int position, QuanziTime item) {
							// A like needs both the login flag and a non-empty token; otherwise
							// the login screen opens with a bottom-enter animation.
							if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
								mService.addTimeZan(item.getId(), new HttpCallback<EntityString>() {
									
									@Override
									public void success(EntityString result) {
										// A like marks the post in place, so pages loaded by
										// load-more stay and the view does not move. An id of
										// 0 means it was removed.
										item.setIs_praise(result.getId() == 0 ? 0 : 1);
										mAdapter.notifyDataSetChanged();
									}
									
									@Override
									public void error(Exception e) {
										showToast(e.getMessage());
									}
								});
							} else {
								startActivity(new Intent(ListTimeHistoryActivity.this, LoginActivity.class));
								overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
							}
						}
						
						@Override
						public void doDetail(View v, int position, QuanziTime item) {
							Intent mIntent = new Intent(ListTimeHistoryActivity.this, DetailTimeActivity.class);
							mIntent.putExtra("time_id", item.getId());
							startActivity(mIntent);
						}
					});
					
					mListView.setAdapter(mAdapter);
					// Reapplies the position saved at the last idle scroll; with (5, -40), item 5
					// is placed 40 pixels above the top edge.
					mListView.setSelectionFromTop(scrollPos, scrollTop);
				}
				// Runs for both empty and non-empty pages, so the pull-down indicator always
				// stops.
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// The message combines the failure format string with the exception text; the
				// retry listener below calls showSearchView first, so the loading view shows while
				// the new request runs.
				mLoadStateView.showCustomNullTextView(String.format(
						getResources().getString(R.string.sss_load_fail_reason),
						e.getMessage()));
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
	 * Needs mAdapter, which exists only after a non-empty loadData. On success it replaces the
	 * adapter's data with the manager's whole accumulated list; the result argument is not read.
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
				// A failed page keeps the rows already shown and only shows the message.
				DialogFactory.showToast(ListTimeHistoryActivity.this,
						e.getMessage());
				onLoad();
			}
		});

	}

	@Override
	public void onClick(View v) {
		
		// Only the back button has an action here; txt_edit, bound to this same listener, falls
		// through to default.
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		default:
			break;
		}

	}

	/**
	 * Receives every BaseEvent posted while this activity is registered; only REFRESH reloads from
	 * the first page.
	 */
	@Subscribe
	public void onEvent(BaseEvent event) {
		
		if (event.what == EventType.REFRESH) {
			loadData();
		}

	}

	/**
	 * Clearing the full-screen listener stops a tap on the loading view from starting a second
	 * fetch.
	 */
	private void showSearchView() {
		mListView.setVisibility(View.GONE);
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	/**
	 * Stops both the refresh and load-more indicators, whichever one was running, and allows
	 * pull-up only when the manager reports more pages.
	 */
	private void onLoad() {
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
		// Umeng's page timing needs this paired with the onPause call below.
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

		// Pairs with the register call in onCreate, so the bus no longer holds this activity after
		// it is destroyed.
		EventBus.getDefault().unregister(this);
	}

}
