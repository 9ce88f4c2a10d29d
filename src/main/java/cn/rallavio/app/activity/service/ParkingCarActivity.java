/*
 * Lists the user's parking cars and, depending on the isChoose extra (true when absent), either
 * lets one be picked and returned to the caller or only lets them be managed. loadData fetches the
 * list and fillData rebuilds one row per car. Each row has an unbind action that asks for
 * confirmation, calls deleteCar and reloads. Adding a car opens ParkingAddCarActivity under
 * request code 1004, and when that returns RESULT_OK this screen at once returns the new plate to
 * its own caller, in both modes.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.service.ParkingCar;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import java.util.List;

/**
 * 车辆管理
 * 
 * @ClassName: ParkingCarActivity
 */
public class ParkingCarActivity extends BaseActivity implements OnClickListener {

	private LoadStateView mLoadStateView;
	private List<ParkingCar> mList;
	/**
	 * Defaults to true when the extra is missing; ParkingActivity passes false from its manage
	 * button and leaves it out from its switch button.
	 */
	private boolean isChoose = true; // 是选择车辆还是单纯管理车辆
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car);
		
		isChoose = getIntent().getBooleanExtra("isChoose", true);
		initView();
	}

	private void initView() {
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		loadData();
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.layout_add).setOnClickListener(this);
	}

	private void loadData() {
		mLoadStateView.setVisibility(View.VISIBLE);
		
		ServiceService mService = new ServiceService(this);
		mService.getMyParkingCar(new HttpCallback<ListBean<ParkingCar>>() {
			public void success(ListBean<ParkingCar> result) {
				// The list is kept in mList and handed to fillData as its argument.
				mList = result.getData();
				mLoadStateView.setVisibility(View.GONE);
				fillData(mList);

			}

			// On error the loading view is hidden and only a toast is shown, so the rows already
			// shown stay in place.
			public void error(Exception e) { 
				mLoadStateView.setVisibility(View.GONE);
				showToast(e.getMessage());
			}

		});

	}

	private void fillData(final List<ParkingCar> list) {
		LinearLayout mLlLayout = (LinearLayout) findViewById(R.id.layout);

		// Cleared first so a reload after unbinding replaces the rows instead of adding to them;
		// an empty list leaves the container empty.
		mLlLayout.removeAllViews();
		for (int i = 0, length = list.size(); i < length; i++) {
			final ParkingCar item = list.get(i);
			RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_car_num, null);
			RelativeLayout layout_item = (RelativeLayout) layout.findViewById(R.id.layout_item);
			TextView txt_car_num = (TextView) layout.findViewById(R.id.txt_car_num);
			TextView txt_jiebang = (TextView) layout.findViewById(R.id.txt_jiebang);

			ZUtil.setTextOfTextView(txt_car_num, item.getCar_no());
			// Only in choose mode does tapping a row return its plate with RESULT_OK; in manage
			// mode the row has no click action.
			if (isChoose) {
				layout_item.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						gobackWithResult(RESULT_OK, fromIntent.putExtra("car_no", item.getCar_no()));
					}
				});
			}
			txt_jiebang.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					final MyAlertDialog dialog = new MyAlertDialog(ParkingCarActivity.this);
					dialog.builder();
					dialog.setTitle("温馨提示");
					dialog.setMsg("确定解绑“" + item.getCar_no() + "”车辆吗？");
					dialog.setPositiveButton(getResources().getString(R.string.sure), new OnClickListener() {// 解绑
								public void onClick(View v) {
									ServiceService mService = new ServiceService(ParkingCarActivity.this);
									// Unbinds by plate and, on success, reloads the whole list so
									// the removed row disappears.
									mService.deleteCar(item.getCar_no(), new HttpCallback<EntityString>() {
										public void success(EntityString result) {
											showToast("解绑成功");
											loadData();
										};

										public void error(Exception e) {
											showToast("解绑失败：" + e.getMessage());
										};
									});
								}
							});
					dialog.setNegativeButton("取消", new OnClickListener() {
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					dialog.show();

				}
			});

			mLlLayout.addView(layout);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.layout_add:
			startActivityForResult(new Intent(this, ParkingAddCarActivity.class), 1004);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1004) {
			String car_no = data.getStringExtra("car_no");
			// The new plate is returned at once, closing this screen whether it was opened for
			// choosing or for managing.
			gobackWithResult(RESULT_OK, fromIntent.putExtra("car_no", car_no));
			Log.i("dev_tag", data.getStringExtra("car_no"));
		}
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
