/*
 * Shows a single, unpaged list of FindRallavio entries from OthersService under an inflated title
 * header, and routes each tapped entry by its type string. Tapping opens either a detail screen
 * for the entry's project or one of three other list screens. Pull-to-refresh reruns loadData,
 * which rebuilds the adapter. Pull-up has no effect: onLoadMore is empty and onLoad always turns
 * load-more off, so the initial true setting lasts only until the first response.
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
import cn.rallavio.app.activity.find.ListChangDiActivity;
import cn.rallavio.app.activity.mendian.ListMenDianActivity;
import cn.rallavio.app.activity.mendian.MenDianDetailActivity;
import cn.rallavio.app.activity.service.ListShangPuActivity;
import cn.rallavio.app.adapter.FindRallavioAdapter;
import cn.rallavio.app.entity.main.FindRallavio;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 列表页
 * */
public class ListFindRallavioActivity extends BaseActivity implements View.OnClickListener {

	private XListView mListView;
	private LoadStateView mLoadStateView;
	private FindRallavioAdapter mAdapter;
	private List<FindRallavio> mList;
	private OthersService mService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// Created before initView because initView starts loadData, which uses the service.
		mService = new OthersService(this);
		initView();
	}

	private void initView() {

		mListView = (XListView) findViewById(R.id.listview);

		LinearLayout tittle = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
		ZUtil.setTextOfTextView((TextView) tittle.findViewById(R.id.txt_title),
				getResources().getString(R.string.main_fxguashan));
		// The header is added as non-selectable, so tapping the title never reaches the item
		// listener.
		mListView.addHeaderView(tittle, null, false);

		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

		showSearchView();

		loadData();

		// Enabled here only briefly; onLoad disables pull-up on every response because the service
		// returns the whole list at once.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				loadData();
			}

			@Override
			public void onLoadMore() {}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Taken from the list's own adapter so that the header offset is applied to the
				// position.
				FindRallavio findRallavio = (FindRallavio) adapterView.getAdapter().getItem(position);
				// getType() must be non-null, since a switch on a null String throws
				// NullPointerException; unknown types match default and do nothing.
				switch (findRallavio.getType()) {
					case "officeLease":
					case "fandHomestay":
						// Both office-lease and homestay entries open the same detail screen,
						// passing only the project id under the key "mendain_detail".
						Intent intent=new Intent(ListFindRallavioActivity.this, MenDianDetailActivity.class);
						intent.putExtra("mendain_detail", findRallavio.getProject_id());
						startActivity(intent);
						break;
					case "fandLocation":
						// These three types open a full list screen and pass no data from the
						// entry.
						startActivity(new Intent(ListFindRallavioActivity.this, ListChangDiActivity.class));
						break;
					case "findShop":
						startActivity(new Intent(ListFindRallavioActivity.this, ListShangPuActivity.class));
						break;
					case "fandApartment":
						startActivity(new Intent(ListFindRallavioActivity.this, ListMenDianActivity.class));
						break;
					default:
						break;
				}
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
		mService.getFindRallavio(new HttpCallback<List<FindRallavio>>() {
			@Override
			public void success(List<FindRallavio> result) {
				// Stops the refresh indicator and keeps pull-up disabled.
				onLoad();
				// result is used directly as the list and must be non-null, since size() is called
				// on it.
				mList = result;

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
					// A new adapter is built on each successful load, so a refresh replaces the
					// rows shown.
					mAdapter = new FindRallavioAdapter(ListFindRallavioActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// Shows the failure reason built from the format string and the exception message;
				// tapping the state view retries.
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

	/**
	 * 停止刷新和加载更多操作
	 * **/
	private void onLoad() {
		// Unlike the paged lists, no last-page check is made here; load-more is always off.
		mListView.setPullLoadEnable(false);
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session hooks, paired with onPause below.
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
