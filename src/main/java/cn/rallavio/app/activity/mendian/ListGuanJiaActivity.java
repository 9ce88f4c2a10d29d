/*
 * Lists the managers of one store, whose id arrives in the intent, in a ListView. The screen
 * starts in a loading state with no retry listener and then requests the list from OthersService.
 * An empty result shows a no-results icon and text, a non-empty one fills the adapter, and a
 * failure shows the message with tap-to-retry.
 */
package cn.rallavio.app.activity.mendian;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.MenDianGuanJiaAdapter;
import cn.rallavio.app.entity.mendian.MenDianGuanJiaItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import java.util.List;

/**
 * 门店管家列表
 */
public class ListGuanJiaActivity extends BaseActivity implements OnClickListener {
	public static final String PARAMS_MENDAIN_ID = "mendian_id";
	private String mendian_id="";
	private List<MenDianGuanJiaItem> mList;
	private ListView mListView;
	private MenDianGuanJiaAdapter mAdapter;
	private LoadStateView mLoadStateView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_demo);
		ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle),"门店管家");
		// Read through getIntent() and passed to the service unchanged, even if the extra is
		// missing.
		mendian_id = getIntent().getStringExtra(PARAMS_MENDAIN_ID);
		initView();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listview);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		// The loading state is set up before the request starts, so the list stays hidden while
		// the first load is pending.
		showSearchView();
		loadData();
	}
	
	private void loadData() {
		OthersService mService = new OthersService(this);
		mService.getMendianGuanJiaList(mendian_id,new HttpCallback<List<MenDianGuanJiaItem>>(){
			@Override
			public void success(List<MenDianGuanJiaItem> result) {
				mList = result;
				// An empty result keeps the list hidden and shows the no-results icon and message
				// instead of a blank list.
				if(mList.size()==0){
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_seachitem));
				}else{
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mAdapter = new MenDianGuanJiaAdapter(ListGuanJiaActivity.this,mList);
					mListView.setAdapter(mAdapter);
				}
			}
			@Override
			public void error(Exception e) {
				// Failure changes only the text and the retry listener, not the visibility of
				// either view. A retry tap calls loadData directly without going back through
				// showSearchView.
				mLoadStateView.showCustomNullTextView("加载失败："+e.getMessage());
				mLoadStateView.setFullScreenListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData();
					}
				});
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
		// Clears any earlier retry listener, so taps on the loading view do nothing until a
		// failure sets one again.
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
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
