package cn.rallavio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.entity.user.UserInfo;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.server.BackendServer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Runs the program as a user starts it: the backend stand-in, the launcher activity, the splash. */
public final class AppRun {

    public static final String TENANT_PHONE = "13800138000";
    public static final String TENANT_PASSWORD = "123456";

    private AppRun() {
    }

    /** Starts the backend stand-in and the launcher activity the manifest names. */
    public static Activity launch() throws Exception {
        forgetEarlierRuns();
        BackendServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /**
     * Each test is a new process for the app, but static state lives on in the test JVM: the screens
     * of earlier tests must not keep receiving the app's events, and nobody is logged in yet.
     */
    private static void forgetEarlierRuns() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Constant.isLogin = false;
        Constant.Location = null;
    }

    /** Launches, confirms the agreement on first use and lets the splash run into MainActivity. */
    public static MainActivity start() throws Exception {
        Activity splash = launch();
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            tap(agreement.findViewById(R.id.txt_agree));
        }
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        idle();
        return main;
    }

    /** Logs the seeded tenant in with the app's own LoginManager, as LoginActivity does. */
    public static void login(Activity activity) {
        login(activity, TENANT_PHONE, TENANT_PASSWORD);
    }

    /** Logs this account in with the app's own LoginManager, as LoginActivity does. */
    public static void login(Activity activity, String phone, String password) {
        MyApplication app = (MyApplication) activity.getApplication();
        final boolean[] done = new boolean[1];
        app.getLoginManager().login(phone, password, new HttpCallback<UserInfo>() {
            @Override
            public void success(UserInfo data) {
                app.getLoginManager().setUserInfo(data);
                done[0] = true;
            }

            @Override
            public void error(Exception e) {
                throw new AssertionError("login failed: " + e.getMessage());
            }
        });
        idleUntil(() -> done[0]);
    }

    /**
     * Taps the view as a finger does: scrolls it into sight, then a touch down and up at the centre of
     * what shows of it, dispatched to its window, so that whatever lies on top of it takes the tap instead.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.isShown()) {
            throw new AssertionError("not shown: " + view);
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        if (!view.getGlobalVisibleRect(seen)) {
            throw new AssertionError("out of sight: " + view);
        }
        float x = seen.exactCenterX();
        float y = seen.exactCenterY();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // a list runs its item click once the pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** The row or cell at this position of the list (headers included), scrolled into sight. */
    public static View row(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the row or cell at this position of the list (headers included). */
    public static void tapItem(AdapterView<?> list, int position) {
        tap(row(list, position));
    }

    /** Runs the main looper (and its clock) until the condition holds, at most 20 s of real time. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the backend replies that are on their way arrive. */
    public static void idle() {
        long end = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The text of every shown TextView under the view, in layout order. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
