/*
 * Takes a venue detail from the starting intent and shows a booking form for it: picture, name,
 * address and price at the top, then name, phone, date and a note. If the intent carries no
 * detail, the screen goes back right away. The date field opens a picker seeded with its current
 * value and writes the chosen string back into it. Submitting checks that name, phone and date are
 * filled and that the phone passes the mobile-number check, then sends the booking through
 * OthersService. Success shows a dialog that returns from the screen, and failure shows a toast.
 */
package cn.rallavio.app.activity.find;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.dialog.DatePickerDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.find.ChangDiDetail;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.InfoItemView;
import cn.rallavio.app.widget.OvalImageView;

import com.umeng.analytics.MobclickAgent;

public class YuyueChangDiActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key under which callers must put a serializable ChangDiDetail.
	 */
	public static final String PARAMS_CHANGDI_DETAIL = "changdi_detail";

	private InfoItemView info_name, info_phone, info_date;
	private EditText edtBiezhu;

	private OthersService mService;
	private ChangDiDetail mDetailCD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyue_changdi);
		mDetailCD = (ChangDiDetail) fromIntent
				.getSerializableExtra(PARAMS_CHANGDI_DETAIL);
		if (mDetailCD != null) {
			fillDataCD();
		} else {
			goback();
		}
		mService = new OthersService(this);
		initView();
	}

	private void initView() {
		info_name = (InfoItemView) findViewById(R.id.info_name);
		info_phone = (InfoItemView) findViewById(R.id.info_phone);
		info_date = (InfoItemView) findViewById(R.id.info_date);
		edtBiezhu = (EditText) findViewById(R.id.edt_beizhu);
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_commit).setOnClickListener(this);
		findViewById(R.id.info_date).setOnClickListener(this);
	}

	private void fillDataCD() {
		ImageUtil.setImageByGlide(this,
				(OvalImageView) findViewById(R.id.img_pic),
				mDetailCD.getCover_img(), 200, 120);
		ZUtil.setTextOfTextView(findViewById(R.id.txt_info1),
				mDetailCD.getName());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_info2),
				mDetailCD.getAddress());
		// The price is inserted into the formatted string resource, not shown as a bare number.
		ZUtil.setTextOfTextView(
				findViewById(R.id.txt_price),
				String.format(
						getResources().getString(R.string.sss_tip_yuan_zhi2),
						mDetailCD.getPrice()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_commit:
			doCommit();
			break;
		case R.id.info_date:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(String dateString) {
					info_date.setValue(dateString);
				}
			}, info_date.getValue().toString());
			break;
		default:
			break;
		}

	}

	private void doCommit() {
		String name = info_name.getValue().toString();
		String phone = info_phone.getValue().toString();
		String date = info_date.getValue().toString();
		String beizhu = edtBiezhu.getText().toString();

		// The note is optional, but name, date and phone must all be non-empty before the phone
		// format is checked.
		if (ZUtil.isNullOrEmpty(name) || ZUtil.isNullOrEmpty(date)
				|| ZUtil.isNullOrEmpty(phone)) {
			showToast(getResources().getString(R.string.tip_wrong_infomation));
			return;
		}

		if (!ZUtil.isMobileNumber(phone)) {
			showToast(getResources().getString(R.string.tip_wrong_phone));
			return;
		}

		// Submission needs the venue detail, because both the project id and the venue id are sent
		// with the booking.
		if (mDetailCD != null) {
			Log.i("yuyue", "预约信息------" + mDetailCD.getId() + "  "
					+ mDetailCD.getName() + "  " + mDetailCD.getAddress() + "  "
					+ name + "  " + date + "  " + phone + "  " + beizhu);

			mService.yuyueChangDi(mDetailCD.getProject_id(),
					mDetailCD.getId(), name, phone, date, beizhu,
					new HttpCallback<EntityString>() {

						@Override
						public void success(EntityString result) {
							// On success the dialog both reports the booking and returns from the
							// screen.
							showMessageGobackDialog(
									getResources().getString(R.string.tip_title),
									getResources().getString(R.string.tip_success_yuyue));
						}

						@Override
						public void error(Exception e) {
							// On failure only a toast appears, so the form keeps its values and
							// can be submitted again.
							showToast(e.getMessage());
						}
					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
