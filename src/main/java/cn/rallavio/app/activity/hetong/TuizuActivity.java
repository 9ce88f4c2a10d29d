/*
 * Lets the user file a move-out request for one contract passed in through the intent. onCreate
 * reads the HeTongItem and, when it is present, binds the views and click handlers; otherwise it
 * calls goback() without building the views. Tapping the reason row loads shared public data and
 * shows a wheel picker, which fills the reason label and stores the chosen code in reasonId.
 * Tapping the time row opens a date picker. doCommit checks both picked values, then sends the
 * contract id, date, reason code and free text through PrivateService and reports the result in a
 * dialog.
 */
package cn.rallavio.app.activity.hetong;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.dialog.DatePickerDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.entity.hetong.HeTongItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.PublicDataManager;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.WheelHelper;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.InfoItemView;

import com.umeng.analytics.MobclickAgent;

/**
 * 退租详情
 */
public class TuizuActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Row whose displayed value is the chosen move-out date; doCommit reads it back as the request
	 * date.
	 */
	private InfoItemView info_time;
	private InfoItemView info_reason;
	private EditText edt_reason;
	private PrivateService mService;

	/**
	 * Code of the chosen move-out reason, copied from the selected public-data entry; it stays 0
	 * until the wheel picker's OK callback sets it.
	 */
	private int reasonId = 0;
	
	private InfoItemView info_date;
	private HeTongItem item;
	/**
	 * Intent extra key under which the caller puts the serializable HeTongItem.
	 */
	public static final String PARAMS_HETONG_ITEM = "hetong_item";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tuizu);
		// The contract is required because initView dereferences item, so views are bound only
		// when the extra is present.
		item = (HeTongItem) getIntent().getSerializableExtra(PARAMS_HETONG_ITEM);
		mService = new PrivateService(this);
		if(item != null){
			initView();
		}else{
			goback();
		}
		
	}

	private void initView() {
		edt_reason = (EditText) findViewById(R.id.edt_reason);
		info_date = (InfoItemView) findViewById(R.id.info_date);
		info_time = (InfoItemView) findViewById(R.id.info_time);
		info_reason = (InfoItemView) findViewById(R.id.info_reason_type);
		// Shows the contract's end date as context next to the chosen move-out date.
		info_date.setValue(item.getEnd_date());
		setListener();
	}

	private void setListener() {
		info_time.setOnClickListener(this);
		info_reason.setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.info_reason_type:
			new PublicDataManager(this).loadPublicData(new HttpCallback<PublicData>() {

				@Override
				public void success(final PublicData result) {
					// When the reason list is null or empty no dialog is shown, so tapping the row
					// does nothing.
					if (result.getTui_reason() == null || result.getTui_reason().size() == 0) {
						return;
					}
					WheelHelper.showWheelDialog(TuizuActivity.this, changeListToStrings(result.getTui_reason()), null, null, null, null,
							getResources().getString(R.string.choose_tuizu_type), new WheelHelper.onWheelIndexListener() {
								@Override
								public void onOK(String value, int position, int column2, int column3, int column4, int column5) {
									info_reason.setValue(value);
									// position indexes the same list that changeListToStrings
									// turned into labels, so picking the third label stores the
									// value of the third entry.
									reasonId = result.getTui_reason().get(position).getValue();
								}
							});
				}

				@Override
				public void error(Exception e) {
					showMessageDialog(String.format(getResources().getString(R.string.sss_tip_wrong),getResources().getString(R.string.choose_tuizu_type),e.getMessage()));
				}
			});
			break;
		case R.id.info_time:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(String dateString) {
					info_time.setValue(dateString);
				}
			}, info_time.getValue().toString());
			break;
		case R.id.txt_commit:
			doCommit();
			break;
		default:
			break;
		}
	}

	private void doCommit() {
		// Both the date and the reason label must be non-empty; the free-text reason is optional
		// and may be sent as an empty string.
		if (ZUtil.isNullOrEmpty(info_time.getValue().toString()) || ZUtil.isNullOrEmpty(info_reason.getValue().toString())) {
			showToast(getResources().getString(R.string.tip_wrong_infomation));
			return;
		}
		// reasonId is sent as its decimal string, so 3 becomes "3".
		mService.applyTuizu(item.getId(), info_time.getValue().toString(), String.valueOf(reasonId), edt_reason.getText().toString(),new HttpCallback<EntityString>() {
			
			@Override
			public void success(EntityString result) {
				// On success a dialog is shown that combines the success template with the
				// move-out title.
				showMessageGobackDialog(getResources().getString(R.string.tip_title), 
						String.format(getResources().getString(R.string.sss_tip_success),getResources().getString(R.string.title_pay_tuizu)));
			}
			
			@Override
			public void error(Exception e) {
				showMessageDialog(String.format(getResources().getString(R.string.sss_tip_wrong),getResources().getString(R.string.title_pay_tuizu),e.getMessage()));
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
