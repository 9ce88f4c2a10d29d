/*
 * Shows a scrollable list of story items fetched through NewsStoryManager and opens the tapped
 * item's URL in WapActivity. On creation the list is hidden behind a loading view while the first
 * page loads; a successful load shows either the list or an empty-state message, and a failed one
 * shows the error text with tap-to-retry. Pull-to-refresh repeats the first-page load, and
 * pull-to-load-more asks the same manager for the next page and rebinds its accumulated list.
 * After every request, onLoad stops both pull indicators and turns load-more off once the manager
 * reports the last page.
 */
package cn.rallavio.app.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.adapter.StoryAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.NewsOrStoryItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.NewsStoryManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ListStoryActivity extends BaseActivity implements View.OnClickListener {

	private XListView mListView;

	private StoryAdapter mAdapter;
	/**
	 * Holds the first page after a refresh and is replaced by the manager's full accumulated list
	 * after each load-more.
	 */
	private List<NewsOrStoryItem> mList;
	private NewsStoryManager mManager;
	private LoadStateView mLoadStateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);

		LinearLayout layout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.layout_title, null);
		TextView txt = (TextView) layout.findViewById(R.id.txt_title);
		ZUtil.setTextOfTextView(txt, getResources().getString(R.string.find_story));
		// The header is added as non-selectable, so taps on the title row do not reach the item
		// click listener.
		mListView.addHeaderView(layout, null, false);

		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		// The list stays hidden and the loading indicator shows until the first request answers.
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// parent.getAdapter() returns the header-wrapping adapter rather than mAdapter, so
				// position already counts the title header and maps to the right item.
				NewsOrStoryItem item = (NewsOrStoryItem) parent.getAdapter().getItem(position);
				Intent intent = new Intent(ListStoryActivity.this, WapActivity.class);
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
	 * The manager is created only once and kept, because loadMore and onLoad rely on the same
	 * instance and its paging state.
	 */
	private void loadData() {
		if (mManager == null) {
			mManager = new NewsStoryManager(this);
		}
		mManager.getList(2, new HttpCallback<ListBean<NewsOrStoryItem>>() {

			@Override
			public void success(ListBean<NewsOrStoryItem> result) {
				onLoad();
				mList = result.getData();

				// An empty first page hides the list and shows the no-item icon and text in the
				// load-state view instead.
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
					// A new adapter is bound on every successful refresh, so a refresh resets the
					// list to the first page.
					mAdapter = new StoryAdapter(ListStoryActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// The exception message is inserted into the failure string, and tapping the
				// load-state view starts loadData again.
				mLoadStateView.showCustomNullTextView(String.format(
						getResources().getString(R.string.sss_load_fail_reason),
						e.getMessage()));
				mLoadStateView
						.setFullScreenListener(new View.OnClickListener() {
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
		mManager.searchMore(new HttpCallback<ListBean<NewsOrStoryItem>>() {
			@Override
			public void success(ListBean<NewsOrStoryItem> result) {
				// The manager's accumulated list is used instead of result, so earlier pages stay
				// in the adapter after each load-more.
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void error(Exception e) {
				DialogFactory.showToast(ListStoryActivity.this, e.getMessage());
				onLoad();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_reback) {
			goback();
		}
	}

	private void showSearchView() {
		mListView.setVisibility(View.GONE);
		// Clearing the retry listener keeps taps on the loading view from starting a second
		// request.
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	/**
	 * Called after both refresh and load-more, so it stops both indicators regardless of which
	 * gesture started the request.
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
