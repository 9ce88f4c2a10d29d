/*
 * Shows the parking state of one car plate and leads to payment, car management and history
 * screens. onCreate registers with EventBus and builds the view, setListener wires the buttons and
 * starts loadData, and each successful load stores the ParkingInfo in mInfo, takes its plate as
 * car_no and calls fillData, which picks a panel by status. car_no starts empty, so the first
 * request goes out without a plate and whatever plate the response carries becomes the current
 * one. Picking another car, adding a coupon or a PAY_SUCCESS event each reload with the current
 * car_no, and the registration made in onCreate is undone in onDestroy.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.pay.PayByParkingActivity;
import cn.rallavio.app.activity.pay.PayByParkingYueKaActivity;
import cn.rallavio.app.dialog.ParkingYouHuiDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.service.ParkingInfo;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import de.greenrobot.event.EventBus;

/**
 * 停车服务
 * 
 * @ClassName: ParkingActivity
 * 
 */
public class ParkingActivity extends BaseActivity implements OnClickListener {

	/**
	 * Plate sent with every request and passed to payment screens; empty until the first
	 * successful load or until a car is picked in onActivityResult.
	 */
	private String car_no = "";// 车牌号
	/**
	 * Mutually exclusive panels: fillData shows layout_jifei only for status 1 and layout_1 for
	 * statuses 2, 3 and 4.
	 */
	private RelativeLayout layout_jifei, layout_1;
	/**
	 * Latest successful response; null until the first load succeeds, and read again at click time
	 * by the listeners set in fillData.
	 */
	private ParkingInfo mInfo;

