/*
 * Checks LoginManager without a server: blank input is rejected synchronously through the
 * callback's error, and a user stored through one manager is seen by a new manager built on the
 * same application until exit clears it. Each test records outcomes in plain fields and asserts
 * right after the call, so nothing here waits on the loop.
 */
package cn.rallavio.app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.entity.user.UserInfo;
import cn.rallavio.app.http.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private final MyApplication mApp = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void emptyInputIsRefusedBeforeAnyRequest() {
        // A one-slot array lets the anonymous callback write the outcome the test reads.
        final String[] message = new String[1];
        HttpCallback<UserInfo> callback = new HttpCallback<UserInfo>() {
            @Override
            public void success(UserInfo data) {
                message[0] = "success";
            }

            @Override
            public void error(Exception e) {
                message[0] = e.getMessage();
            }
        };
        // Volley answers on a later loop turn: an answer already here came before any request.
        mApp.getLoginManager().login("", "123456", callback);
        assertEquals("input error", message[0]);
        // Cleared so the second check cannot pass on the first call's leftover message.
        message[0] = null;
        mApp.getLoginManager().login("13800138000", null, callback);
        assertEquals("input error", message[0]);
    }

    @Test
    public void cachedUserSurvivesANewLoginManager() {
        UserInfo user = new UserInfo();
        user.setUser_id("7");
        user.setToken("token-7");
        user.setInfo(new UserInfo.InfoBean());
        user.getInfo().setMobile("13800138000");
        mApp.getLoginManager().setUserInfo(user);

        // A new manager on the same application still reports the user, so its token and id do not
        // come from the first manager's fields.
        LoginManager restarted = new LoginManager(mApp);
        assertTrue(restarted.isLogin());
        assertEquals("token-7", restarted.getUserToken());
        assertEquals("7", restarted.getUserId());

        restarted.exit();
        // After exit, even another new manager sees no login.
        assertFalse(new LoginManager(mApp).isLogin());
    }
}
