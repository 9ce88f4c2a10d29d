/*
 * Shows a paged, pull-to-refresh list of ChuangYeChangDiItem rows fetched through
 * ChuangYeChangDiManager, and opens ChuangYeCompanyDetailActivity for a tapped row. initView finds
 * the views, shows the loading state and starts the first fetch. After that, pull-to-refresh
 * reruns loadData, which rebuilds the adapter from a fresh result, and pull-up runs loadMore,
 * which reloads the adapter from the manager's accumulated list. Both fetches end in onLoad, which
 * stops the list's indicators and turns pull-up off once the manager reports the last page.
 */
package cn.rallavio.app.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.ChuangYeChangDiAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.ChuangYeChangDiItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.ChuangYeChangDiManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 列表页
 * */
public class ListChuangYeChangDiActivity extends BaseActivity implements View.OnClickListener {

	private XListView mListView;
	/**
	 * Placeholder that covers loading, empty and error states; it shares the screen with the list,
	 * and each outcome toggles the visibility of the two.
	 */
	private LoadStateView mLoadStateView;
	private ChuangYeChangDiAdapter mAdapter;
	private List<ChuangYeChangDiItem> mList;
	/**
	 * Created on the first loadData and kept afterwards, so its paging state survives refreshes;
	 * loadMore and onLoad use it without a null check.
	 */
	private ChuangYeChangDiManager mManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initView();
	}

	private void initView() {

		mListView = (XListView) findViewById(R.id.listview);
		ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle),
				"创业企业");

		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

		// Must run after both views are looked up, since it hides the list and puts the state view
		// into its loading display.
		showSearchView();

		loadData();

		// Pull-up starts enabled; onLoad switches it off when the manager reports the last page.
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
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Reading through adapterView.getAdapter() rather than mAdapter lets the list's
				// own adapter map the position, including any header views the list holds.
				ChuangYeChangDiItem item = (ChuangYeChangDiItem) adapterView.getAdapter().getItem(position);
				Intent intent = new Intent(ListChuangYeChangDiActivity.this, ChuangYeCompanyDetailActivity.class);
				// The whole item travels as an extra, so ChuangYeChangDiItem has to be a type
				// putExtra accepts.
				intent.putExtra("company_detail", item);
				startActivity(intent);
			}
		});

		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
	}

	/**
	 * 列表数据加载
	 **/
	private void loadData() {
		if (mManager == null) {
			mManager = new ChuangYeChangDiManager(this);
		}
		mManager.getList(new HttpCallback<ListBean<ChuangYeChangDiItem>>() {
			@Override
			public void success(ListBean<ChuangYeChangDiItem> result) {
				mList = result.getData();

				// result.getData() must be non-null, since size() is called on it directly; an
				// empty list swaps the list for the no-items message.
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
					// A new adapter is built on every successful load, so a refresh replaces any
					// rows that loadMore appended before it.
					mAdapter = new ChuangYeChangDiAdapter(ListChuangYeChangDiActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// The failure text is the resource format string filled with the exception
				// message, and tapping the full-screen state view retries the load.
				mLoadStateView.showCustomNullTextView(String.format(
						getResources().getString(
								R.string.sss_load_fail_reason), e.getMessage()));
				mLoadStateView
						.setFullScreenListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								loadData();
							}
						});
				// Called on failure as well, so the refresh indicator stops whatever the outcome.
				onLoad();
			}
		});
	}

	/**
	 * 加载更多
	 * */
	private void loadMore() {
		// The page in result is not read; the adapter instead receives getAllList(), so it shows
		// every page fetched so far. mAdapter is the one built by the last non-empty loadData.
		mManager.searchMore(new HttpCallback<ListBean<ChuangYeChangDiItem>>() {
			@Override
			public void success(ListBean<ChuangYeChangDiItem> result) {
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// On failure the rows already shown stay in place and only a toast reports the
				// message.
				DialogFactory.showToast(ListChuangYeChangDiActivity.this, e.getMessage());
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

	private void showSearchView() {

		mListView.setVisibility(View.GONE);
		// Clears any retry listener left by an earlier error before the loading display appears.
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	/**
	 * 停止刷新和加载更多操作
	 * **/
	private void onLoad() {
		if (mManager.isLastPage()) {
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// The refresh-time label is set to fixed text rather than a formatted timestamp.
		mListView.setRefreshTime("刚刚");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng analytics onResume/onPause calls are paired so each visit to the screen is
		// recorded as a session.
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
