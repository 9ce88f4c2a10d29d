/*
 * Shows a paged, pull-to-refresh list of XuZuDanItem records from XuZuDanManager and lets each row
 * act on its item through OthersService.doXuZuDan. Loading follows one path: showSearchView,
 * loadData for the first page, loadMore for later pages, and onLoad after each answer to stop the
 * indicators and set load-more from isLastPage. The adapter reports a row's item and a status code
 * to doXuZStatus; code 2 is sent at once, any other code only after confirmation in a
 * MyAlertDialog. A successful action may open the returned sign_href in WapActivity and then
 * reloads the first page.
 */
package cn.rallavio.app.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.adapter.XuZuDanAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.dingdan.XuZuDanItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.XuZuDanManager;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 续租单列表
 */
public class ListXuZuDanActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Rows bound to the adapter; replaced by each first-page result and by the manager's
	 * accumulated list after loadMore.
	 */
	private List<XuZuDanItem> mList;
	private XuZuDanAdapter mAdapter;
	private XListView mListView;
	private LoadStateView mLoadStateView;
	/**
	 * Created lazily by the first loadData, which initView calls before any listener can fire, so
	 * loadMore and onLoad find it set.
	 */
	private XuZuDanManager mManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_xuzudan);
		initView();
	}
	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		// Shows the loading view before the request so the list stays hidden until success or
		// error swaps the views.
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
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
	}
	/**
	 * Fetches the first page; used for the first load, pull-to-refresh, error retry and the reload
	 * after a row action.
	 */
	private void loadData() {
		if (mManager == null) {
			mManager = new XuZuDanManager(this);
		}
		mManager.getList(new HttpCallback<ListBean<XuZuDanItem>>() {
			@Override
			public void success(ListBean<XuZuDanItem> result) {
				mList = result.getData();
				if (mList.size() == 0) {// 没有数据
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
				} else {
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// The status listener goes to the constructor; each row action arrives as that
					// row's item plus a status code, forwarded to doXuZStatus.
					mAdapter = new XuZuDanAdapter(ListXuZuDanActivity.this, mList,new XuZuDanAdapter.onStatusListener() {
						@Override
						public void onXuZuStatus(XuZuDanItem item, int status) {
							doXuZStatus(item,status);
						}
					});
					mListView.setAdapter(mAdapter);
				}
				// Runs on both branches, so the refresh header stops even for an empty result.
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// Shows the exception message in the load-fail text and turns the whole state view
				// into a retry tap that reruns loadData.
				mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason),e.getMessage()));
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
	 * The manager keeps all pages, so the adapter is rebound to getAllList rather than to result;
	 * it expects mAdapter from an earlier non-empty first load.
	 */
	private void loadMore() {
		mManager.searchMore(new HttpCallback<ListBean<XuZuDanItem>>() {
			@Override
			public void success(ListBean<XuZuDanItem> result) {
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
			@Override
			public void error(Exception e) {
				// A failed page only shows a toast and keeps the rows already shown.
				DialogFactory.showToast(ListXuZuDanActivity.this, e.getMessage());
				onLoad();
			}
		});
	}
	private void doXuZStatus(final XuZuDanItem item,final int status) {
	 // Status 2 skips confirmation: the loading view appears at once, and on success the returned
	 // sign_href is opened in WapActivity with a fixed title before the list reloads.
	 if(status == 2){
	     showSearchView();
		 new OthersService(this).doXuZuDan(item.getId()+"", status, new HttpCallback<EntityString>() {
		 	@Override
		 	public void success(EntityString result) {
				Intent intent = new Intent(ListXuZuDanActivity.this, WapActivity.class);
				intent.putExtra("url", result.getSign_href());
				intent.putExtra("title", "续租");
				startActivity(intent);
				// Reloads the first page, which also makes the list hidden by showSearchView
				// visible again.
				loadData();
			}
		 	@Override
		 	public void error(Exception e) {
		 		// loadData is not called on this path, so the loading view is hidden and the list
		 		// shown again here.
		 		mLoadStateView.setVisibility(View.GONE);
		 		mListView.setVisibility(View.VISIBLE);
		 		showToast("出错了:" + e.getMessage());
		 	}
		 });
	 }else{
		 // Any other code needs confirmation first; the message is chosen by whether status is 1.
		 final MyAlertDialog dialog = new MyAlertDialog(this);
		 dialog.builder();
		 dialog.setTitle("温馨提示");
		 dialog.setMsg(status == 1 ? "确定续租？" : "确定不续租？");
		 dialog.setPositiveButton("确定", new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				// The request is sent only from the positive button, using the item and status
				// captured as finals from the adapter callback.
				new OthersService(ListXuZuDanActivity.this).doXuZuDan(item.getId()+"", status, new HttpCallback<EntityString>() {
					@Override
					public void success(EntityString result) {
						// Only status 1 opens the signing page; for any confirmed code other than
						// 1 and 2 the list just reloads.
						if(status == 1){
							Intent intent = new Intent(ListXuZuDanActivity.this, WapActivity.class);
							intent.putExtra("url", result.getSign_href());
							intent.putExtra("title", "续租");
							startActivity(intent);
						}
						// The dialog is dismissed only after the answer, so it stays on screen
						// while the request runs.
						dialog.dismiss();
						showSearchView();
						loadData();
					}
					@Override
					public void error(Exception e) {
						dialog.dismiss();
						// Only the load-state view is hidden; this path never hid the list, so its
						// visibility is left alone.
						mLoadStateView.setVisibility(View.GONE);
						showToast("出错了:" + e.getMessage());
					}
				});
			 }
		 });
		 dialog.setNegativeButton("取消", new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // Cancel closes the dialog without sending any request.
				 dialog.dismiss();
			 }
		 });
		 dialog.show();
	 }
	}
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.ibtn_reback:
				goback();
				break;
			default:
				break;
		}
	}

	/**
	 * 显示查询时候的状态
	 */
	private void showSearchView() {
		// Also used by doXuZStatus to show loading before a reload.
		mListView.setVisibility(View.GONE);
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	/**
	 * Disables pull-to-load on the last page and re-enables it otherwise, then stops both
	 * indicators and stamps the refresh time label.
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
		// Analytics session start, paired with the call in onPause.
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
