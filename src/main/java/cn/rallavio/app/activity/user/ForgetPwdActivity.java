/*
 * Resets a password for a phone number without needing the old one. The user requests a yzm code
 * for the phone, then submits the phone, code and new password to UserService.forgetUserPWD. The
 * request button runs a 60-step DelayAction that disables txt_getyzm on start, counts down on each
 * tick and re-enables it on stop. A successful reset calls the login manager's exit and shows a
 * result dialog with the bottom exit animation.
 */
package cn.rallavio.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.user.YZM;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.UserService;
import cn.rallavio.app.utils.DelayAction;
import cn.rallavio.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Acts as both the request trigger and the countdown label; disabling it in onStart prevents a
     * second request during a countdown.
     */
    private TextView txt_getyzm;
    private EditText edt_phone;
    private EditText edt_new_pwd;
    private EditText edt_yzm;

    private UserService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        mService = new UserService(this);
        initView();
    }

    private void initView() {

        edt_phone = findViewById(R.id.edt_phone);
        edt_new_pwd = findViewById(R.id.edt_new_pwd);
        edt_yzm = findViewById(R.id.edt_yzm);
        txt_getyzm = findViewById(R.id.txt_getyzm);
        setListener();
    }

    private void setListener() {
        txt_getyzm.setOnClickListener(this);

        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_getyzm:
                daojishi();
                break;
            case R.id.ibtn_reback:
                goback();
                overridePendingTransition(0, R.anim.bottom_exit);
                break;
            case R.id.txt_commit:
                doCommit();
                break;
        }
    }


    private void doCommit() {
        String phone = edt_phone.getText().toString();
        String pwd = edt_new_pwd.getText().toString();
        String yzm_code = edt_yzm.getText().toString();

        // Any empty field stops the submit with the same generic toast; nothing is trimmed, so the
        // new password is sent exactly as typed.
        if (ZUtil.isNullOrEmpty(phone) || ZUtil.isNullOrEmpty(pwd) || ZUtil.isNullOrEmpty(yzm_code)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        // The format is checked only here and not when requesting the code, so a malformed but
        // non-empty phone can still trigger a code request.
        if (!ZUtil.isMobileNumber(phone)) {
            showToast(getResources().getString(R.string.tip_wrong_phone));
            return;
        }
        mService.forgetUserPWD(phone, yzm_code, pwd, new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                mApp.getLoginManager().exit();
                showMessageGobackDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_success_forgetpwd));
                overridePendingTransition(0, R.anim.bottom_exit);
            }

            @Override
            public void error(Exception e) {
                showToast(String.format(getResources().getString(R.string.sss_tip_wrong), "", e.getMessage()));
            }
        });
    }

    private void getYZM(String phone) {
        // Sends "3" as the second argument, where ChangePhoneActivity sends "5"; the value is
        // passed through unchanged.
        mService.getYZM(phone, "3", new HttpCallback<YZM>() {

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
        //显示倒计时
        final String phone = edt_phone.getText().toString().trim();

        if (ZUtil.isNullOrEmpty(phone)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        // 60 is both the DelayAction length and the base used in onTime, so changing one without
        // the other breaks the displayed count.
        DelayAction action = new DelayAction(this, 60);
        action.setOnTimeListener(new DelayAction.OnTimeListener() {

            @Override
            public void onTime(int time) {
                // time counts up, so the label shows 60 minus it: at time 1 it reads "59 s".
                txt_getyzm.setText(String.format("%s s", 60 - time));
                txt_getyzm.setTextColor(getResources().getColor(R.color.txt_gray_dark1));
            }

            @Override
            public void onStop() {
                // Restores the original text and the accent colour and re-enables the label, so
                // another code can be requested.
                txt_getyzm.setText(getString(R.string.get_yzm));
                txt_getyzm.setTextColor(getResources().getColor(R.color.colorAccent));
                txt_getyzm.setEnabled(true);
            }

            @Override
            public void onStart() {
                //提交请求到服务器

                txt_getyzm.setEnabled(false);
                // The request goes out when the countdown starts, using the phone captured at the
                // tap even if the field is edited later.
                getYZM(phone);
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
