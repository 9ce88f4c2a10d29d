/*
 * Final registration step. It takes the phone number and yzm value passed in the launching Intent,
 * collects a password and registers through UserService.registerByYZM. On success it marks the
 * user as logged in, stores the returned user info and turns on auto_login. It then finishes with
 * RESULT_OK, so the caller learns that registration and login both completed.
 */
package cn.rallavio.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.user.UserInfo;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.UserService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.SoftKeyboardUtil;
import cn.rallavio.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * 注册的页面设置登录密码页面
 */
public class SetLoginPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are the Intent extra keys a starter must use for the phone number and the yzm value.
     */
    public static final String PARAMS_PHONE = "phone";
    public static final String PARAMS_YZM = "yzm";
    private UserService mService;

    private String phone = "";
    private String yzm = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        // getStringExtra returns null for a missing extra, which replaces the "" defaults.
        phone = getIntent().getStringExtra(PARAMS_PHONE);
        yzm = getIntent().getStringExtra(PARAMS_YZM);
        mService = new UserService(this);
        initView();
    }

    private EditText edt_pwd;

    private void initView() {
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_login).setOnClickListener(this);
    }

    /**
     * 注册并且登录
     */
    private void doLogin() {
        final String pwd = edt_pwd.getText().toString();
        // Only a null or empty password is rejected, and no length or format check happens here.
        if (ZUtil.isNullOrEmpty(pwd)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        mService.registerByYZM(phone, yzm, pwd, new HttpCallback<UserInfo>() {
            @Override
            public void success(UserInfo result) {
                // Success sets the login flag, stores the user and enables auto_login before the
                // screen closes. An error leaves the screen open and only toasts the message.
                Constant.isLogin = true;
                mApp.getLoginManager().setUserInfo(result);
                mApp.getConfig().setBoolean("auto_login", true);
                gobackWithResult(RESULT_OK, fromIntent);
                overridePendingTransition(0, R.anim.bottom_exit);
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_reback:
                goback();
                overridePendingTransition(0, R.anim.bottom_exit);
                break;
            case R.id.txt_login:// 登录
                // The keyboard is hidden before the request starts.
                SoftKeyboardUtil.hideSoftKeyboard(this);
                doLogin();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These analytics calls are paired with onPause to mark this screen's visible period.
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
