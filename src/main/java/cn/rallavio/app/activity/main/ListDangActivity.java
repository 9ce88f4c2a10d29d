/*
 * Shows a paged, pull-to-refresh list of DangJianItem rows from DangJianManager under an inflated
 * title header, and opens WapActivity with the tapped item's url and title. initView shows the
 * loading state and starts the first fetch. After that, pull-to-refresh reruns loadData, which
 * builds a new adapter from the returned data, and pull-up runs loadMore, which reloads the
 * adapter from the manager's accumulated list. Each callback ends in onLoad, which stops the
 * indicators and disables pull-up once the manager reports the last page.
 */
package cn.rallavio.app.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.adapter.EduDangHealthAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.main.DangJianItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.DangJianManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 列表页
 * */
public class ListDangActivity extends BaseActivity implements View.OnClickListener {

	private XListView mListView;
	private LoadStateView mLoadStateView;
	private EduDangHealthAdapter mAdapter;
	private List<DangJianItem> mList;
	/**
	 * Created lazily on the first loadData and reused, so paging state carries from one page
	 * request to the next; onLoad and loadMore use it unchecked.
	 */
	private DangJianManager mManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initView();
	}

	private void initView() {

		mListView = (XListView) findViewById(R.id.listview);

		// The title row is inflated with no parent and added as a list header rather than placed
		// in the layout, so it scrolls with the rows.
		LinearLayout tittle= (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
		ZUtil.setTextOfTextView((TextView) tittle.findViewById(R.id.txt_title),
				getResources().getString(R.string.main_dangjian));
		// Passing false for isSelectable keeps the header from being a clickable row, so taps on
		// it do not reach the item listener.
		mListView.addHeaderView(tittle,null,false);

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
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// List positions count the header too; getting the item through the list's own
				// adapter rather than mAdapter applies that offset before indexing the data.
				DangJianItem item = (DangJianItem) adapterView.getAdapter().getItem(position);
				Intent intent = new Intent(ListDangActivity.this, WapActivity.class);
				// WapActivity receives only the url and title strings under the keys "url" and
				// "title", not the item itself.
				intent.putExtra("url", item.getUrl());
				intent.putExtra("title", item.getTitle());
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
			mManager = new DangJianManager(this);
		}
		mManager.getList(new HttpCallback<ListBean2<DangJianItem>>() {
			@Override
			public void success(ListBean2<DangJianItem> result) {
				mList = result.getData();

				// getData() must return a non-null list here; an empty list hides the list and
				// shows the no-items message.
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
					// Each successful load makes a fresh adapter, replacing rows appended by
					// earlier loadMore calls.
					mAdapter = new EduDangHealthAdapter(ListDangActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// The message fills the failure format string with the exception message; tapping
				// the state view calls loadData again.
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
				onLoad();
			}
		});
	}

	/**
	 * 加载更多
	 * */
	private void loadMore() {
		mManager.searchMore(new HttpCallback<ListBean2<DangJianItem>>() {
			@Override
			public void success(ListBean2<DangJianItem> result) {
				// Rather than appending result, the adapter is reset to getAllList(), so it holds
				// every page fetched so far.
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// A failed page request keeps the rows already shown and only reports the message
				// in a toast.
				DialogFactory.showToast(ListDangActivity.this, e.getMessage());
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
		// Removes a retry listener set by an earlier error so the loading display cannot be
		// tapped.
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	/**
	 * 停止刷新和加载更多操作
	 * **/
	private void onLoad() {
		// Pull-up is re-enabled whenever more pages remain, including after a refresh restarts
		// paging.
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
		// Umeng session tracking: the onResume and onPause calls must stay paired.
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
