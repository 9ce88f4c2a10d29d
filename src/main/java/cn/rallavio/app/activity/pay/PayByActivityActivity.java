/*
 * Lets the user choose one of three pay types for an order identified by order_id and pay the
 * given price. The pay button is disabled while PrivateService.getPayEntityByActivity runs, and
 * getData passes the reply by payType to UnifyPayPlugin, the PAYBASEby helpers or UPPayAssistEx.
 * Results arrive through onResult, onActivityResult, or an onResume confirm dialog enabled by
 * isBackgroundRunning. A confirmed success finishes this screen and opens
 * PayResultByActivityActivity with orderId.
 */
package cn.rallavio.app.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.rallavio.app.R;
import cn.rallavio.app.dialog.MyAlertDialog;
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
 * Title: 支付<br/>
 */
public class PayByActivityActivity extends BasePayActivity implements View.OnClickListener,UnifyPayListener {


	private TextView pay,txt_money;
	private CheckBox pay_weixin, pay_zhifubao, pay_yinlian;

	private PrivateService mService;


	public static final String PARAMS_PAY_MONEY = "pay_money";

	public static final String PARAMS_ORDER_ID = "order_id";

	public static final String PARAMS_URL = "url";

	/**
	 * Sent as decimal strings in the pay-entity request, for example TYPE_CLOUD_QUICK_PAY becomes
	 * "1", and matched again in getData.
	 */
	private final int TYPE_CLOUD_QUICK_PAY = 1;// 银联
	private final int TYPE_WEIXIN = 2;// 微信
	private final int TYPE_ALIPAY = 3;// 支付宝

	private String order_id = "";
	private String price = "";
	/**
	 * Must agree with the box that initView checks through changePayType(pay_weixin).
	 */
	private int payType = TYPE_WEIXIN;

	private LoadStateView mLoadStateView;

	/**
	 * onResume shows the confirm dialog only while this is false; the pay methods set it after
	 * launching a payment.
	 */
	private boolean isBackgroundRunning = true;

	/**
	 * merOrderId from the server reply, kept apart from order_id; it is passed to
	 * PayResultByActivityActivity.
	 */
	private String orderId = "";

