/*
 * Lets the user type a plate, sends it through ServiceService.addCar when confirmed, and on
 * success returns it with RESULT_OK as the car_no extra to the caller. The trimmed text is read
 * twice, once for the request and again in the success callback, so an edit made in between
 * changes what is returned. On failure the screen stays open and shows a toast.
 */
package cn.rallavio.app.activity.service;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;

/**
 * 添加停车车辆
 * 
 * @ClassName: ParkingAddCarActivity
 * 
 */
public class ParkingAddCarActivity extends BaseActivity implements OnClickListener {

	EditText mVehicleEditView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking_addcar);
		initView();
	}
	

	private void initView() {
		// From API 21 the content runs under a transparent status bar; unlike ParkingActivity, no
		// top padding is added here.
		if (Build.VERSION.SDK_INT >= 21) {
			int vis = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			getWindow().getDecorView().setSystemUiVisibility(vis);
			getWindow().setStatusBarColor(0);
		}
		mVehicleEditView = (EditText) findViewById(R.id.vet);
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_close).setOnClickListener(this);
		findViewById(R.id.txt_sure).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_close:
			goback();
			break;
		case R.id.txt_sure:
			ServiceService mService = new ServiceService(this);
			mService.addCar(mVehicleEditView.getText().toString().trim(), new HttpCallback<EntityString>() {
				public void success(EntityString result) {
					// Returns through fromIntent with RESULT_OK; ParkingCarActivity passes this
					// plate on to its own caller.
					gobackWithResult(RESULT_OK, fromIntent.putExtra("car_no", mVehicleEditView.getText().toString().trim()));
				};

				public void error(Exception e) {
					showToast("添加车牌失败：" + e.getMessage());
				};
			});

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
	}

}
