/*
 * Lists messages with pull-to-refresh and paged load-more through MessageManager. loadData fetches
 * the list and either shows an empty-state message or builds a new adapter. loadMore asks the
 * manager for the next page and redisplays the manager's accumulated list. After every response,
 * onLoad stops the list's indicators and allows pull-up only while the manager reports more pages.
 * Tapping an item can launch a WeChat mini program at the item's URL path, open the comment list,
 * or both.
 */
package cn.rallavio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.pingjia.ListPingJiaActivity;
import cn.rallavio.app.adapter.MessageAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.MessageItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.MessageManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 消息列表
 */
public class ListMessageActivity extends BaseActivity implements View.OnClickListener {

	private List<MessageItem> mList;

	private MessageAdapter mAdapter ; 
	
 
	private XListView mListView;

	private LoadStateView mLoadStateView ; 
	
	private MessageManager mManager ; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initView();
	}

	private void initView() { 

		mListView = (XListView) findViewById(R.id.listview); 

		// The title bar is added as a non-selectable list header, which shifts item positions by
		// one.
		LinearLayout header = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
		TextView textView = (TextView) header.findViewById(R.id.txt_title);
		ZUtil.setTextOfTextView(textView, getResources().getString(R.string.title_message));
		mListView.addHeaderView(header, null, false); 

		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		// The list is hidden behind the loading view until the first response arrives.
		showSearchView();
		loadData();
		
		// Load-more starts enabled and is corrected by onLoad once the manager knows whether more
		// pages exist.
		mListView.setPullLoadEnable(true) ; 
		mListView.setPullRefreshEnable(true) ;
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				loadData();
			}
			public void onLoadMore() {
				loadMore();
			}
		}); 
		setListener();
	}  

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this) ; 
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read through the parent's adapter rather than mList, so the header
				// offset is already handled.
				MessageItem item = (MessageItem)parent.getAdapter().getItem(position);
				// A url_type of 2 with a non-empty URL opens the release build of the mini
				// program, with the URL as the page path.
				if(item.getUrl_type()==2 && !ZUtil.isNullOrEmpty(item.getUrl())){
					IWXAPI api = WXAPIFactory.createWXAPI(ListMessageActivity.this,"YOUR_WECHAT_APP_ID");
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = "YOUR_MINI_PROGRAM_ID";  // 填小程序原始id
					req.path = item.getUrl();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
					req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE ;
					// 可选打开 开发版，体验版和正式版
					api.sendReq(req);
				}
				// This check is independent of the one above, so one item can trigger both.
				if("comment".equals(item.getRelate_table()) && item.getType_id() == 32){
					startActivity(new Intent(ListMessageActivity.this,ListPingJiaActivity.class));
				}
			}
		});
	}

	private void loadData() {	
		// The manager is created once and reused by refresh and load-more. loadMore relies on this
		// having run first, which initView ensures.
		if(mManager==null)
			mManager = new MessageManager(this) ; 
		mManager.getList(new HttpCallback<ListBean<MessageItem>>() {
			@Override
			public void success(ListBean<MessageItem> result) {
				mList = result.getData();
				// An empty first page shows the "no items" message and icon instead of the list.
				if(mList.size() == 0){
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
				} else{
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mAdapter = new MessageAdapter(ListMessageActivity.this,mList) ; 
					mListView.setAdapter(mAdapter);					
				}
				onLoad();
			}
			@Override
			public void error(Exception e) {
				// Shows the error message, and tapping the view retries the full load.
				mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason),e.getMessage())) ; 
				mLoadStateView.setFullScreenListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData() ; 
					}
				});
				onLoad() ; 
			}
		});
	}
	
	private void loadMore(){
		mManager.searchMore(new HttpCallback<ListBean<MessageItem>>() {
			@Override
			public void success(ListBean<MessageItem> result) {
				// The manager's accumulated list is shown, not just the new page, so the adapter
				// keeps earlier items.
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
			@Override
			public void error(Exception e) {
				// A failed extra page only shows a toast. The items already shown stay.
				DialogFactory.showToast(ListMessageActivity.this,e.getMessage());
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
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView() ; 
	}
	
	private void onLoad() {	
		// On the last page pull-up is disabled, so no further searchMore is requested.
		if (mManager.isLastPage()) {
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		} 
	    mListView.stopRefresh(); 
		mListView.stopLoadMore();
		// The refresh label is set to a fixed "just now" text rather than a clock time.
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
