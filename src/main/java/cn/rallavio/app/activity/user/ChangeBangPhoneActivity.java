/*
 * Binds a mobile number to a new account registered with a WX openid and unionid, which arrive as
 * intent extras. The user enters a phone and a verification code, and commit sends all four
 * through UserService.registerByWX. Requesting a code starts a 60-second countdown that disables
 * the request button and sends the code request when the countdown starts. On success the returned
 * UserInfo goes to the login manager, and the activity finishes with RESULT_OK, handing its own
 * start intent back to the caller.
 */
package cn.rallavio.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.user.UserInfo;
import cn.rallavio.app.entity.user.YZM;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.UserService;
import cn.rallavio.app.utils.DelayAction;
import cn.rallavio.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

public class ChangeBangPhoneActivity extends BaseActivity implements View.OnClickListener{

    public static final String PARMAS_WX_OPENID = "openid";
    public static final String PARMAS_WX_UNIONID = "unionid";

    private String unionid = "";
    private String openid = "";
    private UserService mService;

    private EditText edt_phone,edt_yzm;
    private TextView txt_getyzm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_wx_phone);

        // getStringExtra returns null when an extra is absent, so in that case these replace the
        // empty-string defaults with null, and registerByWX receives that null.
        unionid = getIntent().getStringExtra(PARMAS_WX_UNIONID);
        openid = getIntent().getStringExtra(PARMAS_WX_OPENID);
        mService = new UserService(this);
        initView();
    }

    private void initView(){
        edt_phone = findViewById(R.id.edt_phone);
        edt_yzm = findViewById(R.id.edt_yzm);
        txt_getyzm = findViewById(R.id.txt_getyzm);
        setListener();
    }

    private void setListener(){
        txt_getyzm.setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_getyzm:
                daojishi();
                break;
            case R.id.ibtn_reback:
                goback();
                // The outgoing screen uses bottom_exit and no enter animation.
                overridePendingTransition(0,R.anim.bottom_exit);
                break;
            case R.id.txt_commit:
                doCommit();
                break;
        }

    }

    private void doCommit() {
        String phone = edt_phone.getText().toString();
        String yzm = edt_yzm.getText().toString();
        // The empty checks come before the format check, so a blank phone gets the
        // missing-information toast rather than the wrong-phone one. Unlike daojishi, the phone is
        // not trimmed here, so surrounding spaces reach isMobileNumber.
        if(ZUtil.isNullOrEmpty(phone) || ZUtil.isNullOrEmpty(yzm)){
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        if(!ZUtil.isMobileNumber(phone)){
            showToast(getResources().getString(R.string.tip_wrong_phone));
            return;
        }

        // Both callbacks below close this dialog, whether the request succeeds or fails.
        showProgressDialog(this,"正在绑定手机号...");
        mService.registerByWX(openid, unionid, phone, yzm, new HttpCallback<UserInfo>() {
            @Override
            public void success(UserInfo result) {
                closeProgressDialog();
                // The new user is stored with the login manager before the activity finishes with
                // its result.
                mApp.getLoginManager().setUserInfo(result);
                gobackWithResult(RESULT_OK,getIntent());
                overridePendingTransition(0,R.anim.bottom_exit);
            }

            @Override
            public void error(Exception e) {
                closeProgressDialog();
                // The format string gets an empty string for its first placeholder and the
                // exception message for the second.
                showToast(String.format(getResources().getString(R.string.sss_tip_wrong),"",e.getMessage()));
            }
        });

    }

    private void getYZM(String phone) {
        // A successful request needs no handling here; a failure shows the exception message as a
        // toast.
        mService.getYZM(phone, "1", new HttpCallback<YZM>() {
            @Override
            public void success(YZM result) {
            }
            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });
    }

    private void daojishi() {
        final String phone = edt_phone.getText().toString().trim();
        if(ZUtil.isNullOrEmpty(phone)){
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        // Countdown length in seconds. onTime shows the remaining time as all minus the elapsed
        // second; for example, second 15 shows "45 s".
        final int all = 60;
        DelayAction action = new DelayAction(this,all);
        action.setOnTimeListener(new DelayAction.OnTimeListener() {
            @Override
            public void onStart() {
                // The button is disabled before the request goes out, so another tap cannot start
                // a second countdown and code request while this one runs.
                txt_getyzm.setEnabled(false);
                getYZM(phone);
            }
            @Override
            public void onTime(int second) {
                txt_getyzm.setText(String.format("%s s",all-second));
                txt_getyzm.setTextColor(getResources().getColor(R.color.txt_gray_dark1));
            }
            @Override
            public void onStop() {
                // Restores the request label, the accent colour and clickability, so a new code
                // can be requested.
                txt_getyzm.setText(getString(R.string.get_yzm));
                txt_getyzm.setTextColor(getResources().getColor(R.color.colorAccent));
                txt_getyzm.setEnabled(true);
            }
        });
        action.start();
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
