/*
 * Shows the employment-training list in a pull-to-refresh XListView whose rows open their url in
 * WapActivity. JiuYePeiXunManager is created on the first loadData call and then supplies every
 * page. loadData rebuilds the adapter from the first page, and loadMore swaps in the manager's
 * accumulated list. Every success and error path ends in onLoad, which stops both spinners and
 * enables the load-more footer only while the manager reports more pages.
 */
package cn.rallavio.app.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.adapter.JiuYePeiXunAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.JiuYePeiXunItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.JiuYePeiXunManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ListJiuYePeiXunActivity extends BaseActivity implements View.OnClickListener{
	
	private XListView mListView;
	private LoadStateView mLoadStateView;
	private JiuYePeiXunAdapter mAdapter;
	private JiuYePeiXunManager mManager;
	private List<JiuYePeiXunItem> mList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		
		initView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		// The shared activity_list layout gets this screen's title set here in code.
		ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), "就业培训");
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		showSearchView();
		// loadData runs before the list listener is registered, so mManager exists before
		// onLoadMore can ever call loadMore.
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
		setListener();
	}
	
	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// The row is read through the clicked view's adapter rather than mAdapter, so
				// position is resolved against the adapter the list actually holds.
				JiuYePeiXunItem jiuYePeiXunItem = (JiuYePeiXunItem) parent.getAdapter().getItem(position);
				Intent intent = new Intent(ListJiuYePeiXunActivity.this, WapActivity.class);
				intent.putExtra("url", jiuYePeiXunItem.getUrl());
				intent.putExtra("title", jiuYePeiXunItem.getTitle());
				startActivity(intent);
			}
		});
	}

	private void loadData() {
		// Created on the first call and reused, so refreshes and loadMore share one manager and
		// its paging state.
		if (mManager == null) {
			mManager = new JiuYePeiXunManager(this);
		}
		mManager.getList(new HttpCallback<ListBean<JiuYePeiXunItem>>(){
			@Override
			public void success(ListBean<JiuYePeiXunItem> t) {
				mList = t.getData();
				// An empty first page hides the list and shows the failure icon with the no-items
				// text instead.
				if (mList.size() == 0) {
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(
							getResources().getString(R.string.tip_no_item));
				}else{
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// Each successful first-page load builds a new adapter from the returned page;
					// for example, a refresh returning 10 items after 30 were shown leaves 10
					// rows.
					mAdapter = new JiuYePeiXunAdapter(ListJiuYePeiXunActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				//刷新页脚
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// The error message is formatted into the load-fail string, and tapping anywhere
				// on the load state view retries loadData.
				mLoadStateView.showCustomNullTextView(String.format(
						getResources().getString(R.string.sss_load_fail_reason),e.getMessage()));
				mLoadStateView.setFullScreenListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData();
					}
				});
				//刷新页脚
				onLoad();
			}
		});
	}
	
	private void loadMore() {
		mManager.searchMore(new HttpCallback<ListBean<JiuYePeiXunItem>>(){
			@Override
			public void success(ListBean<JiuYePeiXunItem> bean) {
				//刚取得得bean是里面仅仅由新的一页数据，获取已有的全部数据需要使用getAllList
				mList = mManager.getAllList();
				// The existing adapter takes the full accumulated list and refreshes in place, so
				// later pages never replace the adapter.
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				//刷新页脚
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// A failed next page keeps the rows already shown and only reports the message in
				// a toast.
				DialogFactory.showToast(ListJiuYePeiXunActivity.this, e.getMessage());
				//刷新页脚
				onLoad();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ibtn_reback) {
			goback();
		}
	}
	
	private void showSearchView(){
		mListView.setVisibility(View.GONE);
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}
	
	private void onLoad(){
		//判断页脚应该显示还是隐藏
		if (mManager.isLastPage()) {
			// On the last page the footer is disabled so pulling up stops calling loadMore.
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
		// Both spinners are stopped regardless of which request finished, since every load and
		// error path calls this method.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics page tracking; each onResume report is paired with the onPause report
		// below.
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
