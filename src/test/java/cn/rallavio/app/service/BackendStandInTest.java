/*
 * Runs the app's MainService, ServiceService and LoginManager against a BackendServer started
 * before and stopped after each test, so replies come over real requests and arrive on later loop
 * turns. Each call gets a Reply, and await idles the loop until that reply has come, after which
 * its data or error message is asserted. The tests cover parsed public data, a refused signature,
 * login with wrong and right passwords, and adding a car, which needs a signed-in user.
 */
package cn.rallavio.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.rallavio.app.AppRun;
import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.entity.SplashAD;
import cn.rallavio.app.entity.service.ParkingCar;
import cn.rallavio.app.entity.user.UserInfo;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.server.BackendServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own services and managers against the running backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest {

    private final MyApplication mApp = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void splashAdAndPublicDataArriveParsed() {
        MainService service = new MainService(mApp);
        Reply<SplashAD> ad = new Reply<>();
        Reply<PublicData> data = new Reply<>();
        // Both requests go out before either await, so they are in flight together; each await
        // returns only once its own callback has fired.
        service.getSplashAD(ad);
        service.getPublicData(data);
        ad.await();
        data.await();
        assertEquals("开屏推荐", ad.data.getTitle());
        assertTrue(ad.data.getPicture().startsWith("https://"));
        assertEquals("水电维修", data.data.getRepair_type().get(0).getName());
        assertEquals(1, data.data.getRepair_type().get(0).getValue());
        assertTrue(data.data.getRoom_huxing().size() >= 2);

        // the same request with a spoilt signature is refused by the stand-in
        Reply<SplashAD> forged = new Reply<>();
        new MainService(mApp) {
            @Override
            protected Map<String, String> getRSAParams(Map<String, String> params) {
                Map<String, String> signed = super.getRSAParams(params);
                // The subclass keeps the normal signing and then cuts the first 8 characters off
                // the sign value, so every other parameter is unchanged and only the signature can
                // be objected to.
                signed.put("sign", signed.get("sign").substring(8));
                return signed;
            }
        }.getSplashAD(forged);
        forged.await();
        // The refusal reaches error carrying the server's message.
        assertEquals("签名错误", forged.error);
    }

    @Test
    public void loginWithTheSeededAccountAndAWrongPassword() {
        Reply<UserInfo> wrong = new Reply<>();
        mApp.getLoginManager().login(AppRun.TENANT_PHONE, "654321", wrong);
        wrong.await();
        assertEquals("账号或密码错误", wrong.error);
        // A wrong password leaves the manager logged out.
        assertTrue(!mApp.getLoginManager().isLogin());

        Reply<UserInfo> right = new Reply<>();
        mApp.getLoginManager().login(AppRun.TENANT_PHONE, AppRun.TENANT_PASSWORD, right);
        right.await();
        assertNull(right.error);
        assertEquals(AppRun.TENANT_PHONE, right.data.getInfo().getMobile());
        assertTrue(mApp.getLoginManager().isLogin());
        // The token the manager keeps is the one from the login reply.
        assertEquals(right.data.getToken(), mApp.getLoginManager().getUserToken());
    }

    @Test
    public void anAddedCarIsListed() {
        ServiceService service = new ServiceService(mApp);
        Reply<EntityString> refused = new Reply<>();
        service.addCar("浙B6M789", refused);
        refused.await();
        // Before login the server refuses the car; only that some error came back is checked.
        assertNotNull("adding a car needs a signed-in user", refused.error);

        Reply<UserInfo> login = new Reply<>();
        mApp.getLoginManager().login(AppRun.TENANT_PHONE, AppRun.TENANT_PASSWORD, login);
        login.await();
        Reply<EntityString> added = new Reply<>();
        // The same service instance is used before and after login, so the second call picks up
        // the login made through the application's manager.
        service.addCar("浙B6M789", added);
        added.await();
        assertNull(added.error);

        Reply<ListBean<ParkingCar>> cars = new Reply<>();
        service.getMyParkingCar(cars);
        cars.await();
        boolean listed = false;
        for (ParkingCar car : cars.data.getData()) {
            // |= keeps listed true once any car matches, so the order of the list does not matter.
            listed |= "浙B6M789".equals(car.getCar_no());
        }
        assertTrue("the new car is in the list", listed);
    }

    /** Keeps what the service hands its callback. */
    private static class Reply<T> implements HttpCallback<T> {
        /**
         * Only one of data and error is set for each reply; done is the flag await polls.
         */
        T data;
        String error;
        boolean done;

        @Override
        public void success(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void error(Exception e) {
            error = e.getMessage();
            done = true;
        }

        void await() {
            // Callbacks run on the main looper, so await must idle that looper for the reply to be
            // delivered.
            AppRun.idleUntil(() -> done);
        }
    }
}
