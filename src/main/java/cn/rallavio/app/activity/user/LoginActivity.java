/*
 * Signs a user in by one of two methods chosen with a two-tab strip: phone number plus SMS code,
 * or phone number plus password, and also offers WeChat sign-in through the Umeng social SDK. Each
 * path is gated on the agreement toggle, calls UserService or the app's login manager, stores the
 * returned UserInfo and closes the screen with a slide-down exit. Requesting an SMS code also
 * records whether the account still needs a password; if so, submitting opens SetLoginPwdActivity
 * instead of logging in. WeChat users without a bound phone go to ChangeBangPhoneActivity, and
 * both child screens report back through onActivityResult. Keyboard show and hide events animate
 * the logo's height.
 */
package cn.rallavio.app.activity.user;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.SelectorMenuEntity;
import cn.rallavio.app.entity.user.UserInfo;
import cn.rallavio.app.entity.user.YZM;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.UserService;
import cn.rallavio.app.utils.DelayAction;
import cn.rallavio.app.utils.KeyboardChangeManager;
import cn.rallavio.app.utils.SoftKeyboardUtil;
import cn.rallavio.app.utils.ZUtil;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener, KeyboardChangeManager.KeyBoardChangeListener {
    private EditText edt_phone, edt_pwd, edt_yzm;
    private TextView txt_agree, txt_forgetpwd, txt_getyzm;
    private UserService mService;
    /**
     * Set only by the tab listener: tab position 0 gives 1, any other position gives 2, and
     * doSubmit branches on it.
     */
    private int loginType = 1;// 1-yzm,2-userpwd,
    private ImageView img_logo;
    private LinearLayout layout;
    private CommonTabLayout ctlToolBarTab;
    /**
     * Written only by a successful getYZM response, so until an SMS code request succeeds it stays
     * -1 and doSubmit takes the normal SMS-login branch.
     */
    private int isNeedPwd = -1;// -1-init，0-no，1-yes
    private ValueAnimator mLogoAnimator;
    /**
     * Holds the logo's width and height from the first keyboard event, so later animations scale
     * from the full size rather than from a half-shrunk one.
     */
    private Pair<Integer, Integer> mLogoSize;
    private KeyboardChangeManager mKeyboardChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mService = new UserService(this);
        initView();
    }

    private void initView() {
        img_logo = findViewById(R.id.img_logo);
        layout = findViewById(R.id.layout);
        txt_forgetpwd = findViewById(R.id.txt_forgetpwd);
        txt_getyzm = findViewById(R.id.txt_getzym);
        edt_pwd = findViewById(R.id.edt_pwd);
        edt_yzm = findViewById(R.id.edt_yzm);
        txt_agree = findViewById(R.id.txt_agree);
        edt_phone = findViewById(R.id.edt_phone);
        // The selected state of this view serves as the agreement checkbox; doSubmit and the
        // WeChat branch both refuse to proceed while it is unselected.
        txt_agree.setSelected(false);
        setListener();

        // The tab strip is built from getSelectorListData, so the tab order there decides which
        // tab means SMS code and which means password.
        fillTop(getSelectorListData());
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_login_wechat).setOnClickListener(this);
        txt_forgetpwd.setOnClickListener(this);
        txt_getyzm.setOnClickListener(this);
        txt_agree.setOnClickListener(this);
        txt_agree.setOnClickListener(this);
        findViewById(R.id.txt_login).setOnClickListener(this);
        findViewById(R.id.txt_xieyi).setOnClickListener(this);
        findViewById(R.id.txt_zhence).setOnClickListener(this);
        // Keyboard visibility changes are delivered to onKeyboardChange on this activity.
        mKeyboardChangeListener = new KeyboardChangeManager(this);
        mKeyboardChangeListener.setKeyBoardListener(this);
    }

    private void fillTop(final List<SelectorMenuEntity> titleList) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without attaching so tab data, sizes and the listener can be set before it is
        // added to the layout below.
        ctlToolBarTab = (CommonTabLayout) inflater.inflate(R.layout.view_common_tab_layout, layout, false);
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            // A final copy of the loop index is needed because the anonymous tab entity captures
            // it and reads the title lazily.
            final int index = i;
            list.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return titleList.get(index).getText();
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        ctlToolBarTab.setTabData(list);
        ctlToolBarTab.setTextsize(14);
        ctlToolBarTab.setTabPadding(0);
        ctlToolBarTab.setIndicatorWidth(65f);
        layout.addView(ctlToolBarTab);
        ctlToolBarTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 shows the SMS code field and its request button; any other position
                // shows the password field and the forgot-password link instead.
                if (position == 0) {
                    loginType = 1;
                    txt_forgetpwd.setVisibility(View.GONE);
                    edt_pwd.setVisibility(View.GONE);
                    edt_yzm.setVisibility(View.VISIBLE);
                    txt_getyzm.setVisibility(View.VISIBLE);
                } else {
                    loginType = 2;
                    txt_forgetpwd.setVisibility(View.VISIBLE);
                    edt_pwd.setVisibility(View.VISIBLE);
                    edt_yzm.setVisibility(View.GONE);
                    txt_getyzm.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private List<SelectorMenuEntity> getSelectorListData() {
        List<SelectorMenuEntity> list = new ArrayList<>();
        list.add(new SelectorMenuEntity("1", getResources().getString(R.string.little_tip_login_way1)));
        list.add(new SelectorMenuEntity("2", getResources().getString(R.string.little_tip_login_way2)));
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                // Slides the screen out downward, the reverse of the bottom_enter animation used
                // when child screens open.
                overridePendingTransition(0, R.anim.bottom_exit);
                break;
            case R.id.txt_agree:
                // Flips the agreement state on each tap.
                txt_agree.setSelected(!txt_agree.isSelected());
                break;
            case R.id.txt_forgetpwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                break;
            case R.id.txt_getzym:
                daojishi();
                break;
            case R.id.txt_login:
                SoftKeyboardUtil.hideSoftKeyboard(this);
                doSubmit();
                break;
            case R.id.txt_login_wechat:
                if (!txt_agree.isSelected()) {
                    showToast(getResources().getString(R.string.tip_agree_xieyi));
                    return;
                }
                // WeChat sign-in starts only when the app is installed; the config asks the SDK to
                // authorise before fetching user info, and the result arrives in authListener.
                if (UMShareAPI.get(LoginActivity.this).isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                    UMShareConfig config = new UMShareConfig();
                    config.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(LoginActivity.this).setShareConfig(config);
                    UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    Toast.makeText(LoginActivity.this, "用户未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txt_xieyi:
                Intent xieyiIntent = new Intent(this, WapActivity.class);
                xieyiIntent.putExtra("url", "https://wap.app.example/index/serviceAgreements.html?app=1");
                xieyiIntent.putExtra("title", getResources().getString(R.string.title_fuwu_xieyi));
                startActivity(xieyiIntent);
                break;
            case R.id.txt_zhence:
                Intent zhengceIntent = new Intent(this, WapActivity.class);
                zhengceIntent.putExtra("url", "https://wap.app.example/index/privacyAgreementsGs.html?app=1");
                zhengceIntent.putExtra("title", getResources().getString(R.string.little_setting_zhengce));
                startActivity(zhengceIntent);
                break;
        }
    }

    /**
     * Checks run in order: a non-empty phone number, then the agreement toggle, and only then the
     * progress dialog appears. Every network callback closes the dialog before showing a toast or
     * leaving.
     */
    private void doSubmit() {
        String phone = edt_phone.getText().toString().trim();
        String pwd = edt_pwd.getText().toString().trim();
        String yzm = edt_yzm.getText().toString().trim();
        if (ZUtil.isNullOrEmpty(phone)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        if (!txt_agree.isSelected()) {
            showToast(getResources().getString(R.string.tip_agree_xieyi));
            return;
        }
        showProgressDialog(this, getString(R.string.state_login));
        if (loginType == 1) {
            // When the code request reported that the account needs a password, the phone and code
            // go to the password-setting screen rather than to loginByYZM; the dialog just shown
            // is closed first.
            if (isNeedPwd == 1) {// set new pwd
                closeProgressDialog();
                doSetNewPwd(phone,yzm);
            } else {
                mService.loginByYZM(phone, yzm, new HttpCallback<UserInfo>() {
                    @Override
                    public void success(UserInfo result) {
                        closeProgressDialog();
                        // Storing the user info before goback lets the next screen see the
                        // logged-in state.
                        mApp.getLoginManager().setUserInfo(result);
                        goback();
                        overridePendingTransition(0, R.anim.bottom_exit);
                    }

                    @Override
                    public void error(Exception e) {
                        closeProgressDialog();
                        DialogFactory.showToast(getApplicationContext(), e.getMessage());
                    }
                });
            }
        }

        // A separate if rather than else, but since loginType is only ever 1 or 2, exactly one
        // branch runs per submit.
        if (loginType == 2) {
            mApp.getLoginManager().login(phone, pwd, new HttpCallback<UserInfo>() {
                @Override
                public void success(UserInfo result) {
                    closeProgressDialog();
                    mApp.getLoginManager().setUserInfo(result);
                    goback();
                    overridePendingTransition(0, R.anim.bottom_exit);
                }

                @Override
                public void error(Exception e) {
                    closeProgressDialog();
                    DialogFactory.showToast(getApplicationContext(), e.getMessage());
                }
            });
        }

    }

    private void doTestLogin() {
        String phone = ZUtil.isNullOrEmpty(edt_phone.getText().toString().trim()) ? "13800000000" : edt_phone.getText().toString().trim();
        String pwd = ZUtil.isNullOrEmpty(edt_pwd.getText().toString().trim()) ? "000000" : edt_pwd.getText().toString().trim();
        mApp.getLoginManager().login(phone, pwd, new HttpCallback<UserInfo>() {
            @Override
            public void success(UserInfo result) {
                closeProgressDialog();
                LoginActivity.this.mApp.getLoginManager().setUserInfo(result);
                goback();
                overridePendingTransition(0, R.anim.bottom_exit);
            }

            @Override
            public void error(Exception e) {
                closeProgressDialog();
                DialogFactory.showToast(getApplicationContext(), e.getMessage());
            }
        });
    }

    /**
     * Validates the phone number, then starts a 60-second countdown; the code request itself is
     * sent from the countdown's onStart, so the button is disabled at the same moment the request
     * goes out.
     */
    private void daojishi() {

        final String phone = edt_phone.getText().toString().trim();
        if (ZUtil.isNullOrEmpty(phone)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }

        DelayAction action = new DelayAction(this, 60);
        action.setOnTimeListener(new DelayAction.OnTimeListener() {
            @Override
            public void onStart() {
                txt_getyzm.setEnabled(false);
                // A failed request only shows a toast; the countdown keeps running and re-enables
                // the button when it stops.
                getYZM(phone);
            }

            @Override
            public void onTime(int second) {
                // Shows the seconds remaining, for example second = 15 gives "45 s".
                txt_getyzm.setText(String.format("%s s", (60 - second)));
                txt_getyzm.setTextColor(getResources().getColor(R.color.txt_gray_dark1));
            }

            @Override
            public void onStop() {
                // Restores the original label and accent colour and re-enables the button for
                // another request.
                txt_getyzm.setText(getString(R.string.get_yzm));
                txt_getyzm.setTextColor(getResources().getColor(R.color.colorAccent));
                txt_getyzm.setEnabled(true);
            }
        });
        action.start();

    }

    private void getYZM(final String phone) {
        mService.getYZM(phone, "1", new HttpCallback<YZM>() {
            @Override
            public void success(YZM result) {
                // This value decides the branch taken by the next doSubmit in SMS mode.
                isNeedPwd = result.getNeedsetpwd();
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });
    }

    private void doSetNewPwd(String phone,String yzm) {
        Intent intent = new Intent(this,SetLoginPwdActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("yzm",yzm);
        // Request code 1003 is shared with the WeChat phone-binding screen, so onActivityResult
        // treats a successful result from either one the same way.
        startActivityForResult(intent, 1003);
        overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result closes the login screen; a cancelled child returns the user here with
        // the form still filled in.
        if (resultCode == RESULT_OK && requestCode == 1003) {
            goback();
            overridePendingTransition(0, R.anim.bottom_exit);
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shrinks the logo's height to zero while the keyboard is shown and grows it back when it
     * hides, which frees vertical space for the form.
     */
    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        if (mLogoAnimator != null) {
            // Ending the running animation snaps it to its final value before a new one starts, so
            // two animators never write the height at once.
            mLogoAnimator.end();
            mLogoAnimator = null;
        }
        if (mLogoSize == null) {
            mLogoSize = new Pair<>(img_logo.getWidth(), img_logo.getHeight());
        }
        // Runs from 1 to 0 when the keyboard appears and from 0 to 1 when it disappears.
        mLogoAnimator = ValueAnimator.ofFloat(isShow ? 1.0f : 0, isShow ? 0 : 1.0f);
        mLogoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float and is read back through its string form.
                float rate = Float.parseFloat(animation.getAnimatedValue().toString());
                ViewGroup.LayoutParams params = img_logo.getLayoutParams();
                // Only the height is scaled; for example a 200 px logo at rate 0.25 gets height
                // 50.
                params.height = (int) (mLogoSize.second * rate);
                img_logo.setLayoutParams(params);
            }
        });
        mLogoAnimator.start();
    }

    /**
     * Receives the WeChat authorisation result; only onComplete continues the sign-in, while error
     * and cancel just log and show a toast.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.i("dev_wechat", "onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
            // only the keys are logged, the values carry access tokens
            Log.i("dev_wechat2", data.keySet().toString());
            // The returned map supplies the unionid and openid that loginByWechat sends to the
            // server.
            loginByWechat(data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable t) {
            Log.i("dev_wechat3", t.getMessage());
            showToast("失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            Log.i("dev_wechat", "取消了");
            showToast("取消了");
        }
    };

    /**
     * Sends the WeChat ids to registerByWX; the response either logs the user in directly or, when
     * the log id is "0", asks them to bind a phone number first.
     */
    private void loginByWechat(Map<String, String> data) {
        final String wechat_unionid = data.get("unionid");
        final String wechat_openid = data.get("openid");
        Log.i("dev_login", "unionid: " + wechat_unionid + "     openid:" + wechat_openid);
        mService.registerByWX(wechat_openid, wechat_unionid, "", "", new HttpCallback<UserInfo>() {
            @Override
            public void success(UserInfo result) {

                if (result.getLog_id().equals("0")) {// 0需要绑定
                    closeProgressDialog();
                    // Both ids are passed on so the binding screen can link the phone to this
                    // WeChat account; a successful bind returns RESULT_OK and closes this screen
                    // as well.
                    Intent intent = new Intent(LoginActivity.this, ChangeBangPhoneActivity.class);
                    intent.putExtra("unionid", wechat_unionid);
                    intent.putExtra("openid", wechat_openid);
                    startActivityForResult(intent, 1003);
                } else {
                    closeProgressDialog();
                    mApp.getLoginManager().setUserInfo(result);
                    goback();
                    overridePendingTransition(0, R.anim.bottom_exit);
                }
            }

            @Override
            public void error(Exception e) {
                closeProgressDialog();
                showToast(String.format(getResources().getString(R.string.sss_tip_wrong), "登录", e.getMessage()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's resume to Umeng analytics, paired with onPause below so session
        // time is counted.
        MobclickAgent.onResume(this);// 友盟
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);// 友盟
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
