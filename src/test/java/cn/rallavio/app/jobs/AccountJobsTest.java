/*
 * Drives the app's account screens end to end under Robolectric. Each test starts MainActivity
 * through AppRun, then moves from Tab 5 or LoginActivity into the following screens by tapping
 * views and typing text. It then checks the toasts, the dialogs, the Constant login state and the
 * records that BackendServer holds. The system never launches a screen here: each started intent
 * is read from the starting activity's shadow and built with open, and each result is handed back
 * with receiveResult. Server replies arrive only while AppRun idles, so every step that reaches
 * the server is followed by an idleUntil on a visible outcome.
 */
package cn.rallavio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.rallavio.app.AppRun;
import cn.rallavio.app.R;
import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.fragment.FragmentMe;
import cn.rallavio.app.activity.setting.AboutUsActivity;
import cn.rallavio.app.activity.setting.SettingActivity;
import cn.rallavio.app.activity.user.BankActivity;
import cn.rallavio.app.activity.user.ChangeBangPhoneActivity;
import cn.rallavio.app.activity.user.ChangeBankActivity;
import cn.rallavio.app.activity.user.ChangePhoneActivity;
import cn.rallavio.app.activity.user.ChangePwdActivity;
import cn.rallavio.app.activity.user.ForgetPwdActivity;
import cn.rallavio.app.activity.user.LianxirenActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.activity.user.PersonalActivity;
import cn.rallavio.app.activity.user.SetLoginPwdActivity;
import cn.rallavio.app.activity.user.ZizhiActivity;
import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.entity.user.UserInfo;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.InfoItemView;
import cn.rallavio.app.widget.WheelView;
import cn.rallavio.server.BackendServer;

