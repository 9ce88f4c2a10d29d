/*
 * Robolectric tests drive the app's custom widgets with synthetic touch events and clicks, then
 * check the listener calls and the text each widget shows. The main looper is paused, so posted
 * and delayed work such as settling, scroll-back and countdown ticks runs only when idle()
 * advances its clock; each step is therefore followed by an idle of a chosen length. touch and
 * drag build MotionEvents at a fixed x. find and findIn search the view tree for a TextView with
 * an exact text.
 */
package cn.rallavio.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.rallavio.app.AppRun;
import cn.rallavio.app.adapter.StringsAdapter;
import cn.rallavio.app.utils.DelayAction;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the screens rest on: list refresh/load-more, load state, wheel, countdown. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit makes a new instance for each test method, so every test hosts its widget in a fresh
     * activity that setup() has driven to resumed.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void xListViewRefreshesOnPullAndLoadsMoreOnFooterTap() {
        XListView list = new XListView(mActivity);
        List<String> calls = new ArrayList<>();
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        list.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1,
                new String[] {"甲", "乙", "丙"}));
        list.setPullLoadEnable(true);
        mActivity.setContentView(list);
        // The idle lets the list lay out, so the header and footer have sizes before any touch.
        idle(100);

        // pull down from the top: "release to refresh", then the refresh runs
        drag(list, 100, 400);
        // The drag went 300 px down, from y=100 to y=400, which is far enough that the header
        // shows the release hint before the finger lifts.
        assertTrue(AppRun.text(list).contains("松开刷新数据"));
        touch(list, MotionEvent.ACTION_UP, 400);
        // Lifting the finger fires onRefresh once.
        assertEquals("[refresh]", calls.toString());
        assertTrue(AppRun.text(list).contains("正在刷新..."));
        list.stopRefresh();
        // A full second of looper time lets the work posted after stopRefresh finish before the
        // header text is checked.
        idle(1000);
        assertTrue(AppRun.text(list).contains("下拉刷新"));

        // tap the footer: load more, once while it runs
        View footer = (View) find(list, "查看更多").getParent();
        footer.performClick();
        // This second click comes while loading is still running, so calls still holds a single
        // "more".
        footer.performClick();
        assertEquals("[refresh, more]", calls.toString());
        assertTrue(AppRun.text(list).contains("正在加载..."));
        list.stopLoadMore();
        assertTrue(AppRun.text(list).contains("查看更多"));

        // all loaded: the footer goes and a tap does nothing
        list.setPullLoadEnable(false);
        footer.performClick();
        assertFalse(AppRun.text(list).contains("查看更多"));
        // With load-more off, the click adds nothing, and calls stays at refresh and more.
        assertEquals(2, calls.size());
    }

    @Test
    public void loadStateViewShowsLoadingEmptyAndFailureWithRetry() {
        LoadStateView state = new LoadStateView(mActivity);
        mActivity.setContentView(state);
        // Starting from GONE shows that showLoadingView makes the view visible itself.
        state.setVisibility(View.GONE);

        state.showLoadingView();
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals("加载中...\n", AppRun.text(state));

        state.showCustomNullTextView("暂无数据");
        assertEquals("暂无数据\n", AppRun.text(state));

        // A one-element array, because the lambda may only capture an effectively final local but
        // must count the clicks.
        int[] retries = new int[1];
        state.showCustomNullTextView("加载失败：网络错误");
        state.setFullScreenListener(v -> {
            retries[0]++;
            state.showLoadingView();
        });
        assertEquals("加载失败：网络错误\n", AppRun.text(state));
        // performClick returns true because a click listener is attached; here that listener
        // switches back to loading.
        assertTrue(state.performClick());
        assertEquals(1, retries[0]);
        assertEquals("加载中...\n", AppRun.text(state));
    }

    @Test
    public void wheelViewSelectsTheItemItWasScrolledTo() {
        WheelView wheel = new WheelView(mActivity);
        wheel.setAdapter(new StringsAdapter(new String[] {"一月", "二月", "三月", "四月", "五月", "六月"}));
        List<String> changes = new ArrayList<>();
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
        mActivity.setContentView(wheel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        idle(100);
        // One item is taken as a fifth of the wheel's height. The assert guards against a wheel
        // with no height, where every drag would be 0 px; for a height of 500, item is 100 and the
        // drag ends at y=70.
        int item = wheel.getHeight() / 5;
        assertTrue(item > 0);

        // drag up slowly by 2.3 items and let go: it settles on the third item
        long t = SystemClock.uptimeMillis();
        // The events are a second apart and the last two share a point, so there is no fling; the
        // wheel stops 2.3 items on and settles on index 2.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 300 - item * 2.3f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 10, 300 - item * 2.3f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 300 - item * 2.3f, 0));
        idle(1000);
        assertEquals(2, wheel.getCurrentItem());
        // Only the move from 0 to 2 is reported, not the item passed on the way.
        assertEquals("[0>2]", changes.toString());

        // past the end it stops on the last item
        wheel.setCurrentItem(5);
        // Because 5 was set first, the result 5 holds whether 9 is clamped or ignored.
        wheel.setCurrentItem(9);
        assertEquals(5, wheel.getCurrentItem());
    }

    @Test
    public void delayActionTicksEachSecondAndStops() {
        List<String> ticks = new ArrayList<>();
        DelayAction action = new DelayAction(mActivity, 3);
        action.setOnTimeListener(new DelayAction.OnTimeListener() {
            @Override
            public void onStart() {
                ticks.add("start");
            }

            @Override
            public void onTime(int time) {
                ticks.add(String.valueOf(time));
            }

            @Override
            public void onStop() {
                ticks.add("stop");
            }
        });
        action.start();
        assertEquals("[start]", ticks.toString());
        idle(1000);
        // onStart runs at once inside start(); then one onTime each second, counting up.
        assertEquals("[start, 1]", ticks.toString());
        idle(5000);
        // The 5 s idle is longer than the remaining 2 s. The third second gives onStop instead of
        // onTime(3), and nothing follows it.
        assertEquals("[start, 1, 2, stop]", ticks.toString());

        // a countdown on a closed screen calls back no more
        ticks.clear();
        action.start();
        mActivity.finish();
        idle(5000);
        // Only the synchronous onStart arrives; after finish() no tick or stop is delivered.
        assertEquals("[start]", ticks.toString());
    }

    private static void idle(long millis) {
        // idleFor moves the paused looper's clock forward and runs, in order, every task due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void drag(View view, float fromY, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromY);
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps, about a frame apart; 100 to 400 gives y=130, 160, …, 400. No UP is
            // sent, so callers end the gesture.
            touch(view, MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 10);
            idle(16);
        }
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, x is 50, and meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
    }

    private static TextView find(View view, String text) {
        TextView found = findIn(view, text);
        assertNotNull(text, found);
        return found;
    }

    private static TextView findIn(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches, but only on the
        // full text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first, children in order, and returns the first match, or null
            // when none exists.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findIn(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
