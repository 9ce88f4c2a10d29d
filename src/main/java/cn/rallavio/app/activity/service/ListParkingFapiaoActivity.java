/*
 * Lists the user's parking payment records as checkable rows so several can be chosen for one
 * invoice request, and keeps a running count and total of the chosen ones. loadData fetches the
 * records and fillItem inflates one row per record. Row taps and the select-all control both edit
 * mSelList, and each edit ends in fillInfo, which rewrites the summary text and moneyAll. Tapping
 * the summary hands mSelList and moneyAll to ParkingKaipiaoActivity. A CHANGE_FAPIAO event on
 * EventBus, registered in onCreate and dropped in onDestroy, reloads the list and clears the
 * selection.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.service.CarPayHistoryItem;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListParkingFapiaoActivity extends BaseActivity implements
		OnClickListener {
	private LoadStateView mLoadStateView;
	private TextView txt_info, txt_all;
	private LinearLayout layout;
	/**
	 * mList stays null until the first successful load and is replaced by each response. mSelList
	 * is created here so clear, size and the summary work before any data arrives. It is never
	 * reassigned, which keeps the Serializable cast in onClick valid, since ArrayList is
	 * Serializable.
	 */
	private List<CarPayHistoryItem> mList, mSelList = new ArrayList<CarPayHistoryItem>();
	/**
	 * Summed amount of the chosen records as text, rebuilt by fillInfo and sent along with the
	 * selection.
	 */
	private String moneyAll = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking_fapiao);
		// Pairs with the unregister in onDestroy; while registered, onEvent receives posted
		// BaseEvents.
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);
		txt_all = (TextView) findViewById(R.id.txt_chooseall);
		txt_info = (TextView) findViewById(R.id.txt_info);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		loadData();
		setListener();
	}

	private void setListener() {
		txt_all.setOnClickListener(this);
		txt_info.setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_history).setOnClickListener(this);
	}

	/**
	 * Resets the selection before each request so a reload never keeps records from an earlier
	 * list, and the summary drops to zero items at once.
	 */
	private void loadData() {
		mSelList.clear();
		txt_all.setSelected(false);
		fillInfo();
		ServiceService mService = new ServiceService(this);
		mService.getCarPayHistory(1, 1, 1000,
				new HttpCallback<ListBean<CarPayHistoryItem>>() {
					@Override
					public void success(ListBean<CarPayHistoryItem> result) {
						mList = result.getData();
						if (mList.size() == 0) {
							mLoadStateView.setVisibility(View.VISIBLE);
							mLoadStateView
									.showCustomNullView(R.mipmap.load_failure_gantanhao);
							mLoadStateView
									.showCustomNullTextView(getResources()
											.getString(R.string.tip_no_item));
						} else {
							mLoadStateView.setVisibility(View.GONE);
							// The record count is fixed here and captured by each row's click
							// handler to tell when every row is selected.
							fillItem(result.getData().size());
						}
					}

					@Override
					public void error(Exception e) {
						// On failure shows the reason, and a tap on the load state view retries
						// through loadData.
						mLoadStateView
								.showCustomNullTextView(
										String.format(
												getResources()
														.getString(
																R.string.sss_load_fail_reason),
												e.getMessage()));
						mLoadStateView
								.setFullScreenListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										loadData();
									}
								});
					}
				});
	}

	/**
	 * Rebuilds every row from mList; clearing first keeps a reload from stacking new rows on the
	 * old ones.
	 */
	private void fillItem(final int allItemNum) {
		layout.removeAllViews();
		for (int i = 0; i < mList.size(); i++) {
			final CarPayHistoryItem item = mList.get(i);
			LinearLayout itemview = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.item_list_car_jilu, null);
			final ImageButton checkbox = (ImageButton) itemview
					.findViewById(R.id.checkbox_item);
			checkbox.setVisibility(View.VISIBLE);
			TextView title = (TextView) itemview.findViewById(R.id.txt_title);
			TextView money = (TextView) itemview.findViewById(R.id.txt_money);
			ZUtil.setTextOfTextView(itemview.findViewById(R.id.txt_title),
					item.getCar_no());
			ZUtil.setTextOfTextView(itemview.findViewById(R.id.txt_money), "¥"
					+ item.getPay_money());
			ZUtil.setTextOfTextView(itemview.findViewById(R.id.txt_info1),
					"缴费项目：" + item.getType_name());
			ZUtil.setTextOfTextView(itemview.findViewById(R.id.txt_info2),
					"入场时间：" + item.getCalc_start_time());
			ZUtil.setTextOfTextView(itemview.findViewById(R.id.txt_info3),
					"出场时间：" + item.getCalc_end_time());
			ZUtil.setTextOfTextView(itemview.findViewById(R.id.txt_info4),
					"停 车 场：" + item.getParking_name());
			// Records of type 2 have no exit time, so that line is hidden and the second line
			// shows the pay time instead of the entry time set just above.
			itemview.findViewById(R.id.txt_info3).setVisibility(
					item.getType() == 2 ? View.GONE : View.VISIBLE);
			ZUtil.setTextOfTextView(itemview.findViewById(R.id.txt_info2),
					(item.getType() == 2 ? ("支付时间："+item.getPay_time()) : ("入场时间："+item.getCalc_start_time())));
			itemview.findViewById(R.id.layout_item).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Toggles the row's checkbox and keeps mSelList in step; the contains
							// checks stop an item being added twice or removed when absent.
							// Example: with 3 rows, picking all 3 gives size 3 == allItemNum and
							// lights select-all; unpicking one gives 2 and turns it off.
							checkbox.setSelected(!checkbox.isSelected());
							if (checkbox.isSelected()
									&& !mSelList.contains(item)) {
								mSelList.add(item);
							}
							if (!checkbox.isSelected()
									&& mSelList.contains(item)) {
								mSelList.remove(item);
							}
							txt_all.setSelected(mSelList.size() == allItemNum);
							fillInfo();
						}
					});
			layout.addView(itemview);
		}
	}

	/**
	 * Sets every row's checkbox through the views fillItem added, then, when flag is true, appends
	 * all of mList to mSelList. It does not clear mSelList itself: onClick clears it first, so
	 * select-all after picking some rows yields each record once, and deselect-all leaves it
	 * empty.
	 */
	private void chooseAllOrNot(boolean flag) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			View view = layout.getChildAt(i);
			ImageButton checkbox = (ImageButton) view
					.findViewById(R.id.checkbox_item);
			checkbox.setSelected(flag);
		}
		if (flag) {
			for (int i = 0; i < mList.size(); i++) {
				mSelList.add(mList.get(i));
			}
		}
		fillInfo();
	}

	/**
	 * Sums pay_money of the chosen records as floats, e.g. "12.5" and "3" give 15.5 before
	 * ZUtil.getFloat applies the "#.00" pattern. A pay_money that is not a number makes parseFloat
	 * throw NumberFormatException.
	 */
	private void fillInfo() {
		float f = 0;
		for (int i = 0; i < mSelList.size(); i++) {
			f += Float.parseFloat(mSelList.get(i).getPay_money());
		}
		moneyAll = String.valueOf(ZUtil.getFloat(f, "#.00"));
		ZUtil.setTextOfTextView(txt_info, String.format(
				getResources().getString(R.string.sss_kaipiao_choose),
				String.valueOf(mSelList.size()), moneyAll));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_info:
			// Opening the invoice form needs at least one chosen record; otherwise a toast asks
			// the user to choose one.
			if (mSelList != null && mSelList.size() > 0) {
				Intent intent = new Intent(this, ParkingKaipiaoActivity.class);
				intent.putExtra("selected_list", (Serializable)mSelList);
				intent.putExtra("money", moneyAll);
				startActivity(intent);
			} else {
				showToast(getResources().getString(R.string.tip_fp_chooseone));
			}
			break;
		case R.id.txt_chooseall:
			// Clearing first and then flipping select-all lets chooseAllOrNot either refill the
			// whole selection or leave it empty.
			mSelList.clear();
			txt_all.setSelected(!txt_all.isSelected());
			chooseAllOrNot(txt_all.isSelected());
			break;
		case R.id.txt_history:
			startActivity(new Intent(this, ListParkingFPHistoryActivity.class));
			break;
		}
	}

	/**
	 * Called by EventBus for posted BaseEvents; only CHANGE_FAPIAO acts, refetching the list and
	 * dropping the current selection.
	 */
	public void onEvent(BaseEvent event) {
		switch (event.what) {
		case EventType.CHANGE_FAPIAO:
			loadData();
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
