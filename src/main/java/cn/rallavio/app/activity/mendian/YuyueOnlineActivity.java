/*
 * Takes a viewing appointment for one of three kinds of listing passed in the Intent: a store
 * (MenDianDetail), a room type (FangXingDetail) or a special-price room (TeJiaRoomDetail).
 * onCreate fills the header from the first non-null detail, then initView binds the form and
 * setListener wires its controls. The visit-time row opens a picker, and the sex radio group keeps
 * sexId up to date. doCommit checks the name, phone and time before sending the booking through
 * PrivateService, and Umeng analytics is told of each resume and pause.
 */
package cn.rallavio.app.activity.mendian;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.dialog.ReservePickerDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.mendian.FangXingDetail;
import cn.rallavio.app.entity.mendian.MenDianDetail;
import cn.rallavio.app.entity.tejiaroom.TeJiaRoomDetail;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.InfoItemView;
import cn.rallavio.app.widget.OvalImageView;

import com.umeng.analytics.MobclickAgent;

/**
 * 在线预约，提交信息
 *
 */
public class YuyueOnlineActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Extra keys. The detail read from each key sets the header and the ids that doCommit sends.
	 */
	public static final String PARAMS_MENDIAN_DETAIL				= "mendian_detail";
	public static final String PARAMS_ROOM_DETAIL					= "room_detail";
	public static final String PARAMS_TEJKIA_ROOM_DETAIL			= "tejia_room_detail";
	
	private MenDianDetail mDetailMD;
	private FangXingDetail mDetailRD;
	private TeJiaRoomDetail mDetailTJD;
	private PrivateService mService;
	
	private EditText edtBiezhu;
	private InfoItemView info_looktime,info_name,info_phone;
	private RadioGroup sexRadioGroup;
	private RadioButton manBtn,womanBtn;
	/**
	 * Sex code sent with the booking: 1 for the man button and 2 for the woman button. It starts
	 * at 1 to match the first radio button, which is checked in advance.
	 */
	private int sexId = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyue);
		
		mDetailMD= (MenDianDetail)fromIntent.getSerializableExtra(PARAMS_MENDIAN_DETAIL);
		mDetailRD = (FangXingDetail)fromIntent.getSerializableExtra(PARAMS_ROOM_DETAIL);
		mDetailTJD = (TeJiaRoomDetail)fromIntent.getSerializableExtra(PARAMS_TEJKIA_ROOM_DETAIL);
		
		// The header follows the order store, then room type, then special-price room. With no
		// detail at all the page goes back.
		if(mDetailMD != null){
			fillDataMD();
		}else if(mDetailRD != null){
			fillDataRD();
		}else if(mDetailTJD != null){
			fillDataTJD();
		}else{
			goback();
		}
		
		mService = new PrivateService(this);
		initView();
	}
	
	private void initView(){
		sexRadioGroup = (RadioGroup)findViewById(R.id.rg_sex);
		manBtn = (RadioButton)findViewById(R.id.rb_man); 
		womanBtn = (RadioButton)findViewById(R.id.rb_woman); 
		info_name = (InfoItemView)findViewById(R.id.info_name);
		info_phone = (InfoItemView)findViewById(R.id.info_phone);
		info_looktime = (InfoItemView)findViewById(R.id.info_looktime);
		edtBiezhu = (EditText)findViewById(R.id.edt_beizhu);
		
		setListener();
	}
	
	private void setListener(){
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_commit).setOnClickListener(this);
		findViewById(R.id.info_looktime).setOnClickListener(this);
		((RadioButton)sexRadioGroup.getChildAt(0)).setChecked(true);
		sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == manBtn.getId()){
					sexId = 1;
				}else if(checkedId == womanBtn.getId()){
					sexId = 2;
				}else{
					// Any other id, such as -1 when the check is cleared, falls back to 1.
					sexId = 1;
				}
			}
		});
	}
	
	private void fillDataMD(){
		ImageUtil.setImageByGlide(this, (OvalImageView)findViewById(R.id.img_pic),mDetailMD.getCover_img(),200,120);
		ZUtil.setTextOfTextView(findViewById(R.id.txt_info1), mDetailMD.getName());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_info2), mDetailMD.getAddress());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_price),String.format(getResources().getString(R.string.sss_tip_yuan), mDetailMD.getPrice_min()));
	}
	
	private void fillDataRD(){
		// Only the first picture is loaded, and only when the list is not empty.
		if(mDetailRD.getPicture().size() != 0)
			ImageUtil.setImageByGlide(this, (OvalImageView)findViewById(R.id.img_pic), mDetailRD.getPicture().get(0),200,120);
		ZUtil.setTextOfTextView(findViewById(R.id.txt_info1), mDetailRD.getName());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_info2), mDetailRD.getHouse_type_name());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_price),String.format(getResources().getString(R.string.sss_tip_yuan), mDetailRD.getPrice_min()));
	}
	
	private void fillDataTJD(){
		if(mDetailTJD.getPicture().size() != 0)
			ImageUtil.setImageByGlide(this, (OvalImageView)findViewById(R.id.img_pic), mDetailTJD.getPicture().get(0),200,120);
		ZUtil.setTextOfTextView(findViewById(R.id.txt_info1), mDetailTJD.getTitle());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_info2), mDetailTJD.getHuxing());
		// Special-price rooms format their price with the per-month string. The other two kinds
		// use sss_tip_yuan with their minimum price.
		ZUtil.setTextOfTextView(findViewById(R.id.txt_price),String.format(getResources().getString(R.string.sss_tip_price_month), mDetailTJD.getPrice()));
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_commit://在线报名
			doCommit();
			break;
		case R.id.info_looktime://选择看房时间
			ReservePickerDialog dialog = new ReservePickerDialog(this, new ReservePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(String frist, String second) {
					// The picker's two parts are joined with one space, so parts "X" and "Y"
					// become "X Y". doCommit later sends this text as the visit time.
					info_looktime.setValue(frist+" "+second);
				}
			}, "", "");
			dialog.show();
			break;
		}
	}
	
	private void doCommit(){
		String name = info_name.getValue().toString();
		String phone = info_phone.getValue().toString();
		String week = info_looktime.getValue().toString();
		String content = edtBiezhu.getText().toString();
		
		// The checks run in order: a blank name, time or phone stops with a general message before
		// the phone format is checked. The remarks field may be left empty.
		if(ZUtil.isNullOrEmpty(name) ||ZUtil.isNullOrEmpty(week) || ZUtil.isNullOrEmpty(phone)){
			showToast(getResources().getString(R.string.tip_wrong_infomation));
			return;
		}
		
		if(!ZUtil.isMobileNumber(phone)){
			showToast(getResources().getString(R.string.tip_wrong_phone));
			return;
		}
		
		// A request is sent for each non-null detail. The requests differ only in the ids passed:
		// the store id alone, the project id plus the room id, or the project id, room type id and
		// special room id.
		if(mDetailMD!=null){
			mService.addYuyue(String.valueOf(mDetailMD.getId()), "", "", name, phone, String.valueOf(sexId), week, content, new HttpCallback<EntityString>(){
				
				// On success the user is told the booking was made and the page goes back. On
				// error the exception's message is shown and the form stays open.
				@Override
				public void success(EntityString result) {
					showToast(getResources().getString(R.string.tip_success_yuyue));
					goback();
				};
				@Override
				public void error(Exception e) {
					showToast(e.getMessage());
				}
			});
		}
		
		if(mDetailRD != null){
			mService.addYuyue(String.valueOf(mDetailRD.getProject_id()), String.valueOf(mDetailRD.getId()), "", name, phone, String.valueOf(sexId), week, content, new HttpCallback<EntityString>(){
				
				@Override
				public void success(EntityString result) {
					showToast(getResources().getString(R.string.tip_success_yuyue));
					goback();
				}
				@Override
				public void error(Exception e) {
					showToast(e.getMessage());
				}
			});
		}
		
		if(mDetailTJD != null){
			mService.addYuyue(mDetailTJD.getProject_id(), mDetailTJD.getRoom_type_id(), mDetailTJD.getId(), name, phone, String.valueOf(sexId), week, content, new HttpCallback<EntityString>(){
				
				@Override
				public void success(EntityString result) {
					showToast(getResources().getString(R.string.tip_success_yuyue));
					goback();
				}
				
				@Override
				public void error(Exception e) {
					showToast(e.getMessage());
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so that Umeng can time this page's session.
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
