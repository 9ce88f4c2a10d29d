/*
 * Loads the public city list into a grid, with the load-state view standing in while the request
 * runs or after it fails. Tapping a failure message retries the load. Choosing a city stores it in
 * the shared Constant.currentCity and posts a LOCATION_BY_CHOOSE event over EventBus so other
 * screens can update, then closes with a bottom-exit animation.
 */
package cn.rallavio.app.activity.mendian;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.CityGridViewAdapter;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.CityItem;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.MainService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.MyGridView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 城市列表
 */
public class ListCityActivity extends BaseActivity implements OnClickListener {
	private MainService mService;
	/**
	 * Stays null until the first successful load. The grid has no items before then, so the click
	 * handler never indexes it early.
	 */
	private List<CityItem> mList;
	private CityGridViewAdapter mAdapter;
	private MyGridView mGridview;
	private LoadStateView mLoadStateView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		mService = new MainService(this);
		initView();
	}
	private void initView() {
		mGridview = (MyGridView) findViewById(R.id.gridView);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		mGridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The city is stored before the event is posted, so subscribers that read
				// Constant.currentCity see the new choice.
				Constant.currentCity = mList.get(position);
				//通知修改显示位置
				BaseEvent event = new BaseEvent();
				event.what = EventType.LOCATION_BY_CHOOSE;
				EventBus.getDefault().post(event);
				//返回
				goback();
				// Zero means no enter animation. The back button uses the same bottom_exit, so
				// both ways out look alike.
				overridePendingTransition(0,R.anim.bottom_exit);
			}
		});
		loadData();
	}
	private void loadData() {
		mService.getPublicCity("",new HttpCallback<ListBean<CityItem>>(){
			@Override
			public void success(ListBean<CityItem> result) {
				mList = result.getData();
				mLoadStateView.setVisibility(View.GONE);
				mGridview.setVisibility(View.VISIBLE);
				mAdapter = new CityGridViewAdapter(ListCityActivity.this, mList);
				mGridview.setAdapter(mAdapter);
			}
			@Override
			public void error(Exception e) {
				// On failure the grid is hidden and the reason is shown in the
				// sss_load_fail_reason text. A tap anywhere on the state view runs loadData again.
				mGridview.setVisibility(View.GONE);
				mLoadStateView.setVisibility(View.VISIBLE);
				mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason),e.getMessage()));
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
			overridePendingTransition(0,R.anim.bottom_exit);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause paired, so keep these two calls
		// together.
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
