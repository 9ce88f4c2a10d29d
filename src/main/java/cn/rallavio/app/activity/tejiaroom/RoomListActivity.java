/*
 * Lists TeJiaRoomItem rooms from TeJiaRoomManager, filtered by criteria stored as strings in
 * mApp.getConfig(). fillNormalData copies every filter key from the config into fields and reloads
 * the first page. Filter changes come back through the tag menu or a TEJIA_ROOM_SHAI_CHANGE event,
 * and both paths call fillNormalData, so the config is the single source of the filters. loadData
 * replaces the list, loadMore appends further pages kept by the manager, and onLoad enables
 * pull-to-load only while the manager reports more pages. Leaving through the back button or back
 * key resets every filter key to its default before closing.
 */
package cn.rallavio.app.activity.tejiaroom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.TeJiaRoomAdapter;
import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.dialog.PopupWindowHuXing;
import cn.rallavio.app.dialog.PopupWindowPaiXu;
import cn.rallavio.app.dialog.PopupWindowShai;
import cn.rallavio.app.dialog.PopupWindowWeiZhi;
import cn.rallavio.app.dialog.PopupWindowZuJin;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.entity.tejiaroom.TeJiaRoomItem;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.PublicDataManager;
import cn.rallavio.app.manager.TeJiaRoomManager;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.luck.picture.lib.rxbus2.Subscribe;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoomListActivity extends BaseActivity implements View.OnClickListener {

	private XListView mListView;
	private TeJiaRoomAdapter mAdapter;
	private List<TeJiaRoomItem> mList;
	private String fangxing_id = "";//房型
	/**
	 * Initial field values are overwritten in fillNormalData with whatever the config holds, so
	 * these defaults apply only before the first read.
	 */
	private String city_id = "0";//城市
	private String project_id = "0";//项目id
	private String house_type_id = "";//户型
	private String price_id = "";//租金范围
	private String paixu_id = "5";//排序
	private String area_id = "";//面积
	private String chaoxiang_id = "";//朝向
	private String fengge_id = "";//装修风格
	private String time_id = "";//入住时间

	private LoadStateView mLoadStateView;
	private LinearLayout layout_weizhi;
	private LinearLayout layout_shaixuan;
	private LinearLayout layout_paixu;

	private LinearLayout layout_huxing;
	private LinearLayout layout_zujin;

	private TeJiaRoomManager mManager;
	private View line;

	private LinearLayout layout;
	/**
	 * Comma-separated tag values, for example "3,7"; an empty string means no tag filter.
	 */
	private String tag_id = "";//房源标签

	/**
	 * Coordinates are captured once in initView from Constant.Location, as empty strings when no
	 * location is known. Later loads reuse these values.
	 */
	private String lat = "";
	private String lng = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_tejia);
		EventBus.getDefault().register(this);
		// mApp must be set before initView, because fillNormalData reads the config through it.
		this.mApp = (MyApplication) getApplication();
		initView();
	}

	private void initView() {
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		mListView = (XListView) findViewById(R.id.listview);
		layout = (LinearLayout) findViewById(R.id.layout);
		layout_weizhi = (LinearLayout) findViewById(R.id.layout_weizhi);
		layout_shaixuan = (LinearLayout) findViewById(R.id.layout_shai);
		layout_paixu = (LinearLayout) findViewById(R.id.layout_paixu);

		layout_huxing = (LinearLayout) findViewById(R.id.layout_huxing);
		layout_zujin = (LinearLayout) findViewById(R.id.layout_zujin);
		line = findViewById(R.id.line);

		// String concatenation turns the double coordinates into the text form passed to getList.
		lat = Constant.Location != null ? "" + Constant.Location.getLatitude() : "";
		lng = Constant.Location != null ? "" + Constant.Location.getLongitude() : "";

		// The first room load starts here, before the tag menu exists; loadPublicData fetches the
		// menu data in parallel.
		fillNormalData();
		loadPublicData();

		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);

		layout_weizhi.setOnClickListener(this);
		layout_shaixuan.setOnClickListener(this);
		layout_paixu.setOnClickListener(this);

		layout_huxing.setOnClickListener(this);
		layout_zujin.setOnClickListener(this);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				RoomListActivity.this.loadData();
			}

			@Override
			public void onLoadMore() {
				RoomListActivity.this.loadMore();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the list's own adapter, so the clicked position is resolved
				// by the adapter the XListView actually uses.
				TeJiaRoomItem mItem = (TeJiaRoomItem) parent.getAdapter().getItem(position);
				Intent mIntent = new Intent(RoomListActivity.this, TeJiaRoomDetailActivity.class);
				mIntent.putExtra("id", String.valueOf(mItem.getId()));
				startActivity(mIntent);
			}
		});
	}

	/**
	 * Example: with the config holding paixu_id "5" and tag_id "3,7", those values go into the
	 * fields and loadData requests the first page with them.
	 */
	private void fillNormalData() {
		city_id = mApp.getConfig().getString("city_id");
		project_id = mApp.getConfig().getString("project_id");
		house_type_id = mApp.getConfig().getString("huxing_id");
		area_id = mApp.getConfig().getString("area_id");
		chaoxiang_id = mApp.getConfig().getString("chaoxiang_id");
		fengge_id = mApp.getConfig().getString("fengge_id");
		time_id = mApp.getConfig().getString("time_id");
		paixu_id = mApp.getConfig().getString("paixu_id");
		price_id = mApp.getConfig().getString("zujin_id");
		tag_id = mApp.getConfig().getString("tag_id");
		fangxing_id = mApp.getConfig().getString("fangxing_id");
		Log.i("dev_seach", "city_id: " + city_id + "   project_id: " + project_id + "    huxing_id：" + house_type_id + "    area_id：" + area_id
						+ "    chaoxiang_id：" + chaoxiang_id + "    fengge_id：" + fengge_id + "    time_id：" + time_id + "    paixu_id：" + paixu_id
						+ "   tag_id:" + tag_id + "    fangxing_id:" + fangxing_id);
		loadData();
	}

	private void loadPublicData() {

		new PublicDataManager(this).loadPublicData(new HttpCallback<PublicData>() {
			@Override
			public void success(PublicData result) {
				// The menu bar becomes visible only after public data loads. On error it stays
				// hidden and the error is ignored.
				findViewById(R.id.layout_menu).setVisibility(View.VISIBLE);
				fillMenu(result.getRoom_tags(), tag_id);
			}

			@Override
			public void error(Exception e) {
			}
		});
	}

	/**
	 * Builds one item per tag. An item starts selected only when its value, as a string, is one of
	 * the comma-separated values in value_id; with an empty value_id nothing is preselected.
	 */
	private void fillMenu(List<PublicData.NameValue> list, String value_id) {
		// Clearing first keeps repeated calls from duplicating items, and it keeps child index j
		// aligned with list index j in the click handler below.
		layout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_menu_tejia, null);
			TextView txt_item = (TextView) layout_item.findViewById(R.id.txt_item);

			ZUtil.setTextOfTextView(txt_item, list.get(i).getName());
			if (!ZUtil.isNullOrEmpty(value_id)) {
				// Matching is done on whole comma-separated tokens. For example, with value_id
				// "3,7", a tag valued 7 is preselected but a tag valued 17 is not.
				layout_item.setSelected(Arrays.asList(value_id.split(",")).contains(String.valueOf(list.get(i).getValue())));
			}

			layout_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tag_id = "";
					layout_item.setSelected(!layout_item.isSelected());
					// rebuild tag_id as a comma-separated list of all selected tags
					for (int j = 0; j < layout.getChildCount(); j++) {
						// Example: if children 0 and 2 are selected and their tags have values 4
						// and 9, tag_id becomes "4,9".
						if (layout.getChildAt(j).isSelected()) {
							if (ZUtil.isNullOrEmpty(tag_id)) {
								tag_id = tag_id + list.get(j).getValue();
							} else {
								tag_id = tag_id + "," + list.get(j).getValue();
							}
						}
					}
					// The new tag_id is written to the config before fillNormalData runs, because
					// fillNormalData re-reads every filter from the config rather than from the
					// fields.
					mApp.getConfig().setString("tag_id", tag_id);
					RoomListActivity.this.showSearchView();
					fillNormalData();
				}
			});
			layout.addView(layout_item);

		}
	}

	private void loadData() {
		if (mManager == null)
			mManager = new TeJiaRoomManager(this);
		mManager.getList("" + city_id, "" + project_id, fangxing_id, house_type_id, paixu_id, price_id, area_id, fengge_id, chaoxiang_id, time_id, tag_id, lat, lng, new HttpCallback<ListBean<TeJiaRoomItem>>() {

			@Override
			public void success(ListBean<TeJiaRoomItem> result) {
				// Each successful first-page load builds a new adapter over the returned data. An
				// empty result still installs an empty adapter and shows a toast.
				mList = result.getData();
				if (mList.size() == 0) showToast("暂无数据");
				mLoadStateView.setVisibility(View.GONE);
				findViewById(R.id.progressbar).setVisibility(View.GONE);
				mAdapter = new TeJiaRoomAdapter(RoomListActivity.this, mList);
				mListView.setAdapter(mAdapter);
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// Only errors whose message contains the network-retry text get the full-screen
				// retry view. Other errors toast and keep the current list.
				if (!e.getMessage().contains("请检查网络后点击重试")) {
					showToast("暂无数据");
					findViewById(R.id.progressbar).setVisibility(View.GONE);
					onLoad();
					return;
				}
				// For network-retry errors, the list is emptied and paging disabled before the
				// full-screen load-state view is shown.
				mAdapter = new TeJiaRoomAdapter(RoomListActivity.this, new ArrayList<TeJiaRoomItem>());
				mListView.setAdapter(mAdapter);
				mListView.setPullLoadEnable(false);
				mListView.stopRefresh();
				mLoadStateView.setVisibility(View.GONE);
				findViewById(R.id.progressbar).setVisibility(View.GONE);
				mLoadStateView.showCustomNullTextView(e.getMessage().contains("请检查网络后点击重试") ? "no network" : "暂无数据");
				// Tapping the full-screen view reloads the first page with the current filter
				// fields.
				mLoadStateView.setFullScreenListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSearchView();
						loadData();
					}
				});
			}
		});
	}

	private void loadMore() {
		mManager.searchMore(new HttpCallback<ListBean<TeJiaRoomItem>>() {

			@Override
			public void success(ListBean<TeJiaRoomItem> result) {
				// getAllList supplies the manager's accumulated pages, which replace the adapter's
				// data in one update.
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void error(Exception e) {
				showToast(e.getMessage());
				onLoad();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_reback:
				gobackEmpty();
				break;
			case R.id.layout_huxing:
				// Each popup receives the current selection and is anchored below the line view.
				// Its options come from the public data held by the application's
				// PublicDataManager.
				PopupWindowHuXing popupWindowHuXing = new PopupWindowHuXing(this, mApp.getPublicDataManager().getPublicData().getRoom_huxing(), house_type_id, line);
				popupWindowHuXing.showAsDropDown(line);
				break;
			case R.id.layout_paixu:
				PopupWindowPaiXu popupWindowPaiXu = new PopupWindowPaiXu(this, mApp.getPublicDataManager().getPublicData().getRoom_sort_option(), paixu_id, line);
				popupWindowPaiXu.showAsDropDown(line);
				break;
			case R.id.layout_shai:
				PopupWindowShai popupWindowShai = new PopupWindowShai(this, mApp.getPublicDataManager().getPublicData(), area_id, chaoxiang_id, fengge_id, time_id, line);
				popupWindowShai.showAsDropDown(line);
				break;
			case R.id.layout_weizhi:
				PopupWindowWeiZhi popupWindowWeiZhi = new PopupWindowWeiZhi(this, city_id, project_id, line);
				popupWindowWeiZhi.showAsDropDown(line);
				break;
			case R.id.layout_zujin:
				PopupWindowZuJin popupWindowZuJin = new PopupWindowZuJin(this, mApp.getPublicDataManager().getPublicData().getRoom_price(), price_id, line);
				popupWindowZuJin.showAsDropDown(line);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the back button, so the filters are reset on both
		// ways out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gobackEmpty();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Subscribe
	public void onEvent(BaseEvent event) {
		// TEJIA_ROOM_SHAI_CHANGE signals that filter values in the config have changed. The
		// handler shows progress and reloads from the config.
		if (event.what == EventType.TEJIA_ROOM_SHAI_CHANGE) {
			showSearchView();
			fillNormalData();
		}
	}

	private void gobackEmpty() {
		// Defaults written here are the current city's id, project "0", sort "5", and empty
		// strings for every other filter, so the next visit starts unfiltered.
		mApp.getConfig().setString("city_id", Constant.currentCity.getId());
		mApp.getConfig().setString("project_id", "0");
		mApp.getConfig().setString("zujin_id", "");
		mApp.getConfig().setString("huxing_id", "");
		mApp.getConfig().setString("area_id", "");
		mApp.getConfig().setString("chaoxiang_id", "");
		mApp.getConfig().setString("fengge_id", "");
		mApp.getConfig().setString("time_id", "");
		mApp.getConfig().setString("paixu_id", "5");
		mApp.getConfig().setString("tag_id", "");
		mApp.getConfig().setString("fangxing_id", "");

		goback();
	}

	/**
	 * Shows the progress bar and hides the load-state view while a reload is pending.
	 */
	private void showSearchView() {
		findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
		mLoadStateView.setVisibility(View.GONE);
	}

	private void onLoad() {
		// Pull-to-load is enabled only while the manager reports further pages.
		if (mManager.isLastPage()) {
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}

		// Both indicators are stopped, so the same method ends either a refresh or a load-more.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
