/*
 * Pays for a goods purchase whose amount and purchase data arrive as intent extras. The amount is
 * only displayed; the purchase JSON and the chosen channel are what go to PrivateService for an
 * order. A response that parses as JSON reaches getData, which passes appPayRequest to the unified
 * pay plugin, the base class helpers or the UnionPay control, depending on the channel and the
 * server flags. Outcomes arrive through onResult, onActivityResult or a confirmation prompt in
 * onResume. payType, orderId and isBackgroundRunning are shared between these steps, and the pay
 * button stays disabled from the order request until a failure or cancel.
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

public class PayByGoodsActivity extends BasePayActivity implements OnClickListener,UnifyPayListener{
	private TextView pay,txt_money;
	private CheckBox pay_weixin,pay_zhifubao,pay_yinlian;

	private final int TYPE_CLOUD_QUICK_PAY = 1;
	private final int TYPE_WEIXIN = 2;
	private final int TYPE_ALIPAY = 3;
	private PrivateService  mService;
	private LoadStateView mLoadStateView;
	private String price = "";
	/**
	 * Intent extra keys: the amount string shown on the button and money label, and the purchase
	 * JSON passed unchanged to the order request.
	 */
	public final static String PARAMS_PAY_MONEY="pay_money"; 	//支付金额
	public final static String PARAMS_COUNTS_JSON="count_json"; 	//购买数据
	
	/**
	 * Starts as WeChat, matching the checkbox that initView checks.
	 */
	private int payType = TYPE_WEIXIN;
	private String gson = "";
	UnifyPayPlugin unifyPayPlugin;
	/**
	 * After a WeChat or Alipay launch, holds whether the app was in the background. Only false
	 * makes onResume show the confirmation prompt, and onResume resets it to true.
	 */
	private boolean isBackgroundRunning = true;
	/**
	 * merOrderId of the latest order, handed to PayResultActivity.
	 */
	private String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_bybill);
		// price is used for display only; the order request carries gson and payType.
		price = fromIntent.getStringExtra(PARAMS_PAY_MONEY);
		gson  = fromIntent.getStringExtra(PARAMS_COUNTS_JSON);
		mService = new PrivateService(this);
		unifyPayPlugin  =  UnifyPayPlugin.getInstance(this);
		unifyPayPlugin.setListener(this);
		initView();
	}
	
	private void initView(){
		pay = (TextView)findViewById(R.id.txt_pay);
		txt_money = (TextView)findViewById(R.id.txt_money);
		pay_weixin = (CheckBox)findViewById(R.id.img_pay_weixin);
		pay_zhifubao = (CheckBox)findViewById(R.id.img_pay_zhifubao);
		pay_yinlian = (CheckBox)findViewById(R.id.img_pay_yinlian);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		// button_pay is a format string that is filled with the amount.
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
		// The layout_yhq section of the shared layout is hidden on this screen.
		findViewById(R.id.layout_yhq).setVisibility(View.GONE);
		pay.setOnClickListener(this);
	}
	
	private  void getPayEntity(){
		// No amount check happens here; onClick has already shown the loading view and disabled
		// the button.
		mService.getPayEntityByGoods(gson, String.valueOf(payType), new HttpCallback<String>() {

			@Override
			public void success(String data) {
				// getData is called only when the response parses as JSON.
				try {
					// 仅校验返回内容是否为合法 JSON
					new JSONObject(data);
					mLoadStateView.setVisibility(View.GONE);
					getData(data);
				} catch (JSONException e) {
					e.printStackTrace();
					mLoadStateView.setVisibility(View.GONE);
					// A non-JSON response hides the loading view and re-enables the button without
					// showing any message.
					pay.setClickable(true);
				}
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
		case R.id.txt_pay:
			mLoadStateView.setVisibility(View.VISIBLE);
			// Disabled to block a second order while one is in flight. It is re-enabled on a
			// request error, an unusable order response, a UnionPay fail or cancel, and the
			// negative button of the resume prompt.
			pay.setClickable(false);
			getPayEntity();
			break;
		case R.id.ibtn_reback:
			goback();
			break;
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
		default:
			break;
		}
	}
	/**
	 * Unchecks all three boxes, then checks the given one; the caller sets payType itself.
	 */
	private void changePayType(CheckBox temp) {
		pay_yinlian.setChecked(false);
		pay_zhifubao.setChecked(false);
		pay_weixin.setChecked(false);
		temp.setChecked(true);
	}

	/**
	 * Expects errCode, appPayRequest and merOrderId, plus new_call for WeChat or new_call_alipay
	 * for Alipay. A JSON error is printed and shown, and re-enables paying.
	 */
	private void getData(String json) {
		Log.i("xliang", "onPostExecute-->"+json);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			// errCode is compared ignoring case. Any other value shows errMsg through
			// get_prepayid_fail. A missing key throws into the catch.
			if(jsonObject.getString("errCode").equalsIgnoreCase("SUCCESS")){
				Log.i("xliang", "appPayRequest="+jsonObject.optString("appPayRequest"));
				// isNull is true for an absent key as well as for JSON null.
				if(jsonObject.isNull("appPayRequest")){
					Toast.makeText(PayByGoodsActivity.this, "服务器返回数据格式有问题，缺少“appPayRequest”字段", Toast.LENGTH_LONG).show();
					pay.setClickable(true);
					return;
				}
				// Kept so that the result dialogs can open PayResultActivity for this order.
				orderId  = jsonObject.getString("merOrderId");
				// new_call and new_call_alipay choose between the unified plugin (0) and the base
				// class helpers (any other value).
				if(payType == TYPE_WEIXIN){
					payWX(jsonObject.getInt("new_call"), jsonObject.getString("appPayRequest"),orderId);
				}else if(payType == TYPE_ALIPAY){
					payAliPay(jsonObject.getInt("new_call_alipay"), orderId ,jsonObject.getString("appPayRequest"));
				}else if(payType == TYPE_CLOUD_QUICK_PAY){
					payCloudQuickPay(jsonObject.getString("appPayRequest"));
				}
			}else{
				pay.setClickable(true);
				Toast.makeText(
						PayByGoodsActivity.this,
						String.format(getString(R.string.get_prepayid_fail),
								jsonObject.getString("errMsg")), Toast.LENGTH_LONG)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast(e.getMessage());
			pay.setClickable(true);
		}
	}
	/**
	 * 微信支付
	 */
	private void payWX(int isSDK,final String parms,String orderId) {
		// A flag of 0 sends appPayRequest to the unified plugin on channel "01". Otherwise the
		// base class helper takes the flag, the data and the order id.
		if(isSDK ==0){
			UnifyPayRequest msg=new UnifyPayRequest();
	        msg.payChannel="01";
	        msg.payData=parms;
	        unifyPayPlugin.sendPayRequest(msg);
		}else{
			PAYBASEbyWX(isSDK,parms ,orderId );
		}
		// Sampled just after the launch, so a foreground app triggers the confirmation prompt on
		// the next onResume.
		isBackgroundRunning = ZUtil.isBackground(this);
	}

	/**
	 * 支付宝
	 */
	private void payAliPay(int isSDK,String mOrderId,final String parms) {
		if(isSDK ==0){
			UnifyPayRequest msg = new UnifyPayRequest();
	        msg.payChannel = "02";
	        msg.payData = parms;
	        unifyPayPlugin.sendPayRequest(msg);
		}else{
			PAYBASEbyAliPay(isSDK,mOrderId ,parms );
		}
		isBackgroundRunning = ZUtil.isBackground(this);
	}

	/**
	 * 银联支付
	 * @param  tn
	 */
	private void payCloudQuickPay(final String tn) {
		// If appPayRequest is not JSON or has no tn, the trace is printed and an empty tn reaches
		// startPay.
		String tn_live = "";
		try {
			JSONObject obj = new JSONObject(tn);
			tn_live = obj.getString("tn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UPPayAssistEx.startPay(this, null, null, tn_live, "00");
		// Forced to true so that no resume prompt appears for UnionPay, whose outcome comes
		// through onActivityResult.
		isBackgroundRunning = true;
	}

	/**
	* 统一支付插件支付结果，resultCode 为 "0000" 表示成功
	*/
	@Override
	 public void onResult(String resultCode, String resultInfo) {
		if (resultCode.equals("0000")) {
			showPaySucDialog();
		}else{
			// The pay button that onClick disabled is turned back on for another try.
			pay.setClickable(true);
			try {
				// resultInfo must be JSON with resultMsg for a message to appear; otherwise only
				// the trace is printed.
				JSONObject jsonObject = new JSONObject(resultInfo);
				showToast(jsonObject.getString("resultMsg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.i("xliang", "onResult resultCode="+resultCode+", resultInfo="+resultInfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/*************************************************
		 * 提示：
		 * 
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 ************************************************/
		if (resultCode == RESULT_OK && requestCode == 1006) {
			// Request code 1006 with RESULT_OK returns this activity's intent to the caller and
			// skips the pay_result check.
			Intent intent = this.getIntent();
			gobackWithResult(RESULT_OK, intent);
			return;
		}
		if (null == data) {
			return;
		}
		Bundle bundle = data.getExtras();
		// Matched ignoring case. Values other than success, fail or cancel leave the pay button
		// disabled with no message.
		String result = bundle.getString("pay_result");

		if (result.equalsIgnoreCase("success")) {
			showPaySucDialog();
		} else if (result.equalsIgnoreCase("fail")) {
			pay.setClickable(true);
			showMessageTitleDialog(
					getResources().getString(R.string.tip_title),
					getResources().getString(R.string.tip_pay_fail));
		} else if (result.equalsIgnoreCase("cancel")) {
			pay.setClickable(true);
			showMessageTitleDialog(
					getResources().getString(R.string.tip_title),
					getResources().getString(R.string.tip_pay_cancle2));
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		//发起支付后应用未处于后台时，请用户确认支付结果
		if(!isBackgroundRunning){
			// The positive button opens PayResultActivity with orderId and finishes this screen.
			// The negative button only re-enables paying. This prompt does not call
			// setCancelable(false).
			isBackgroundRunning = true;
			final MyAlertDialog dialog = new MyAlertDialog(this);
			dialog.builder();
			dialog.setTitle(getResources().getString(R.string.tip_title));
			dialog.setMsg(getResources().getString(R.string.tip_pay_alipay));
			
			dialog.setPositiveButton(getResources().getString(R.string.tip_pay_suc),new OnClickListener() {
				@Override
				public void onClick(View v) {
					PayByGoodsActivity.this.finish();
					Intent intent = new Intent(PayByGoodsActivity.this, PayResultActivity.class);
					intent.putExtra("order_id", orderId);
					startActivity(intent);
				}
			});
			dialog.setNegativeButton(getResources().getString(R.string.tip_pay_cancle),new OnClickListener() {
				@Override
				public void onClick(View v) {
					pay.setClickable(true);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Cannot be cancelled. Its single button finishes this screen and opens PayResultActivity for
	 * the current orderId.
	 */
	private void showPaySucDialog(){
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.builder();
		dialog.setTitle(getResources().getString(R.string.tip_title));
		dialog.setMsg(getResources().getString(R.string.tip_pay_suc));
		dialog.setPositiveButton(getResources().getString(R.string.sure),new OnClickListener() {
			@Override
			public void onClick(View v) {
				PayByGoodsActivity.this.finish();
				Intent intent = new Intent(PayByGoodsActivity.this, PayResultActivity.class);
				intent.putExtra("order_id", orderId);
				startActivity(intent);
			}
		});
		dialog.setCancelable(false);
		dialog.show();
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
	     EventBus.getDefault().unregister(this);
	 }
}
