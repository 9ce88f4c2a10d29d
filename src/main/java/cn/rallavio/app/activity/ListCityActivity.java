/*
 * Shows a grid of public cities loaded through MainService. Tapping a city sets
 * Constant.currentCity, posts a LOCATION_BY_CHOOSE event on the default EventBus, and closes with
 * the bottom-exit animation. If loading fails, the grid is hidden and LoadStateView shows the
 * error message, and tapping that view runs the request again.
 */
package cn.rallavio.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.rallavio.app.R;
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
 * 城市选择
 */
public class ListCityActivity extends BaseActivity implements View.OnClickListener {

	private MainService mService ; 

	private MyGridView mGridview ; 

	private List<CityItem> mList;

	private CityGridViewAdapter mAdapter ; 

	private LoadStateView mLoadStateView ; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		mService = new MainService(this) ; 
		initView(); 
	}

	private void initView() {
		mGridview = (MyGridView)findViewById(R.id.gridView) ; 
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		setListener() ; 	
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);	
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			 
				// The tap position indexes mList directly. Grid items only exist after a
				// successful load has built the adapter from that same list.
				Constant.currentCity = mList.get(position) ; 
				
				//发送选择城市事件
				BaseEvent event = new BaseEvent() ; 
				event.what = EventType.LOCATION_BY_CHOOSE ;
				EventBus.getDefault().post(event) ; 
					
				goback();
				// No enter animation is given, and this screen leaves through bottom_exit. The
				// back button uses the same pair.
				overridePendingTransition(0, R.anim.bottom_exit);
			}
		}); 
		
		// Called from setListener, so the request starts during onCreate.
		loadData() ; 
	}
	
	/**加载公开城市数据**/
	private void loadData(){
		mService.getPublicCity("", new HttpCallback<ListBean<CityItem>>() {
			@Override
			public void success(ListBean<CityItem> result) {
				// The result replaces the list and the adapter, so a retry after a failure starts
				// from fresh data.
				mList = result.getData() ; 
				mLoadStateView.setVisibility(View.GONE);
				mGridview.setVisibility(View.VISIBLE);
				mAdapter = new CityGridViewAdapter(ListCityActivity.this,mList) ;
				mGridview.setAdapter(mAdapter);
			}
			@Override
			public void error(Exception e) {
				mGridview.setVisibility(View.GONE);
				mLoadStateView.setVisibility(View.VISIBLE);
				mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason),e.getMessage())) ; 
				// Retrying calls loadData again with the same callbacks, so a second failure
				// simply resets this listener.
				mLoadStateView.setFullScreenListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData() ; 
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
			overridePendingTransition(0, R.anim.bottom_exit);
			break;

		default:
			break;
		}
	}
	
 
	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng onResume and onPause calls are paired so the analytics library can time this
		// screen.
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
