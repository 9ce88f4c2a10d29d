/*
 * Shows the user's parking payment history as a paged pull-to-refresh list backed by
 * CarPayHistoryManager. loadData asks the manager for the first page and binds a fresh adapter.
 * loadMore asks for the next page and rebinds the manager's whole accumulated list. Both end in
 * onLoad, which stops the list's indicators and turns load-more off on the last page. The title
 * action opens ListParkingFapiaoActivity to request invoices, and a PAY_SUCCESS event on EventBus
 * reloads the first page.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.CarPayHistoryAdapter;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.service.CarPayHistoryItem;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.CarPayHistoryManager;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;
import cn.rallavio.app.widget.XListView.IXListViewListener;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ListParkingHistoryActivity extends BaseActivity implements
		OnClickListener {

	private XListView mListView;
	private CarPayHistoryAdapter mAdapter;
	private LoadStateView mLoadStateView;
	private List<CarPayHistoryItem> mList;
	/**
	 * Created lazily in loadData and kept across reloads, so it carries the paging state that
	 * loadMore and onLoad read.
	 */
	private CarPayHistoryManager mManager;
	private TextView txt_kaipiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_carpay_history);
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		txt_kaipiao = (TextView) findViewById(R.id.txt_edit);
		txt_kaipiao.setVisibility(View.VISIBLE);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		// Hides the list and shows the spinner until the first response arrives.
		showSearchView();
		loadData();
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				loadData();
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int pos, long id) {

			}
		});

		setListener();
	}

	private void setListener() {
		txt_kaipiao.setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
	}

	/**
	 * loadMore and onLoad use mManager without a null check, so loadData must run first; initView
	 * calls it before wiring the pull listeners.
	 */
	private void loadData() {
		if (mManager == null) {
			mManager = new CarPayHistoryManager(this);
		}
		mManager.getList(0, new HttpCallback<ListBean<CarPayHistoryItem>>() {
			@Override
			public void success(ListBean<CarPayHistoryItem> result) {
				mList = result.getData();
				// An empty result hides the list and shows the no-item view; otherwise a new
				// adapter is bound over the returned page.
				if (mList.size() == 0) {
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView
							.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView
							.showCustomNullTextView(getResources().getString(
									R.string.tip_no_item));
				} else {
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mAdapter = new CarPayHistoryAdapter(
							ListParkingHistoryActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// On failure shows the reason, and a tap on the load state view retries; onLoad
				// still runs so the refresh indicator stops.
				mLoadStateView.showCustomNullTextView(String.format(
						getResources().getString(R.string.sss_load_fail_reason),
						e.getMessage()));
				mLoadStateView.setFullScreenListener(new OnClickListener() {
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
		mManager.searchMore(new HttpCallback<ListBean<CarPayHistoryItem>>() {
			@Override
			public void success(ListBean<CarPayHistoryItem> result) {
				// Binds the manager's getAllList rather than the page in result, so the adapter
				// shows every page fetched so far.
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// A failed next page only shows a toast; rows already shown stay.
				showToast(e.getMessage());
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
		case R.id.txt_edit:
			startActivity(new Intent(this, ListParkingFapiaoActivity.class));
			break;
		}
	}

	/**
	 * Called by EventBus for posted BaseEvents while registered between onCreate and onDestroy;
	 * PAY_SUCCESS reloads from the first page.
	 */
	public void onEvent(BaseEvent event) {
		switch (event.what) {
		case EventType.PAY_SUCCESS:
			loadData();
			break;
		}
	}

	private void showSearchView() {
		mListView.setVisibility(View.GONE);
		// Clearing the retry listener keeps taps on the loading view from starting another
		// request.
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	/**
	 * Runs after every response, success or failure, so the refresh and load-more indicators
	 * always stop; load-more stays enabled only while the manager reports more pages.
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
		// Umeng session tracking needs onResume and onPause reported in pairs.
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
