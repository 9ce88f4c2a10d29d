/*
 * Collects the taitou, shuihao and email fields plus the optional address, phone, kaihuhang and
 * zhanghao fields for the CarPayHistoryItem records passed in, then submits them through
 * applyKaiFaPiao. The caller supplies the selected list and a money string in the extras named by
 * PARAMS_LIST_SELECTED and PARAMS_MONEY; money is only displayed. On success it posts a
 * CHANGE_FAPIAO event, saves taitou and shuihao in the fapiaoInfo preferences for the next visit,
 * opens KaipiaoSucActivity and finishes.
 */
package cn.rallavio.app.activity.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.fapiao.KaipiaoSucActivity;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.service.CarPayHistoryItem;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.DateUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 
 * @ClassName: ParkingKaipiaoActivity
 * @Description: 停车开票
 * 
 */
public class ParkingKaipiaoActivity extends BaseActivity implements OnClickListener {
	/**
	 * Extra keys the caller must fill: the amount string to display and a Serializable list of
	 * CarPayHistoryItem.
	 */
	public static final String PARAMS_MONEY = "money";
	public static final String PARAMS_LIST_SELECTED = "selected_list";

	private List<CarPayHistoryItem> mList;

	private ClearEditText edt_taitou, edt_shuihao, edt_email, edt_address, edt_phone, edt_kaihuhang, edt_zhanghao;
	private TextView txt_time, txt_jine;
	private TextView txt_commit;

	private String money = "";
	private ServiceService mService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kaipiao_parking);
		// Unchecked cast of the Serializable extra; doCommit iterates mList, so the caller has to
		// provide it.
		mList = (List<CarPayHistoryItem>) getIntent().getSerializableExtra(PARAMS_LIST_SELECTED);
		money = getIntent().getStringExtra(PARAMS_MONEY);

		mService = new ServiceService(this);
		initView();
	}

	private void initView() {
		txt_commit = (TextView) findViewById(R.id.txt_commit);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_jine = (TextView) findViewById(R.id.txt_jine);

		edt_taitou = (ClearEditText) findViewById(R.id.edt_taitou);
		edt_shuihao = (ClearEditText) findViewById(R.id.edt_shuihao);
		edt_email = (ClearEditText) findViewById(R.id.edt_email);

		edt_address = (ClearEditText) findViewById(R.id.edt_address);
		edt_phone = (ClearEditText) findViewById(R.id.edt_phone);

		edt_kaihuhang = (ClearEditText) findViewById(R.id.edt_kaihuhang);
		edt_zhanghao = (ClearEditText) findViewById(R.id.edt_zhanghao);

		setListener();

		// 读取上一次缓存的发票信息
		SharedPreferences sharedPreferences = getSharedPreferences("fapiaoInfo", Context.MODE_PRIVATE);
		String taitou = sharedPreferences.getString("taitou", "").toString();
		String shuihao = sharedPreferences.getString("shuihao", "").toString();

		// The saved pair is restored only when both values are non-empty, so if one is missing
		// both fields stay blank.
		if (!ZUtil.isNullOrEmpty(taitou) && !ZUtil.isNullOrEmpty(shuihao)) {
			edt_taitou.setText(taitou);
			edt_shuihao.setText(shuihao);
		}

	}

	private void setListener() {
		txt_commit.setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		fillData();
	}

	private void fillData() {
		// Fills money into the R.string.sss_danwei_yuan pattern, and the date comes from
		// DateUtil.getDateString at display time.
		ZUtil.setTextOfTextView(txt_jine, String.format(getResources().getString(R.string.sss_danwei_yuan), money));

		ZUtil.setTextOfTextView(txt_time, DateUtil.getDateString());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_commit:// 确认开票
			doCommit();
			break;
		}
	}

	private void doCommit() {
		// taitou, shuihao and email are required; the other four fields are sent even when empty.
		if (ZUtil.isNullOrEmpty(edt_shuihao.getText().toString()) || ZUtil.isNullOrEmpty(edt_taitou.getText().toString()) || ZUtil.isNullOrEmpty(edt_email.getText().toString())) {
			showToast(getResources().getString(R.string.tip_wrong_infomation));
			return;
		}
		String ids = "";
		// Joins the item ids with commas and no trailing comma: ids 12, 15 and 20 give "12,15,20",
		// and an empty list gives an empty string.
		for (int i = 0; i < mList.size(); i++) {
			ids += i==mList.size()-1?(mList.get(i).getId()):(mList.get(i).getId() + ",");
		}
		// The progress dialog is closed in both callbacks.
		showProgressDialog(this, getResources().getString(R.string.tip_kaipiao_ing));
		mService.applyKaiFaPiao(ids, edt_taitou.getText().toString(), edt_shuihao.getText().toString(), edt_email.getText().toString(), edt_address.getText().toString(), edt_phone.getText().toString(),edt_kaihuhang.getText().toString(),edt_zhanghao.getText().toString(),  new HttpCallback<EntityString>() {
			public void success(EntityString result) {
				closeProgressDialog();
				// Posted so that screens listening for CHANGE_FAPIAO can refresh.
				BaseEvent event = new BaseEvent();
				event.what = EventType.CHANGE_FAPIAO;
				EventBus.getDefault().post(event);
				SharedPreferences sharedPreferences = getSharedPreferences("fapiaoInfo", Context.MODE_PRIVATE);
				// The pair is saved only after a successful submit, and initView restores it on
				// the next visit.
				sharedPreferences.edit().putString("taitou", edt_taitou.getText().toString()).commit();
				sharedPreferences.edit().putString("shuihao", edt_shuihao.getText().toString()).commit();

				startActivity(new Intent(ParkingKaipiaoActivity.this, KaipiaoSucActivity.class));
				// finish removes this form, so going back from the success screen does not return
				// to it.
				finish();
			}

			public void error(Exception e) {
				closeProgressDialog();
				showToast(e.getMessage());
			};
		});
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