	private ServiceService mService;
	private LoadStateView mLoadStateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking);
		mService = new ServiceService(this);
		// Registered here so onEvent receives PAY_SUCCESS; this must stay paired with the
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {
		applyLightStatusBar(false);

		// 透明状态栏，顶部布局下移一个状态栏高度
		View view = findViewById(R.id.layout_top);
		// From API 21 the layout runs under a transparent status bar, so the top bar gets top
		// padding equal to the system status_bar_height dimension to keep its content below it.
		if (Build.VERSION.SDK_INT >= 21) {
			int vis = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			getWindow().getDecorView().setSystemUiVisibility(vis);
			getWindow().setStatusBarColor(0);
			view.setPadding(0, getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android")), 0, 0);
		}

		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		layout_jifei = (RelativeLayout) findViewById(R.id.layout_jifei);
		layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_guanli).setOnClickListener(this);
		findViewById(R.id.txt_pay_yueka).setOnClickListener(this);
		findViewById(R.id.txt_jiaofei).setOnClickListener(this);
		findViewById(R.id.txt_qiehuan).setOnClickListener(this);
		// The first request starts only after all views are found, because both callbacks touch
		// mLoadStateView and the panels.
		loadData();
	}

	/**
	 * Shows the loading view and requests data for car_no; on success it hides the view and
	 * repaints, and on failure it shows the error text and makes a tap on the full-screen view
	 * repeat the same request.
	 */
	private void loadData() {
		mLoadStateView.setVisibility(View.VISIBLE);
		mService.getParkingMoney(car_no, new HttpCallback<ParkingInfo>() {
			public void success(ParkingInfo result) {
				mLoadStateView.setVisibility(View.GONE);
				mInfo = result;
				// Takes the plate from the response, so later coupon, payment and reload calls use
				// it even when the request was sent with an empty plate.
				car_no = mInfo.getCar_no();
				fillData();
			};

			public void error(Exception e) {
				mLoadStateView.setVisibility(View.VISIBLE);
				mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
				mLoadStateView.setFullScreenListener(new OnClickListener() {
					public void onClick(View v) {
						loadData();
					}
				});

			};
		});
	}

	// 按车辆状态显示计费信息或月卡、提示信息
	private void fillData() {
		// Status 1 fills the fee panel, status 3 shows the card lines, statuses 2 and 4 show the
		// tip text, and any other status leaves the panels as they were.
		if (mInfo.getStatus() == 1) {

			layout_1.setVisibility(View.GONE);
			layout_jifei.setVisibility(View.VISIBLE);
			ZUtil.setTextOfTextView(findViewById(R.id.txt_parking_num), mInfo.getPark_name());
			ZUtil.setTextOfTextView(findViewById(R.id.txt_time_in), mInfo.getEnter_time());
			ZUtil.setTextOfTextView(findViewById(R.id.txt_time), mInfo.getPark_time());

			ZUtil.setTextOfTextView(findViewById(R.id.txt_money), "¥" + mInfo.getMoney());
			ZUtil.setTextOfTextView(findViewById(R.id.txt_money2), "¥" + mInfo.getTotal_money());
			((TextView) findViewById(R.id.txt_money2)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线

			// The struck-through total is shown only when discount_money parses to more than zero:
			// "5.00" shows it, "0" hides it.
			findViewById(R.id.txt_money2).setVisibility(Float.parseFloat(mInfo.getDiscount_money()) > 0 ? View.VISIBLE : View.GONE);

			ZUtil.setTextOfTextView(findViewById(R.id.txt_car_num), mInfo.getCar_no());
			ZUtil.setTextOfTextView(findViewById(R.id.txt_yueka), mInfo.getMessage());
			ZUtil.setTextOfTextView(findViewById(R.id.txt_yueka_time), mInfo.getExpiry_date());

			// Whether payment is due is judged by total_money, but the label shows money: with
			// total_money "10" and money "8" the label asks for 8, and with total_money "0" it
			// says nothing is due and the next line disables the button.
			ZUtil.setTextOfTextView(findViewById(R.id.txt_pay), Float.parseFloat(mInfo.getTotal_money()) > 0 ? ("需支付¥" + mInfo.getMoney()) : "无需支付");

			findViewById(R.id.txt_pay).setEnabled(Float.parseFloat(mInfo.getTotal_money()) > 0 ? true : false);

			// Listeners are set again on every fillData call, replacing the earlier ones, and they
			// read mInfo when clicked, so they always see the latest response.
			findViewById(R.id.txt_rules).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					showMessageTitleDialog("计费规则", mInfo.getRules());
				}
			});

			// 优惠券
			findViewById(R.id.layout_yhq).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					new ParkingYouHuiDialog(ParkingActivity.this, R.style.dialog, new ParkingYouHuiDialog.onGoodSubmitListener() {

						public void onGoodSubmit(String couponaid) {
							// Binds the chosen coupon to the current car; on success it reloads so
							// the new amounts are shown.
							mService.addCarYHQ(car_no, couponaid, new HttpCallback<EntityString>() {
								public void success(EntityString result) {
									loadData();
									showToast(getResources().getString(R.string.tip_do_success));
								};

								public void error(Exception e) {
									showToast(getResources().getString(R.string.tip_do_fail) + e.getMessage());
								};
							});

						}
					}).show();

				}
			});

			// 去支付
			findViewById(R.id.txt_pay).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ParkingActivity.this, PayByParkingActivity.class);
					// The payment screen receives the plate and the same money value that is shown
					// in txt_money and in the pay label.
					intent.putExtra("car_no", car_no);
					intent.putExtra("pay_money", mInfo.getMoney());
					startActivity(intent);

				}
			});

		} else if (mInfo.getStatus() == 3) {
			// Status 3 hides the tip and shows the message and expiry lines in layout_1.
			layout_1.setVisibility(View.VISIBLE);
			layout_jifei.setVisibility(View.GONE);
			findViewById(R.id.txt_tip).setVisibility(View.GONE);
			findViewById(R.id.txt_yueka).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_yueka_time).setVisibility(View.VISIBLE);

			ZUtil.setTextOfTextView(findViewById(R.id.txt_car_num), mInfo.getCar_no());
			ZUtil.setTextOfTextView(findViewById(R.id.txt_yueka), mInfo.getMessage());
			ZUtil.setTextOfTextView(findViewById(R.id.txt_yueka_time), mInfo.getExpiry_date());
		} else if (mInfo.getStatus() == 4 || mInfo.getStatus() == 2) {
			// Statuses 2 and 4 show only the server message in txt_tip and hide the expiry lines.
			layout_1.setVisibility(View.VISIBLE);
			layout_jifei.setVisibility(View.GONE);
			findViewById(R.id.txt_tip).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_yueka).setVisibility(View.GONE);
			findViewById(R.id.txt_yueka_time).setVisibility(View.GONE);

			ZUtil.setTextOfTextView(findViewById(R.id.txt_car_num), mInfo.getCar_no());
			ZUtil.setTextOfTextView(findViewById(R.id.txt_tip), mInfo.getMessage());

		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_guanli:
			// isChoose false opens the car list for management only, so tapping a car there
			// returns nothing.
			startActivity(new Intent(this, ParkingCarActivity.class).putExtra("isChoose", false));
			break;
		case R.id.txt_jiaofei:
			startActivity(new Intent(this, ListParkingHistoryActivity.class));
			break;
		case R.id.txt_pay_yueka:
			startActivity(new Intent(this, PayByParkingYueKaActivity.class).putExtra("car_no", car_no));
			break;
		case R.id.txt_qiehuan:// 切换车辆
			// Request code 1004 is matched in onActivityResult, which takes the returned plate and
			// reloads.
			startActivityForResult(new Intent(this, ParkingCarActivity.class), 1004);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 1004 changes the car; a cancelled pick keeps the current
		// plate.
		if (resultCode == RESULT_OK && requestCode == 1004) {
			car_no = data.getStringExtra("car_no");
			loadData();
		}
	}
	
	/** 
     * EventBus事件接收回调，方法名不能改
     *  
     * @param event 
     */  
    public void onEvent(BaseEvent event) {  
            // A PAY_SUCCESS event reloads data for the current car_no so the shown fee reflects
            // the payment.
            switch (event.what) {  
                case EventType.PAY_SUCCESS:  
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
		// After unregistering, events no longer reach this destroyed activity and EventBus drops
		// its reference.
		EventBus.getDefault().unregister(this);
	}

}
