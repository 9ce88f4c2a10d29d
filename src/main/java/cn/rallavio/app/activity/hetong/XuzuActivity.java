/*
 * Lets the user request a lease extension for a contract passed in through the intent. The new
 * term starts at the contract's end date. The user picks an end date and a payment type, and once
 * both are set changePrice asks PrivateService for a quote and overwrites the monthly rent and
 * service-fee texts. Each picker triggers the quote only when the other value is already filled,
 * so the quote runs after whichever one is picked last. doCommit requires only the end date and
 * submits the contract id and that date.
 */
package cn.rallavio.app.activity.hetong;

import android.os.Bundle;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.dialog.DatePickerDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.entity.hetong.HeTongItem;
import cn.rallavio.app.entity.pay.ChangePrice;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.PublicDataManager;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.WheelHelper;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.InfoItemView;

import com.umeng.analytics.MobclickAgent;

/**
 * 续租详情
 */
public class XuzuActivity extends BaseActivity implements View.OnClickListener {
	private PrivateService mService;

	private InfoItemView info_pay_type;
	private InfoItemView info_start_date;
	private InfoItemView info_end_date;
	private HeTongItem item;
	public static final String PARAMS_HETONG_ITEM = "hetong_item";
	/**
	 * Code of the chosen payment type. It is -1 until the wheel picker sets it, in the same
	 * callback that fills the pay-type label, so changePrice only sends a picked value.
	 */
	private int payType = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_xuzu);
		// initView dereferences item, so views are bound only when the extra exists; otherwise
		// goback() is called.
		item = (HeTongItem) getIntent().getSerializableExtra(PARAMS_HETONG_ITEM);
		mService = new PrivateService(this);
		if(item != null){
			initView();
		}else{
			goback();
		}
		
	}

	private void initView() {
		info_start_date = (InfoItemView) findViewById(R.id.info_start_date);
		info_end_date = (InfoItemView) findViewById(R.id.info_end_date);
		info_pay_type = (InfoItemView) findViewById(R.id.info_pay_type);
		// The extension start date is fixed to the current contract end date and is not editable
		// here.
		info_start_date.setValue(item.getEnd_date());
		// Shows the contract's current prices until a quote replaces them; both texts use the same
		// monthly-price template.
		ZUtil.setTextOfTextView(findViewById(R.id.txt_price_yue), String.format(getResources().getString(R.string.sss_tip_price_month),item.getRoom_price()));
		ZUtil.setTextOfTextView(findViewById(R.id.txt_price_fuwu), String.format(getResources().getString(R.string.sss_tip_price_month),item.getRoom_service_price()));
		ZUtil.setTextOfTextView(findViewById(R.id.txt_title), item.getName());
		setListener();
	}

	private void setListener() {
		info_end_date.setOnClickListener(this);
		info_pay_type.setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.info_end_date:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(String dateString) {
					info_end_date.setValue(dateString);
					// A new quote is requested only if a payment type was already chosen;
					// otherwise pricing waits for the pay-type picker.
					if(! ZUtil.isNullOrEmpty(info_pay_type.getValue().toString())){
						changePrice();
					}
				}
			}, info_end_date.getValue().toString());
			break;
		case R.id.info_pay_type:
			new PublicDataManager(this).loadPublicData(new HttpCallback<PublicData>() {

				@Override
				public void success(final PublicData result) {
					// When the pay-type list is null or empty no dialog is shown and the row stays
					// unchanged.
					if (result.getPay_type() == null || result.getPay_type().size() == 0) {
						return;
					}
					WheelHelper.showWheelDialog(XuzuActivity.this, changeListToStrings(result.getPay_type()), null, null, null, null,
							getResources().getString(R.string.choose_pay_type), new WheelHelper.onWheelIndexListener() {
								@Override
								public void onOK(String value, int position, int column2, int column3, int column4, int column5) {
									info_pay_type.setValue(value);
									// position indexes the same list passed to
									// changeListToStrings, so the label and the code always come
									// from one entry.
									payType = result.getPay_type().get(position).getValue();
									// This mirrors the date callback: a new quote is requested
									// only when an end date is already set.
									if(! ZUtil.isNullOrEmpty(info_end_date.getValue().toString())){
										changePrice();
									}
								}
							});
				}

				@Override
				public void error(Exception e) {
					// A loading failure is shown as a toast with the exception message.
					showToast(e.getMessage());
				}
			});
			break;
		case R.id.txt_commit:
			doCommit();
			break;
		default:
			break;
		}
	}
	
	private void changePrice(){
		// Sends the room id, user id, start and end dates, and the payment type code as a string,
		// so payType 2 becomes "2". Each successful reply replaces both shown prices, and a
		// failure leaves the previous prices in place.
		mService.getChangePrice(item.getRoom_id(), item.getUser_id(), 
				info_start_date.getValue().toString(), info_end_date.getValue().toString(), String.valueOf(payType), new HttpCallback<ChangePrice>() {

					@Override
					public void success(ChangePrice result) {
						ZUtil.setTextOfTextView(findViewById(R.id.txt_price_yue), String.format(getResources().getString(R.string.sss_tip_price_month),result.getPrice()));
						ZUtil.setTextOfTextView(findViewById(R.id.txt_price_fuwu), String.format(getResources().getString(R.string.sss_tip_price_month),result.getService_price()));
					}

					@Override
					public void error(Exception e) {
						showToast(e.getMessage());
					}
				});
	}

	private void doCommit() {
		// Only the end date is checked and sent; the payment type and the quoted price are not
		// part of the request.
		if (ZUtil.isNullOrEmpty(info_end_date.getValue().toString())) {
			showToast(getResources().getString(R.string.tip_wrong_infomation));
			return;
		}
		mService.applyXuzu(item.getId(), info_end_date.getValue().toString(), new HttpCallback<EntityString>() {
			
			@Override
			public void success(EntityString result) {
				showMessageGobackDialog(getResources().getString(R.string.tip_title), 
						String.format(getResources().getString(R.string.sss_tip_success),getResources().getString(R.string.title_pay_xuzu)));
			}
			
			@Override
			public void error(Exception e) {
				showMessageDialog(String.format(getResources().getString(R.string.sss_tip_wrong),getResources().getString(R.string.title_pay_xuzu),e.getMessage()));
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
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
	}
}
