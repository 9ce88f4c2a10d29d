/*
 * Shows a paged QuanziXianZhi list from XianzhiHistoryManager under a history title, using the
 * same flow as the other list screens. loadData rebuilds the adapter from the first page, loadMore
 * swaps in the manager's accumulated pages, and onLoad ends every request by stopping the
 * indicators and setting pull-up from the last-page flag. Pull-down, the retry tap and a REFRESH
 * event on the EventBus all go back to loadData. Tapping a row opens DetailXianZhiActivity with
 * the item's id under the goods_id extra.
 */
package cn.rallavio.app.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.XianzhiAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.quanzi.QuanziXianZhi;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.XianzhiHistoryManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.luck.picture.lib.rxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ListXianzhiHistoryActivity extends BaseActivity implements View.OnClickListener {
	private XListView mListView;
	/**
	 * Created by the first loadData call; onLoad and loadMore use it without checking for null.
	 */
	private XianzhiHistoryManager mManager;

	private List<QuanziXianZhi> mList;
	
	private LoadStateView mLoadStateView;
	
	private XianzhiAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_list);
		
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {
		
		mListView = (XListView) findViewById(R.id.listview);
		LinearLayout mTitle = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
		
		TextView mTextView = (TextView) mTitle.findViewById(R.id.txt_title);
		ZUtil.setTextOfTextView(mTextView, getResources().getString(R.string.title_history_fabu));
		
		// The header cannot be selected and shifts data rows to start at position 1.
		mListView.addHeaderView(mTitle, null, false);
		
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		
		// Puts up the loading view before the first fetch; the success path swaps it for the list
		// or the empty view.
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
				// Going through the parent's adapter lets the header offset be handled there, so
				// position 1 yields the first item.
				QuanziXianZhi mItem = (QuanziXianZhi) parent.getAdapter().getItem(position);
				
				Intent mIntent = new Intent(ListXianzhiHistoryActivity.this, DetailXianZhiActivity.class);
				mIntent.putExtra("goods_id", mItem.getId());
				startActivity(mIntent);
			}
		});
		
		setListener();
	}

	private void setListener() {
		
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		// Both ids are bound to onClick, but only the back button's id has a case there.
		findViewById(R.id.txt_edit).setOnClickListener(this);
	}

	/**
	 * Each call replaces the adapter with one built from the first page only, dropping pages
	 * loaded before.
	 */
	private void loadData() {
		if (mManager == null) {
			mManager = new XianzhiHistoryManager(this);
		}

		mManager.getList(new HttpCallback<ListBean<QuanziXianZhi>>() {

			@Override
			public void success(ListBean<QuanziXianZhi> result) {
				onLoad();
				mList = result.getData();
				// With no items, the list stays hidden and the load-state view shows an icon and
				// the no-item tip.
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
					
					mAdapter = new XianzhiAdapter(ListXianzhiHistoryActivity.this, mList);
					
					mListView.setAdapter(mAdapter);
				}
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// The retry tap calls loadData directly, so the error text stays up while the new
				// request runs.
				mLoadStateView.showCustomNullTextView(String.format(getResources()
						.getString(R.string.sss_load_fail_reason), e.getMessage()));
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
	 * Depends on mAdapter from a non-empty loadData; on success it gives the adapter the manager's
	 * full accumulated list, not just the new page.
	 */
	private void loadMore() {
		mManager.searchMore(new HttpCallback<ListBean<QuanziXianZhi>>() {

			@Override
			public void success(ListBean<QuanziXianZhi> result) {
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();

				onLoad();
			}

			@Override
			public void error(Exception e) {
				// Rows already shown stay; only the message is shown.
				DialogFactory.showToast(ListXianzhiHistoryActivity.this,
						e.getMessage());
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
		default:
			break;
		}

	}

	/**
	 * Reloads from the first page only for REFRESH; any other event type posted to the bus is
	 * ignored.
	 */
	@Subscribe
	public void onEvent(BaseEvent event) {
		if (event.what == EventType.REFRESH) {
			loadData();
		}
	}

	private void showSearchView() {

		mListView.setVisibility(View.GONE);
		// With no retry listener set, a tap on the loading view does nothing.
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	private void onLoad() {

		// Called after both pull-down and pull-up, so it stops both indicators and allows pull-up
		// only while more pages remain.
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
		// Umeng's page timing needs this paired with the onPause call.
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

		// Matches the register call in onCreate, so events stop arriving once the activity is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}
}
