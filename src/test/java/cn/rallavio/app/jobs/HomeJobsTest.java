/*
 * Drives the app's home and information screens end to end under Robolectric. Each test starts
 * MainActivity through AppRun, switches bottom tabs and taps views, then checks which activity
 * each tap started. The helpers carry the walk from screen to screen: tab taps a bottom tab and
 * returns that fragment's view, icon finds a home grid icon by its identify, and next asserts the
 * last started Intent's class and builds that activity from it. Data comes from BackendServer,
 * whose address sits in a system property; the failure steps stop it and start it again. tearDown
 * resets the shared process state after every test: EventBus registrations, the device location,
 * Constant.currentCity and the server.
 */
package cn.rallavio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.rallavio.app.AppRun;
import cn.rallavio.app.R;
import cn.rallavio.app.activity.ListMessageActivity;
import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.find.ListBangongActivity;
import cn.rallavio.app.activity.find.ListChangDiActivity;
import cn.rallavio.app.activity.find.ListNewsActivity;
import cn.rallavio.app.activity.find.ListStoryActivity;
import cn.rallavio.app.activity.main.*;
import cn.rallavio.app.activity.mendian.ListMenDianActivity;
import cn.rallavio.app.activity.mendian.MenDianDetailActivity;
import cn.rallavio.app.activity.pingjia.ListPingJiaActivity;
import cn.rallavio.app.activity.quanzi.ListActivityActivity;
import cn.rallavio.app.activity.quanzi.ListMyActivityActivity;
import cn.rallavio.app.activity.quanzi.ListRallaVioActivityActivity;
import cn.rallavio.app.activity.service.DetailShangPuActivity;
import cn.rallavio.app.activity.service.ListGonggaoActivity;
import cn.rallavio.app.activity.service.ListShangPuActivity;
import cn.rallavio.app.activity.service.ZhiHuiRuZhuActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.dialog.ADShowDialog;
import cn.rallavio.app.dialog.UpdateDialog;
import cn.rallavio.app.manager.VersionManager;
import cn.rallavio.app.entity.main.MainDataNew;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.entity.main.CityItem;
import cn.rallavio.server.BackendServer;
import cn.rallavio.app.activity.mendian.MapLineActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.flyco.tablayout.CommonTabLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home and information jobs (issue 7): J14–J20, J58, J59, each from MainActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Activity of the current test, kept in a field so tearDown can reach its fragments; it stays
     * null if a test fails before AppRun.start returns, and then the unregister loop is skipped.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        // the tab fragments stay registered on the process-wide EventBus (the next test's location would reach them)
        if (main != null) {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Checked first so that only fragments that are actually subscribed get
                // unregistered.
                if (EventBus.getDefault().isRegistered(f)) {
                    EventBus.getDefault().unregister(f);
                }
            }
        }
        // Clears the location so the next test starts with none unless it sets one itself, as j14
        // and j20 do.
        LocationClient.setDeviceLocation(null);
        // Puts the current city back to 330100, because j14 switches it to 310100 through the city
        // prompt and later tests would otherwise load data for that city.
        Constant.currentCity = new CityItem("330100", "杭州", "杭州市", "hangzhou", "30.274085,120.15507", "");
        // j14 and j15 restart the server after their failure steps, so it is running when a test
        // ends and is stopped here.
        BackendServer.stop();
    }

    /** J14: city prompt, pop-up ad, notices, banner, icon grid, feed tabs (refresh, load more), load failure. */
    @Test
    public void j14_homeTab() throws Exception {
        // The located city differs from the default current city, which is what makes the home tab
        // offer to switch; the test then expects the stored city id to be 310100, not the ad code
        // 310101 set here.
        BDLocation here = new BDLocation();
        here.setCity("上海市");
        here.setAdCode("310101");
        LocationClient.setDeviceLocation(here);
        main = AppRun.start();
        // Tab 1 is the home tab: tv_1 and the first fragment in the manager.
        View page = tab(main, 1);

        // the city prompt after the location; the switch keeps the located city
        Dialog prompt = shown("定位到您在上海市，是否切换到该城市？");
        // btn_pos accepts the switch; the idle lets the reload for the new city run before the
        // checks.
        AppRun.tap(prompt.findViewById(R.id.btn_pos));
        AppRun.idle();
        // The chosen city is persisted in the "city_item" preferences under "city_id".
        assertEquals("310100", main.getSharedPreferences("city_item", 0).getString("city_id", ""));
        // the page reloads for the new city, and the prompt doesn't come back
        assertEquals(View.GONE, page.findViewById(R.id.load_state_view).getVisibility());
        assertEquals("310100", Constant.currentCity.getId());
        // the pop-up ad opens its page
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof ADShowDialog && ad.isShowing());
        AppRun.tap(ad.findViewById(R.id.img_ad));
        // next checks that WapActivity was started, and its "title" extra carries the ad's title.
        assertEquals("春季特惠", next(main, WapActivity.class).getIntent().getStringExtra("title"));

        // notices and activity cards from the stand-in
        ViewGroup ticker = page.findViewById(R.id.viewFlipper);
        // Two notices are expected in the flipper.
        assertEquals(2, ticker.getChildCount());
        assertTrue(AppRun.text(page).contains("4月15日停水通知"));
        // banner: web page, mini program (no activity), smart check-in
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        java.util.Set<String> opens = new java.util.HashSet<>();
        // held still, so that auto play can't slide a page in under a tap
        ((com.youth.banner.Banner) page.findViewById(R.id.banner)).stopAutoPlay();
        // Each page is made current and tapped. The started Intent is recorded as short class name
        // plus ":title" when it has a title, or "none" when nothing started. A set is used, so
        // page order and repeated outcomes don't matter.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false); // swiped to
            AppRun.tap(pager);
            // getNextStartedActivity consumes the Intent, so each pass sees only the start caused
            // by its own tap.
            Intent started = shadowOf(main).getNextStartedActivity();
            opens.add(started == null ? "none" : started.getComponent().getShortClassName()
                    + (started.hasExtra("title") ? ":" + started.getStringExtra("title") : ""));
        }
        // The banner must produce exactly these three outcomes: nothing, a titled web page, and
        // the check-in screen.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("none", ".activity.WapActivity:新春租房季",
                ".activity.service.ZhiHuiRuZhuActivity")), opens);

        // icon grid: each native identify opens its screen, a web icon WapActivity, a mini program none
        Map<String, Class<?>> screens = new HashMap<>();
        // Paired by index with names below: names[i] maps to targets[i], for example "edu" to
        // ListGEduActivity. The fill loop runs over names.length, so both arrays must keep the
        // same length and order.
        Class<?>[] targets = {FaXianRallaVioActivity.class, ListGEduActivity.class, ListChangDiActivity.class,
                ZhiHuiRuZhuActivity.class, ListDangActivity.class, ListHealthActivity.class, YunDongActivity.class,
                LajiFenleiActivity.class, ListMenDianActivity.class, BlockStreetActivity.class, ZhelibanActivity.class,
                FindGongShuActivity.class, ChuangYeJiuYeActivity.class, ChuXingActivity.class};
        String[] names = {"rallavio", "edu", "security", "smart", "build", "health", "motion", "env", "landsea",
                "takeout", "zhejian", "gongshu", "job", "trip"};
        for (int i = 0; i < names.length; i++) {
            screens.put(names[i], targets[i]);
        }
        AdapterView<?> grid = page.findViewById(R.id.gridview);
        int opened = 0;
        // Each icon is judged by its own fields. is_native 1 expects the mapped screen, url_type 2
        // expects nothing started, and anything else expects WapActivity. The identify is the
        // assertion message, so a failure names the icon. A native icon whose identify is missing
        // from the map throws on getName.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            MainDataNew.IconBean icon = (MainDataNew.IconBean) grid.getAdapter().getItem(i);
            AppRun.tapItem(grid, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            if (icon.getIs_native() == 1) {
                assertEquals(icon.getIdentify(), screens.get(icon.getIdentify()).getName(), started.getComponent().getClassName());
                opened++;
            } else if (icon.getUrl_type() == 2) {
                assertNull(icon.getIdentify(), started);
            } else {
                assertEquals(WapActivity.class.getName(), started.getComponent().getClassName());
            }
        }
        // Counts native icons; the test expects fourteen, as many as the map holds.
        assertEquals(14, opened);
        // the panorama (img) and the trip screen show
        AppRun.tap(page.findViewById(R.id.img));
        assertNotNull(next(main, QuanJingShowActivity.class).findViewById(R.id.webview));
        // Relies on grid position 13 being the trip icon.
        AppRun.tapItem(grid, 13);
        ChuXingActivity trip = next(main, ChuXingActivity.class);
        // Hoisted into a local so the lambdas below can read the list.
        assertEquals(View.GONE, trip.findViewById(R.id.txt_edit).getVisibility()); // no 编辑 without an edit
        ListView buses = trip.findViewById(R.id.listview);
        // Waits until both bus lines have been loaded into the list.
        AppRun.idleUntil(() -> AppRun.text(buses).contains("接驳专线1号") && AppRun.text(buses).contains("接驳专线2号"));
        // Taps the first data row, just past any header views.
        AppRun.tapItem(buses, buses.getHeaderViewsCount());
        // No app can handle the route here, so the screen is expected to show this tip in a
        // dialog, which shown finds.
        AppRun.idleUntil(() -> shown(trip.getString(R.string.tip_chuxing_no_baidu)) != null); // no map app here

        // feed tabs: news tab, load more brings page 2, refresh starts over
        AppRun.tap(page.findViewById(R.id.txt_2));
        // txt_2 opened the news feed; its first page is expected to hold 10 items.
        RecyclerView feed = page.findViewById(R.id.recyclerview_hotel);
        AppRun.idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 10);
        View refresh = page.findViewById(R.id.flayout_hotel);
        // A negative drag pulls up to load more; page 2 is expected to add one item, giving 10 + 1
        // = 11.
        drag(refresh, -400);
        AppRun.idleUntil(() -> feed.getAdapter().getItemCount() == 11);
        // Pulling down refreshes and starts over from page 1, so the count is back to 10.
        drag(refresh, 400);
        AppRun.idleUntil(() -> feed.getAdapter().getItemCount() == 10);
        // For each remaining tab the current adapter is saved first, so the wait ends only once a
        // new, non-empty adapter has replaced it. txt_1 comes last, so the feed tapped below is
        // the first tab's.
        for (int t : new int[] {R.id.txt_3, R.id.txt_4, R.id.txt_5, R.id.txt_1}) {
            RecyclerView.Adapter<?> before = feed.getAdapter();
            AppRun.tap(page.findViewById(t));
            AppRun.idleUntil(() -> feed.getAdapter() != before && feed.getAdapter().getItemCount() > 0);
        }
        clickItem(feed, 0);
        // The first item of that feed opens a web page whose url has a "v=" parameter.
        assertTrue(next(main, WapActivity.class).getIntent().getStringExtra("url").contains("v="));

        // load failure: the stand-in stopped, a tab reload shows the retry view; a tap retries
        String base = System.getProperty(BackendServer.PROPERTY);
        BackendServer.stop();
        System.setProperty(BackendServer.PROPERTY, base);
        AppRun.tap(page.findViewById(R.id.txt_2));
        LoadStateView state = page.findViewById(R.id.load_state_view);
        // The tab reload fails, and the load-state view shows the failure text.
        AppRun.idleUntil(() -> AppRun.text(state).contains("加载失败："));
        BackendServer.start();
        // Once the server is up again, tapping the failure view retries; success hides it.
        AppRun.tap(state);
        AppRun.idleUntil(() -> state.getVisibility() == View.GONE);
    }

    /** J15: notices list → page (with a load failure); my messages need login, a type-32 comment opens evaluations. */
    @Test
    public void j15_noticesAndMessages() throws Exception {
        main = AppRun.start();
        View page = tab(main, 1);
        // The notices entry on the home tab opens the notices list.
        AppRun.tap(page.findViewById(R.id.layout_gonggao));
        ListGonggaoActivity notices = next(main, ListGonggaoActivity.class);
        assertTrue(AppRun.text(notices.getWindow().getDecorView()).contains("消防演练通知"));
        clickRow(notices, 0);
        // Row 0 opens a web page titled with that notice.
        assertEquals("4月15日停水通知", next(notices, WapActivity.class).getIntent().getStringExtra("title"));

        // Same failure pattern as in j14: the address is kept while the server is down, so the
        // list load fails.
        String base = System.getProperty(BackendServer.PROPERTY);
        BackendServer.stop();
        System.setProperty(BackendServer.PROPERTY, base);
        AppRun.tap(page.findViewById(R.id.layout_gonggao));
        ListGonggaoActivity failed = next(main, ListGonggaoActivity.class);
        LoadStateView state = failed.findViewById(R.id.load_state_view);
        // Waits until the view is both visible and showing failure text.
        AppRun.idleUntil(() -> state.getVisibility() == View.VISIBLE && AppRun.text(state).contains("失败"));
        BackendServer.start();
        AppRun.tap(state);
        AppRun.idleUntil(() -> state.getVisibility() == View.GONE);

        // Without a login, the message button leads to LoginActivity instead of the messages.
        AppRun.tap(page.findViewById(R.id.ibtn_message));
        next(main, LoginActivity.class);
        AppRun.login(main);
        // After AppRun.login, the same button opens the message list.
        AppRun.tap(page.findViewById(R.id.ibtn_message));
        ListMessageActivity messages = next(main, ListMessageActivity.class);
        assertTrue(AppRun.text(messages.getWindow().getDecorView()).contains("邀请您评价"));
        // Row 1 is expected to be the comment message, which opens the evaluation list.
        clickRow(messages, 1);
        next(messages, ListPingJiaActivity.class);
    }

    /** J16: activities from Tab 1 and Tab 2 (four filters), my sign-ups after login. */
    @Test
    public void j16_activities() throws Exception {
        main = AppRun.start();
        AppRun.tap(tab(main, 1).findViewById(R.id.txt_more_activity));
        ListRallaVioActivityActivity hot = next(main, ListRallaVioActivityActivity.class);
        ListView hotList = hot.findViewById(R.id.listview);
        // At least one data row beyond headers and footers.
        assertTrue(hotList.getAdapter().getCount() > hotList.getHeaderViewsCount() + hotList.getFooterViewsCount());
        clickRow(hot, 0);
        next(hot, WapActivity.class);

        AppRun.tap(tab(main, 2).findViewById(R.id.txt_more_activity));
        ListActivityActivity all = next(main, ListActivityActivity.class);
        // The filter bar is taken to be the first child of R.id.layout.
        CommonTabLayout filters = (CommonTabLayout) ((ViewGroup) all.findViewById(R.id.layout)).getChildAt(0);
        assertEquals(4, filters.getTabCount());
        int[] counts = new int[4];
        // Filters are visited from last to first, so filter 0 is selected last; each count is read
        // after the list has reloaded.
        for (int i = 3; i >= 0; i--) {
            clickTab(filters, i);
            AppRun.idle();
            counts[i] = rows(all);
        }
        // The first filter must hold at least the other three together and more than the last; for
        // example counts {5, 2, 1, 2} pass, since 5 >= 5 and 5 > 2.
        assertTrue(counts[0] >= counts[1] + counts[2] + counts[3] && counts[0] > counts[3]);
        // Without a login, txt_edit leads to LoginActivity; after login it opens the user's own
        // sign-ups.
        AppRun.tap(all.findViewById(R.id.txt_edit));
        next(all, LoginActivity.class);
        AppRun.login(main);
        AppRun.tap(all.findViewById(R.id.txt_edit));
        ListMyActivityActivity mine = next(all, ListMyActivityActivity.class);
        assertTrue(rows(mine) > 0);
    }

    /** J17: edu (skill page, web head), health, party building, government services, district, waste sorting, news, stories. */
    @Test
    public void j17_informationChannels() throws Exception {
        main = AppRun.start();
        View page = tab(main, 1);
        ListGEduActivity edu = icon(main, page, "edu", ListGEduActivity.class);
        AdapterView<?> heads = edu.findViewById(R.id.gridView);
        // The first head opens the skill list, which must have rows.
        AppRun.tapItem(heads, 0);
        ListGEduJiNengActivity skill = next(edu, ListGEduJiNengActivity.class);
        assertTrue(rows(skill) > 0);
        // Child 2 is tapped as a plain view rather than through the item-click path.
        AppRun.tap(heads.getChildAt(2)); // 在线课程: a web head
        AppRun.idle();
        assertTrue(next(edu, WapActivity.class).getIntent().getStringExtra("url").startsWith("https://"));
        clickRow(edu, 0);
        next(edu, WapActivity.class);
        // The identify for each class is chosen inline; each list must have rows, and row 0 must
        // open a web page.
        for (Class<? extends Activity> list : new Class[] {ListHealthActivity.class, ListDangActivity.class, ZhelibanActivity.class}) {
            Activity a = icon(main, page, list == ListHealthActivity.class ? "health" : list == ListDangActivity.class ? "build" : "zhejian", list);
            assertTrue(list.getSimpleName(), rows(a) > 0);
            clickRow(a, 0);
            next(a, WapActivity.class);
        }
        FindGongShuActivity district = icon(main, page, "gongshu", FindGongShuActivity.class);
        AdapterView<?> districtGrid = district.findViewById(R.id.gridview);
        // The first district grid item opens a web page.
        AppRun.tapItem(districtGrid, 0);
        next(district, WapActivity.class);
        LajiFenleiActivity waste = icon(main, page, "env", LajiFenleiActivity.class);
        // Each of the four category images opens the category screen; next consumes one start per
        // tap.
        int[] kinds = {R.id.img_kehuishou, R.id.img_youhai, R.id.img_yifu, R.id.img_qita};
        for (int kind : kinds) {
            AppRun.tap(waste.findViewById(kind));
            next(waste, LajiFenleiTypeActivity.class);
        }
        View find = tab(main, 4);
        // Both "more" links live on the Find tab (tab 4); both lists must have rows.
        AppRun.tap(find.findViewById(R.id.txt_more_news));
        ListNewsActivity news = next(main, ListNewsActivity.class);
        AppRun.tap(find.findViewById(R.id.txt_more_story));
        ListStoryActivity stories = next(main, ListStoryActivity.class);
        assertTrue(rows(news) > 0 && rows(stories) > 0);
        clickRow(stories, 0);
        next(stories, WapActivity.class);
    }

    /** J18: sports booking (needs WeChat), block-street shops by industry → detail → call. */
    @Test
    public void j18_sportsAndBlockStreet() throws Exception {
        main = AppRun.start();
        View page = tab(main, 1);
        YunDongActivity sports = icon(main, page, "motion", YunDongActivity.class);
        // The sports screen must have built some content into its layout.
        assertTrue(((ViewGroup) sports.findViewById(R.id.layout)).getChildCount() > 0);
        AppRun.tap(sports.findViewById(R.id.txt_yuding));
        // Booking starts no activity here.
        assertNull(shadowOf(sports).getNextStartedActivity());
        // The back button finishes the screen.
        AppRun.tap(sports.findViewById(R.id.ibtn_reback));
        assertTrue(sports.isFinishing());
        BlockStreetActivity street = icon(main, page, "takeout", BlockStreetActivity.class);
        // txt_3 picks one industry and opens that shop list.
        AppRun.tap(street.findViewById(R.id.txt_3));
        BlockStreetShopsActivity food = next(street, BlockStreetShopsActivity.class);
        RecyclerView shops = food.findViewById(R.id.recyclerview_hotel);
        AppRun.idleUntil(() -> shops.getAdapter() != null && shops.getAdapter().getItemCount() > 0);
        clickItem(shops, 0);
        BlockStreetShopsDetailActivity shop = next(food, BlockStreetShopsDetailActivity.class);
        assertTrue(AppRun.text(shop.getWindow().getDecorView()).contains("街角面包房"));
        AppRun.tap(shop.findViewById(R.id.txt_mobile));
        Intent call = shadowOf(shop).getNextStartedActivity();
        // The Intent's own text is the failure message; the call's data must carry the shop's
        // number.
        assertTrue(String.valueOf(call), call != null && String.valueOf(call.getData()).contains("0571-88881001"));
    }

    /** J19: start-up services: policies, training, companies → detail, incubation space. */
    @Test
    public void j19_jobServices() throws Exception {
        main = AppRun.start();
        ChuangYeJiuYeActivity jobs = icon(main, tab(main, 1), "job", ChuangYeJiuYeActivity.class);
        // The policy image opens the policy list; its head grid must be visible, and its first
        // item opens a web page.
        AppRun.tap(jobs.findViewById(R.id.img_zhengce));
        ListJobActivity policies = next(jobs, ListJobActivity.class);
        assertTrue(rows(policies) > 0);
        AdapterView<?> heads = policies.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, heads.getVisibility());
        AppRun.tapItem(heads, 0);
        next(policies, WapActivity.class);
        AppRun.tap(jobs.findViewById(R.id.layout_peixun));
        // The training entry opens a list that must have rows.
        assertTrue(rows(next(jobs, ListJiuYePeiXunActivity.class)) > 0);
        AppRun.tap(jobs.findViewById(R.id.layout_qiye));
        ListChuangYeChangDiActivity corps = next(jobs, ListChuangYeChangDiActivity.class);
        clickRow(corps, 0);
        ChuangYeCompanyDetailActivity corp = next(corps, ChuangYeCompanyDetailActivity.class);
        assertTrue(AppRun.text(corp.getWindow().getDecorView()).contains("示例科技有限公司"));
        // The space entry opens a store detail; storeTitle waits for it to load and reads its
        // title.
        AppRun.tap(jobs.findViewById(R.id.layout_changdi));
        assertEquals("和寓·运河创业园", storeTitle(jobs));
        // The jobs screen's own service list must load before its first item opens a web page.
        RecyclerView services = jobs.findViewById(R.id.recyclerview_hotel);
        AppRun.idleUntil(() -> services.getAdapter() != null && services.getAdapter().getItemCount() > 0);
        clickItem(services, 0);
        next(jobs, WapActivity.class);
    }

    /** J20: discover hub (民宿, 办公 details), shops (Tab 3 grid) → detail (call, share, route), offices list. */
    @Test
    public void j20_commercialSpaces() throws Exception {
        main = AppRun.start();
        FaXianRallaVioActivity hub = icon(main, tab(main, 1), "rallavio", FaXianRallaVioActivity.class);
        // The hub's shop and venue entries each open their list; next only checks the class.
        AppRun.tap(hub.findViewById(R.id.layout_shangpu));
        next(hub, ListShangPuActivity.class);
        AppRun.tap(hub.findViewById(R.id.layout_changdi));
        next(hub, ListChangDiActivity.class);
        // The homestay and office entries both open store details, told apart by title.
        AppRun.tap(hub.findViewById(R.id.layout_minsu));
        assertEquals("和寓·运河民宿", storeTitle(hub));
        AppRun.tap(hub.findViewById(R.id.layout_bangong));
        assertEquals("和寓·运河创业园", storeTitle(hub));
        AppRun.tap(hub.findViewById(R.id.ibtn_reback));
        assertTrue(hub.isFinishing());
        // The Tab 3 rental grid's first item opens the shop list.
        AdapterView<?> rent = tab(main, 3).findViewById(R.id.gridview_zlfw);
        AppRun.tapItem(rent, 0);
        ListShangPuActivity shops = next(main, ListShangPuActivity.class);
        clickRow(shops, 0);
        DetailShangPuActivity shop = next(shops, DetailShangPuActivity.class);
        AppRun.tap(shop.findViewById(R.id.txt_call));
        // The call button dials rather than calls directly.
        assertEquals(Intent.ACTION_DIAL, shadowOf(shop).getNextStartedActivity().getAction());
        // Share is only tapped; nothing about its result is checked.
        AppRun.tap(shop.findViewById(R.id.ibtn_share));
        // route: from the device's location to the shop, as the route search stand-in computes it
        shadowOf(shop.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BDLocation here = new BDLocation();
        here.setLatitude(30.259324);
        here.setLongitude(120.130203);
        LocationClient.setDeviceLocation(here);
        AppRun.tap(shop.findViewById(R.id.txt_address));
        MapLineActivity line = next(shop, MapLineActivity.class);
        ViewGroup routes = line.findViewById(R.id.viewpager);
        // Waits for the route pages to be built, then checks that the start tip appears in them.
        AppRun.idleUntil(() -> routes.getChildCount() > 0);
        assertTrue(AppRun.text(routes).contains(line.getString(R.string.sss_tip_start)));
        AppRun.tap(tab(main, 4).findViewById(R.id.txt_more_bangong));
        ListBangongActivity offices = next(main, ListBangongActivity.class);
        assertTrue(rows(offices) > 0);
        clickRow(offices, 0);
        // Tapping an office row only shows a toast; no screen opens.
        assertEquals("功能建设中....", ShadowToast.getTextOfLatestToast());
    }

    /** J58: Tab 5 help pages and Tab 4 programme pages open in WapActivity. */
    @Test
    public void j58_helpPages() throws Exception {
        main = AppRun.start();
        View me = tab(main, 5);
        // Each of the five help entries on Tab 5 opens an https page.
        for (int id : new int[] {R.id.txt_kefu, R.id.txt_gongyue, R.id.txt_zhinan, R.id.txt_wenti, R.id.txt_quanyi}) {
            AppRun.tap(me.findViewById(id));
            assertTrue(next(main, WapActivity.class).getIntent().getStringExtra("url").startsWith("https://"));
        }
        View find = tab(main, 4);
        AppRun.tap(find.findViewById(R.id.txt_xiangmu));
        assertEquals("项目合作", next(main, WapActivity.class).getIntent().getStringExtra("title"));
        AppRun.tap(find.findViewById(R.id.layout_biye));
        // This programme page is opened with sharing turned on.
        assertTrue(next(main, WapActivity.class).getIntent().getBooleanExtra("isShare", false));
        AppRun.tap(find.findViewById(R.id.layout_qiye));
        assertEquals("企寓会", next(main, WapActivity.class).getIntent().getStringExtra("title"));
    }

    /** J59: a newer version on resume shows UpdateDialog; its download hands the file to the installer. */
    @Test
    public void j59_update() throws Exception {
        // Clears the static versionManager field by reflection, so a fresh manager is used here
        // and no state from an earlier test carries over.
        Field single = VersionManager.class.getDeclaredField("versionManager");
        single.setAccessible(true);
        single.set(null, null);
        main = AppRun.start();
        // The newer version is published only after start, so the check has to come from the pause
        // and resume below.
        BackendServer.version("300", "3.0.0");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.text(update.getWindow().getDecorView()).contains("V3.0.0"));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AppRun.tap(update.findViewById(R.id.btn_positive));
        // One-element array, so the lambda can keep the Intent it finds.
        Intent[] installer = new Intent[1];
        AppRun.idleUntil(() -> (installer[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The download is expected under this name in the app's external files directory.
        File apk = new File(main.getExternalFilesDir(""), "rallavioAPP.apk");
        // The saved file must begin with the bytes the server sent.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("stand-in APK"));
        // The dialog must have closed once the download was handed over.
        assertTrue(!update.isShowing());
    }

    // ---- helpers ----

    /** Taps bottom tab n and returns that tab fragment's view. */
    private static View tab(MainActivity main, int n) {
        // n is 1-based: tab n taps tabs[n - 1] and takes fragment n - 1, which relies on the
        // fragment list following tab order.
        int[] tabs = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5};
        AppRun.tap(main.findViewById(tabs[n - 1]));
        // The idle lets the tab switch and its view creation finish before the view is read.
        AppRun.idle();
        Fragment fragment = main.getSupportFragmentManager().getFragments().get(n - 1);
        return fragment.getView();
    }

    /** The activity the last tap started: checks its class and runs it against the stand-in. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the last started Intent, so every call checks only the most recent start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Builds a new instance from that Intent, takes it through setup, then idles so its first
        // loads finish.
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        AppRun.idle();
        return screen;
    }

    /** The title of the store detail the last tap opened, once it has loaded. */
    private static String storeTitle(Activity from) {
        MenDianDetailActivity store = next(from, MenDianDetailActivity.class);
        // The store is taken as loaded once its load-state view is gone.
        AppRun.idleUntil(() -> store.findViewById(R.id.load_state_view).getVisibility() == View.GONE);
        return AppRun.text(store.findViewById(R.id.txt_title)).trim();
    }

    /** Taps the home grid icon with this identify and opens its screen. */
    private static <T extends Activity> T icon(MainActivity main, View page, String identify, Class<T> cls) {
        AdapterView<?> grid = page.findViewById(R.id.gridview);
        // Walks the grid's items in order and taps the first whose identify matches; an absent
        // identify fails the test.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (identify.equals(((MainDataNew.IconBean) grid.getAdapter().getItem(i)).getIdentify())) {
                AppRun.tapItem(grid, i);
                return next(main, cls);
            }
        }
        throw new AssertionError("no icon " + identify);
    }

    /**
     * Returns the first showing dialog whose text contains the given text, or null, so it can also
     * serve as an idleUntil condition.
     */
    private static Dialog shown(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppRun.text(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    /** Rows of the screen's list (headers and footers left out). */
    private static int rows(Activity a) {
        ListView list = a.findViewById(R.id.listview);
        // A missing adapter counts as no rows; for example, 7 items with one header and one footer
        // give 5.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void clickRow(Activity a, int row) {
        ListView list = a.findViewById(R.id.listview);
        // Rows are counted after headers, so row 0 with one header view is list position 1.
        int position = list.getHeaderViewsCount() + row;
        AppRun.tapItem(list, position);
    }

    /** Binds item n of the recycler view's adapter and taps it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void clickItem(RecyclerView rv, int n) {
        // Scrolls first and idles, so item n has a bound view holder; if none is laid out, the tap
        // below fails on null.
        rv.scrollToPosition(n);
        AppRun.idle();
        AppRun.tap(rv.findViewHolderForAdapterPosition(n).itemView);
    }

    private static void clickTab(CommonTabLayout tabs, int i) {
        // The tab views are taken to be children of the layout's first child, in tab order.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        AppRun.tap(strip.getChildAt(i));
    }

    /** A finger drag on the view: dy > 0 pulls down (refresh), dy < 0 pulls up (load more). */
    private static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        // A pull down starts high at y 100; a pull up starts low at y 600.
        float y0 = dy > 0 ? 100 : 600;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        // Four moves at quarter steps, 10 ms apart; for dy = -400 they reach y 500, 400, 300 and
        // 200, and the up event lands at 200 after 50 ms.
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 100, y0 + dy * step / 4f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y0 + dy, 0));
    }
}
