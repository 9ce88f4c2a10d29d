/*
 * Takes a car number and fee from the launching intent, shows the fee and lets the user pick one
 * of three payment channels. Tapping pay asks the server for a payment entity, and getData hands
 * its appPayRequest to the SDK that matches payType. The pay button stays disabled while a request
 * is pending, and the failure branches turn it back on. Results come back three ways: onResult
 * from the unified pay plugin, onActivityResult carrying a pay_result extra, and onResume, which
 * asks the user to confirm when isBackgroundRunning was left false after a WeChat or Alipay
 * launch. A confirmed success opens PayResultByParkingActivity with the stored orderId.
 */
package cn.rallavio.app.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.rallavio.app.R;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;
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

/**
 * 支付 
 *
 */
public class PayByParkingActivity extends BasePayActivity implements OnClickListener , UnifyPayListener{
	/**
	 * 请求参数 车牌号 
	 */
	public static final String PARAMS_CAR_NO = "car_no";
	/**
	 * 请求参数 支付金额
	 */
	public static final String PARAMS_PAY_MONEY = "pay_money";
	
	/**
	 * 支付按钮 
	 */
	private TextView pay;
	/**
	 * 金额
	 */
	private TextView txt_money;
	/**
	 * 加载
	 */
	private LoadStateView mLoadStateView;
	/**
	 * These numbers are sent to the server as text in getPayEntity and also choose the SDK branch
	 * in getData.
	 */
	private final int TYPE_CLOUD_QUICK_PAY = 1;
	private final int TYPE_WEIXIN = 2;
	private final int TYPE_ALIPAY = 3;
	/**
	 * 微信
	 */
	private CheckBox pay_weixin;
	/**
	 * 支付宝
	 */
	private CheckBox pay_zhifubao;
	/**
	 * 银行卡
	 */
	private CheckBox pay_yinlian;
	
	private PrivateService mService;
	/**
	 * 车牌号 
	 */
	private String car_no = "";
	
	/**
	 * 停车的费用 
	 */
	private String price = "";
	
	/**
	 * WeChat is the default, which matches the checkbox that initView checks.
	 */
	private int payType = TYPE_WEIXIN;
	/**
	 * Starts true so onResume shows no prompt. payWX and payAliPay overwrite it after launching a
	 * payment, and onResume prompts only when it is false. payCloudQuickPay sets it true because
	 * the card result arrives through onActivityResult instead.
	 */
	private boolean isBackgroundRunning = true;
	
	/**
	 * Set from merOrderId only when need_pay is 1. It stays empty when no payment is needed, and
	 * it is passed to the result screen.
	 */
	private String orderId = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        car_no = fromIntent.getStringExtra(PARAMS_CAR_NO);
        price = fromIntent.getStringExtra(PARAMS_PAY_MONEY);
        mService = new PrivateService(this);
        // The listener must be set before any sendPayRequest call so that plugin results reach
        // onResult.
        unifyPayPlugin = UnifyPayPlugin.getInstance(this);
        unifyPayPlugin.setListener(this);
        
