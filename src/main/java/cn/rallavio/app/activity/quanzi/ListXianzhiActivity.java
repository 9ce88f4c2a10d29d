/*
 * Shows a paged QuanziXianZhi list from XianzhiManager, with an add button shown in the title bar.
 * loadData fetches the first page and sets a new adapter, and loadMore swaps in the manager's
 * accumulated pages. Each request finishes in onLoad, which stops the list's indicators and allows
 * pull-up only while more pages remain. Pull-down, the retry tap and REFRESH events on the
 * EventBus all call loadData again. Tapping a row opens DetailXianZhiActivity with the item's id,
 * and tapping add passes the add-screen intent to doCheckLoginIntent.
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
import cn.rallavio.app.manager.XianzhiManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.luck.picture.lib.rxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ListXianzhiActivity extends BaseActivity implements View.OnClickListener{

	private XListView mListView;
	/**
	 * Created by the first loadData call; onLoad and loadMore read it without a null check.
	 */
	private XianzhiManager mManager;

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
		
		// The add button from the shared activity_list layout is made visible here and handled in
		// onClick.
		findViewById(R.id.ibtn_add).setVisibility(View.VISIBLE);
		
		LinearLayout mTitle = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
		TextView mTextView = (TextView) mTitle.findViewById(R.id.txt_title);
		ZUtil.setTextOfTextView(mTextView, getResources().getString(R.string.quanzi_syxz));
		
		// Not selectable, so it occupies position 0 and data rows start at position 1.
		mListView.addHeaderView(mTitle, null, false);
		
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		
		// Shows the loading view before the first request; success replaces it with the list or
		// the empty view.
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
				// parent.getAdapter() returns the adapter that wraps the header, so position 1
				// maps to the first QuanziXianZhi without subtracting the header by hand.
				QuanziXianZhi mItem = (QuanziXianZhi) parent.getAdapter().getItem(position);
				
				Intent mIntent = new Intent(ListXianzhiActivity.this, DetailXianZhiActivity.class);
				mIntent.putExtra("goods_id", mItem.getId());
				startActivity(mIntent);
			}
		});
		
		setListener();
	}

	private void setListener() {
		
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.ibtn_add).setOnClickListener(this);
	}

	/**
	 * Replaces the whole list with the first page; pages loaded earlier go away with the old
	 * adapter.
	 */
	private void loadData() {
		
		if (mManager == null) {
			mManager = new XianzhiManager(this);
		}

		mManager.getList(new HttpCallback<ListBean<QuanziXianZhi>>() {

			@Override
			public void success(ListBean<QuanziXianZhi> result) {
				onLoad();
				mList = result.getData();
				// An empty page keeps the list hidden and shows an icon and the no-item tip.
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
					
					mAdapter = new XianzhiAdapter(ListXianzhiActivity.this, mList);
					
					mListView.setAdapter(mAdapter);
				}
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// The retry listener calls loadData directly, so the error view stays on screen
				// until the new response arrives.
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
	 * Needs mAdapter from a successful, non-empty loadData; on success it refills the adapter with
	 * every page the manager holds.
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
				// A failed page keeps the rows already shown and only shows the message.
				DialogFactory.showToast(ListXianzhiActivity.this,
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
		case R.id.ibtn_add:
			doCheckLoginIntent(new Intent(this, AddXianZhiActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * Every BaseEvent posted while this activity is registered arrives here; only REFRESH reloads
	 * from the first page.
	 */
	@Subscribe
	public void onEvent(BaseEvent event) {
		if (event.what == EventType.REFRESH) {
			loadData();
		}
	}

	private void showSearchView() {

		mListView.setVisibility(View.GONE);
		// Dropping the retry listener stops a tap on the loading view from starting a second
		// fetch.
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	private void onLoad() {

		// Both indicators are stopped because this runs after refresh and load-more alike; pull-up
		// stays enabled only if more pages exist.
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
		// Umeng's page timing depends on this being paired with onPause.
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

		// Pairs with the register call in onCreate, so the bus drops its reference to this
		// activity.
		EventBus.getDefault().unregister(this);
	}
}
