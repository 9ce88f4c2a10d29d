/*
 * Shows a list of JobItem rows under an optional four-column icon grid, reusing the health
 * screen's layout and the generic EduDangHealthAdapter. JobManager is created on the first
 * loadData call and then supplies every page. loadData rebuilds the adapter from the first page,
 * and loadMore swaps in the manager's accumulated list. Every callback ends in onLoad, which stops
 * the spinners and decides whether the load-more footer stays enabled. fillTop runs once, on the
 * first successful response, to set the title and build the grid; rows and open grid entries open
 * WapActivity or a WeChat mini program.
 */
package cn.rallavio.app.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.adapter.EduDangHealthAdapter;
import cn.rallavio.app.adapter.IconGridViewAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.main.EduHealthHead;
import cn.rallavio.app.entity.main.JobItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.JobManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.MyGridView;
import cn.rallavio.app.widget.XListView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ListJobActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView title;
	private MyGridView gridView;
	private IconGridViewAdapter iconAdapter;
	private XListView mListView;
	private LoadStateView mLoadStateView;
	private EduDangHealthAdapter mAdapter;
	private JobManager mManager;
	private List<JobItem> mList;
	/**
	 * Cleared after the first successful loadData, so fillTop runs once and later refreshes keep
	 * the grid and its click targets from the first response.
	 */
	private boolean isFirstPage = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_edu_health);
		
		initView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		title = (TextView) findViewById(R.id.txt_title);
		gridView = (MyGridView) findViewById(R.id.gridView);
		// The grid starts hidden, and fillTop shows it again when head entries arrive.
		gridView.setVisibility(View.GONE);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		// The list is hidden and the loading view shown until the first response decides which one
		// to display.
		showSearchView();
		// loadData runs before the list listener is registered, so mManager exists before
		// onLoadMore can reach loadMore.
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
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// The row is read through the clicked view's adapter rather than mAdapter, so
				// position is resolved against the adapter the list actually holds.
				JobItem jobItem = (JobItem) parent.getAdapter().getItem(position);
				Intent intent = new Intent(ListJobActivity.this, WapActivity.class);
				intent.putExtra("url", jobItem.getUrl());
				intent.putExtra("title", jobItem.getTitle());
				startActivity(intent);
			}
		});
		setListener();
	}
	
	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
	}

	private void loadData() {
		// Created on the first call and reused, so refreshes and loadMore share one manager and
		// its paging state.
		if (mManager == null) {
			mManager = new JobManager(this);
		}
		mManager.getList(new HttpCallback<ListBean2<JobItem>>(){
			@Override
			public void success(ListBean2<JobItem> t) {
				// The first page replaces mList outright: for example, a refresh returning 10
				// items after 30 were shown leaves 10 rows, since a new adapter is built from it.
				mList = t.getData();
				if (isFirstPage) {
					isFirstPage = false;
					fillTop(t);
				}
				// An empty first page hides the list and shows the failure icon with the no-items
				// text.
				if (mList.size() == 0) {
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(
							getResources().getString(R.string.tip_no_item));
				}else{
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// The generic adapter class shared with the health screen is instantiated for
					// JobItem rows, and a new one is built on each successful first-page load.
					mAdapter = new EduDangHealthAdapter<JobItem>(ListJobActivity.this,mList);
					mListView.setAdapter(mAdapter);
				}
				//刷新页脚
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// The error message is formatted into the load-fail string, and tapping the load
				// state view retries loadData.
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
		mManager.searchMore(new HttpCallback<ListBean2<JobItem>>(){
			@Override
			public void success(ListBean2<JobItem> bean) {
				//刚取得得bean是里面仅仅由新的一页数据，获取已有的全部数据需要使用getAllList
				mList = mManager.getAllList();
				// The current adapter takes the full accumulated list and refreshes in place; no
				// new adapter is set for later pages.
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				//刷新页脚
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// A failed next page keeps the rows already shown and only reports the message in
				// a toast.
				DialogFactory.showToast(ListJobActivity.this, e.getMessage());
				//刷新页脚
				onLoad();
			}
		});
	}
	
	/**
	 * 填充头部的
	 */
	private void fillTop(final ListBean2<JobItem> t) {
		// With four columns, 5 head entries, for example, lay out as one row of 4 and one row of
		// 1.
		gridView.setNumColumns(4);
		// The title is set only here, so it appears after the first successful load rather than
		// while the first request is pending.
		ZUtil.setTextOfTextView(title, "创业政策");
		// An empty head list leaves the grid hidden, as initView set it.
		if(t.getHead().size()>0){
			gridView.setVisibility(View.VISIBLE);
			iconAdapter = new IconGridViewAdapter<EduHealthHead>(this,t.getHead());
			gridView.setAdapter(iconAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped entry is looked up by position in the same head list the icon
					// adapter was built from, captured through the final parameter t.
					EduHealthHead head = t.getHead().get(position);
					// Only entries whose is_open is 1 navigate; any other value just shows a
					// coming-soon toast.
					if(head.getIs_open() == 1) {
						if(head.getIs_native() == 1) {//原生地址
							switch (head.getIdentify()) {}
						}else {
							// For non-native entries, url_type 2 launches a WeChat mini program;
							// any other type opens a non-empty url in WapActivity, and an empty
							// url does nothing.
							if(head.getUrl_type() == 2){
								//跳转小程序
								IWXAPI api = WXAPIFactory.createWXAPI(ListJobActivity.this, "YOUR_WECHAT_APP_ID");
	                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
	                            // userName carries the entry's mini program id and path its url as
	                            // the page to open; miniprogramType 0 selects the released build
	                            // in the WeChat SDK.
	                            req.userName = head.getWxapp_id();
	                            req.path = head.getUrl();
	                            req.miniprogramType = 0;
	                            api.sendReq(req);
							}else if(!ZUtil.isNullOrEmpty(head.getUrl())) {
								Intent intent = new Intent(ListJobActivity.this, WapActivity.class);
								intent.putExtra("url", head.getUrl());
								intent.putExtra("title", head.getTitle());
								startActivity(intent);
							}
						}
					}else {
						showToast("敬请期待");
					}
				}
			});
		}else{
			gridView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, in setListener.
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
			// On the last page the footer is disabled, so pulling up no longer triggers loadMore.
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
		// Both spinners are stopped whatever started the request, since the first load, refresh,
		// load-more and error paths all end here.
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