        initView();
    }
    
    private void initView(){
    	pay = (TextView) findViewById(R.id.txt_pay);
    	txt_money = (TextView) findViewById(R.id.txt_money);
    	pay_weixin = (CheckBox) findViewById(R.id.img_pay_weixin);
    	pay_zhifubao = (CheckBox) findViewById(R.id.img_pay_zhifubao);
    	pay_yinlian = (CheckBox) findViewById(R.id.img_pay_yinlian);
    	mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
    	
    	// button_pay is a format pattern, so a price of "5.00" is placed into its placeholder.
    	ZUtil.setTextOfTextView(pay, String.format(getResources().getString(R.string.button_pay), price));
    	ZUtil.setTextOfTextView(txt_money, price);
    	changePayType(pay_weixin);
    	
    	setListener();
    }
    
    private void setListener(){
    	pay_weixin.setOnClickListener(this);
    	pay_zhifubao.setOnClickListener(this);
    	pay_yinlian.setOnClickListener(this);
    	findViewById(R.id.ibtn_reback).setOnClickListener(this);
    	pay.setOnClickListener(this);
    }
    
    private void getPayEntity(){
    	// The first and third arguments are fixed. payType travels as text, so Alipay sends "3".
    	// Both callbacks hide the loader, but only error re-enables pay, because on success
    	// getData decides.
    	mService.getPayEntityByParking("1", car_no,"", String.valueOf(payType), new HttpCallback<String>() {
			@Override
			public void success(String t) {
				mLoadStateView.setVisibility(View.GONE);
				getData(t);
			}
			@Override
			public void error(Exception e) {
				mLoadStateView.setVisibility(View.GONE);
				showToast(e.getMessage());
				pay.setClickable(true);
			}
		});
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_pay:
			// Disabling the button blocks a second order request while one is pending.
			mLoadStateView.setVisibility(View.VISIBLE);
			pay.setClickable(false);
			getPayEntity();
			break;
		// Picking a channel only changes payType and the checkboxes. Nothing is sent until pay is
		// tapped.
		case R.id.img_pay_weixin:
			payType = TYPE_WEIXIN;
			changePayType(pay_weixin);
			break;
		case R.id.img_pay_zhifubao:
			payType = TYPE_ALIPAY;
			changePayType(pay_zhifubao);
			break;
		case R.id.img_pay_yinlian:
			payType = TYPE_CLOUD_QUICK_PAY;
			changePayType(pay_yinlian);
			break;
		}
	}
	
	/**
	 * Unchecks all three and then checks one, so the boxes act as a radio group even though a tap
	 * has already toggled the tapped box.
	 */
	private void changePayType(CheckBox chk){
		pay_yinlian.setChecked(false);
		pay_zhifubao.setChecked(false);
		pay_weixin.setChecked(false);
		
		chk.setChecked(true);
	}
	
	private void getData(String result) {
		Log.i("xliang", "onPostExecute-->" + result);
		try {
			JSONObject _jsonObject = new JSONObject(result);
			// getString throws when errCode is missing, and the catch below handles that. The
			// case-insensitive match also accepts "success".
			String resultString = _jsonObject.getString("errCode");
			if (resultString != null && resultString.equalsIgnoreCase("SUCCESS")) {
				Log.i("xliang", "appPayRequest=" + _jsonObject.optString("appPayRequest"));
				// isNull is true for a missing key and for JSON null alike. It runs before
				// need_pay, so even a response that needs no payment must carry this field.
				if (_jsonObject.isNull("appPayRequest")) {
					Toast.makeText( this, "服务器返回数据格式有问题，缺少“appPayRequest”字段", Toast.LENGTH_LONG).show();
					pay.setClickable(true);
					return;
				}
				// Only 1 leads to an SDK payment. Any other value is treated as already paid, so
				// the SDKs are skipped and the PAY_SUCCESS event plus a success dialog follow.
				int needPay = _jsonObject.getInt("need_pay");
				if (needPay == 1) {// 1需要支付，否则直接返回成功
					orderId = _jsonObject.getString("merOrderId");
					if (payType == TYPE_WEIXIN) {
						// new_call, or new_call_alipay for Alipay, picks the route: 0 goes through
						// the unify plugin, and any other value goes to the inherited PAYBASE
						// method.
						payWX(_jsonObject.getInt("new_call"), _jsonObject.getString("appPayRequest"),orderId);
					}else if(payType == TYPE_ALIPAY){
						payAliPay(_jsonObject.getInt("new_call_alipay"), orderId, _jsonObject.getString("appPayRequest"));
					}else if(payType == TYPE_CLOUD_QUICK_PAY){
						payCloudQuickPay(_jsonObject.getString("appPayRequest"));
					}
				}else{
					// Posted on the default EventBus so that subscribers can react before the
					// dialog sends the user back.
					BaseEvent event = new BaseEvent();
					event.what = EventType.PAY_SUCCESS;
					EventBus.getDefault().post(event);
					
					showMessageGobackDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_suc));
				}
			} else {
				pay.setClickable(true);
				Toast.makeText( this, String.format(getString(R.string.get_prepayid_fail), _jsonObject.getString("errMsg")),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			pay.setClickable(true);
			showToast(e.getMessage());
		}

	}

	UnifyPayPlugin unifyPayPlugin;

	private void payWX(int newCallBack, String parms,String order_id) {
		if (newCallBack == 0) {
			UnifyPayRequest msg = new UnifyPayRequest();
			// The WeChat branch uses channel "01" and payAliPay uses "02". In both, payData is the
			// raw appPayRequest string.
			msg.payChannel = "01";
			msg.payData = parms;
			unifyPayPlugin.sendPayRequest(msg);
		} else {
			PAYBASEbyWX(newCallBack, parms,order_id);
		}
		// Read right after the launch. When ZUtil.isBackground returns false here, the next
		// onResume shows the confirm dialog.
		isBackgroundRunning = ZUtil.isBackground(this);
	}
	
	private void payAliPay(int newCall,String merOrderId,String payData){
		if (newCall == 0) {
			UnifyPayRequest msg = new UnifyPayRequest();
			msg.payChannel = "02";
			msg.payData = payData;
			unifyPayPlugin.sendPayRequest(msg);
		}else{
			PAYBASEbyAliPay(newCall, merOrderId, payData);
		}
		
		isBackgroundRunning = ZUtil.isBackground(this);
	}
	
	private void payCloudQuickPay(String payData){
		String tn = "";
		try {
			// For the card channel, appPayRequest is itself JSON holding tn. If parsing fails, tn
			// stays empty and startPay is still called.
			JSONObject jsonObject = new JSONObject(payData);
			tn = jsonObject.getString("tn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String serverMode = "00";
		UPPayAssistEx.startPay(this, null, null, tn, serverMode);
		isBackgroundRunning = true;
	}

	@Override
	public void onResult(String resultCode, String resultInfo) {
		// Any code other than "0000" is a failure. resultInfo is then parsed for resultMsg, and if
		// it is not JSON only the stack trace is printed and no toast appears.
		if (resultCode.equals("0000")) {
			showPaySucDialog();
		} else {
			// The pay button that onClick disabled is turned back on for another try.
			pay.setClickable(true);
			try {
				JSONObject jsonObject = new JSONObject(resultInfo);
				showToast(jsonObject.getString("resultMsg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Log.i("xliang", "onResult resultCode=" + resultCode + ", resultInfo=" + resultInfo);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 1006 with RESULT_OK returns to the caller before the extras are read, so it
		// needs no data.
		if(resultCode == RESULT_OK && requestCode == 1006){
			gobackWithResult(RESULT_OK, getIntent());
			return;
		}
		
		if(data == null){
			return;
		}
		// Only success, fail and cancel are handled. Any other value changes nothing on screen.
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			showPaySucDialog();
			
		} else if (str.equalsIgnoreCase("fail")) {
			pay.setClickable(true);
			showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_fail));
		} else if (str.equalsIgnoreCase("cancel")) {
			pay.setClickable(true);
			showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_cancle2));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The flag is reset first so that a later resume does not show the dialog again.
		// Confirming opens the result screen, and cancelling re-enables pay.
		if(!isBackgroundRunning){
			isBackgroundRunning = true;
			final MyAlertDialog myAlertDialog = new MyAlertDialog(this);
			myAlertDialog.builder();
			myAlertDialog.setTitle(getResources().getString(R.string.tip_title));
			myAlertDialog.setMsg(getResources().getString(R.string.tip_pay_alipay));
			myAlertDialog.setPositiveButton(getResources().getString(R.string.tip_pay_suc),new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					Intent intent = new Intent(PayByParkingActivity.this, PayResultByParkingActivity.class);
					intent.putExtra("order_id", orderId);
					intent.putExtra("is_lin", true);
					startActivity(intent);
				}
			});
			myAlertDialog.setNegativeButton(getResources().getString(R.string.tip_pay_cancle),new OnClickListener() {
				@Override
				public void onClick(View v) {
					pay.setClickable(true);
					myAlertDialog.dismiss();
				}
			});
			// The dialog cannot be cancelled, so the user has to pick one of its two buttons.
			myAlertDialog.setCancelable(false);
			myAlertDialog.show();
		}
	}
	
	/**
	 * Shown by the success branches of onResult and onActivityResult, and it cannot be dismissed
	 * without tapping confirm.
	 */
	private void showPaySucDialog(){
		final MyAlertDialog myAlertDialog = new MyAlertDialog(this);
		myAlertDialog.builder();
		myAlertDialog.setTitle(getResources().getString(R.string.tip_title));
		myAlertDialog.setMsg(getResources().getString(R.string.tip_pay_suc));
		myAlertDialog.setPositiveButton(getResources().getString(R.string.sure),new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The same parking result screen that onResume opens.
				Intent intent = new Intent(PayByParkingActivity.this, PayResultByParkingActivity.class);
				intent.putExtra("order_id", orderId);
				intent.putExtra("is_lin", true);
				startActivity(intent);
			}
		});
		myAlertDialog.setCancelable(false);
		myAlertDialog.show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
