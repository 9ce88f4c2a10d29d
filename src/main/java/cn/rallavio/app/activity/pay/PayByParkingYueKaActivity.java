/*
 * Lets the user buy a card for one car covering a chosen number of months. It fetches six price
 * options for the car number, shows them as selectable rows, and keeps the chosen month count and
 * price in fields. Tapping pay disables the button and asks the server for payment parameters
 * built from the car, month and pay type. getData then routes the reply to a WeChat or Alipay
 * path, either through the UnifyPay plugin or through base-class methods. Results return through
 * onResult, onActivityResult, or onResume, which asks for confirmation when the app went to the
 * background during payment.
 */
package cn.rallavio.app.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.service.ParkingCarActivity;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.entity.service.ParkingYueKaInfo;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PayByParkingYueKaActivity extends BasePayActivity implements View.OnClickListener, UnifyPayListener {

	private LoadStateView mLoadStateView;
	private PrivateService mService;
	private RelativeLayout layout_wx;
    private RelativeLayout layout_zfb;

	private TextView pay;
	//---选择月份
	private RelativeLayout layout_1;
	private RelativeLayout layout_2;
	private RelativeLayout layout_3;
	private RelativeLayout layout_4;
	private RelativeLayout layout_5;
	private RelativeLayout layout_6;

	private ParkingYueKaInfo mInfo;

	public static final String PARAMS_CAR_NO = "car_no";

	/**
	 * Pay type codes; payType is sent to the server as its decimal string, so TYPE_WEIXIN goes out
	 * as "2" and TYPE_ALIPAY as "3".
	 */
	private final int TYPE_CLOUD_QUICK_PAY = 1;
	private final int TYPE_WEIXIN = 2;
	private final int TYPE_ALIPAY = 3;

	/**
	 * Set from the intent extra in onCreate and replaced when ParkingCarActivity returns under
	 * request code 1004.
	 */
	private String car_no = "";
	/**
	 * month and price hold the selected option; they keep these defaults until changeCheckStatus
	 * copies values from the loaded price list.
	 */
	private String price = "";
	private int month = 1;
	private int payType = TYPE_WEIXIN;// 支付方式

	UnifyPayPlugin unifyPayPlugin;
	/**
	 * Starts true so the first onResume shows no prompt; payWX and payAliPay set it from
	 * ZUtil.isBackground, and onResume prompts only when it is false.
	 */
	private boolean isBackgroundRunning = true;//返回这个页面时是否切换至后台

	/**
	 * merOrderId of the last payment reply, handed to PayResultByParkingActivity as the order_id
	 * extra.
	 */
	private String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking_yueka);
		// Holds null if the starting intent carries no car_no extra.
		car_no = fromIntent.getStringExtra(PARAMS_CAR_NO);
		mService = new PrivateService(this);
        unifyPayPlugin = UnifyPayPlugin.getInstance(this);
        // Plugin payment outcomes arrive in onResult because this activity is registered as the
        // listener.
        unifyPayPlugin.setListener(this);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		pay = (TextView) findViewById(R.id.txt_pay);
        layout_wx = (RelativeLayout) findViewById(R.id.layout_wx);
        layout_zfb = (RelativeLayout) findViewById(R.id.layout_zfb);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		// Highlights the WeChat row to match payType's initial TYPE_WEIXIN.
		changePayType(layout_wx);
		layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
		layout_3 = (RelativeLayout) findViewById(R.id.layout_3);
		layout_4 = (RelativeLayout) findViewById(R.id.layout_4);
		layout_5 = (RelativeLayout) findViewById(R.id.layout_5);
		layout_6 = (RelativeLayout) findViewById(R.id.layout_6);

		setListener();
		loadData();
	}

	/**
	 * Clears all six rows, selects the given one (none when layout is null), then copies month and
	 * price from the matching price_arr entry. It reads mInfo, so it assumes a completed load.
	 */
	private void changeCheckStatus(RelativeLayout layout) {
		layout_1.setSelected(false);
		layout_2.setSelected(false);
		layout_3.setSelected(false);
		layout_4.setSelected(false);
		layout_5.setSelected(false);
		layout_6.setSelected(false);
		if (layout != null) {
			layout.setSelected(true);
		}

		// Row n maps to price_arr index n-1; for example, tapping layout_3 takes month and money
		// from index 2 and shows that money as the total. With no row selected, month and price
		// keep their previous values.
		if(layout_1.isSelected()){
			month = mInfo.getPrice_arr().get(0).getValue();
			price = mInfo.getPrice_arr().get(0).getMoney();
			ZUtil.setTextOfTextView(findViewById(R.id.txt_money_all),price);
		}else if(layout_2.isSelected()){
			month = mInfo.getPrice_arr().get(1).getValue();
			price = mInfo.getPrice_arr().get(1).getMoney();
			ZUtil.setTextOfTextView(findViewById(R.id.txt_money_all),price);
		}else if(layout_3.isSelected()){
			month =mInfo.getPrice_arr().get(2).getValue();
			price = mInfo.getPrice_arr().get(2).getMoney();
			ZUtil.setTextOfTextView(findViewById(R.id.txt_money_all),price);
		}else if(layout_4.isSelected()){
			month = mInfo.getPrice_arr().get(3).getValue();
			price = mInfo.getPrice_arr().get(3).getMoney();
			ZUtil.setTextOfTextView(findViewById(R.id.txt_money_all),price);
		}else if(layout_5.isSelected()){
			month = mInfo.getPrice_arr().get(4).getValue();
			price = mInfo.getPrice_arr().get(4).getMoney();
			ZUtil.setTextOfTextView(findViewById(R.id.txt_money_all),price);
		}else if(layout_6.isSelected()){
			month = mInfo.getPrice_arr().get(5).getValue();
			price = mInfo.getPrice_arr().get(5).getMoney();
			ZUtil.setTextOfTextView(findViewById(R.id.txt_money_all),price);
		}
	}

	/**
	 * 注册监听
	 */
	private void setListener() {
		layout_wx.setOnClickListener(this);
        layout_zfb.setOnClickListener(this);
		pay.setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_qiehuan).setOnClickListener(this);
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		layout_3.setOnClickListener(this);
		layout_4.setOnClickListener(this);
		layout_5.setOnClickListener(this);
		layout_6.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void loadData(){
		// Shows the loading view until the request ends; it also runs again after the car is
		// switched.
		mLoadStateView.setVisibility(View.VISIBLE);
		new ServiceService(this).getParkingYueKaInfo(car_no, new HttpCallback<ParkingYueKaInfo>() {
			@Override
			public void success(ParkingYueKaInfo result) {
				mInfo = result;
				fillData();
				// Hidden only after fillData, so the rows are populated before they become
				// visible.
				mLoadStateView.setVisibility(View.GONE);
			}

			@Override
			public void error(Exception e) {
				mLoadStateView.setVisibility(View.VISIBLE);
				mLoadStateView.showCustomNullTextView("加载失败："+e.getMessage());
				// A tap anywhere on the failure view retries the same request with the current
				// car_no.
				mLoadStateView.setFullScreenListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData();
					}
				});
			}
		});
	}

	/**
	 * 填充数据
	 */
	private void fillData(){
		// Indexes 0 to 5 of price_arr, so the response must carry at least six entries or this
		// throws.
		ZUtil.setTextOfTextView(findViewById(R.id.txt_title1),mInfo.getPrice_arr().get(0).getName());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_money1),mInfo.getPrice_arr().get(0).getMoney());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_title2),mInfo.getPrice_arr().get(1).getName());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_money2),mInfo.getPrice_arr().get(1).getMoney());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_title3),mInfo.getPrice_arr().get(2).getName());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_money3),mInfo.getPrice_arr().get(2).getMoney());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_title4),mInfo.getPrice_arr().get(3).getName());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_money4),mInfo.getPrice_arr().get(3).getMoney());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_title5),mInfo.getPrice_arr().get(4).getName());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_money5),mInfo.getPrice_arr().get(4).getMoney());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_title6),mInfo.getPrice_arr().get(5).getName());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_money6),mInfo.getPrice_arr().get(5).getMoney());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_car_num),car_no);
		// An empty or missing expiry date shows the not-yet-bought text instead of the date.
		ZUtil.setTextOfTextView(findViewById(R.id.txt_info),ZUtil.isNullOrEmpty(mInfo.getExpiry_date())?"该车牌号暂未购买月卡":"到期时间："+mInfo.getExpiry_date());
		// Each load, including one after switching cars, resets the selection to the first option.
		changeCheckStatus(layout_1);
	}

	/**
	 * 获取支付参数
	 */
	private void getPayEntity() {
		// Sends car, month count and pay type as strings; success hands the raw JSON text to
		// getData.
		mService.getPayEntityByParking(
				"2",
				car_no,
				month + "",
				String.valueOf(payType),
				new HttpCallback<String>() {
					@Override
					public void success(final String result) {
						getData(result);
					}

					@Override
					public void error(Exception e) {
						showToast(e.getMessage());
						// Re-enables the pay button that onClick disabled, so the user can retry.
						pay.setClickable(true);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ibtn_reback:
				goback();
				break;
			case R.id.layout_1:
				changeCheckStatus(layout_1);
				break;
			case R.id.layout_2:
				changeCheckStatus(layout_2);
				break;
			case R.id.layout_3:
				changeCheckStatus(layout_3);
				break;
			case R.id.layout_4:
				changeCheckStatus(layout_4);
				break;
			case R.id.layout_5:
				changeCheckStatus(layout_5);
				break;
			case R.id.layout_6:
				changeCheckStatus(layout_6);
				break;
			case R.id.layout_wx:
	            payType = TYPE_WEIXIN;
	            changePayType(layout_wx);
	            break;
	        case R.id.layout_zfb:
	            payType = TYPE_ALIPAY;
	            changePayType(layout_zfb);
	            break;
			case R.id.txt_pay:
				// Disabled before the request so repeated taps cannot start several payment
				// requests; every failure path turns it back on.
				pay.setClickable(false);
				getPayEntity();
				break;
			case R.id.txt_qiehuan:
				Intent intent = new Intent(this,ParkingCarActivity.class);
				// Request code 1004 is matched in onActivityResult to read the new car number.
				startActivityForResult(intent,1004);
				break;
		}
	}

	private void changePayType(RelativeLayout layout) {
		layout_wx.setSelected(false);
		layout_zfb.setSelected(false);
		// Only one pay row stays selected.
		layout.setSelected(true);
	}

	private void getData(String result) {
		Log.i("xliang", "onPostExecute-->" + result);
		try {
			JSONObject json = new JSONObject(result);
			// errCode is compared ignoring case; any other value shows errMsg in the
			// prepay-failure message.
			if (json.getString("errCode").equalsIgnoreCase("SUCCESS")) {
				// isNull is true both for a missing appPayRequest key and for an explicit JSON null.
				Log.i("xliang", "appPayRequest=" + json.optString("appPayRequest"));

				String error_hint = "服务器返回数据格式有问题，";
				if(json.isNull("appPayRequest")) {
					Toast.makeText(this, error_hint + "缺少“appPayRequest”字段", Toast.LENGTH_LONG).show();
					pay.setClickable(true);
				} else {
					// A missing merOrderId, new_call or new_call_alipay makes getString or getInt
					// throw, which lands in the catch below.
					orderId = json.getString("merOrderId");
					if (payType == TYPE_WEIXIN) {
						payWX(json.getInt("new_call"),json.getString("appPayRequest"),orderId);
					} else if (payType == TYPE_ALIPAY){
						payAliPay(json.getInt("new_call_alipay"),orderId,json.getString("appPayRequest"));
					} else if (payType == TYPE_CLOUD_QUICK_PAY) {
						payCloudQuickPay(json.getString("appPayRequest"));
					}
				}

			} else {
				String errDetail = String.format(
						getString(R.string.get_prepayid_fail),
						json.getString("errMsg"));
				Toast.makeText(this, errDetail, Toast.LENGTH_LONG).show();
				pay.setClickable(true);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			showToast(e.getMessage());
			pay.setClickable(true);
		}
	}

	private void payWX(int new_call,String parms,String order_id){
		// new_call 0 sends the request through the UnifyPay plugin on channel "01"; any other
		// value goes to the base class's PAYBASEbyWX with that value.
		if(new_call == 0) {
			UnifyPayRequest msg = new UnifyPayRequest();
			msg.payChannel = "01";
			msg.payData = parms;
			unifyPayPlugin.sendPayRequest(msg);
		} else {
			PAYBASEbyWX(new_call,parms,order_id);
		}
		// Recorded after starting payment; a false value makes the next onResume ask whether
		// payment succeeded.
		isBackgroundRunning = ZUtil.isBackground(this);
	}

	private void payAliPay(int new_call_alipay,String merOrderId,String parms){
		// Same split as payWX, with channel "02" and PAYBASEbyAliPay.
		if(new_call_alipay == 0) {
			UnifyPayRequest msg = new UnifyPayRequest();
			msg.payChannel = "02";
			msg.payData = parms;
			unifyPayPlugin.sendPayRequest(msg);
		} else {
			PAYBASEbyAliPay(new_call_alipay,merOrderId,parms);
		}
		isBackgroundRunning = ZUtil.isBackground(this);
	}

	private void payCloudQuickPay(String appPayRequest){
		String tn = "";
		try {
			JSONObject object = new JSONObject(appPayRequest);
			// If the JSON has no tn, the exception is only logged and tn stays empty.
			tn = object.getString("tn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UPPayAssistEx.startPay(this, null, null, tn, "00");
		// Forced true so onResume does not prompt; this path reports through the pay_result extra
		// in onActivityResult.
		isBackgroundRunning = true;
	}

	@Override
	public void onResult(String resultCode, String resultInfo) {
        
        // Plugin code "0000" counts as success; any other code shows resultMsg from resultInfo.
        if (resultCode.equals("0000")) {
			showPaySucDialog();
        } else {
			// The pay button that onClick disabled is turned back on for another try.
			pay.setClickable(true);
			try {
				JSONObject object = new JSONObject(resultInfo);
				// If resultInfo is not JSON or lacks resultMsg, nothing is shown and only the
				// stack trace is logged.
				showToast(object.getString("resultMsg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

        Log.i("xliang", "onResult resultCode="+resultCode+", resultInfo="+resultInfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// An OK result for request 1006 closes this screen with RESULT_OK before any pay_result
		// handling.
		if(resultCode == RESULT_OK && requestCode == 1006){
			gobackWithResult(RESULT_OK,getIntent());
			return;
		}

		// Both the pay_result check and the car-switch reload below need data, so a result without
		// an intent is ignored.
		if (data == null) {
			return;
		}
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getStringExtra("pay_result");
		// Checked for every request code; when pay_result is absent, as with a car switch, none of
		// these branches match.
		if ("success".equalsIgnoreCase(str)) {
			showPaySucDialog();
		} else if ("fail".equalsIgnoreCase(str)) {
			pay.setClickable(true);
			showMessageTitleDialog(getResources().getString(R.string.tip_title),
					getResources().getString(R.string.tip_pay_fail));
		} else if ("cancel".equalsIgnoreCase(str)) {
			pay.setClickable(true);
			showMessageTitleDialog(getResources().getString(R.string.tip_title),
					getResources().getString(R.string.tip_pay_cancle2));
		}

		if(resultCode == RESULT_OK && requestCode == 1004){
			// The new car number replaces car_no, and loadData refetches the options and resets
			// the selection.
			car_no = data.getStringExtra("car_no");
			loadData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
		// Runs when payment left the app in the foreground state recorded by payWX or payAliPay;
		// the flag is reset first so the prompt appears once.
		if (!isBackgroundRunning) {
			// 用户支付后切换至后台，然后又返回，此时切换至后台时isBackgroundRunning变量为false
			isBackgroundRunning = true;
			final MyAlertDialog dialog = new MyAlertDialog(this);
			dialog.builder();
			dialog.setTitle(getResources().getString(R.string.tip_title));
			dialog.setMsg(getResources().getString(R.string.tip_pay_alipay));
			// Confirming success closes this screen and opens the result screen for the stored
			// orderId.
			dialog.setPositiveButton(getResources().getString(R.string.tip_pay_suc), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					Intent intent = new Intent(PayByParkingYueKaActivity.this,PayResultByParkingActivity.class);
					intent.putExtra("order_id",orderId);
					startActivity(intent);
				}
			});

			dialog.setNegativeButton(getResources().getString(R.string.tip_pay_cancle), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Declining re-enables pay so the user can try again.
					pay.setClickable(true);
					dialog.dismiss();
				}
			});

			// Not cancelable, so the user must pick one of the two buttons.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Non-cancelable dialog whose only button closes this screen and opens
	 * PayResultByParkingActivity with the stored orderId.
	 */
	private void showPaySucDialog() {
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.builder();
		dialog.setTitle(getResources().getString(R.string.tip_title));
		dialog.setMsg(getResources().getString(R.string.tip_pay_suc));

		dialog.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(PayByParkingYueKaActivity.this,PayResultByParkingActivity.class);
				intent.putExtra("order_id",orderId);
				startActivity(intent);
			}
		});

		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the default EventBus when it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