	UnifyPayPlugin unifyPayPlugin;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);

		// order_id is the identifier sent to the server; orderId is filled later from the reply.
		order_id = fromIntent.getStringExtra(PARAMS_ORDER_ID);
		price = fromIntent.getStringExtra(PARAMS_PAY_MONEY);

		mService = new PrivateService(this);

		unifyPayPlugin=UnifyPayPlugin.getInstance(this);
		// Registered before any click so that plugin results reach onResult.
		unifyPayPlugin.setListener(this);
		initView();

	}

	private void initView() {
		pay = (TextView) findViewById(R.id.txt_pay);
		txt_money = (TextView) findViewById(R.id.txt_money);
		pay_weixin = (CheckBox) findViewById(R.id.img_pay_weixin);
		pay_zhifubao = (CheckBox) findViewById(R.id.img_pay_zhifubao);
		pay_yinlian = (CheckBox) findViewById(R.id.img_pay_yinlian);

		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

		// The price fills the button_pay format string and is also shown alone in txt_money.
		ZUtil.setTextOfTextView(pay, String.format(getResources().getString(R.string.button_pay), price));
		ZUtil.setTextOfTextView(txt_money, price);
		changePayType(pay_weixin);

		setListener();
	}

	/**
	 * <p>Title: setListener</p>
	 * <p>Description: 设置监听</p>
	 */
	private void setListener() {
		pay_weixin.setOnClickListener(this);
		pay_zhifubao.setOnClickListener(this);
		pay_yinlian.setOnClickListener(this);

		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		pay.setOnClickListener(this);
	}

	private void getPayEntity() {
		// Either callback hides the load view; only error re-enables the button here, and the
		// success path leaves that to getData.
		mService.getPayEntityByActivity(order_id, String.valueOf(payType), new HttpCallback<String>() {

			@Override
			public void success(String v) {
				mLoadStateView.setVisibility(View.GONE);
				getData(v);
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
		int viewId = v.getId();
		// Choosing a pay type only updates payType and the boxes; the request is sent from the
		// txt_pay case.
		switch (viewId) {
		case R.id.ibtn_reback:// 返回
			goback();
			break;
		case R.id.img_pay_weixin:// 选择微信
			payType = TYPE_WEIXIN;
			changePayType(pay_weixin);
			break;
		case R.id.img_pay_zhifubao:// 选择支付宝
			payType = TYPE_ALIPAY;
			changePayType(pay_zhifubao);
			break;
		case R.id.img_pay_yinlian:// 选择银联
			payType = TYPE_CLOUD_QUICK_PAY;
			changePayType(pay_yinlian);
			break;
		case R.id.txt_pay:// 立即支付
			mLoadStateView.setVisibility(View.VISIBLE);
			// Blocks a second order request while one is in flight. It is re-enabled on request
			// error, on a rejected or unreadable reply, on a fail or cancel result, or when the
			// confirm dialog is cancelled.
			pay.setClickable(false);
			getPayEntity();
			break;

		default:
			break;
		}
	}

	/**
	 * <p>Title: changePayType</p>
	 * <p>Description: 改变支付方式</p>
	 * @param selectPay
	 */
	private void changePayType(CheckBox selectPay) {
		// All boxes are cleared first, so the one passed in is the only box checked afterwards.
		pay_yinlian.setChecked(false);
		pay_zhifubao.setChecked(false);
		pay_weixin.setChecked(false);

		selectPay.setChecked(true);
	}

	private void getData(String v) {
		Log.i("xliang", "onPostExecute-->" + v);
		try {
			JSONObject obj = new JSONObject(v);
			// Only an errCode of SUCCESS (any case) goes on to payment; anything else shows
			// errMsg. A JSONException on a missing field is printed and re-enables the pay button.
			if (obj.getString("errCode").equalsIgnoreCase("SUCCESS")) {
				Log.i("xliang", "appPayRequest=" + obj.opt("appPayRequest"));
				// True for a missing key and for an explicit JSON null alike.
				if (obj.isNull("appPayRequest")) {
					Toast.makeText(this, "服务器返回数据格式有问题，缺少“appPayRequest”字段", Toast.LENGTH_LONG).show();
					pay.setClickable(true);
				} else {
					// Read before dispatch so every path has orderId set; a missing key jumps to
					// the catch block.
					orderId = obj.getString("merOrderId");
					// Dispatch uses payType as it stands when the reply arrives.
					if (payType == TYPE_WEIXIN) {
						payWX(obj.getInt("new_call"),obj.getString("appPayRequest"), orderId);
					} else if (payType == TYPE_ALIPAY) {
						payAliPay(obj.getInt("new_call_alipay"), orderId, obj.getString("appPayRequest"));
					} else if (payType == TYPE_CLOUD_QUICK_PAY) {
						payCloudQuickPay(obj.getString("appPayRequest"));
					}
				}
			} else {
				pay.setClickable(true);
				Toast.makeText(this, String.format(getString(R.string.get_prepayid_fail), obj.getString("errMsg")),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			pay.setClickable(true);
		}
	}

	/**
	 * 微信支付
	 * @param params
	 * @param order_id   获取到的订单id
	 */
	private void payWX(int new_call,String params, String order_id) {

		// A new_call of 0 sends appPayRequest as payData on channel "01" through the plugin, with
		// the result in onResult; otherwise PAYBASEbyWX receives new_call, params and order_id.
		if(new_call==0) {
			UnifyPayRequest msg = new UnifyPayRequest();
			msg.payChannel = "01";
			msg.payData = params;
			unifyPayPlugin.sendPayRequest(msg);
		}else{
			PAYBASEbyWX(new_call, params, order_id);
		}
		// Stored right after launch and read by onResume when the user comes back.
		isBackgroundRunning = ZUtil.isBackground(this);
	}

	/**
	 * 支付宝支付
	 * @param params
	 */
	private void payAliPay(int new_call_alipay, String merOrderId, String params) {
		// Same split as payWX: 0 uses the plugin on channel "02", other values go to
		// PAYBASEbyAliPay.
		if(new_call_alipay==0) {
			UnifyPayRequest msg = new UnifyPayRequest();
			msg.payChannel = "02";
			msg.payData = params;
			unifyPayPlugin.sendPayRequest(msg);
		}else{
			PAYBASEbyAliPay(new_call_alipay,merOrderId, params);
		}
		isBackgroundRunning = ZUtil.isBackground(this);
	}

	/**
	 * 银联支付
	 * @param params
	 */
	private void payCloudQuickPay(String params) {
		// Left empty if params cannot be parsed or lacks tn; the launch still happens.
		String tn = "";
		try {
			JSONObject tnJson = new JSONObject(params);
			tn = tnJson.getString("tn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String serverMode = "00"; 	//线上环境
		UPPayAssistEx.startPay(this, null, null, tn, serverMode);
		// Set true so onResume shows no confirm dialog; this path reports through
		// onActivityResult.
		isBackgroundRunning = true;
	}

	@Override
	public void onResult(String resultCode, String resultInfo) {
		// Example: "0000" leads to showPaySucDialog; "1001" would re-enable pay and toast
		// resultMsg parsed from resultInfo.
		if(resultCode.equals("0000")){
			showPaySucDialog();
		}else{
			// The pay button that onClick disabled is turned back on for another try.
			pay.setClickable(true);
			try {
				JSONObject json = new JSONObject(resultInfo);
				showToast(json.getString("resultMsg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.i("xliang", "onResult resultCode=" + resultCode + ", resultInfo=" + resultInfo);
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This case returns at once with getIntent(), without opening the result screen.
		if (resultCode == RESULT_OK && requestCode == 1006) {//微信支付返回
			gobackWithResult(RESULT_OK, getIntent());
			return;
		}
		if (data == null) {
			return;
		}
		// Only success, fail and cancel are handled; any other value does nothing.
		String str = data.getExtras().getString("pay_result");

		if (str.equalsIgnoreCase("success")) {
			showPaySucDialog();
		} else if (str.equalsIgnoreCase("fail")) {
			pay.setClickable(true);//重新支付
			showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_fail));

		} else if (str.equalsIgnoreCase("cancel")) {
			pay.setClickable(true);//重新支付
			showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_cancle2));
		}
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if(!isBackgroundRunning) {		//不在后台运行, 就是正常的支付flow
			// Cleared before the dialog is shown so it appears once per payment launch.
			isBackgroundRunning = true;
			final MyAlertDialog _dialog = new MyAlertDialog(this);
			_dialog.builder();
			_dialog.setTitle(getResources().getString(R.string.tip_title));
			_dialog.setMsg(getResources().getString(R.string.tip_pay_alipay));
			_dialog.setPositiveButton(getResources().getString(R.string.tip_pay_suc), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// finish runs first, then the result screen starts with orderId under
					// "order_id".
					finish();
					Intent intent = new Intent(PayByActivityActivity.this, PayResultByActivityActivity.class);
					intent.putExtra("order_id", orderId);
					startActivity(intent);
				}
			});
			_dialog.setNegativeButton(getResources().getString(R.string.tip_pay_cancle), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 取消支付
					pay.setClickable(true);
					_dialog.dismiss();
				}
			});
			// The dialog cannot be dismissed with back; one of its buttons must be pressed.
			_dialog.setCancelable(false);
			_dialog.show();
		}
	}

	/**
	 * Reached from a "0000" plugin result or a pay_result of success; its button opens the same
	 * result screen as the onResume dialog.
	 */
	private void showPaySucDialog() {
		final MyAlertDialog _dialog = new MyAlertDialog(this);
		_dialog.builder();
		_dialog.setTitle(getResources().getString(R.string.tip_title));
		_dialog.setMsg(getResources().getString(R.string.tip_pay_suc));
		_dialog.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(PayByActivityActivity.this, PayResultByActivityActivity.class);
				intent.putExtra("order_id", orderId);
				startActivity(intent);
			}
		});
		_dialog.setCancelable(false);
		_dialog.show();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Matches MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
