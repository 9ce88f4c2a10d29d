/*
 * Shows the user's contracts in a list with pull-to-refresh and load-more, and routes each
 * contract to its detail, renewal, termination, signing or call actions. HeTongManager owns the
 * paging. loadData fetches the first page and rebuilds the adapter, loadMore fetches further pages
 * and refreshes the adapter from the manager's getAllList, and onLoad closes both spinners and
 * enables load-more only while the manager reports more pages. Tapping a row opens
 * DetailHeTongActivity with the contract id and PDF address. The adapter's button callbacks open a
 * web page when the contract carries a URL for that action, and a native screen otherwise.
 */
package cn.rallavio.app.activity.hetong;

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
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.adapter.HeTongAdapter;
import cn.rallavio.app.adapter.HeTongAdapter.onButtonListerner;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.hetong.HeTongItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.HeTongManager;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.CallUtil;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;
import cn.rallavio.app.widget.XListView.IXListViewListener;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ListHetongActivity extends BaseActivity implements OnClickListener {

	private XListView mListView;
	private HeTongManager mManager;
	private PrivateService mService;
	private List<HeTongItem> mList;
	private LoadStateView mLoadStateView;
	private HeTongAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// The manager and service are created before initView, because initView already calls
		// loadData.
		mManager = new HeTongManager(this);
		mService = new PrivateService(this);
		initView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		LinearLayout layout_title = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
		TextView txt_title = (TextView) layout_title.findViewById(R.id.txt_title);
		ZUtil.setTextOfTextView(txt_title, getResources().getString(R.string.me_hetong));
		// Passing false makes the title header unselectable, so taps on it never reach the item
		// listener.
		mListView.addHeaderView(layout_title, null, false);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		// The list is hidden and the loading indicator shown before the first request, so no empty
		// list appears while it runs.
		showSearchView();
		loadData();
		// 设置加载更多，下拉刷新
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		setListener();
	}

	private void setListener() {

		findViewById(R.id.ibtn_reback).setOnClickListener(this);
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
			public void onItemClick(AdapterView<?> parent, View v, int item, long id) {
				// Positions here count header rows, so the item comes from parent.getAdapter(),
				// which accounts for them, rather than from mAdapter with the raw position.
				HeTongItem hetong = (HeTongItem) parent.getAdapter().getItem(item);
				// Items whose status is above 2 are refused with a toast and never open the detail
				// screen.
				if (hetong.getStatus() > 2) {
					showToast("仅可查看履行中合同，历史合同请联系签约门店工作人员");
					return;
				}
				Intent intent = new Intent(ListHetongActivity.this, DetailHeTongActivity.class);
				// The id is sent as a string because DetailHeTongActivity reads it with
				// getStringExtra.
				intent.putExtra(Constant.PARAMS_HETONG_ID, String.valueOf(hetong.getId()));
				intent.putExtra(DetailHeTongActivity.PARAMS_PDF_URL, hetong.getPdf_url());
				startActivity(intent);
			}
		});
	}

	private void loadData() {
		// Recreates the manager if it is missing, so a refresh or retry always has one to call.
		if (mManager == null) {
			mManager = new HeTongManager(this);
		}
		mManager.getList(new HttpCallback<ListBean<HeTongItem>>() {

			@Override
			public void success(ListBean<HeTongItem> result) {

				mList = result.getData();
				// An empty first page swaps the list for the load state view with a no-items
				// message. A non-empty page builds a new adapter, so each refresh starts from the
				// returned page only.
				if (mList.size() == 0) {
					// 正常返回空列表
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
				} else {
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);

					mAdapter = new HeTongAdapter(ListHetongActivity.this, mList);
					mAdapter.setOnButtonListener(new onButtonListerner() {

						@Override
						public void onCallClick(View v, int position, String mobile) {
							CallUtil.callWithEdit(ListHetongActivity.this, mobile);

						}

						@Override
						public void onXuzulick(View v, int position, HeTongItem hetong) {
							// Renewal prefers the server-supplied URL shown in WapActivity;
							// without one it opens XuzuActivity with the whole item, started for a
							// result under request code 1002.
							if (!ZUtil.isNullOrEmpty(hetong.getXu_url())) {
								Intent intent = new Intent(ListHetongActivity.this, WapActivity.class);
								intent.putExtra("url", hetong.getXu_url());
								intent.putExtra("title", getResources().getString(R.string.title_xuzu_detail));
								startActivity(intent);
							} else {
								Intent intent = new Intent(ListHetongActivity.this, XuzuActivity.class);
								intent.putExtra("hetong_item", hetong);
								startActivityForResult(intent, 1002);
							}

						}

						@Override
						public void onTuizuClick(View v, int position, HeTongItem hetong) {
							// Termination follows the same rule, but its native fallback
							// TuizuActivity is started without expecting a result.
							if (!ZUtil.isNullOrEmpty(hetong.getTui_url())) {
								Intent intent = new Intent(ListHetongActivity.this, WapActivity.class);
								intent.putExtra("url", hetong.getTui_url());
								intent.putExtra("title", getResources().getString(R.string.title_tuizu_detail));
								startActivity(intent);
							} else {
								Intent intent = new Intent(ListHetongActivity.this, TuizuActivity.class);
								intent.putExtra("hetong_item", hetong);
								startActivity(intent);
							}

						}

						@Override
						public void onQianShuClick(View v, int position, HeTongItem hetong) {
							// Signing opens its URL when one is present, and otherwise takes the
							// same XuzuActivity path and request code as renewal.
							if (!ZUtil.isNullOrEmpty(hetong.getSign_url())) {
								Intent intent = new Intent(ListHetongActivity.this, WapActivity.class);
								intent.putExtra("url", hetong.getSign_url());
								intent.putExtra("title", getResources().getString(R.string.button_sign_hetong));
								startActivity(intent);
							} else {
								Intent intent = new Intent(ListHetongActivity.this, XuzuActivity.class);
								intent.putExtra("hetong_item", hetong);
								startActivityForResult(intent, 1002);
							}

						}
					});

					mListView.setAdapter(mAdapter);
				}
				// onLoad runs on both outcomes so the refresh header never stays spinning.
				onLoad();
			}

			@Override
			public void error(Exception e) {
				mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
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
		mManager.searchMore(new HttpCallback<ListBean<HeTongItem>>() {

			@Override
			public void success(ListBean<HeTongItem> result) {
				// After another page arrives, the adapter is given mManager.getAllList() in place
				// of the page in result, and notifyDataSetChanged redraws the rows.
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();

				onLoad();
			}

			@Override
			public void error(Exception e) {
				// A failed page leaves the rows already shown untouched and only reports the
				// error.
				DialogFactory.showToast(ListHetongActivity.this, e.getMessage());
				onLoad();
			}
		});

	}

	/**
	 * Asks for confirmation before cancelling a termination request for the given contract.
	 * Confirming sends cancelTuizu with the contract id as a string; a failure shows a formatted
	 * toast with an empty first argument and the error text, and success takes no visible action.
	 * The cancel button only dismisses the dialog.
	 */
	private void doCancelTuizu(final HeTongItem item) {
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.builder();
		dialog.setTitle(getResources().getString(R.string.tip_title));
		dialog.setMsg(getResources().getString(R.string.tip_tuizu_cancel));
		dialog.setPositiveButton(getResources().getString(R.string.tip_pay_suc), new OnClickListener() {
			@Override
			public void onClick(View v) {
				mService.cancelTuizu(String.valueOf(item.getId()), new HttpCallback<EntityString>() {

					@Override
					public void error(Exception e) {
						showToast(String.format(getResources().getString(R.string.sss_tip_wrong), "", e.getMessage()));

					}

					@Override
					public void success(EntityString result) {

					}
				});
			}
		});
		dialog.setNegativeButton(getResources().getString(R.string.tip_pay_cancle), new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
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
		mLoadStateView.showLoadingView();
	}

	private void onLoad() {
		// Load-more is offered only while isLastPage is false; both spinners are then stopped and
		// the refresh time label is set.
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
		// MobclickAgent is told about resume and pause so that analytics sessions match the time
		// this screen is visible.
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

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
