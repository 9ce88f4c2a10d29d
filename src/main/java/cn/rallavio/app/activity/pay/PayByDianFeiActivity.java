/*
 * Lets the user pay an amount against the contract id passed in the intent, choosing either a
 * preset amount tile or a typed amount, and one of three pay channels. Pressing pay reads the
 * amount and asks PrivateService for an order. getData then parses the response and hands
 * appPayRequest to the unified pay plugin, the base class helpers or the UnionPay control. Results
 * come back through onResult, onActivityResult or, when the app stayed in the foreground after a
 * launch, a confirmation prompt in onResume. payType, orderId and isBackgroundRunning carry state
 * between these steps, and the pay button stays disabled while an order is in flight.
 */
package cn.rallavio.app.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.rallavio.app.R;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.listener.KeyboardStateObserver;
import cn.rallavio.app.listener.KeyboardStateObserver.OnKeyboardVisibilityListener;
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

public class PayByDianFeiActivity extends BasePayActivity implements
		OnClickListener, UnifyPayListener {
	private TextView pay;
	private CheckBox pay_weixin, pay_zhifubao, pay_yinlian;
	private RelativeLayout layout_1, layout_2, layout_3, layout_4;
	private EditText edt_money;
	/**
	 * Pay type codes. The chosen one is sent to the server as a string with the order request, and
	 * it selects which branch of getData runs.
	 */
	private final int TYPE_CLOUD_QUICK_PAY = 1;
	private final int TYPE_WEIXIN = 2;
	private final int TYPE_ALIPAY = 3;
	/**
	 * Contract id from the PARAMS_ID extra, sent with every order request.
	 */
	private String hetong_id = "";
	public static final String PARAMS_ID = "hetong_id";
	private PrivateService mService;
	private LoadStateView mLoadStateView;
	/**
	 * Amount string last sent to the server, set by getPayEntity from the selected tile or the
	 * typed text.
	 */
	private String price = "";

	/**
	 * Starts as WeChat, matching the checkbox that initView checks.
	 */
	private int payType = TYPE_WEIXIN;
	UnifyPayPlugin unifyPayPlugin;
	/**
	 * Set after a WeChat or Alipay launch to whether the app is in the background at that moment.
	 * onResume shows the confirmation prompt only when this is false, then resets it to true so
	 * the prompt appears once per launch.
	 */
	private boolean isBackgroundRunning = true;
	/**
	 * merOrderId of the latest order, passed on to PayResultActivity by both result dialogs.
	 */
	private String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_by_dianfei);
		// fromIntent is provided by BasePayActivity.
		hetong_id = fromIntent.getStringExtra(PARAMS_ID);
		mService = new PrivateService(this);
		unifyPayPlugin = UnifyPayPlugin.getInstance(this);
		// Registers this activity so that unified plugin outcomes arrive in onResult.
		unifyPayPlugin.setListener(this);
		initView();
		initView();
	}

	private void initView() {
		pay = (TextView) findViewById(R.id.txt_pay);
		pay_weixin = (CheckBox) findViewById(R.id.img_pay_weixin);
		pay_zhifubao = (CheckBox) findViewById(R.id.img_pay_zhifubao);
		pay_yinlian = (CheckBox) findViewById(R.id.img_pay_yinlian);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		changePayType(pay_weixin);

		layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
		layout_3 = (RelativeLayout) findViewById(R.id.layout_3);
		layout_4 = (RelativeLayout) findViewById(R.id.layout_4);
		edt_money = (EditText) findViewById(R.id.edt_money);
		// Starts with the first tile selected; changeCheckStatus also clears the typed amount.
		changeCheckStatus(layout_1);

		setListener();
	}

	/**
	 * Keeps at most one tile selected. Passing null deselects all tiles and leaves the typed text
	 * alone, so getPayEntity falls back to the text field. Passing a tile clears the text, so the
	 * tile's fixed amount is the only source.
	 */
	private void changeCheckStatus(RelativeLayout layout) {
		layout_1.setSelected(false);
		layout_2.setSelected(false);
		layout_3.setSelected(false);
		layout_4.setSelected(false);
		if (layout != null) {
			layout.setSelected(true);
			edt_money.setText("");
		}
	}

	private void setListener() {
		pay_weixin.setOnClickListener(this);
		pay_zhifubao.setOnClickListener(this);
		pay_yinlian.setOnClickListener(this);
		pay.setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		layout_3.setOnClickListener(this);
		layout_4.setOnClickListener(this);

		// A shown keyboard means the user is about to type an amount, so every tile is deselected
		// and the typed value takes over.
		KeyboardStateObserver kso = KeyboardStateObserver
				.getKeyboardStateObserver(this);
		kso.setKeyboardVisibilityListener(new OnKeyboardVisibilityListener() {
			@Override
			public void onKeyboardShow() {
				changeCheckStatus(null);
			}

			@Override
			public void onKeyboardHide() {
			}
		});
	}

	/**
	 * Tiles are checked in order 1 to 4 and map to 50, 100, 300 and 500. With none selected, the
	 * text is used as typed; for example, "75" is sent as "75".
	 */
	private void getPayEntity() {// 获取
		if (layout_1.isSelected()) {
			price = "50";
		} else if (layout_2.isSelected()) {
			price = "100";
		} else if (layout_3.isSelected()) {
			price = "300";
		} else if (layout_4.isSelected()) {
			price = "500";
		} else {
			price = edt_money.getText().toString();
		}

		// An empty amount stops before any request. The button is re-enabled here because no
		// callback will do it.
		if (ZUtil.isNullOrEmpty(price)) {
			showMessageDialog("请选择或填写支付金额后再操作！");
			pay.setClickable(true);
			return;
		}

		// Both callbacks hide the loading view again.
		mLoadStateView.setVisibility(View.VISIBLE);
		mService.getPayEntityByDianFei(hetong_id, price,
				String.valueOf(payType), new HttpCallback<String>() {

					@Override
					public void success(String data) {
						mLoadStateView.setVisibility(View.GONE);
						getData(data);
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
			// Disabled to block a second order while one is in flight. It is re-enabled on an
			// empty amount, a request error, an unusable order response, a UnionPay fail or cancel,
			// and the negative button of the resume prompt.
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
		default:
			break;
		}
	}

	/**
	 * Unchecks all three boxes, then checks the given one, so exactly one channel shows as chosen;
	 * the caller sets payType itself.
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
		Log.i("xliang", "onPostExecute-->" + json);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			// errCode is compared ignoring case. Any other value shows errMsg formatted into
			// get_prepayid_fail. A missing errCode or errMsg throws and lands in the catch.
			if (jsonObject.getString("errCode").equalsIgnoreCase("SUCCESS")) {
				Log.i("xliang",
						"appPayRequest=" + jsonObject.optString("appPayRequest"));
				// isNull is true both when the key is absent and when it holds JSON null.
				if (jsonObject.isNull("appPayRequest")) {
					Toast.makeText(
							PayByDianFeiActivity.this,
							"服务器返回数据格式有问题，缺少“appPayRequest”字段",
							Toast.LENGTH_LONG).show();
					pay.setClickable(true);
					return;
				}
				// Stored before dispatch so that later result dialogs can pass it to
				// PayResultActivity.
				orderId = jsonObject.getString("merOrderId");
				// new_call and new_call_alipay pick, inside payWX and payAliPay, between the
				// unified plugin (0) and the base class helpers (any other value).
				if (payType == TYPE_WEIXIN) {
					payWX(jsonObject.getInt("new_call"),
							jsonObject.getString("appPayRequest"), orderId);
				} else if (payType == TYPE_ALIPAY) {
					payAliPay(jsonObject.getInt("new_call_alipay"), orderId,
							jsonObject.getString("appPayRequest"));
				} else if (payType == TYPE_CLOUD_QUICK_PAY) {
					// For UnionPay, appPayRequest is itself a JSON string that holds tn.
					payCloudQuickPay(jsonObject.getString("appPayRequest"));
				}
			} else {
				pay.setClickable(true);
				Toast.makeText(
						PayByDianFeiActivity.this,
						String.format(getString(R.string.get_prepayid_fail),
								jsonObject.getString("errMsg")),
						Toast.LENGTH_LONG).show();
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
	private void payWX(int isSDK, final String parms, String orderId) {
		// A flag of 0 sends the raw appPayRequest to the unified plugin on channel "01". Otherwise
		// the base class helper receives the flag, the data and the order id.
		if (isSDK == 0) {
			UnifyPayRequest msg = new UnifyPayRequest();
			msg.payChannel = "01";
			msg.payData = parms;
			unifyPayPlugin.sendPayRequest(msg);
		} else {
			PAYBASEbyWX(isSDK, parms, orderId);
		}
		// Sampled right after the launch. If the app is still in the foreground, onResume later
		// asks the user to confirm the outcome.
		isBackgroundRunning = ZUtil.isBackground(this);
	}

	/**
	 * 支付宝
	 */
	private void payAliPay(int isSDK, String mOrderId, final String parms) {
		if (isSDK == 0) {
			UnifyPayRequest msg = new UnifyPayRequest();
			msg.payChannel = "02";
			msg.payData = parms;
			unifyPayPlugin.sendPayRequest(msg);
		} else {
			PAYBASEbyAliPay(isSDK, mOrderId, parms);
		}
		isBackgroundRunning = ZUtil.isBackground(this);
	}

	/**
	 * 银联支付
	 * 
	 * @param tn
	 */
	private void payCloudQuickPay(final String tn) {
		// If appPayRequest is not JSON or lacks tn, the trace is printed and an empty tn is passed
		// to startPay.
		String tn_live = "";
		try {
			JSONObject obj = new JSONObject(tn);
			tn_live = obj.getString("tn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UPPayAssistEx.startPay(this, null, null, tn_live, "00");
		// Forced to true so onResume shows no prompt for UnionPay; its outcome arrives through
		// onActivityResult instead.
		isBackgroundRunning = true;
	}

	/**
	 * 统一支付插件支付结果，resultCode 为 "0000" 表示成功
	 */
	@Override
	public void onResult(String resultCode, String resultInfo) {
		if (resultCode.equals("0000")) {
			showPaySucDialog();
		} else {
			// The pay button that onClick disabled is turned back on for another try.
			pay.setClickable(true);
			// resultInfo is expected to be JSON holding resultMsg. Otherwise only the trace is
			// printed and no message is shown.
			try {
				JSONObject jsonObject = new JSONObject(resultInfo);
				showToast(jsonObject.getString("resultMsg"));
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
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		if (resultCode == RESULT_OK && requestCode == 1006) {
			// With request code 1006 and RESULT_OK, this activity's own intent is returned to the
			// caller and the pay_result handling is skipped.
			Intent intent = getIntent();
			gobackWithResult(RESULT_OK, intent);
			return;
		}
		if (null == data) {
			return;
		}
		Bundle bundle = data.getExtras();
		// pay_result is matched ignoring case. A value other than success, fail or cancel does
		// nothing, and the pay button stays disabled.
		String result = bundle.getString("pay_result");
		if (result.equalsIgnoreCase("success")) {
			showPaySucDialog();
		} else if (result.equalsIgnoreCase("fail")) {
			pay.setClickable(true);
			showMessageTitleDialog(getResources().getString(R.string.tip_title),
					getResources().getString(R.string.tip_pay_fail));
		} else if (result.equalsIgnoreCase("cancel")) {
			pay.setClickable(true);
			showMessageTitleDialog(getResources()
					.getString(R.string.tip_title), getResources().getString(
					R.string.tip_pay_cancle2));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 发起支付后应用未处于后台时，请用户确认支付结果
		if (!isBackgroundRunning) {
			// The positive button closes this screen and opens PayResultActivity with orderId. The
			// negative button re-enables paying. The prompt cannot be cancelled, so the user must
			// pick one.
			isBackgroundRunning = true;
			final MyAlertDialog dialog = new MyAlertDialog(this);
			dialog.builder();
			dialog.setTitle(getResources().getString(R.string.tip_title));
			dialog.setMsg(getResources().getString(R.string.tip_pay_alipay));

			dialog.setPositiveButton(
					getResources().getString(R.string.tip_pay_suc),
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							PayByDianFeiActivity.this.finish();
							Intent intent = new Intent(PayByDianFeiActivity.this, PayResultActivity.class);
							intent.putExtra("order_id", orderId);
							startActivity(intent);
						}
					});
			dialog.setNegativeButton(
					getResources().getString(R.string.tip_pay_cancle),
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							pay.setClickable(true);
							dialog.dismiss();
						}
					});
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Cannot be cancelled, so the only way out is the confirm button, which finishes this screen
	 * and opens PayResultActivity with the current orderId.
	 */
	private void showPaySucDialog() {
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.builder();
		dialog.setTitle(getResources().getString(R.string.tip_title));
		dialog.setMsg(getResources().getString(R.string.tip_pay_suc));
		dialog.setPositiveButton(getResources().getString(R.string.sure),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						PayByDianFeiActivity.this.finish();
						Intent intent = new Intent(PayByDianFeiActivity.this, PayResultActivity.class);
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
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
