/*
 * Shows a paged list of YHQItem records from YHQManager, filtered by a tab chosen on a tab bar.
 * The selected tab index is kept in status and passed to every first-page load, including
 * pull-to-refresh and retry. Each successful first-page answer rebuilds the two tab labels from
 * its unused and used counts through getSelectorListData and fillMenu, then shows either the empty
 * view or a new adapter. loadMore rebinds the adapter to the manager's accumulated rows, and
 * onLoad after each answer stops the indicators and enables load-more until isLastPage.
 */
package cn.rallavio.app.activity.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.YHQAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.SelectorMenuEntity;
import cn.rallavio.app.entity.user.YHQItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.YHQManager;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */
public class ListYHQActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Rows bound to the adapter; replaced by each first-page result and by the manager's
	 * accumulated list after loadMore.
	 */
	private List<YHQItem> mList;
	private YHQAdapter mAdapter;
	private XListView mListView;
	private LoadStateView mLoadStateView;
	private YHQManager mManager;
	/**
	 * Selected tab index, starting at 0 and sent as type to getList; the ids "1" and "2" in the
	 * tab entities are not used for this, only the position.
	 */
	private int status=0;
	/**
	 * Inflated on the first fillMenu call and kept, so later answers only relabel the same tab
	 * bar.
	 */
	private CommonTabLayout ctlToolBarTab;
	/**
	 * Container for the tab bar; it stays empty until the first successful load.
	 */
	private LinearLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_yhq);
		initView();
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);
		mListView = (XListView) findViewById(R.id.listview);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		showSearchView();
		// The first request uses status 0, the first tab.
		loadData(status);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				loadData(status);
			}
			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
	}


	/**
	 * 菜单列表
	 * @param titleList
	 */
	private void fillMenu(final List<SelectorMenuEntity> titleList) {
		// Inflated against layout with attachToRoot false, so it gets layout params from that
		// parent but is added by hand below, only once.
		if(ctlToolBarTab == null){
			ctlToolBarTab = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.view_common_tab_layout,layout, false);
		}
		final ArrayList<CustomTabEntity> list = new ArrayList<>();
		for(int i = 0 ; i< titleList.size() ; i++) {
			// i changes on each pass, so each tab entity captures its own effectively final copy
			// of the index.
			int position = i;
			list.add(new CustomTabEntity() {
				@Override
				public String getTabTitle() {
					return titleList.get(position).getText();
				}

				@Override
				public int getTabSelectedIcon() {
					// No icon resources are supplied for either tab state.
					return 0;
				}

				@Override
				public int getTabUnselectedIcon() {
					return 0;
				}
			});
		}
		// Called on every answer, so the titles are replaced with the latest counts.
		ctlToolBarTab.setTabData(list);
		ctlToolBarTab.setTextsize(14);
		ctlToolBarTab.setTabPadding(0);
		ctlToolBarTab.setIndicatorWidth(25);
		//要动态添加
		if (layout.getChildCount() == 0){
			layout.addView(ctlToolBarTab);
		}
		// The listener is replaced on each call; reselecting the current tab does nothing.
		ctlToolBarTab.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {

				// For example, tapping the second tab sets status to 1 and requests type 1 from
				// the first page.
				status = position;
				loadData(status);
			}

			@Override
			public void onTabReselect(int position) {
			}
		});
	}

	/**
	 * @return 筛选框内容
	 */
	private List<SelectorMenuEntity> getSelectorListData(ListBean2<YHQItem> result){
		// Builds the two tab labels by formatting the unused count into the first string resource
		// and the used count into the second; counts 3 and 5 give labels carrying "3" and "5".
		List<SelectorMenuEntity> list = new ArrayList<>();
		list.add(new SelectorMenuEntity("1", String.format(getResources().getString(R.string.sss_tip_unuseable),String.valueOf(result.getUnused_count()))));
		list.add(new SelectorMenuEntity("2",String.format(getResources().getString(R.string.sss_tip_useable),String.valueOf(result.getUsed_count()))));
		return list;
	}
	private void loadData(int type) {
		if (mManager == null) {
			mManager = new YHQManager(this);
		}
		// Sends an empty string and the tab index; the manager keeps the paging state that
		// searchMore, isLastPage and getAllList read later.
		mManager.getList("", type, new HttpCallback<ListBean2<YHQItem>>() {
			@Override
			public void success(ListBean2<YHQItem> result) {
				mList = result.getData();
				// Tabs are built or relabelled from every answer, so an empty first tab still
				// leaves the bar to switch to the other one.
				fillMenu(getSelectorListData(result));
				if (mList.size() == 0) {// 没有数据
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
				} else {
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// A new adapter is built on every first-page load, so switching tabs or
					// refreshing replaces all rows.
					mAdapter = new YHQAdapter(ListYHQActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				// Runs on both branches, so the refresh header stops even for an empty tab.
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// Shows the exception message in the load-fail text and makes the state view a
				// retry tap that reloads the currently selected tab.
				mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason),e.getMessage()));
				mLoadStateView.setFullScreenListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData(status);
					}
				});
				onLoad();
			}
		});
	}
	/**
	 * The manager keeps all pages, so the adapter is rebound to getAllList rather than to result;
	 * it expects mAdapter from an earlier non-empty first load.
	 */
	private void loadMore() {
		mManager.searchMore(new HttpCallback<ListBean2<YHQItem>>() {
			@Override
			public void success(ListBean2<YHQItem> result) {
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
			@Override
			public void error(Exception e) {
				// A failed page only shows a toast and keeps the rows already shown.
				DialogFactory.showToast(ListYHQActivity.this, e.getMessage());
				onLoad();
			}
		});
	}
	@Override
	public void onClick(View view) {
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
		mListView.setVisibility(View.GONE);
		// Clearing the full-screen listener stops a tap during loading from firing a retry left
		// over from an earlier error.
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	/**
	 * Disables pull-to-load on the last page and re-enables it otherwise, then stops both
	 * indicators and stamps the refresh time label.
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
