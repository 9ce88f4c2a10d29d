/*
 * Changes the logged-in user's password: the old password and the new one, typed twice, are read
 * from three fields, checked locally, and sent through UserService.changeUserPWD. On success the
 * login manager's exit is called and a dialog with the relogin message is shown. On failure a
 * toast fills its template with the screen title and the exception message.
 */
package cn.rallavio.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.UserService;
import cn.rallavio.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {


    private EditText edt_old_pwd;
    private EditText edt_new_pwd;
    private EditText edt_new_pwd2;

    private UserService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        mService = new UserService(this);
        initView();
    }

    private void initView() {
        edt_old_pwd = findViewById(R.id.edt_old_pwd);
        edt_new_pwd = findViewById(R.id.edt_new_pwd);
        edt_new_pwd2 = findViewById(R.id.edt_new_pwd2);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
    }

    private void doCommit() {
        String old_pwd = edt_old_pwd.getText().toString();
        String pwd = edt_new_pwd.getText().toString();
        String pwd2 = edt_new_pwd2.getText().toString();

        // All three entries must be non-empty before they are compared; nothing is trimmed, so
        // leading or trailing spaces become part of the password.
        if (ZUtil.isNullOrEmpty(old_pwd) || ZUtil.isNullOrEmpty(pwd) || ZUtil.isNullOrEmpty(pwd2)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        // This is an exact, case-sensitive match: "abc1" and "abc1 " differ, so the request is
        // never sent.
        if (!pwd.equals(pwd2)) {
            showToast(getResources().getString(R.string.tip_wrong_two_pwd));
            return;
        }
        // Only the old password and the first new entry are sent; the repeated entry exists solely
        // for the local check above.
        mService.changeUserPWD(old_pwd, pwd, new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                mApp.getLoginManager().exit();
                showMessageGobackDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_changepwd_suc_relogin));
            }

            @Override
            public void error(Exception e) {
                // Unlike the phone and forgot-password screens, the first format argument here is
                // the change-password title, so the toast names the action that failed.
                showToast(String.format(getResources().getString(R.string.sss_tip_wrong), getResources().getString(R.string.title_changepassword), e.getMessage()));
            }
        });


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
