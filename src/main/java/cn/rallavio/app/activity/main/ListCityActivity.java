/*
 * Shows a grid of cities loaded through MainService.getPublicCity and lets the user pick one.
 * Picking a city stores it in the static Constant.currentCity, posts a LOCATION_BY_CHOOSE event on
 * the default EventBus and closes the screen with a bottom-exit animation. The load starts from
 * setListener, so the service must exist before initView runs. On failure the state view shows the
 * reason and retries when tapped.
 */
package cn.rallavio.app.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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
 * 城市选择列表
 * */
public class ListCityActivity extends BaseActivity implements View.OnClickListener {

	private MyGridView mGridview;
	private CityGridViewAdapter mAdapter;
	private List<CityItem> mList;
	private LoadStateView mLoadStateView;
	private MainService mService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		// Created before initView because initView leads to loadData, which calls the service.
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
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The city is stored before the event is posted, so subscribers that read
				// Constant.currentCity see the new choice. Position indexes mList directly because
				// the grid adds no header views.
				Constant.currentCity = mList.get(position);
				BaseEvent baseEvent = new BaseEvent();
				baseEvent.what = EventType.LOCATION_BY_CHOOSE;
				EventBus.getDefault().post(baseEvent);

				goback();
				// Applied right after goback so the closing screen slides out; 0 gives the screen
				// being revealed no animation.
				overridePendingTransition(0,R.anim.bottom_exit);
			}
		});

		loadData();
	}

	/**
	 * 获取城市列表
	 **/
	private void loadData() {
		mService.getPublicCity("", new HttpCallback<ListBean<CityItem>>() {
			@Override
			public void success(ListBean<CityItem> result) {
				// No empty check here, so an empty result simply shows an empty grid.
				mList = result.getData();

				mLoadStateView.setVisibility(View.GONE);
				mGridview.setVisibility(View.VISIBLE);
				mAdapter = new CityGridViewAdapter(ListCityActivity.this,mList);
				mGridview.setAdapter(mAdapter);
			}

			@Override
			public void error(Exception e) {
				// Hides the grid so that only the failure message and its tap-to-retry area remain
				// visible.
				mGridview.setVisibility(View.GONE);
				mLoadStateView.setVisibility(View.VISIBLE);
				mLoadStateView.showCustomNullTextView(String.format(
						getResources().getString(
								R.string.sss_load_fail_reason), e.getMessage()));
				mLoadStateView
						.setFullScreenListener(new View.OnClickListener() {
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
		switch (v.getId()){
			case R.id.ibtn_reback:
				goback();
				// Uses the same exit animation as choosing a city, so both ways out of the screen
				// look alike.
				overridePendingTransition(0,R.anim.bottom_exit);
				break;
			default:
				break;
		}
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