import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs J2–J13 (issue 6), each from MainActivity's tabs through the screens to the result shown. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Phone used wherever a number with no account is needed: j3 registers it, j5 binds it, and j8
     * moves the tenant onto it. It has eleven digits, unlike the ten-digit numbers that the phone
     * checks below refuse.
     */
    private static final String NEW_PHONE = "13912345678";
    /** A 1×1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /**
     * Runs after every test, whether it passed or failed. It stops BackendServer and resets the
     * static login flag in Constant, which would otherwise carry over into the next test in the
     * same JVM.
     */
    @After
    public void stopBackend() {
        BackendServer.stop();
        Constant.isLogin = false;
    }

    /** J2: Tab 5 → avatar → LoginActivity (code tab): get code, code from the stand-in, log in; Tab 5 shows the user. */
    @Test
    public void j2_loginWithSmsCode() throws Exception {
        // No login happens before this point, so loginScreen finds Tab 5 logged out and the avatar
        // opens LoginActivity.
        MainActivity main = AppRun.start();
        LoginActivity login = loginScreen(main);

        // Tapping the code link with the phone field still empty is refused with
        // tip_wrong_infomation.
        AppRun.tap(login.findViewById(R.id.txt_getzym));
        assertEquals(str(login, R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());

        type(login, R.id.edt_phone, AppRun.TENANT_PHONE);
        AppRun.tap(login.findViewById(R.id.txt_getzym));
        // The SMS code is requested asynchronously, and BackendServer records it per phone. A
        // non-null smsCode means the request arrived, and the extra idle lets the app handle the
        // reply before the code is typed.
        AppRun.idleUntil(() -> BackendServer.smsCode(AppRun.TENANT_PHONE) != null);
        AppRun.idle();
        type(login, R.id.edt_yzm, BackendServer.smsCode(AppRun.TENANT_PHONE));
        // Even with a right phone and code, logging in without ticking the agreement is refused
        // with tip_agree_xieyi.
        AppRun.tap(login.findViewById(R.id.txt_login));
        assertEquals(str(login, R.string.tip_agree_xieyi), ShadowToast.getTextOfLatestToast());

        AppRun.tap(login.findViewById(R.id.txt_agree));
        AppRun.tap(login.findViewById(R.id.txt_login));
        // LoginActivity finishes on success. After that, both the flag and a non-empty token must
        // be set, and Tab 5 must show the user's name once it reloads.
        AppRun.idleUntil(login::isFinishing);
        assertTrue(loggedIn());
        AppRun.idleUntil(() -> "小林".equals(text(tab5(main), R.id.txt_username)));
    }

    /** J3: a new phone: the code answer asks for a password → SetLoginPwdActivity → registered and logged in. */
    @Test
    public void j3_registerNewPhone() throws Exception {
        MainActivity main = AppRun.start();
        LoginActivity login = loginScreen(main);
        type(login, R.id.edt_phone, NEW_PHONE);
        AppRun.tap(login.findViewById(R.id.txt_getzym));
        AppRun.idleUntil(() -> BackendServer.smsCode(NEW_PHONE) != null);
        AppRun.idle();
        type(login, R.id.edt_yzm, BackendServer.smsCode(NEW_PHONE));
        AppRun.tap(login.findViewById(R.id.txt_agree));
        AppRun.tap(login.findViewById(R.id.txt_login));

        // For an unknown phone, the server's answer makes LoginActivity start SetLoginPwdActivity
        // for a result instead of finishing. The intent is kept because receiveResult below needs
        // it to route the result.
        Intent setPwd = shadowOf(login).getNextStartedActivityForResult().intent;
        SetLoginPwdActivity pwd = open(setPwd, SetLoginPwdActivity.class);
        // An empty password is refused with tip_wrong_infomation.
        AppRun.tap(pwd.findViewById(R.id.txt_login));
        assertEquals(str(pwd, R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.edt_pwd, "abc123");
        AppRun.tap(pwd.findViewById(R.id.txt_login));
        // The password screen sends the password, sets RESULT_OK and finishes. Robolectric does
        // not deliver that result by itself, so it is passed to LoginActivity by hand, which then
        // finishes too.
        AppRun.idleUntil(pwd::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());

        shadowOf(login).receiveResult(setPwd, Activity.RESULT_OK, shadowOf(pwd).getResultIntent());
        assertTrue(login.isFinishing());
        // A new account shows a default name built from the phone's last four digits: 13912345678
        // gives 5678.
        AppRun.idleUntil(() -> "用户5678".equals(text(tab5(main), R.id.txt_username)));
        // BackendServer.user returns the stored record as JSON text, so finding the exact key and
        // value pair proves the password reached the server.
        assertTrue(BackendServer.user(NEW_PHONE).contains("\"password\":\"abc123\""));
    }

    /** J4: LoginActivity password tab: empty phone refused, a wrong password shows the server's message, the right one logs in. */
    @Test
    public void j4_loginWithPassword() throws Exception {
        MainActivity main = AppRun.start();
        LoginActivity login = loginScreen(main);
        passwordTab(login);
        // With every field empty, the password login is refused before anything else is checked.
        AppRun.tap(login.findViewById(R.id.txt_login));
        assertEquals(str(login, R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());

        type(login, R.id.edt_phone, AppRun.TENANT_PHONE);
        type(login, R.id.edt_pwd, "wrong1");
        AppRun.tap(login.findViewById(R.id.txt_agree));
        AppRun.tap(login.findViewById(R.id.txt_login));
        // A wrong password comes back as the server's own error text in a toast, and the login
        // screen stays open.
        AppRun.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.edt_pwd, AppRun.TENANT_PASSWORD);
        AppRun.tap(login.findViewById(R.id.txt_login));
        AppRun.idleUntil(login::isFinishing);
        assertTrue(loggedIn());
    }

    /** J5: no WeChat here, the app says so; the bind-phone screen, started as LoginActivity starts it, binds and logs in. */
    @Test
    public void j5_wechatLoginAndBindPhone() throws Exception {
        MainActivity main = AppRun.start();
        LoginActivity login = loginScreen(main);
        // The third-party login button is also gated on the agreement. Once the agreement is
        // ticked, the app shows its not-installed message instead of logging in.
        AppRun.tap(login.findViewById(R.id.txt_login_wechat));
        assertEquals(str(login, R.string.tip_agree_xieyi), ShadowToast.getTextOfLatestToast());
        AppRun.tap(login.findViewById(R.id.txt_agree));
        AppRun.tap(login.findViewById(R.id.txt_login_wechat));
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());

        // what LoginActivity.loginByWechat starts when the server answers log_id "0"
        Intent bindIntent = new Intent(login, ChangeBangPhoneActivity.class);
        // The two ids go in as extras and 1003 as the request code.
        // getNextStartedActivityForResult then returns this intent, so receiveResult can match the
        // result to the request.
        bindIntent.putExtra("unionid", "wx-union-1");
        bindIntent.putExtra("openid", "wx-open-1");
        login.startActivityForResult(bindIntent, 1003);
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        ChangeBangPhoneActivity bind = open(started, ChangeBangPhoneActivity.class);
        // A five-digit phone is refused with tip_wrong_phone whatever code is typed.
        type(bind, R.id.edt_phone, "12345");
        type(bind, R.id.edt_yzm, "1");
        AppRun.tap(bind.findViewById(R.id.txt_commit));
        assertEquals(str(bind, R.string.tip_wrong_phone), ShadowToast.getTextOfLatestToast());

        type(bind, R.id.edt_phone, NEW_PHONE);
        AppRun.tap(bind.findViewById(R.id.txt_getyzm));
        AppRun.idleUntil(() -> BackendServer.smsCode(NEW_PHONE) != null);
        type(bind, R.id.edt_yzm, BackendServer.smsCode(NEW_PHONE));
        AppRun.tap(bind.findViewById(R.id.txt_commit));
        AppRun.idleUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // As in j3, the bind result is passed back by hand. LoginActivity then finishes, the user
        // is logged in, and the openid is stored on the new phone's record.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        assertTrue(login.isFinishing());
        assertTrue(loggedIn());
        assertTrue(BackendServer.user(NEW_PHONE).contains("\"openid\":\"wx-open-1\""));
    }

    /** J6: password tab → 忘记密码: bad phone refused; code type 3, new password; logged out; the new password logs in. */
    @Test
    public void j6_resetForgottenPassword() throws Exception {
        MainActivity main = AppRun.start();
        LoginActivity login = loginScreen(main);
        passwordTab(login);
        // The forget link is tapped only after passwordTab has switched tabs and confirmed that
        // the password field is visible.
        AppRun.tap(login.findViewById(R.id.txt_forgetpwd));
        ForgetPwdActivity forget = open(shadowOf(login).getNextStartedActivity(), ForgetPwdActivity.class);
        // A ten-digit phone is refused with tip_wrong_phone even with the password and code filled
        // in.
        type(forget, R.id.edt_phone, "1380013800");
        type(forget, R.id.edt_new_pwd, "newpass1");
        type(forget, R.id.edt_yzm, "000000");
        AppRun.tap(forget.findViewById(R.id.txt_commit));
        assertEquals(str(forget, R.string.tip_wrong_phone), ShadowToast.getTextOfLatestToast());

        type(forget, R.id.edt_phone, AppRun.TENANT_PHONE);
        AppRun.tap(forget.findViewById(R.id.txt_getyzm));
        AppRun.idleUntil(() -> BackendServer.smsCode(AppRun.TENANT_PHONE) != null);
        type(forget, R.id.edt_yzm, BackendServer.smsCode(AppRun.TENANT_PHONE));
        AppRun.tap(forget.findViewById(R.id.txt_commit));
        // Success shows a dialog rather than a toast, and the app is already logged out when it
        // appears. Tapping OK closes ForgetPwdActivity.
        awaitDialog(forget, R.string.tip_success_forgetpwd);
        assertFalse(Constant.isLogin);
        dialogOk();
        assertTrue(forget.isFinishing());

        // The same LoginActivity is still open with its password tab selected, so the new password
        // is typed straight into it.
        type(login, R.id.edt_phone, AppRun.TENANT_PHONE);
        type(login, R.id.edt_pwd, "newpass1");
        AppRun.tap(login.findViewById(R.id.txt_agree));
        AppRun.tap(login.findViewById(R.id.txt_login));
        AppRun.idleUntil(login::isFinishing);
        assertTrue(loggedIn());
    }

    /** J7: Tab 5 → ⚙ → 修改密码: repeat differs refused; changed, logged out; the new password works at the next login. */
    @Test
    public void j7_changePassword() throws Exception {
        MainActivity main = AppRun.start();
        // AppRun.login logs in the default tenant, which SettingActivity needs for the password
        // and phone entries.
        AppRun.login(main);
        SettingActivity setting = settings(main);
        AppRun.tap(setting.findViewById(R.id.info_changepwd));
        ChangePwdActivity change = open(shadowOf(setting).getNextStartedActivity(), ChangePwdActivity.class);
        type(change, R.id.edt_old_pwd, AppRun.TENANT_PASSWORD);
        type(change, R.id.edt_new_pwd, "abc999");
        // The two new entries differ in their last character, so tip_wrong_two_pwd is shown.
        type(change, R.id.edt_new_pwd2, "abc998");
        AppRun.tap(change.findViewById(R.id.txt_commit));
        assertEquals(str(change, R.string.tip_wrong_two_pwd), ShadowToast.getTextOfLatestToast());

        type(change, R.id.edt_new_pwd2, "abc999");
        AppRun.tap(change.findViewById(R.id.txt_commit));
        awaitDialog(change, R.string.tip_changepwd_suc_relogin);
        assertFalse(Constant.isLogin);
        // The logout entry in SettingActivity is already hidden while the success dialog of the
        // change screen is still showing.
        assertEquals(View.GONE, setting.findViewById(R.id.txt_logout).getVisibility());
        dialogOk();
        // The helper login goes straight through the LoginManager. The old password now gets the
        // server's error text, and the new one returns null for success.
        assertEquals("账号或密码错误", login(main, AppRun.TENANT_PHONE, AppRun.TENANT_PASSWORD));
        assertEquals(null, login(main, AppRun.TENANT_PHONE, "abc999"));
    }

    /** J8: Settings → 修改手机号: bad phone refused; code type 5 for the new phone; logged out; the new phone logs in. */
    @Test
    public void j8_changePhone() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.login(main);
        SettingActivity setting = settings(main);
        AppRun.tap(setting.findViewById(R.id.info_changephone));
        ChangePhoneActivity change = open(shadowOf(setting).getNextStartedActivity(), ChangePhoneActivity.class);
        // A ten-digit number starting with 2 is refused with tip_wrong_phone.
        type(change, R.id.edt_phone, "2391234567");
        type(change, R.id.edt_yzm, "123456");
        AppRun.tap(change.findViewById(R.id.txt_commit));
        assertEquals(str(change, R.string.tip_wrong_phone), ShadowToast.getTextOfLatestToast());

        type(change, R.id.edt_phone, NEW_PHONE);
        AppRun.tap(change.findViewById(R.id.txt_getyzm));
        AppRun.idleUntil(() -> BackendServer.smsCode(NEW_PHONE) != null);
        type(change, R.id.edt_yzm, BackendServer.smsCode(NEW_PHONE));
        AppRun.tap(change.findViewById(R.id.txt_commit));
        awaitDialog(change, R.string.tip_success_changephone);
        assertFalse(Constant.isLogin);
        dialogOk();
        // After the move, the old phone has no account, while the new phone logs in with the
        // unchanged password.
        assertEquals("该手机号未注册", login(main, AppRun.TENANT_PHONE, AppRun.TENANT_PASSWORD));
        assertEquals(null, login(main, NEW_PHONE, AppRun.TENANT_PASSWORD));
    }

    /** J9: Settings → 退出登录 logs out (Tab 5 shows no user); logged in again, 注销账号 with a reason (ReasonDialog). */
    @Test
    public void j9_logoutAndCancelAccount() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.login(main);
        SettingActivity setting = settings(main);
        AppRun.tap(setting.findViewById(R.id.txt_logout));
        // Logging out shows tip_logout, clears the flag and hides the cancel-account entry. Tab 5
        // then falls back to the unlogin text.
        assertEquals(str(setting, R.string.tip_logout), ShadowToast.getTextOfLatestToast());
        assertFalse(Constant.isLogin);
        assertEquals(View.GONE, setting.findViewById(R.id.txt_logout_out).getVisibility());
        assertEquals(str(main, R.string.unlogin), text(tab5(main), R.id.txt_username));

        AppRun.login(main);
        // settings is called again for a fresh SettingActivity, because the first one now shows
        // the logged-out state.
        setting = settings(main);
        AppRun.tap(setting.findViewById(R.id.txt_logout_out));
        // The cancel entry opens a dialog with a reason field. The text typed there is sent when
        // OK is tapped and ends up in the user's record.
        type(ShadowDialog.getLatestDialog(), R.id.edt_beizhu, "搬家了");
        dialogOk();
        AppRun.idleUntil(() -> !Constant.isLogin);
        assertEquals(str(setting, R.string.tip_logout), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, setting.findViewById(R.id.txt_logout_out).getVisibility());
        assertTrue(BackendServer.user(AppRun.TENANT_PHONE).contains("\"reason\":\"搬家了\""));
    }

    /** J10: Settings → 清除缓存 (confirm), 信用服务协议 → WapActivity; Tab 5 → 关于我们 → AboutUsActivity. */
    @Test
    public void j10_settingsHousekeeping() throws Exception {
        MainActivity main = AppRun.start();
        // These settings entries are reached without logging in.
        SettingActivity setting = settings(main);
        // A 4096-byte file in the cache dir gives the clear-cache action something to delete. The
        // file must be gone after OK in the confirm dialog.
        File junk = new File(setting.getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[4096]);
        AppRun.tap(setting.findViewById(R.id.info_huancun));
        dialogOk();
        assertEquals(str(setting, R.string.tip_clear_huancun_suc), ShadowToast.getTextOfLatestToast());
        assertFalse(junk.exists());

        // The agreement entry opens WapActivity with its title set and the agreement page loaded
        // in the WebView.
        AppRun.tap(setting.findViewById(R.id.info_xieyi_xinyong_fuwu));
        WapActivity wap = open(shadowOf(setting).getNextStartedActivity(), WapActivity.class);
        assertEquals("信用服务协议", text(wap.getWindow().getDecorView(), R.id.txt_title));
        // The WebView is not looked up by id: findFirst takes the first one in the window's view
        // tree.
        assertEquals("https://m.rental-service.example/index/creditAgreementsGs",
                shadowOf((WebView) findFirst(wap.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        // The about entry lives on Tab 5, so it is MainActivity that starts AboutUsActivity.
        AppRun.tap(tab5(main).findViewById(R.id.txt_aboutus));
        AboutUsActivity about = open(shadowOf(main).getNextStartedActivity(), AboutUsActivity.class);
        assertEquals(str(about, R.string.app_name), text(about.getWindow().getDecorView(), R.id.txt_app_name));
    }

    /** J11: Tab 5 → avatar → PersonalActivity: nothing changed refused; new avatar through the picker, uploaded; nickname; Tab 5 shows both. */
    @Test
    public void j11_editProfile() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.login(main);
        PersonalActivity personal = personal(main);
        // Saving with nothing changed is refused with tip_no_change_info.
        AppRun.tap(personal.findViewById(R.id.txt_save));
        assertEquals(str(personal, R.string.tip_no_change_info), ShadowToast.getTextOfLatestToast());

        // The picker lists pictures from the device's Pictures folder. So the PNG is written there
        // and both permissions are granted before the header is tapped.
        File png = picture("avatar.png");
        grantCameraAndStorage();
        AppRun.tap(personal.findViewById(R.id.img_header));
        pick(personal, png);
        // Picking uploads the image right away, so a first entry in BackendServer.uploads shows it
        // arrived. The idle lets the app keep the returned URL before saving.
        AppRun.idleUntil(() -> !BackendServer.uploads().isEmpty());
        AppRun.idle();
        ((InfoItemView) personal.findViewById(R.id.info_nickname)).setValue("新昵称");
        // The drawable shown now is kept, so the final wait needs a new BitmapDrawable instance
        // rather than the one already there.
        ImageView header = tab5(main).findViewById(R.id.img_header);
        Drawable before = header.getDrawable();
        AppRun.tap(personal.findViewById(R.id.txt_save));
        AppRun.idleUntil(() -> str(personal, R.string.tip_change_info_suc).equals(ShadowToast.getTextOfLatestToast()));

        // The saved avatar must be a URL under the server address held in the system property,
        // followed by /files/. That exact URL must also appear in the user record.
        String avatar = Constant.getUserInfo().getInfo().getAvatar();
        assertTrue(avatar, avatar.startsWith(System.getProperty(BackendServer.PROPERTY) + "/files/"));
        assertTrue(BackendServer.user(AppRun.TENANT_PHONE).contains("\"avatar\":\"" + avatar + "\""));
        assertEquals("新昵称", text(tab5(main), R.id.txt_username));
        // the uploaded picture, loaded from the stand-in into Tab 5's header
        AppRun.idleUntil(() -> header.getDrawable() instanceof BitmapDrawable && header.getDrawable() != before);
    }

    /** J12: PersonalActivity → 紧急联系人 (relation wheel) and 资格信息 (wheels from public data, date picker): saved and shown again; editing only the job keeps the rest. */
    @Test
    public void j12_personalRecords() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.login(main);
        PersonalActivity personal = personal(main);
        AppRun.tap(personal.findViewById(R.id.info_jinji));
        LianxirenActivity contact = open(shadowOf(personal).getNextStartedActivity(), LianxirenActivity.class);
        AppRun.tap(contact.findViewById(R.id.info_guanxi));
        // wheel(2) turns the relation wheel to its third entry. That entry is the relation
        // asserted after the screen is reopened.
        wheel(2);
        ((InfoItemView) contact.findViewById(R.id.info_name)).setValue("王朋友");
        ((InfoItemView) contact.findViewById(R.id.info_mobile)).setValue("13600136000");
        AppRun.tap(contact.findViewById(R.id.txt_save));
        awaitDialog(contact, R.string.tip_change_info_suc);
        dialogOk();
        // Reopening the screen reads the contact back from the server. values joins the three
        // items with a bar, so the expected text is relation, name and mobile in that order.
        AppRun.tap(personal.findViewById(R.id.info_jinji));
        contact = open(shadowOf(personal).getNextStartedActivity(), LianxirenActivity.class);
        assertEquals("朋友|王朋友|13600136000", values(contact, R.id.info_guanxi, R.id.info_name, R.id.info_mobile));

        AppRun.tap(personal.findViewById(R.id.info_zizhi));
        ZizhiActivity zizhi = open(shadowOf(personal).getNextStartedActivity(), ZizhiActivity.class);
        // Each tapped item opens its own wheel dialog. The four wheels are set to indexes 1, 1, 2
        // and 0 in turn.
        AppRun.tap(zizhi.findViewById(R.id.info_sex));
        wheel(1);
        AppRun.tap(zizhi.findViewById(R.id.info_zhengzhi));
        wheel(1);
        AppRun.tap(zizhi.findViewById(R.id.info_shouru));
        wheel(2);
        AppRun.tap(zizhi.findViewById(R.id.info_xueli));
        wheel(0);
        // The birthday dialog is confirmed without changing the date, so the saved birthday is the
        // date the dialog opens with.
        AppRun.tap(zizhi.findViewById(R.id.info_birthday));
        dialogOk();
        ((InfoItemView) zizhi.findViewById(R.id.info_zhiye)).setValue("设计师");
        AppRun.tap(zizhi.findViewById(R.id.txt_save));
        awaitDialog(zizhi, R.string.tip_change_info_suc);
        dialogOk();
        // The six values are read after saving and compared with a freshly opened screen, so they
        // must come back from the server unchanged.
        String saved = values(zizhi, R.id.info_sex, R.id.info_zhengzhi, R.id.info_shouru, R.id.info_xueli,
                R.id.info_birthday, R.id.info_zhiye);
        AppRun.tap(personal.findViewById(R.id.info_zizhi));
        zizhi = open(shadowOf(personal).getNextStartedActivity(), ZizhiActivity.class);
        assertEquals(saved, values(zizhi, R.id.info_sex, R.id.info_zhengzhi, R.id.info_shouru, R.id.info_xueli,
                R.id.info_birthday, R.id.info_zhiye));
        // Only the two ends of the string are fixed: sex and politics from the index-1 wheels at
        // the start, birthday and job at the end. The income and education values in between are
        // not pinned.
        assertTrue(saved, saved.startsWith("女|团员|") && saved.endsWith("|1995-06-18|设计师"));
        assertTrue(BackendServer.user(AppRun.TENANT_PHONE).contains("\"job\":\"设计师\""));
        ((InfoItemView) zizhi.findViewById(R.id.info_zhiye)).setValue("工程师"); // only the job: the rest stays
        // The second save changes only the job, and the stored record must still hold the sex and
        // politics saved before.
        AppRun.tap(zizhi.findViewById(R.id.txt_save));
        awaitDialog(zizhi, R.string.tip_change_info_suc);
        String user = BackendServer.user(AppRun.TENANT_PHONE);
        assertTrue(user, user.contains("\"job\":\"工程师\"") && user.contains("\"sex_name\":\"女\"") && user.contains("\"politics\":\"团员\""));
    }

    /** J13: a tenant without a card: 个人信息 → 银行卡 → ChangeBankActivity: missing photos refused; two photos uploaded; saved; 银行卡 → BankActivity → 修改 → BankActivity shows the change. */
    @Test
    public void j13_bankCard() throws Exception {
        MainActivity main = AppRun.start();
        // This second tenant logs in with its own phone and password, and info_bank takes it
        // straight to ChangeBankActivity.
        AppRun.login(main, "13900139000", "654321");
        PersonalActivity personal = personal(main);
        AppRun.tap(personal.findViewById(R.id.info_bank));
        ChangeBankActivity change = open(shadowOf(personal).getNextStartedActivity(), ChangeBankActivity.class);
        fillBank(change, "6222000011112222");
        // Filling only the text fields is refused with tip_wrong_infomation, because neither card
        // photo has been picked yet.
        AppRun.tap(change.findViewById(R.id.txt_commit));
        assertEquals(str(change, R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());
        saveBank(change);

        AppRun.tap(personal.findViewById(R.id.info_bank));
        BankActivity bank = open(shadowOf(personal).getNextStartedActivity(), BankActivity.class);
        assertEquals("宁波|示例银行|江北支行|6222000011112222|13900139000",
                values(bank, R.id.info_city, R.id.info_mingcheng, R.id.info_zhihang, R.id.info_kahao, R.id.info_mobile));
        // The change link in BankActivity opens ChangeBankActivity again. After saving, the
        // BankActivity that is still open shows the new card number.
        AppRun.tap(bank.findViewById(R.id.txt_changebank));
        ChangeBankActivity again = open(shadowOf(bank).getNextStartedActivity(), ChangeBankActivity.class);
        fillBank(again, "6222000033334444");
        saveBank(again);
        assertEquals("6222000033334444", values(bank, R.id.info_kahao));
        String user = BackendServer.user("13900139000");
        // Uploads are counted from the start of this test. The first saveBank adds entries 0 and 1
        // and the second adds 2 and 3, so subList(2, 4) is the second pair, whose file URLs must
        // be in the user record.
        for (String id : BackendServer.uploads().subList(2, 4)) {
            assertTrue(user.contains("/files/" + id + "\""));
        }
    }

    /**
     * Fills the five text fields. Between the two calls in j13 only the card number changes.
     */
    private static void fillBank(ChangeBankActivity change, String card) {
        type(change, R.id.edt_city, "宁波");
        type(change, R.id.edt_mingcheng, "示例银行");
        type(change, R.id.edt_zhihang, "江北支行");
        type(change, R.id.edt_kahao, card);
        type(change, R.id.edt_mobile, "13900139000");
    }

    /** Picks and uploads both card photos, saves and confirms the success dialog. */
    private static void saveBank(ChangeBankActivity change) throws Exception {
        grantCameraAndStorage();
        // The upload count before picking is the baseline, and each picture must raise it by one
        // before the next tap, so the uploads finish in order. On the first card this is 0, then
        // 1, then 2.
        int uploaded = BackendServer.uploads().size();
        AppRun.tap(change.findViewById(R.id.img_add1));
        pick(change, picture("front.png"));
        AppRun.idleUntil(() -> BackendServer.uploads().size() == uploaded + 1);
        AppRun.tap(change.findViewById(R.id.img_add2));
        pick(change, picture("back.png"));
        AppRun.idleUntil(() -> BackendServer.uploads().size() == uploaded + 2);
        // The extra idle lets the reply for the second upload reach the screen before commit is
        // tapped.
        AppRun.idle();
        AppRun.tap(change.findViewById(R.id.txt_commit));
        awaitDialog(change, R.string.tip_change_info_suc);
        dialogOk();
    }

    // ---- helpers ----

    /** Tab 5 → avatar: not logged in, MainActivity starts LoginActivity. */
    private static LoginActivity loginScreen(MainActivity main) {
        // The idle lets the switch to Tab 5 finish before tab5 searches the attached fragments.
        AppRun.tap(main.findViewById(R.id.tv_5));
        AppRun.idle();
        AppRun.tap(tab5(main).findViewById(R.id.img_header));
        return open(shadowOf(main).getNextStartedActivity(), LoginActivity.class);
    }

    /** The view of Tab 5 (FragmentMe); other tabs hold views with the same ids. */
    private static View tab5(MainActivity main) {
        // Searches the fragment manager's list by type and returns the root view of the first
        // FragmentMe. The test fails if none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMe) {
                return f.getView();
            }
        }
        throw new AssertionError("no FragmentMe");
    }

    /** Taps the second tab ("password") of the login screen's tab bar. */
    private static void passwordTab(LoginActivity login) {
        // The tab bar is reached by position, not by id. It is the first child of the last child
        // of R.id.layout, and the tab at index 1 is the one tapped.
        ViewGroup layout = login.findViewById(R.id.layout);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) layout.getChildAt(layout.getChildCount() - 1)).getChildAt(0);
        AppRun.tap(tabs.getChildAt(1));
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_pwd).getVisibility());
    }

    /** Tab 5 → ⚙: SettingActivity. */
    private static SettingActivity settings(MainActivity main) {
        AppRun.tap(main.findViewById(R.id.tv_5));
        AppRun.idle();
        // From a logged-in or logged-out Tab 5, the settings button starts SettingActivity from
        // MainActivity.
        AppRun.tap(tab5(main).findViewById(R.id.ibtn_setting));
        return open(shadowOf(main).getNextStartedActivity(), SettingActivity.class);
    }

    /** Tab 5 → avatar (logged in): PersonalActivity. */
    private static PersonalActivity personal(MainActivity main) {
        AppRun.tap(main.findViewById(R.id.tv_5));
        AppRun.idle();
        // This is the same avatar tap as loginScreen; with a user logged in, MainActivity starts
        // PersonalActivity instead.
        AppRun.tap(tab5(main).findViewById(R.id.img_header));
        return open(shadowOf(main).getNextStartedActivity(), PersonalActivity.class);
    }

    /** The next login with the app's LoginManager: null when it succeeds, else the message shown. */
    private static String login(MainActivity main, String phone, String pwd) {
        // result[0] marks that one of the callbacks ran, and result[1] holds the error message. On
        // success result[1] stays null, so null is returned. A wrong password yields 'error' and
        // the server's text.
        final String[] result = new String[2];
        ((MyApplication) main.getApplication()).getLoginManager().login(phone, pwd, new HttpCallback<UserInfo>() {
            @Override
            public void success(UserInfo data) {
                result[0] = "ok";
            }

            @Override
            public void error(Exception e) {
                result[0] = "error";
                result[1] = e.getMessage();
            }
        });
        AppRun.idleUntil(() -> result[0] != null);
        return result[1];
    }

    /** The user allows camera and storage when the system asks. */
    private static void grantCameraAndStorage() {
        // Grants both permissions to the application, so the camera and picker code finds them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A small PNG in the device's Pictures folder. */
    private static File picture(String name) throws Exception {
        // Files go to the public Pictures directory, which is created if it is missing.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), Base64.getDecoder().decode(PNG));
        // The modification time is set ahead of now by one second per file in the folder, the new
        // file included. With one file that is +1000 ms, with three it is +3000 ms, so each later
        // picture gets a later time.
        file.setLastModified(System.currentTimeMillis() + 1000L * dir.list().length);
        return file;
    }

    /** In the picker the screen started: tap the picture, "完成"; the picker's result goes back to the screen. */
    private static void pick(Activity screen, File picture) {
        // The request keeps the code the screen used, so receiveResult below delivers the picker's
        // result to the screen's matching handler.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        PictureSelectorActivity picker = open(request.intent, PictureSelectorActivity.class);
        GridView grid = (GridView) findFirst(picker.getWindow().getDecorView(), GridView.class);
        int position = -1;
        // Grid items are compared with the File itself. The loop keeps the index of the last
        // match.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (picture.equals(grid.getAdapter().getItem(i))) {
                position = i;
            }
        }
        AppRun.tapItem(grid, position);
        // The first Button in the picker's view tree is the confirm button. The picker must then
        // finish, and its result code and intent are handed back.
        AppRun.tap(findFirst(picker.getWindow().getDecorView(), Button.class));
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** In the shown wheel dialog: turn the first wheel to the index, then 确定. */
    private static void wheel(int index) {
        // Waits until the latest dialog is showing and holds wheel1. Only that first wheel is
        // turned before OK is tapped.
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wheel1) != null);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel1)).setCurrentItem(index);
        dialogOk();
    }

    /** The app's own login test (MainActivity.doCheckLoginIntent). */
    private static boolean loggedIn() {
        // A set flag with a null or empty token still counts as not logged in.
        return Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken());
    }

    /** Waits until a dialog shows the message. */
    private static void awaitDialog(Activity a, int message) {
        // The message id is resolved with the activity's resources. The wait then polls the latest
        // dialog's txt_msg until the texts match.
        String text = a.getString(message);
        AppRun.idleUntil(() -> text.equals(dialogMessage()));
    }

    private static String dialogMessage() {
        // Returns null when no dialog has been shown, when the latest one is dismissed, or when it
        // has no txt_msg view.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d == null || !d.isShowing() ? null : d.findViewById(R.id.txt_msg);
        return msg == null ? null : msg.getText().toString();
    }

    /** The positive button of the shown dialog. */
    private static void dialogOk() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog is missing or already dismissed. btn_pos is then tapped
        // inside that dialog.
        assertTrue(d != null && d.isShowing());
        AppRun.tap(d.findViewById(R.id.btn_pos));
    }

    private static String values(Activity a, int... ids) {
        // Joins each InfoItemView's value in id order, with a bar between values and none at the
        // start: the values a and b give a|b.
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() == 0 ? "" : "|").append(((InfoItemView) a.findViewById(id)).getValue());
        }
        return out.toString();
    }

    /**
     * A depth-first search in child order. It returns v itself when it matches, otherwise the
     * first match below it, or null.
     */
    private static View findFirst(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findFirst(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails if nothing was started or a different class was started. Otherwise it builds the
     * activity from that intent and runs it through Robolectric's setup lifecycle.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Sets the text directly on the EditText, so no key events or IME actions fire.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static void type(Dialog d, int id, String value) {
        ((EditText) d.findViewById(id)).setText(value);
    }

    /**
     * Casts the view to TextView, so an id that names some other kind of view fails with a
     * ClassCastException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String str(Activity a, int id) {
        return a.getString(id);
    }
}
