/*
 * Shows the shops of the current city as a paged pull-to-refresh list under a title header, backed
 * by ShangPuManager. loadData fetches the first page for cityId and binds a new adapter. loadMore
 * adds further pages by rebinding the manager's accumulated list. onLoad follows each response to
 * stop the indicators and turn load-more off on the last page. Tapping a shop opens
 * DetailShangPuActivity with that shop's id.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.ShangPuAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.service.ShangPu;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.ShangPuManager;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;
import cn.rallavio.app.widget.XListView.IXListViewListener;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 全部商铺
 * 
 */
public class ListShangPuActivity extends BaseActivity implements OnClickListener {

	private XListView mListView;
	private ShangPuAdapter mAdapter;
	private LoadStateView mLoadStateView;
	private List<ShangPu> mList;
	private ShangPuManager mManager;
	/**
	 * The default is replaced in onCreate by the current city's id before initView sends the first
	 * request.
	 */
	private String cityId = "320100";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// Must run before initView, whose loadData sends cityId.
		cityId = Constant.currentCity.getId();
		initView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.layout_title, null);
		ZUtil.setTextOfTextView((TextView) layout.findViewById(R.id.txt_title),
				getResources().getString(R.string.main_tip_shangpu));
		// The title goes in as a list header that cannot be selected, so tapping it does not reach
		// the item listener.
		mListView.addHeaderView(layout, null, false);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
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
				// Reads the item through parent's adapter, which counts the header rows, so pos
				// maps to the right shop without offsetting into mList.
				ShangPu item = ((ShangPu)parent.getAdapter().getItem(pos));
				Intent intent = new Intent(ListShangPuActivity.this,DetailShangPuActivity.class);
				intent.putExtra("shangpu_id",item.getId());
				startActivity(intent);
			}
		});

		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
	}

	private void loadData() {
		// The manager is kept across refreshes so its paging state survives for loadMore and
		// onLoad; loadMore depends on this call having run first.
		if(mManager==null){
			mManager = new ShangPuManager(this);
		}
		mManager.getList(cityId, new HttpCallback<ListBean<ShangPu>>() {
			@Override
			public void success(ListBean<ShangPu> result) {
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
					mAdapter = new ShangPuAdapter(
							ListShangPuActivity.this, mList);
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
		mManager.searchMore(new HttpCallback<ListBean<ShangPu>>() {
			@Override
			public void success(ListBean<ShangPu> result) {
				// Binds the manager's full accumulated list rather than the new page alone.
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// A failed next page only shows a toast; rows already shown stay in place.
				DialogFactory.showToast(ListShangPuActivity.this, e.getMessage());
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
		}
	}

	private void showSearchView() {
		mListView.setVisibility(View.GONE);
		// Clears any retry listener so taps on the loading view don't start another request.
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	/**
	 * Called after every response so both indicators stop; load-more stays enabled only while the
	 * manager reports more pages.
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
