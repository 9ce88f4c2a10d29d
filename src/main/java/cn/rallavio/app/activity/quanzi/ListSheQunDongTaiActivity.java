/*
 * Shows one community group's header and its paged feed of posts, with join, leave, like, detail
 * and post actions. The group arrives as a serializable intent extra, and it drives the header and
 * every request. loadData creates the shared TimeManager and fetches the first page into a fresh
 * adapter. loadMore asks the same manager for the next page and shows its accumulated list, and
 * onLoad ends either pull gesture. Join and leave update the group's membership flag, redraw the
 * header and post a REFRESH event, which this screen's own onEvent answers by reloading.
 */
package cn.rallavio.app.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.adapter.TimeAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.quanzi.QuanziGroup;
import cn.rallavio.app.entity.quanzi.QuanziTime;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.TimeManager;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.luck.picture.lib.rxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ListSheQunDongTaiActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key under which callers put the QuanziGroup. onCreate reads it and initView
	 * dereferences it, so starting this screen without it fails.
	 */
	public static final String PARAMS_GROUP = "group_item";
	private TimeAdapter mAdapter;
	private XListView mListView;
	/**
	 * Items currently shown. Each first-page load replaces them, and each load-more replaces them
	 * with the manager's full list.
	 */
	private List<QuanziTime> mList;
	/**
	 * Created on the first loadData and then reused, so its paging state carries across refresh
	 * and load-more. onLoad reads it, so loadData must run before any pull callback can fire.
	 */
	private TimeManager mManager;
	private LoadStateView mLoadStateView;
	private OthersService mService;

	private QuanziGroup group;
	
	//滚动位置
	private int scrollPos;
	/**
	 * Together with scrollPos, holds the first visible row and its top offset in pixels, saved
	 * when scrolling stops and restored after a reload replaces the adapter. For example, row 7
	 * scrolled 40px above the top gives 7 and -40.
	 */
	private int scrollTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_shequn_dongtai);
		mService = new OthersService(this);
		// Unregistered in onDestroy. While registered, onEvent receives REFRESH posts.
		EventBus.getDefault().register(this);
		group = (QuanziGroup) getIntent().getSerializableExtra(PARAMS_GROUP);
		initView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		findViewById(R.id.txt_add).setVisibility(View.VISIBLE);
		findViewById(R.id.txt_add).setSelected(true);
		ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), group.getName());

		//填充头部
		fillHeader();

		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

		// Hides the list and shows the loading view until the first response arrives.
		showSearchView();

		loadData();
		
        // Enabled up front. onLoad turns load-more off once the manager reports the last page.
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
	
	/**
	 * Draws the header from the group, and runs again after join or leave so the buttons follow
	 * is_in: 0 shows join, 1 shows leave, and any other value hides both. user_num must parse as
	 * an integer: "2" hides the member avatars, while "3" or more shows them. Each call sets the
	 * click listeners again, replacing the earlier ones.
	 */
	private void fillHeader(){
		ZUtil.setTextOfTextView(findViewById(R.id.txt_info), group.getName());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_num), group.getUser_num()+"成员");
		ImageUtil.setImageNormal
				(this, (ImageView) findViewById(R.id.img_pic), group.getPicture());
		findViewById(R.id.txt_join).setVisibility(group.getIs_in()==0?View.VISIBLE:View.GONE);
		findViewById(R.id.txt_out).setVisibility(group.getIs_in()==1?View.VISIBLE:View.GONE);
		findViewById(R.id.img_users).setVisibility(Integer.parseInt(group.getUser_num())<3?View.GONE:View.VISIBLE);
		findViewById(R.id.txt_join).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doJoin(group.getId());
			}
		});
		findViewById(R.id.txt_out).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doOut(group.getId());
			}
		});
	}

	private void setListener() {
		findViewById(R.id.ibtn_add).setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_add).setOnClickListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the resting position is saved, so a reload returns to where the user
				// stopped, not to a point mid-fling.
				if (scrollState == SCROLL_STATE_IDLE) {
					scrollPos = mListView.getFirstVisiblePosition();
					View v = mListView.getChildAt(0);
					// An empty list has no child 0, so the offset falls back to 0.
					scrollTop = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Fetches the first page for this group, creating the manager on first use. On success, an
	 * empty page swaps the list for the empty-state prompt; otherwise the list is shown. On
	 * failure, the loading view shows the reason and becomes tappable to retry. Both paths end in
	 * onLoad.
	 */
	private void loadData() {
		if (mManager == null) {
			mManager = new TimeManager(this);
		}

		mManager.getList(group.getId(),new HttpCallback<ListBean<QuanziTime>>() {
			@Override
			public void success(ListBean<QuanziTime> result) {
				mList = result.getData();

				if (mList.size() == 0) {
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView("该社群暂无动态，赶快抢占头条动态吧");
				} else {
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// A new adapter on every load. setAdapter jumps to the top, so the saved
					// position is put back below it.
					mAdapter = new TimeAdapter(ListSheQunDongTaiActivity.this, mList);
					mAdapter.setOnTimeListener(new TimeAdapter.OnTimeListener() {
						@Override
						public void doZan(View v, int position, QuanziTime item) {
							// Liking needs both the login flag and a non-empty token; otherwise
							// the login screen opens instead.
							if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
								mService.addTimeZan(item.getId(), new HttpCallback<EntityString>() {
									@Override
									public void success(EntityString result) {
										// Marked in place, so pages loaded by load-more stay. An
										// id of 0 means the like was removed.
										item.setIs_praise(result.getId() == 0 ? 0 : 1);
										mAdapter.notifyDataSetChanged();
									}

									@Override
									public void error(Exception e) {
										showToast(e.getMessage());
									}
								});
							} else {
								startActivity(new Intent(ListSheQunDongTaiActivity.this, LoginActivity.class));
								overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
							}
						}
						@Override
						public void doDetail(View v, int position, QuanziTime item) {
							// The post id is passed to the detail screen under the time_id extra.
							Intent intent = new Intent(ListSheQunDongTaiActivity.this,DetailTimeActivity.class);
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
	   			// Tapping the error view restarts the spinner and the request. showSearchView
	   			// clears this listener again, so each failure allows one retry tap.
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
	 * Asks the manager for the next page, then shows getAllList, the accumulated items, rather
	 * than only the new page. The existing adapter is reused, so rows already on screen keep their
	 * place.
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
				DialogFactory.showToast(ListSheQunDongTaiActivity.this, e.getMessage());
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
			// Posting goes through doCheckLoginIntent, with the group id sent as the group_id
			// extra.
			case R.id.txt_add:
				//发布动态
				doCheckLoginIntent(new Intent(ListSheQunDongTaiActivity.this,AddSheQunDongTaiActivity.class).
						putExtra("group_id",group.getId()));
				break;
		}
	}

	/**
	 * 加入该社群
	 */
	private void doJoin(String group_id) {
		// Uses the same login check as liking. On success, is_in becomes 1 and the header is
		// redrawn; the REFRESH post then reloads the feed through onEvent.
		if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken()))
		new OthersService(this).doJoinSheQun(group_id, new HttpCallback<EntityString>() {
			@Override
			public void success(EntityString result) {
				showToast("您已成功加入该社群！");
				group.setIs_in(1);
				fillHeader();
				BaseEvent event = new BaseEvent();
				event.what = EventType.REFRESH;
				EventBus.getDefault().post(event);
			}

			@Override
			public void error(Exception e) {
				showToast(e.getMessage());
			}
		});else {
			startActivity(new Intent(ListSheQunDongTaiActivity.this, LoginActivity.class));
			overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
		}
	}
	/**
	 * 退出该社群
	 */
	private void doOut(String group_id) {
		// Mirrors doJoin: is_in becomes 0, the header is redrawn and the same REFRESH post
		// follows.
		if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken()))
		new OthersService(this).doOutSheQun(group_id, new HttpCallback<EntityString>() {
			@Override
			public void success(EntityString result) {
				showToast("您已成功退出该社群！");
				group.setIs_in(0);
				fillHeader();
				BaseEvent event = new BaseEvent();
				event.what = EventType.REFRESH;
				EventBus.getDefault().post(event);
			}

			@Override
			public void error(Exception e) {
				showToast(e.getMessage());
			}
		});else {
			startActivity(new Intent(ListSheQunDongTaiActivity.this, LoginActivity.class));
			overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
		}
	}

	@Subscribe
	public void onEvent(BaseEvent event) {
		// Only REFRESH is handled, and it reloads the first page; other event types are ignored.
		switch (event.what) {
			case EventType.REFRESH: // 刷新
				loadData();
				break;
		}
	}

	//显示刷新加载区
	private void showSearchView() {
		mListView.setVisibility(View.GONE);
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	// 关闭刷新和加载
	private void onLoad() {
		// Load-more is switched off once the manager reports the last page, so a further pull
		// cannot request past the end. Both stop calls run because either gesture may have started
		// this load.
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
		// Matches the register in onCreate. Left registered, the bus would keep delivering events
		// to the destroyed activity and keep holding a reference to it.
		EventBus.getDefault().unregister(this);
	}

}
