/*
 * Lets the user pay for an existing mall order whose id and amount come from the launching intent,
 * using one of three channels held in payType. Tapping pay disables the button and asks
 * PrivateService for a pay entity. getData parses the reply and passes its appPayRequest payload
 * to payWX, payAliPay or payCloudQuickPay. Outcomes return three ways: onResult from the unified
 * pay plugin, onActivityResult with a pay_result extra, or onResume, which asks the user to
 * confirm when isBackgroundRunning was left false after a launch. Failure paths make the pay
 * button clickable again, and success opens PayResultByMallActivity with merOrderId.
 */
package cn.rallavio.app.activity.pay;

import android.app.Activity;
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

public class PayByMallActivity extends BasePayActivity implements View.OnClickListener, UnifyPayListener {

	/**
	 * Intent extra keys read in onCreate; the caller supplies both values as strings.
	 */
	public static final String PARAMS_PAY_MONEY = "pay_money";
	public static final String PARAMS_ORDER_ID = "order_id";

	private LoadStateView mLoadStateView;
	private PrivateService mService;
	private TextView pay, txt_money;
	private CheckBox pay_weixin, pay_zhifubao, pay_yinlian;
	/**
	 * Codes for payType, sent to the server as their decimal string, so TYPE_WEIXIN goes out as
	 * "2".
	 */
	private final int TYPE_CLOUD_QUICK_PAY = 1;    //云闪付
	private final int TYPE_WEIXIN = 2;
	private final int TYPE_ALIPAY = 3;
	private String order_id = "";
	private String price = "";//总费用
	/**
	 * Starts as TYPE_WEIXIN to match the box that initView checks before any click.
	 */
	private int payType = TYPE_WEIXIN;//支付方式
	/**
	 * This activity registers itself as the plugin's listener in onCreate, so plugin payments
	 * report back through onResult.
	 */
	UnifyPayPlugin unifyPayPlugin;

	public static final String PARAMS_URL = "url";
	/**
	 * Stays true unless a payWX or payAliPay launch sets it from ZUtil.isBackground; a false value
	 * makes the next onResume show the confirm dialog and reset it.
	 */
	private boolean isBackgroundRunning = true;

	/**
	 * merOrderId from the last successful getData reply, passed to PayResultByMallActivity; kept
	 * apart from order_id, which holds the id received in the intent.
	 */
	private String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// fromIntent comes from the base class; getStringExtra gives null for a missing extra,
		// which replaces the empty-string defaults.
		order_id = fromIntent.getStringExtra(PARAMS_ORDER_ID);
		price = fromIntent.getStringExtra(PARAMS_PAY_MONEY);
		mService = new PrivateService(PayByMallActivity.this);
		unifyPayPlugin = UnifyPayPlugin.getInstance(this);
		// The listener must be in place before any sendPayRequest, or onResult would not receive
		// the plugin's answer.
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

		// R.string.button_pay is used as a format string with price filled in, so the button shows
		// the same amount as txt_money.
		ZUtil.setTextOfTextView(pay, String.format(getResources().getString(R.string.button_pay), price));
		ZUtil.setTextOfTextView(txt_money, price);
		// Checks only pay_weixin, matching the default payType.
		changePayType(pay_weixin);

