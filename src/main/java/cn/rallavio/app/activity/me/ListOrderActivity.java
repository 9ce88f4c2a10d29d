/*
 * Shows a paged, pull-to-refresh list of OrderItem records fetched through OrderManager. initView
 * shows the loading state, starts the first load, and wires refresh to loadData and load-more to
 * loadMore. loadData replaces the rows and builds a new adapter whose row buttons open WapActivity
 * with the item's booking or signing URL, or pass the manager's mobile number to CallUtil.
 * loadMore asks the manager for the next page and rebinds the adapter to the manager's accumulated
 * list. Each load callback ends in onLoad, which stops the list indicators and turns load-more off
 * once the manager reports the last page.
 */
package cn.rallavio.app.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.adapter.OrderAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.OrderItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.OrderManager;
import cn.rallavio.app.utils.CallUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的预约列表
 */
public class ListOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Rows bound to the adapter; replaced by each first-page result and by the manager's
	 * accumulated list after each further page, and read by position in the button handlers.
	 */
	private List<OrderItem> mList;
	private OrderAdapter mAdapter;
	private XListView mListView;
	private LoadStateView mLoadStateView;
	/**
	 * Holds the paging state; isLastPage and getAllList are read after each request, so it must
	 * exist before any callback runs.
	 */
	private OrderManager mManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// Created before initView because initView starts a request at once; loadData also creates
		// it if it is still null.
		mManager = new OrderManager(this);
		initView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		// The title bar is inflated without a parent and added as a list header, so it scrolls
		// with the rows instead of staying fixed.
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.layout_title, null);
		TextView title = (TextView) layout.findViewById(R.id.txt_title);
		ZUtil.setTextOfTextView(title, getResources().getString(R.string.me_yuyue));
		// The false flag marks the header as not selectable, so taps on the title are not treated
		// as row clicks.
		mListView.addHeaderView(layout, null, false);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		// Hides the list and shows the spinner before the request starts; success or error later
		// decides which view is visible.
		showSearchView();
		loadData();
		// Load-more starts enabled; onLoad corrects it from isLastPage after the first answer.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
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
	private void loadData() {
		if (mManager == null) {
			mManager = new OrderManager(this);
		}
		mManager.getList(new HttpCallback<ListBean<OrderItem>>() {
			@Override
			public void success(ListBean<OrderItem> result) {
				// The button handlers below read mList when clicked, so they see whichever list is
				// current, including rows appended by loadMore.
				mList = result.getData();
				if (mList.size() == 0) {// 没有数据
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources()
							.getString(R.string.tip_no_item));
				} else {
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// A new adapter is built on every first-page load, so a refresh replaces all
					// rows rather than adding to them.
					mAdapter = new OrderAdapter(ListOrderActivity.this, mList);
					mAdapter.setOnButtonListener(new OrderAdapter.onButtonListerner() {

						@Override
						public void onBookingClick(View v, int position) {
							Intent mIntent = new Intent(ListOrderActivity.this, WapActivity.class);
							mIntent.putExtra("url", mList.get(position).getBooking_url());
							startActivity(mIntent);
						}

						@Override
						public void onSigningClick(View v, int position) {
							Intent mIntent = new Intent(ListOrderActivity.this, WapActivity.class);
							mIntent.putExtra("url", mList.get(position).getSigning_url());
							startActivity(mIntent);
						}

						@Override
						public void onCallClick(View v, int position) {
						     CallUtil.callWithEdit(ListOrderActivity.this, mList.get(position).getManager_mobile());
						}
					});
					mListView.setAdapter(mAdapter);
				}
				// Runs on both branches, so the refresh header stops even when the result is
				// empty.
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// Puts the exception message into the load-fail text and makes the whole state
				// view a retry tap that reruns loadData; showSearchView clears that listener
				// again.
				mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason),e.getMessage()));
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
	/**
	 * The manager keeps the accumulated rows, so the adapter is rebound to getAllList rather than
	 * to the page in result; it expects mAdapter from an earlier non-empty first load.
	 */
	private void loadMore() {
		mManager.searchMore(new HttpCallback<ListBean<OrderItem>>() {
			@Override
			public void success(ListBean<OrderItem> result) {
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
			@Override
			public void error(Exception e) {
				// A failed page only shows a toast and keeps the rows already on screen.
				DialogFactory.showToast(ListOrderActivity.this, e.getMessage());
				onLoad();
			}
		});
	}
	@Override
	public void onClick(View view) {
		// Only the back button is registered with this listener; any other id is ignored.
		int id = view.getId();
		switch (id) {
			case R.id.ibtn_reback:
				goback();
				break;
			default:
				break;
		}
	}

	/**
	 * 显示查询时候的状态
	 */
	private void showSearchView() {
		// Clearing the full-screen listener stops a tap during loading from firing a retry left
		// over from an earlier error.
		mListView.setVisibility(View.GONE);
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	/**
	 * Disables pull-to-load once the manager reports the last page and re-enables it otherwise,
	 * then stops both indicators and stamps the refresh time label.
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
		// Analytics session start, paired with the call in onPause.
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
