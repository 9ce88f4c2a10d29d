/*
 * Robolectric tests that drive the app through AppRun from its launcher. Most tests pass the
 * splash into MainActivity, log in, and compare the text AppRun.text collects from a tab or screen
 * against data served by BackendServer. Tabs are opened by real taps on their labels, and shown()
 * requires exactly one fragment inside R.id.content, of the expected class. Screens that no tap
 * reaches are built directly from an Intent carrying their string extras. The backend server
 * started by each launch is stopped in tearDown.
 */
package cn.rallavio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.activity.MainNewActivity;
import cn.rallavio.app.activity.MainOldActivity;
import cn.rallavio.app.activity.fragment.FragmentAA;
import cn.rallavio.app.activity.fragment.FragmentBB;
import cn.rallavio.app.activity.fragment.FragmentCC;
import cn.rallavio.app.activity.fragment.FragmentDD;
import cn.rallavio.app.activity.fragment.FragmentFind;
import cn.rallavio.app.activity.fragment.FragmentMain;
import cn.rallavio.app.activity.fragment.FragmentMe;
import cn.rallavio.app.activity.fragment.FragmentQuanzi;
import cn.rallavio.app.activity.fragment.FragmentService;
import cn.rallavio.app.activity.main.ListFindRallavioActivity;
import cn.rallavio.app.activity.main.ListGNewsActivity;
import cn.rallavio.app.activity.mendian.RoomDetailActivity;
import cn.rallavio.app.activity.pay.PayActivity;
import cn.rallavio.app.activity.pay.PayBookOrderActivity;
import cn.rallavio.app.activity.pay.PayByActivityActivity;
import cn.rallavio.app.activity.pay.PayByMallActivity;
import cn.rallavio.app.activity.pay.PayResultByMallActivity;
import cn.rallavio.app.activity.service.WiFiActivity;
import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.server.BackendServer;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The program's start, its five tabs, and the screens that nothing in the program starts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // AppRun.launch starts the server in every test, so it is stopped here even when an
        // assertion fails.
        BackendServer.stop();
    }

    @Test
    public void splashRunsIntoTheHomeTabWithTheStandInsData() throws Exception {
        // start has already confirmed the agreement and followed the splash, so the home tab is
        // expected without any tap.
        MainActivity main = AppRun.start();
        assertFalse(main.isFinishing());
        String home = AppRun.text(shown(main, FragmentAA.class).getView());
        assertTrue(home, home.contains("周边教育"));
        assertTrue(home, home.contains("周末手作市集"));
        assertTrue(home, home.contains("313人已报名"));
        assertTrue(home, home.contains("插花体验课"));
    }

    @Test
    public void decliningTheAgreementOnFirstUseEndsTheApp() throws Exception {
        // launch alone stops at the agreement dialog, which must be showing on this first use.
        Activity splash = AppRun.launch();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());

        // System.exit would end the test JVM: a security manager turns it into an exception
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        // status stays null unless System.exit is reached during the tap, so the equality check
        // below fails if the app never exits.
        Integer status = null;
        try {
            AppRun.tap(agreement.findViewById(R.id.txt_cancel));
        } catch (ExitCalled e) {
            status = e.status;
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(Integer.valueOf(0), status);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(splash.isFinishing());
        assertEquals("需要同意后才可以继续使用哦！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // is_first_use is read with true as its default, so this holds both when the flag was
        // never written and when it is still true.
        assertTrue(((MyApplication) splash.getApplication()).getConfig().getBoolean("is_first_use", true));
    }

    @Test
    public void eachTabOpensOnItsTapWithItsData() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.login(main);
        // After login the tabs are tapped 2 through 5 and then back to 1, so every tap switches
        // away from a different tab than the one before.
        assertTab(main, R.id.tv_2, FragmentBB.class, "跑步小分队", "今晚运河边夜跑5公里，打卡！");
        assertTab(main, R.id.tv_3, FragmentCC.class, "停车缴费", "运河店安保队");
        assertTab(main, R.id.tv_4, FragmentDD.class, "¥2300-3800/月", "品质一室一厅");
        assertTab(main, R.id.tv_5, FragmentMe.class, "小林", "信用积分660");
        assertTab(main, R.id.tv_1, FragmentAA.class, "周末手作市集", "插花体验课");

        // made again with its saved state, as after turning the screen: the home tab shows alone
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        // Tab 3 is selected before recreate so the later check can tell a fresh home tab apart
        // from a restored selection.
        AppRun.tap(turned.get().findViewById(R.id.tv_3));
        turned.recreate();
        AppRun.idle();
        shown(turned.get(), FragmentAA.class);
    }

    @Test
    public void theOtherVersionsHomesOpenWithTheirTabs() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.login(main);

        // Built straight from an Intent and idled, so each tab's requests are answered before its
        // text is read.
        FragmentActivity mainNew = Robolectric.buildActivity(MainNewActivity.class,
                new Intent(main, MainNewActivity.class)).setup().get();
        AppRun.idle();
        assertTab(mainNew, R.id.tv_4, FragmentDD.class, "和寓·城北店", "城北loft");

        FragmentActivity mainOld = Robolectric.buildActivity(MainOldActivity.class,
                new Intent(main, MainOldActivity.class)).setup().get();
        AppRun.idle();
        // MainOldActivity opens on FragmentMain, checked before any tab is tapped.
        String home = AppRun.text(shown(mainOld, FragmentMain.class).getView());
        assertTrue(home, home.contains("首页快报：新店开业"));
        assertTab(mainOld, R.id.tv_find, FragmentFind.class, "社区跳蚤市场回顾", "¥50元/小时");
        assertTab(mainOld, R.id.tv_quanzi, FragmentQuanzi.class, "你最喜欢的公区是哪里？", "九成新电饭煲");
        assertTab(mainOld, R.id.tv_service, FragmentService.class, "城北店管家团队", "报修");
        assertTab(mainOld, R.id.tv_me, FragmentMe.class, "小林", "信用积分660");

        // each home left before its tabs' data arrive: the late answers are dropped
        Field answering = BackendServer.class.getDeclaredField("LOCK");
        // The field is read reflectively with access checks turned off, and its value is the
        // monitor the server waits on.
        answering.setAccessible(true);
        // Each home runs create through destroy while the monitor is held, so its tab requests are
        // answered only after destroy. The idle that follows then delivers those late replies to a
        // destroyed screen, and the test passes only if that raises nothing.
        for (Class<? extends Activity> left : Arrays.asList(MainActivity.class, MainNewActivity.class, MainOldActivity.class)) {
            synchronized (answering.get(null)) { // test-only: the stand-in answers once this is let go
                Robolectric.buildActivity(left, new Intent(main, left)).setup().pause().stop().destroy();
            }
            AppRun.idle();
        }
    }

    @Test
    public void listScreensNothingStartsShowTheStandInsData() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.login(main);
        // open idles 1.5 s after setup, so replies from the server are already on screen when the
        // text is compared.
        assertScreen(open(main, ListFindRallavioActivity.class), "特色民宿", "活动场地");
        assertScreen(open(main, ListGNewsActivity.class), "首页快报：新店开业", "首页快报：积分商城上新");
        // The room id goes in as the string "11" because open puts only String extras.
        assertScreen(open(main, RoomDetailActivity.class, "room_detail_id", "11"), "阳光一居", "¥2300-2800/月", "品质一室一厅");

        Activity wifi = open(main, WiFiActivity.class, Constant.PARAMS_HETONG_ID, "101");
        // The password shows only after this tap and the reply it waits for.
        AppRun.tap(wifi.findViewById(R.id.txt_getpwd));
        AppRun.idle();
        assertScreen(wifi, "yunhe1201");
    }

    @Test
    public void payScreensNothingStartsMakeAnUnpaidOrder() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.login(main);
        // Each row holds the screen class, its id extra key, the id value and the amount passed as
        // pay_money; that amount must appear in the confirm button's text.
        Object[][] screens = {
            {PayActivity.class, PayActivity.PARAMS_QIANYUE_ID, "101", "2300.00"},
            {PayBookOrderActivity.class, PayBookOrderActivity.PARAMS_QIANYUE_ID, "102", "1900.00"},
            {PayByActivityActivity.class, PayByActivityActivity.PARAMS_ORDER_ID, "302", "20.00"},
            {PayByMallActivity.class, PayByMallActivity.PARAMS_ORDER_ID, "901", "58.00"},
        };
        for (Object[] s : screens) {
            Activity pay = open(main, ((Class<?>) s[0]).asSubclass(Activity.class),
                    (String) s[1], (String) s[2], "pay_money", (String) s[3]);
            String shown = AppRun.text(pay.getWindow().getDecorView());
            assertTrue(shown, shown.contains("确认支付 ¥" + s[3]));
            // Before any tap, the screen must not show its loading text.
            assertFalse("no loading before the tap: " + shown, shown.contains("加载中..."));
            AppRun.tap(pay.findViewById(R.id.txt_pay));
            // idleUntil fails after 20 s of real time if the unpaid toast never shows.
            AppRun.idleUntil(() -> "未支付：本设备未安装微信".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the latest toast keeps the second wait from passing on the toast left by
            // the first tap.
            ShadowToast.reset();
            AppRun.tap(pay.findViewById(R.id.txt_pay)); // unpaid, so it can be tried again
            AppRun.idleUntil(() -> "未支付：本设备未安装微信".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }

        // the mall's result screen reads the order back from the stand-in: not paid
        String[] reply = new String[1];
        // The error branch also fills reply, so the wait ends either way; a message that is not
        // JSON then fails in the JSONObject constructor.
        new PrivateService(main).getPayEntityByMall("901", "2", new HttpCallback<String>() {
            @Override
            public void success(String data) {
                reply[0] = data;
            }

            @Override
            public void error(Exception e) {
                reply[0] = e.getMessage();
            }
        });
        AppRun.idleUntil(() -> reply[0] != null);
        String merOrderId = new JSONObject(reply[0]).getString("merOrderId");
        Activity result = open(main, PayResultByMallActivity.class, PayResultByMallActivity.PARAMS_ORDER_ID, merOrderId);
        // The result screen loads the order itself after opening, so the test polls for the
        // failed-payment text instead of checking once.
        AppRun.idleUntil(() -> AppRun.text(result.getWindow().getDecorView()).contains("订单支付失败"));
    }

    // ---- helpers ----

    private static Activity open(Activity host, Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(host, screen);
        // Extras alternate key and value; an odd count throws ArrayIndexOutOfBoundsException when
        // reading the last key's value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppRun.idle();
        return activity;
    }

    private static void assertScreen(Activity screen, String... texts) {
        String shown = AppRun.text(screen.getWindow().getDecorView());
        for (String text : texts) {
            assertTrue(screen.getClass().getSimpleName() + " shows " + text + ":\n" + shown, shown.contains(text));
        }
    }

    private static void assertTab(FragmentActivity host, int tab, Class<? extends Fragment> fragment, String... texts) {
        // Tapped as a finger would, so a view covering the label takes the tap instead and the
        // fragment check below fails.
        AppRun.tap(host.findViewById(tab));
        AppRun.idle();
        String shown = AppRun.text(shown(host, fragment).getView());
        for (String text : texts) {
            assertTrue(fragment.getSimpleName() + " shows " + text + ":\n" + shown, shown.contains(text));
        }
    }

    /** The one fragment of the class, checked to be the one showing. */
    private static Fragment shown(FragmentActivity host, Class<? extends Fragment> fragment) {
        Fragment found = null;
        // A fragment counts as showing when it has a view, is not hidden and its view's parent is
        // R.id.content. Two such fragments fail the one-tab check, none fails assertNotNull, and
        // the class must match exactly, not a subclass.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && !f.isHidden() && f.getView().getParent() != null
                    && ((View) f.getView().getParent()).getId() == R.id.content) {
                assertNull("one tab showing", found);
                found = f;
            }
        }
        assertNotNull(found);
        assertEquals(fragment, found.getClass());
        return found;
    }

    /**
     * Extends SecurityException because that is the type checkExit may throw, and it carries the
     * exit status out to the test's catch.
     */
    private static final class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    /** Lets everything through but System.exit, which it turns into an exception. */
    private static final class NoExit extends SecurityManager {
        /**
         * Both overloads are empty so that no permission check fails while this manager is
         * installed, including the one System.setSecurityManager makes when the finally block
         * restores the earlier manager.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Runtime.exit calls checkExit before halting, so throwing here keeps the JVM alive
            // and hands the status to the test.
            throw new ExitCalled(status);
        }
    }
}