		setListener();
	}

	private void setListener() {
		pay_weixin.setOnClickListener(this);
		pay_zhifubao.setOnClickListener(this);
		pay_yinlian.setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		pay.setOnClickListener(this);

	}

	/**
	 * Sends order_id and the chosen channel code. Both callbacks hide the loading view. Only
	 * success continues to getData, which then re-enables the button on any of its own failures.
	 */
	private void getPayEntity() {
		mService.getPayEntityByMall(order_id, String.valueOf(payType), new HttpCallback<String>() {

			@Override
			public void success(String result) {
				mLoadStateView.setVisibility(View.GONE);
				getData(result);
			}

			@Override
			public void error(Exception e) {
				mLoadStateView.setVisibility(View.GONE);
				// Re-enabling the button lets the user retry after a request error.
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
				// Disabling the button before the request stops a second tap from starting a
				// duplicate payment; each failure path later turns it back on.
				mLoadStateView.setVisibility(View.VISIBLE);
				pay.setClickable(false);
				getPayEntity();
				break;
			case R.id.img_pay_weixin:
				// Each channel box sets payType and, through changePayType, unchecks the other two
				// so exactly one box shows as checked.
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
	 * Clears all three boxes and then checks the given one, so the previous selection never stays
	 * checked.
	 */
	private void changePayType(CheckBox pay) {
		pay_yinlian.setChecked(false);
		pay_zhifubao.setChecked(false);
		pay_weixin.setChecked(false);
		pay.setChecked(true);
	}

	/**
	 * Dispatches only when errCode equals SUCCESS in any letter case and appPayRequest is
	 * non-null; otherwise it shows a toast and re-enables the button. A missing errCode,
	 * merOrderId, new_call or new_call_alipay throws JSONException, which the catch turns into a
	 * toast and a clickable button.
	 */
	private void getData(String result) {
		Log.i("xliang", "onPostExecute-->" + result);

		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("errCode").equalsIgnoreCase("SUCCESS")) {
				Log.i("xliang", "appPayRequest=" + json.optString("appPayRequest"));
				// isNull is true both when the key is absent and when it holds JSON null.
				if (json.isNull("appPayRequest")) {
					Toast.makeText(PayByMallActivity.this, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u683c\u5f0f\u6709\u95ee\u9898\uff0c\u7f3a\u5c11\u201cappPayRequest\u201d\u5b57\u6bb5",
							Toast.LENGTH_LONG).show();
					pay.setClickable(true);
				} else {
					// Stored before dispatch so the success dialogs can pass it to the result
					// screen.
					orderId = json.getString("merOrderId");
					if (payType == TYPE_WEIXIN) {
						// new_call selects the launch route inside payWX, and new_call_alipay does
						// the same for payAliPay.
						payWX(json.getInt("new_call"), json.getString("appPayRequest"), orderId);
					} else if (payType == TYPE_ALIPAY) {
						payAliPay(json.getInt("new_call_alipay"), orderId, json.getString("appPayRequest"));
					} else if (payType == TYPE_CLOUD_QUICK_PAY) {
						payCloudQuickPay(json.getString("appPayRequest"));
					}

				}
			} else {
				Toast.makeText(
						PayByMallActivity.this,
						String.format(getString(R.string.get_prepayid_fail),
								json.getString("errMsg")), Toast.LENGTH_LONG)
						.show();
				pay.setClickable(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast(e.getMessage());
			pay.setClickable(true);
		}
	}

	/**
	 * A new_call of 0 sends the payload through the unified plugin on channel "01"; any other
	 * value goes to the base-class PAYBASEbyWX. Afterwards isBackgroundRunning takes
	 * ZUtil.isBackground, and a false result makes onResume ask whether payment finished.
	 */
	private void payWX(int new_call, String parms, String order_id) {
		if (new_call == 0) {
			UnifyPayRequest payRequest = new UnifyPayRequest();
			payRequest.payChannel = "01";
			payRequest.payData = parms;
			unifyPayPlugin.sendPayRequest(payRequest);
		} else {
			PAYBASEbyWX(new_call, parms, order_id);
		}

		isBackgroundRunning = ZUtil.isBackground(this);
	}

	/**
	 * Same two routes as payWX, with payChannel "02" for the plugin and PAYBASEbyAliPay otherwise.
	 */
	private void payAliPay(int new_call_alipay, String merOrderId, String parms) {
		if (new_call_alipay == 0) {
			UnifyPayRequest payRequest = new UnifyPayRequest();
			payRequest.payChannel = "02";
			payRequest.payData = parms;
			unifyPayPlugin.sendPayRequest(payRequest);

		} else {
			PAYBASEbyAliPay(new_call_alipay, merOrderId, parms);
		}
		isBackgroundRunning = ZUtil.isBackground(this);
	}

	/**
	 * appPayRequest is itself JSON carrying a tn field. If parsing fails, tn stays empty and
	 * startPay is called with that empty value.
	 */
	private void payCloudQuickPay(String appPayRequest) {
		String tn = "";
		JSONObject json;
		try {
			json = new JSONObject(appPayRequest);
			tn = json.getString("tn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UPPayAssistEx.startPay(this, null, null, tn, "00");
		// Kept true so onResume shows no confirm dialog for this route; its outcome is read from
		// pay_result in onActivityResult.
		isBackgroundRunning = true;
	}

	/**
	 * 银联支付回调
	 */
	@Override
	public void onResult(String resultCode, String resultInfo) {
		// "0000" is the only code treated as success. For other codes, resultInfo is parsed as
		// JSON for resultMsg, and a parse failure is only logged.
		if (resultCode.equals("0000")) {
			showPaySucDialog();
		} else {
			// The pay button that onClick disabled is turned back on for another try.
			pay.setClickable(true);

			try {
				JSONObject json = new JSONObject(resultInfo);
				showToast(json.getString("resultMsg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.i("xliang", "onResult resultCode=" + resultCode + ", resultInfo="
				+ resultInfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK answer to request code 1006 closes this screen and passes the result back,
		// before any pay_result is checked.
		if (resultCode == Activity.RESULT_OK && requestCode == 1006) {
			gobackWithResult(Activity.RESULT_OK, getIntent());
			return;
		}

		if (data == null) {
			return;
		}
		// pay_result is compared case-insensitively; values other than success, fail and cancel
		// change nothing on screen.
		String str = data.getExtras().getString("pay_result");

		if (str.equalsIgnoreCase("success")) {
			// 支付成功，更新UI
			showPaySucDialog();
		} else if ((str.equalsIgnoreCase("fail"))) {// 支付失败，更新UI
			pay.setClickable(true);
			showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_fail));
		} else if (str.equalsIgnoreCase("cancel")) {
			pay.setClickable(true);
			// 支付取消，更新UI
			showMessageTitleDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_pay_cancle2));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// The flag is reset before the dialog is built so it appears once per launch; the user
		// then states whether the payment succeeded.
		if (!isBackgroundRunning) {
			isBackgroundRunning = true;

			final MyAlertDialog dialog = new MyAlertDialog(
					PayByMallActivity.this);
			dialog.builder();
			dialog.setTitle(getResources().getString(R.string.tip_title));
			dialog.setMsg(getResources().getString(R.string.tip_pay_alipay));
			dialog.setPositiveButton(
					getResources().getString(R.string.tip_pay_suc),
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Finishing this page first keeps it from remaining beneath the result
							// screen.
							PayByMallActivity.this.finish();
							Intent intent = new Intent(PayByMallActivity.this, PayResultByMallActivity.class);
							intent.putExtra("order_id", orderId);
							startActivity(intent);
						}
					});
			dialog.setNegativeButton(
					getResources().getString(R.string.tip_pay_cancle),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pay.setClickable(true);
							dialog.dismiss();
						}
					});
			// Not cancelable, so the user has to pick one of the two buttons.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Shared by onResult and onActivityResult on success; confirming opens PayResultByMallActivity
	 * with the merOrderId saved in getData.
	 */
	private void showPaySucDialog() {
		final MyAlertDialog dialog = new MyAlertDialog(PayByMallActivity.this);
		dialog.builder();
		dialog.setTitle(getResources().getString(R.string.tip_title));
		dialog.setMsg(getResources().getString(R.string.tip_pay_suc));
		dialog.setPositiveButton(
				getResources().getString(R.string.sure),
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PayByMallActivity.this.finish();
						Intent intent = new Intent(PayByMallActivity.this, PayResultByMallActivity.class);
						intent.putExtra("order_id", orderId);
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
		// MobclickAgent.onPause pairs with the onResume call to close the analytics session for
		// this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
