/*
 * Drives end-to-end journeys through the app's find-a-home screens under Robolectric, from
 * MainActivity's tabs through each started screen to what the user finally sees. Every test starts
 * the app through AppRun and taps views. It then follows the intents that each screen starts:
 * open() builds the next activity from the recorded intent, and AppRun.idleUntil waits for data
 * that arrives asynchronously. The main field is shared by tab4(), roomType(), myBookings(),
 * nextUrl() and fragment(), so a test must set it, directly or through tab4(), before calling any
 * of them. The static city, login flag, faked device location and backend are reset after each
 * test so that one test's changes do not reach the next.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.rallavio.app.AppRun;
import cn.rallavio.app.R;
import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.activity.ImageShowActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.find.DetailChangDiActivity;
import cn.rallavio.app.activity.find.ListChangDiActivity;
import cn.rallavio.app.activity.find.ListHuXingActivity;
import cn.rallavio.app.activity.find.YuyueChangDiActivity;
import cn.rallavio.app.activity.fragment.FragmentCC;
import cn.rallavio.app.activity.fragment.FragmentDD;
import cn.rallavio.app.activity.fragment.FragmentMe;
import cn.rallavio.app.activity.me.ListCollectActivity;
import cn.rallavio.app.activity.me.ListOrderActivity;
import cn.rallavio.app.activity.mendian.FangXingDetailActivity;
import cn.rallavio.app.activity.mendian.ListCityActivity;
import cn.rallavio.app.activity.mendian.ListMenDianActivity;
import cn.rallavio.app.activity.mendian.ListGuanJiaActivity;
import cn.rallavio.app.activity.mendian.MDMapActivity;
import cn.rallavio.app.activity.mendian.MapLineActivity;
import cn.rallavio.app.activity.mendian.MenDianDetailActivity;
import cn.rallavio.app.activity.mendian.VideoShowActivity;
import cn.rallavio.app.activity.mendian.YuyueOnlineActivity;
import cn.rallavio.app.activity.service.ZhiHuiRuZhuActivity;
import cn.rallavio.app.activity.service.ZhiHuiRuZhuDataActivity;
import cn.rallavio.app.activity.service.ZhiHuiRuZhuXingQuActivity;
import cn.rallavio.app.activity.tejiaroom.RoomListActivity;
import cn.rallavio.app.activity.tejiaroom.TeJiaRoomDetailActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.entity.main.CityItem;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.widget.InfoItemView;
import cn.rallavio.app.widget.WheelView;
import cn.rallavio.server.BackendServer;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding-a-home jobs J21–J29 (issue 8), each from MainActivity's tabs through the screens to the result shown. */
@RunWith(RobolectricTestRunner.class)
public class FindHomeJobsTest {

    /**
     * MainActivity of the running test, assigned by AppRun.start either in the test or in tab4();
     * the helpers that tap tabs or read main's started intents throw a NullPointerException while
     * it is still null.
     */
    private MainActivity main;
    /**
     * Constant.currentCity as it stood before the test, kept because picking a city on the city
     * list writes that static field.
     */
    private CityItem city;

    @Before
    public void keepCity() {
        // Captured before every test so that stopBackend can put the static value back, whichever
        // test changed it.
        city = Constant.currentCity;
    }

    @After
    public void stopBackend() {
        // These values are static and outlive the test: the city is restored, the user is logged
        // out, the faked location is cleared and the backend is stopped, so the next test does not
        // inherit them.
        Constant.currentCity = city;
        Constant.isLogin = false;
        LocationClient.setDeviceLocation(null);
        BackendServer.stop();
    }

    /** J21: Tab 4 → 门店: the area menu narrows the list; 地图 → a marker per store, a tap shows its card; 城市 (those with stores) centres the map. */
    @Test
    public void j21_storesByListAndMap() throws Exception {
        // The store entry on Tab 4 starts ListMenDianActivity; open() checks that the started
        // intent names that class and then builds it.
        AppRun.tap(tab4().findViewById(R.id.txt_mendian));
        ListMenDianActivity list = open(main, ListMenDianActivity.class);
        AdapterView<?> rows = list.findViewById(R.id.listview);
        ViewGroup menu = list.findViewById(R.id.layout);
        // The area menu and the list fill asynchronously; waiting for three menu entries and a
        // visible list keeps the checks from running against an empty adapter.
        AppRun.idleUntil(() -> menu.getChildCount() == 3 && rows.getVisibility() == View.VISIBLE);
        // rows() builds every adapter row, so both stores are found even if one lies below the
        // visible edge of the list.
        assertTrue(rows(rows).contains("和寓·运河店") && rows(rows).contains("和寓·城北店"));
        AppRun.tap(menu.getChildAt(2)); // 西湖区: no stores there
        // When an area has no stores the list gives way to the load-state view, so the wait is for
        // the tip_no_seachitem text rather than for an empty list.
        AppRun.idleUntil(() -> AppRun.text(list.findViewById(R.id.load_state_view)).contains(list.getString(R.string.tip_no_seachitem)));
        AppRun.tap(menu.getChildAt(0)); // 全部
        AppRun.idleUntil(() -> rows.getVisibility() == View.VISIBLE && rows(rows).contains("和寓·城北店"));

        AppRun.tap(list.findViewById(R.id.ibtn_map));
        MDMapActivity map = open(list, MDMapActivity.class);
        BaiduMap baidu = ((MapView) map.findViewById(R.id.mapview)).getMap();
        ViewPager cards = map.findViewById(R.id.viewpager);
        // Waits until the map screen has placed four markers on the map.
        AppRun.idleUntil(() -> baidu.getMarkers().size() == 4);
        // Marker order in getMarkers is not relied on; each marker carries its list index under
        // "position" in its extra info, so the first marker is taken if its position is 1 and the
        // second otherwise.
        Marker second = baidu.getMarkers().get(0).getExtraInfo().getInt("position") == 1
                ? baidu.getMarkers().get(0) : baidu.getMarkers().get(1);
        // No touch is dispatched on the map in the test, so the registered click listener is
        // called directly, as a real marker tap would call it.
        baidu.getOnMarkerClickListener().onMarkerClick(second);
        AppRun.idle();
        // Marker position 1 must move the card pager to page 1, the page of the second store.
        assertEquals(1, cards.getCurrentItem());
        assertTrue(AppRun.text(shownPage(cards)).contains("和寓·城北店"));

        AppRun.tap(map.findViewById(R.id.txt_city));
        ListCityActivity cities = open(map, ListCityActivity.class);
        AdapterView<?> grid = cities.findViewById(R.id.gridView);
        // Only cities with stores appear in the grid, so exactly one child is expected before the
        // tap.
        AppRun.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 1); // 南京 has no stores
        AppRun.tap(grid.getChildAt(0)); // 杭州
        // Picking a city finishes the city list; the map screen then re-centres and updates its
        // city label.
        AppRun.idleUntil(cities::isFinishing);
        // The new map centre is compared within 0.001 degrees, so small rounding in the stored
        // coordinates still passes.
        assertEquals(30.274, baidu.getMapStatus().target.latitude, 0.001);
        assertEquals(120.155, baidu.getMapStatus().target.longitude, 0.001);
        assertEquals("杭州市", ((TextView) map.findViewById(R.id.txt_city)).getText().toString());
    }

    /** J22: Tab 4 → store card → MenDianDetailActivity: pictures, video, managers and call, the way there by each mode, room types, share. */
    @Test
    public void j22_storeDetail() throws Exception {
        AppRun.tap(((ViewGroup) tab4().findViewById(R.id.layout_mendian)).getChildAt(0));
        MenDianDetailActivity store = open(main, MenDianDetailActivity.class);
        // The load-state view turns GONE once the store detail has loaded, and only then are the
        // title and the other-store strip filled in.
        AppRun.idleUntil(() -> store.findViewById(R.id.load_state_view).getVisibility() == View.GONE);
        assertEquals("和寓·运河店", ((TextView) store.findViewById(R.id.txt_title)).getText().toString());
        String others = AppRun.text(store.findViewById(R.id.layout_mendian));
        assertTrue(others, others.contains("电梯房") && !others.contains("可养宠")); // each other store's own tags

        ViewPager pictures = store.findViewById(R.id.vp_imgs);
        AppRun.tap(shownPage(pictures));
        ImageShowActivity images = open(store, ImageShowActivity.class);
        // The image viewer starts on the first of three pictures, so its counter reads 1/3.
        assertTrue(AppRun.text(images.getWindow().getDecorView()).contains("1/3"));
        // A second viewer is built from the same intent and recreated, which runs it through
        // destroy and create again; the counter must still read 1/3 afterwards.
        ActivityController<ImageShowActivity> turned = Robolectric.buildActivity(ImageShowActivity.class, images.getIntent()).setup();
        turned.recreate(); // the screen turned
        assertTrue(AppRun.text(turned.get().getWindow().getDecorView()).contains("1/3"));
        AppRun.tap(store.findViewById(R.id.img_jiangfang));
        // Only the started intent is checked and the video screen is built; nothing is played.
        open(store, VideoShowActivity.class);

        AppRun.tap(store.findViewById(R.id.txt_more_guanjia));
        ListGuanJiaActivity managers = open(store, ListGuanJiaActivity.class);
        AdapterView<?> managerRows = managers.findViewById(R.id.listview);
        AppRun.idleUntil(() -> managerRows.getAdapter() != null);
        // rows() reads all of the managers' rows through the adapter, including any that are off
        // screen.
        assertTrue(rows(managerRows).contains("王管家") && rows(managerRows).contains("李管家"));
        AppRun.tap(store.findViewById(R.id.txt_call));
        // The call button starts an intent whose data is the store's tel: URI;
        // getNextStartedActivity removes it from the queue, so later checks see only later
        // intents.
        assertEquals("tel:0571-88880001", shadowOf(store).getNextStartedActivity().getData().toString());

        // The fine-location permission is granted and a fixed device position is set, so
        // MapLineActivity has a known starting point from which to plan routes.
        shadowOf(store.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BDLocation here = new BDLocation();
        here.setLatitude(30.259324);
        here.setLongitude(120.130203);
        LocationClient.setDeviceLocation(here);
        AppRun.tap(store.findViewById(R.id.layout_address));
        MapLineActivity line = open(store, MapLineActivity.class);
        ViewPager routes = line.findViewById(R.id.viewpager);
        // Routes arrive asynchronously; the wait holds until the pager has an adapter and at least
        // one page.
        AppRun.idleUntil(() -> routes.getAdapter() != null && routes.getChildCount() > 0);
        assertTrue(AppRun.text(shownPage(routes)).contains(line.getString(R.string.sss_tip_start)));
        String[] modes = new String[3];
        int[] tabs = {R.id.txt_drive, R.id.txt_bike, R.id.txt_walk};
        // The drive, bike and walk tabs are tapped in turn, and the card shown after each tap is
        // stored in the same slot of modes.
        for (int i = 0; i < tabs.length; i++) {
            AppRun.tap(line.findViewById(tabs[i]));
            AppRun.idleUntil(() -> routes.getChildCount() > 0);
            modes[i] = AppRun.text(shownPage(routes));
        }
        assertTrue(modes[0].contains(line.getString(R.string.map_way1)) && modes[1].contains(line.getString(R.string.map_way3))
                && modes[2].contains(line.getString(R.string.map_way4)));
        // All three modes must report the same distance: number() takes the digits just before 米,
        // so a card reading 1500米 gives 1500 for each mode.
        assertTrue(number(modes[0], "米") == number(modes[2], "米") && number(modes[1], "米") == number(modes[2], "米"));
        // Minutes must rise strictly from driving to cycling to walking, with each figure read by
        // number() before 分钟.
        assertTrue(number(modes[0], "分钟") < number(modes[1], "分钟") && number(modes[1], "分钟") < number(modes[2], "分钟"));

        AppRun.tap(((ViewGroup) store.findViewById(R.id.layout_fang)).getChildAt(0));
        // The room-type card is checked only by the class its intent names; that screen is not
        // built here.
        assertEquals(RoomListActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        AppRun.tap(store.findViewById(R.id.ibtn_share));
        // Sharing without the messaging app installed only shows this toast and starts nothing.
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** J23: (logged in) store detail → 预约看房 → YuyueOnlineActivity: name, time from ReservePickerDialog, phone; saved and listed under Tab 5 → 预约. */
    @Test
    public void j23_bookViewing() throws Exception {
        // tab4() comes first because it assigns main, which AppRun.login needs.
        View dd = tab4();
        AppRun.login(main);
        AppRun.tap(((ViewGroup) dd.findViewById(R.id.layout_mendian)).getChildAt(0));
        MenDianDetailActivity store = open(main, MenDianDetailActivity.class);
        AppRun.idleUntil(() -> store.findViewById(R.id.load_state_view).getVisibility() == View.GONE);
        AppRun.tap(store.findViewById(R.id.txt_yuyue));
        YuyueOnlineActivity form = open(store, YuyueOnlineActivity.class);
        ((InfoItemView) form.findViewById(R.id.info_name)).setValue("小林");
        AppRun.tap(form.findViewById(R.id.txt_commit));
        // With only the name filled in, commit is refused with tip_wrong_infomation and the form
        // stays open.
        assertEquals(form.getString(R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());

        AppRun.tap(form.findViewById(R.id.info_looktime));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.frist)).setCurrentItem(2);
        AppRun.tap(picker.findViewById(R.id.btn_pos));
        String lookTime = ((InfoItemView) form.findViewById(R.id.info_looktime)).getValue().toString();
        assertTrue(lookTime, lookTime.startsWith(form.getString(R.string.tomorrow) + " "));
        ((InfoItemView) form.findViewById(R.id.info_phone)).setValue("1380013800");
        AppRun.tap(form.findViewById(R.id.txt_commit));
        // A ten-digit number is refused with tip_wrong_phone, so the phone check looks at more
        // than whether the field is empty.
        assertEquals(form.getString(R.string.tip_wrong_phone), ShadowToast.getTextOfLatestToast());
        ((InfoItemView) form.findViewById(R.id.info_phone)).setValue(AppRun.TENANT_PHONE);
        AppRun.tap(form.findViewById(R.id.txt_commit));
        // A valid commit saves the booking and finishes the form; the success toast is read only
        // after that.
        AppRun.idleUntil(form::isFinishing);
        assertEquals(form.getString(R.string.tip_success_yuyue), ShadowToast.getTextOfLatestToast());

        AdapterView<?> bookings = myBookings().findViewById(R.id.listview);
        // A booking row reads as the time, the status 待看房 and the store name, one per line, and
        // the time must be the one chosen in the picker.
        assertTrue(rows(bookings).contains(lookTime + "\n待看房\n和寓·运河店"));

        // a room type's 预约看房: the form shows the room type, and the booking is saved
        FangXingDetailActivity type = roomType();
        AppRun.tap(type.findViewById(R.id.txt_yuyue));
        YuyueOnlineActivity typeForm = open(type, YuyueOnlineActivity.class);
        // The room-type form shows the type's name, so its text must contain 阳光一居.
        assertTrue(AppRun.text(typeForm.getWindow().getDecorView()).contains("阳光一居"));
        ((InfoItemView) typeForm.findViewById(R.id.info_name)).setValue("小林");
        ((InfoItemView) typeForm.findViewById(R.id.info_phone)).setValue(AppRun.TENANT_PHONE);
        AppRun.tap(typeForm.findViewById(R.id.info_looktime));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos)); // 随时看房
        AppRun.tap(typeForm.findViewById(R.id.txt_commit));
        AppRun.idleUntil(typeForm::isFinishing);
        assertEquals(typeForm.getString(R.string.tip_success_yuyue), ShadowToast.getTextOfLatestToast());
    }

    /** J29: Tab 5 → 预约 (login first) → ListOrderActivity: the appointments, booking and signing pages, call the manager. */
    @Test
    public void j29_myViewingAppointments() throws Exception {
        // This test starts the app itself and does not go through tab4(), since it only needs the
        // Me tab.
        main = AppRun.start();
        AppRun.tap(main.findViewById(R.id.tv_5));
        AppRun.idle();
        AppRun.tap(fragment(FragmentMe.class).getView().findViewById(R.id.txt_yuyue));
        // While logged out, the booking entry starts LoginActivity in place of the list.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppRun.login(main);
        ListView bookings = myBookings().findViewById(R.id.listview);
        // The seeded bookings include one 待看房 row and one 已看房 row at different stores.
        assertTrue(rows(bookings).contains("2025-04-20 10:00\n待看房\n和寓·运河店") && rows(bookings).contains("2025-03-15 15:00\n已看房\n和寓·城北店"));
        // AppRun.row is given adapter positions, so the first data row sits after any header
        // views.
        int first = bookings.getHeaderViewsCount();
        // The first row's renew button and the second row's move-out button open the signing page
        // with type 2 and type 1 respectively; nextUrl() checks that each one is a WapActivity.
        AppRun.tap(AppRun.row(bookings, first).findViewById(R.id.txt_xuzu));
        assertEquals("https://wap.rental.example/signContract/appSign.html?app=1&type=2", nextUrl());
        AppRun.tap(AppRun.row(bookings, first + 1).findViewById(R.id.txt_tuizu));
        assertEquals("https://wap.rental.example/signContract/appSign.html?app=1&type=1", nextUrl());
        AppRun.tap(AppRun.row(bookings, first).findViewById(R.id.txt_call));
        // The call button inside a booking row dials the store's manager number, and the intent is
        // recorded on main.
        assertEquals("tel:0571-88880001", shadowOf(main).getNextStartedActivity().getData().toString());
    }

    /** J24: Tab 4 → 特价房 → RoomListActivity: sort, room type, rent, screen and position each change the list; a room's detail; a room-type card. */
    @Test
    public void j24_discountedRooms() throws Exception {
        View dd = tab4();
        AppRun.tap(dd.findViewById(R.id.txt_tejiafang));
        RoomListActivity list = open(main, RoomListActivity.class);
        ListView rooms = list.findViewById(R.id.listview);
        // Titles are compared as ordered lists, so both the filtering and the order of the rooms
        // are checked.
        String canal = "运河店 1203 特价房", north = "城北店 0805 特价房";
        // By default the canal store's room comes before the north store's room.
        AppRun.idleUntil(() -> titles(rooms).equals(Arrays.asList(canal, north)));

        // Entry 1 of the sort popup orders by price from low to high, which swaps the two rooms.
        AppRun.tap(((ViewGroup) popup(list, R.id.layout_paixu).findViewById(R.id.layout)).getChildAt(1).findViewById(R.id.tv_title)); // 价格从低到高
        AppRun.idleUntil(() -> titles(rooms).equals(Arrays.asList(north, canal)));
        pick(popup(list, R.id.layout_huxing), R.id.gridview_1, 0); // 一室
        AppRun.idleUntil(() -> titles(rooms).equals(Arrays.asList(north)));
        // Confirming the room-type popup as it stands brings back both rooms.
        AppRun.tap(popup(list, R.id.layout_huxing).findViewById(R.id.txt_sure)); // nothing chosen: all
        AppRun.idleUntil(() -> titles(rooms).size() == 2);
        pick(popup(list, R.id.layout_zujin), R.id.gridview_1, 1); // 2000-3000元
        AppRun.idleUntil(() -> titles(rooms).equals(Arrays.asList(canal)));
        AppRun.tap(popup(list, R.id.layout_zujin).findViewById(R.id.txt_sure));
        AppRun.idleUntil(() -> titles(rooms).size() == 2);
        pick(popup(list, R.id.layout_shai), R.id.gridview_2, 2); // 朝东
        AppRun.idleUntil(() -> titles(rooms).equals(Arrays.asList(north)));
        View screen = popup(list, R.id.layout_shai);
        // Reset clears the choices on the screen popup before it is confirmed.
        AppRun.tap(screen.findViewById(R.id.txt_chongzhi));
        AppRun.tap(screen.findViewById(R.id.txt_sure));
        AppRun.idleUntil(() -> titles(rooms).size() == 2);
        View position = popup(list, R.id.layout_weizhi);
        // The left column of the position popup fills asynchronously; the wait is for its two
        // entries before a city and then a store are tapped.
        AppRun.idleUntil(() -> ((ViewGroup) position.findViewById(R.id.layout_left)).getChildCount() == 2);
        AppRun.tap(((ViewGroup) position.findViewById(R.id.layout_left)).getChildAt(0).findViewById(R.id.tv_title)); // 杭州
        AppRun.tap(((ViewGroup) position.findViewById(R.id.layout_right)).getChildAt(0).findViewById(R.id.tv_title)); // 运河店
        AppRun.tap(position.findViewById(R.id.txt_sure));
        AppRun.idleUntil(() -> titles(rooms).equals(Arrays.asList(canal)));
        pick(popup(list, R.id.layout_huxing), R.id.gridview_1, 0); // 一室 at 运河店: none
        AppRun.idleUntil(() -> titles(rooms).isEmpty());
        // The empty result shows a toast as well as an empty list.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        AppRun.tap(popup(list, R.id.layout_huxing).findViewById(R.id.txt_sure));
        AppRun.idleUntil(() -> titles(rooms).size() == 1);
        // tapItem at the header count selects the first data row.
        AppRun.tapItem(rooms, rooms.getHeaderViewsCount());
        TeJiaRoomDetailActivity room = open(list, TeJiaRoomDetailActivity.class);
        AppRun.idleUntil(() -> room.findViewById(R.id.load_state_view).getVisibility() == View.GONE);
        AppRun.tap(room.findViewById(R.id.txt_price2));
        // Tapping the second price opens a dialog rather than another screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String page = AppRun.text(room.getWindow().getDecorView());
        assertTrue(page.contains("首月优惠") && page.contains("老带新") && page.contains("王管家"));
        AppRun.tap(((ViewGroup) room.findViewById(R.id.layout_youhui)).getChildAt(0));
        // The first discount entry opens a WapActivity whose url nextUrl() returns.
        assertEquals("https://m.rental-app.example/RecommendNew", nextUrl());

        // dd is the Tab 4 view captured at the start of the test, so its room-type cards can still
        // be tapped after the other screens have opened.
        AppRun.tap(((ViewGroup) dd.findViewById(R.id.layout_huxing)).getChildAt(0)); // Tab 4's 阳光一居 card: its rooms
        // Intents started from Tab 4's fragment are recorded on main, so open() reads them from
        // main.
        ListView typed = open(main, RoomListActivity.class).findViewById(R.id.listview);
        AppRun.idleUntil(() -> titles(typed).equals(Arrays.asList(canal)));
    }

    /** J25: a discounted room's 签约 / 预定: logged out → LoginActivity; logged in → WapActivity with the signed URL the code builds. */
    @Test
    public void j25_signOrReserveOnline() throws Exception {
        AppRun.tap(tab4().findViewById(R.id.txt_tejiafang));
        RoomListActivity list = open(main, RoomListActivity.class);
        ListView rooms = list.findViewById(R.id.listview);
        AppRun.idleUntil(() -> titles(rooms).size() == 2);
        AppRun.tapItem(rooms, rooms.getHeaderViewsCount());
        TeJiaRoomDetailActivity room = open(list, TeJiaRoomDetailActivity.class);
        AppRun.idleUntil(() -> room.findViewById(R.id.load_state_view).getVisibility() == View.GONE);
        // button() is used here because findViewById returns the first matching id in the tree,
        // which can be a store-row button that has no click listener.
        AppRun.tap(button(room.getWindow().getDecorView(), R.id.txt_qianyue));
        // Logged out, signing starts LoginActivity on the room screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());

        AppRun.login(main);
        AppRun.tap(button(room.getWindow().getDecorView(), R.id.txt_qianyue));
        // After login, the signing URL must equal the one signUrl(1) computes, including its MD5
        // code; signUrl(2) covers reserving.
        assertEquals(signUrl(1), nextUrl());
        AppRun.tap(button(room.getWindow().getDecorView(), R.id.txt_yuding));
        assertEquals(signUrl(2), nextUrl());
        AppRun.tap(room.findViewById(R.id.txt_zujin_shisuan));
        assertEquals("https://wap.app.example/sign/trial.html?room=961", nextUrl());

        // a room type with online signing: 签约 points to its rooms, each with its own 预定 / 签约
        FangXingDetailActivity type = roomType();
        // The sign button is looked up inside the parent of txt_yuyue, which is the bottom bar of
        // the room-type screen.
        AppRun.tap(((View) type.findViewById(R.id.txt_yuyue).getParent()).findViewById(R.id.txt_qianyue));
        assertEquals("请选择房间进行签约", ShadowToast.getTextOfLatestToast());
        ViewGroup toLet = type.findViewById(R.id.layout_kezu);
        assertTrue(AppRun.text(toLet).contains("1201房间 · 朝南 · 28m²") && AppRun.text(toLet).contains("1202房间"));
        // The second room to let has its reserve button GONE, so only signing is offered for it.
        assertEquals(View.GONE, toLet.getChildAt(1).findViewById(R.id.txt_yuding).getVisibility());
        AppRun.tap(toLet.getChildAt(0).findViewById(R.id.txt_qianyue));
        // Signing the first listed room builds a URL for room 1101 with type 1.
        assertTrue(nextUrl().contains("&room_id=1101&type=1&"));
    }

    /** J26: Tab 4 → 更多户型 → FangXingDetailActivity: favourite (login first) added and removed; Tab 5 → 收藏 lists it, edit mode deletes it. */
    @Test
    public void j26_roomTypesAndFavourites() throws Exception {
        AppRun.tap(tab4().findViewById(R.id.txt_more_huxing));
        ListHuXingActivity types = open(main, ListHuXingActivity.class);
        ListView typeRows = types.findViewById(R.id.listview);
        AppRun.idleUntil(() -> typeRows.getAdapter() != null && rows(typeRows).contains("阳光一居"));
        AppRun.tapItem(typeRows, typeRows.getHeaderViewsCount());
        FangXingDetailActivity type = open(types, FangXingDetailActivity.class);
        AppRun.idleUntil(() -> type.findViewById(R.id.load_state_view).getVisibility() == View.GONE);
        assertTrue(AppRun.text(type.getWindow().getDecorView()).contains("阳光一居"));
        View collect = type.findViewById(R.id.txt_collect);
        AppRun.tap(collect);
        // Logged out, the favourite button starts LoginActivity and does not change its state.
        assertEquals(LoginActivity.class.getName(), shadowOf(type).getNextStartedActivity().getComponent().getClassName());

        AppRun.login(main);
        AppRun.tap(collect);
        // The selected state of the button mirrors the favourite; each tap toggles it once the
        // backend answers.
        AppRun.idleUntil(collect::isSelected);
        assertEquals(type.getString(R.string.tip_collect_add_success), ShadowToast.getTextOfLatestToast());
        AppRun.tap(collect);
        AppRun.idleUntil(() -> !collect.isSelected());
        assertEquals(type.getString(R.string.tip_collect_cancel_success), ShadowToast.getTextOfLatestToast());
        // The type is added a third time so that it ends up listed under 收藏.
        AppRun.tap(collect);
        AppRun.idleUntil(collect::isSelected);

        AppRun.tap(main.findViewById(R.id.tv_5));
        AppRun.idle();
        AppRun.tap(fragment(FragmentMe.class).getView().findViewById(R.id.txt_collect));
        ListCollectActivity favourites = open(main, ListCollectActivity.class);
        ListView favRows = favourites.findViewById(R.id.listview);
        // The newly added type must appear last, at data index 2, after the two seeded favourites.
        AppRun.idleUntil(() -> titles(favRows).equals(Arrays.asList("品质一室一厅", "城北loft", "阳光一居")));
        AppRun.tap(favourites.findViewById(R.id.txt_edit));
        // In edit mode, checking the third data row marks only 阳光一居 for deletion.
        AppRun.tap(AppRun.row(favRows, favRows.getHeaderViewsCount() + 2).findViewById(R.id.checkbox));
        AppRun.tap(favourites.findViewById(R.id.txt_delete));
        AppRun.idleUntil(() -> titles(favRows).equals(Arrays.asList("品质一室一厅", "城北loft")));
        assertEquals(favourites.getString(R.string.tip_collect_cancel_success), ShadowToast.getTextOfLatestToast());
    }

    /** J27: Tab 3 → 智慧入住: sex and age enable 下一步; room type, price, interests → recommended stores (another price, others) → a store's detail. */
    @Test
    public void j27_smartCheckIn() throws Exception {
        main = AppRun.start();
        AppRun.tap(main.findViewById(R.id.tv_3));
        AppRun.idle();
        AppRun.tap(fragment(FragmentCC.class).getView().findViewById(R.id.txt_1));
        ZhiHuiRuZhuActivity ask = open(main, ZhiHuiRuZhuActivity.class);
        ViewGroup ages = ask.findViewById(R.id.layout_age);
        AppRun.idleUntil(() -> ages.getChildCount() > 0);
        AppRun.tap(ask.findViewById(R.id.txt_nv));
        // Choosing only the sex leaves 下一步 disabled; it becomes enabled only once an age is chosen
        // as well.
        assertFalse(ask.findViewById(R.id.txt_next1).isEnabled());
        AppRun.tap(ages.getChildAt(1).findViewById(R.id.txt_item));
        assertTrue(ask.findViewById(R.id.txt_next1).isEnabled());
        AppRun.tap(ask.findViewById(R.id.txt_next1));
        // Entry 1 of the room-type group and entry 1 of the price group are chosen before step
        // two.
        AppRun.tap(((ViewGroup) ask.findViewById(R.id.layout_huxing)).getChildAt(1).findViewById(R.id.txt_item)); // 一室一厅
        AppRun.tap(((ViewGroup) ask.findViewById(R.id.layout_price)).getChildAt(1).findViewById(R.id.txt_item)); // 2000-3000元
        AppRun.tap(ask.findViewById(R.id.txt_next2));

        ZhiHuiRuZhuXingQuActivity interests = open(ask, ZhiHuiRuZhuXingQuActivity.class);
        ViewGroup likes = interests.findViewById(R.id.layout_xingqu);
        AppRun.idleUntil(() -> likes.getChildCount() > 0);
        AppRun.tap(likes.getChildAt(0).findViewById(R.id.layout_item));
        AppRun.tap(likes.getChildAt(1).findViewById(R.id.layout_item));
        AppRun.tap(interests.findViewById(R.id.txt_submit));
        // Submitting fetches recommendations before the next screen starts;
        // peekNextStartedActivity leaves the intent in the queue for open() to take.
        AppRun.idleUntil(() -> shadowOf(interests).peekNextStartedActivity() != null);
        ZhiHuiRuZhuDataActivity stores = open(interests, ZhiHuiRuZhuDataActivity.class);
        String found = AppRun.text(stores.findViewById(R.id.layout_data));
        // With this price and these interests only the canal store is recommended.
        assertTrue(found, found.contains("和寓·运河店") && !found.contains("和寓·城北店"));

        // The first questionnaire is still alive, so its price is changed to the lowest band and
        // step two is submitted again.
        AppRun.tap(((ViewGroup) ask.findViewById(R.id.layout_price)).getChildAt(0).findViewById(R.id.txt_item)); // 2000元以下
        AppRun.tap(ask.findViewById(R.id.txt_next2));
        ZhiHuiRuZhuXingQuActivity again = open(ask, ZhiHuiRuZhuXingQuActivity.class);
        // No interests are tapped this time before submitting.
        AppRun.idleUntil(() -> ((ViewGroup) again.findViewById(R.id.layout_xingqu)).getChildCount() > 0);
        AppRun.tap(again.findViewById(R.id.txt_submit));
        AppRun.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        ZhiHuiRuZhuDataActivity cheaper = open(again, ZhiHuiRuZhuDataActivity.class);
        ViewGroup cards = cheaper.findViewById(R.id.layout_data);
        // The cheaper band recommends only the north store, which the following tap opens.
        assertTrue(AppRun.text(cards).contains("和寓·城北店") && !AppRun.text(cards).contains("和寓·运河店"));
        AppRun.tap(cards.getChildAt(0));
        MenDianDetailActivity store = open(cheaper, MenDianDetailActivity.class);
        AppRun.idleUntil(() -> store.findViewById(R.id.load_state_view).getVisibility() == View.GONE);
        assertEquals("和寓·城北店", ((TextView) store.findViewById(R.id.txt_title)).getText().toString());
    }

    /** J28: Tab 4 → 更多空间 → venue detail → 预约 → YuyueChangDiActivity with its date picker; booked and listed under Tab 5 → 预约. */
    @Test
    public void j28_bookVenue() throws Exception {
        View dd = tab4();
        // Logging in right after tab4() means the venue form is submitted as a logged-in user.
        AppRun.login(main);
        AppRun.tap(dd.findViewById(R.id.txt_more_kongjian));
        ListChangDiActivity venues = open(main, ListChangDiActivity.class);
        ListView venueRows = venues.findViewById(R.id.listview);
        AppRun.idleUntil(() -> titles(venueRows).contains("共享会议室"));
        AppRun.tapItem(venueRows, venueRows.getHeaderViewsCount());
        DetailChangDiActivity venue = open(venues, DetailChangDiActivity.class);
        AppRun.idleUntil(() -> venue.findViewById(R.id.load_state_view).getVisibility() == View.GONE);
        AppRun.tap(venue.findViewById(R.id.txt_yuyue));
        YuyueChangDiActivity form = open(venue, YuyueChangDiActivity.class);
        AppRun.tap(form.findViewById(R.id.txt_commit));
        // An empty form is refused with tip_wrong_infomation.
        assertEquals(form.getString(R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());

        AppRun.tap(form.findViewById(R.id.info_date));
        // Confirming the date picker without moving it must still fill in a non-empty date.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        String date = ((InfoItemView) form.findViewById(R.id.info_date)).getValue().toString();
        assertFalse(date.isEmpty());
        ((InfoItemView) form.findViewById(R.id.info_name)).setValue("小林");
        ((InfoItemView) form.findViewById(R.id.info_phone)).setValue("2380013800");
        AppRun.tap(form.findViewById(R.id.txt_commit));
        assertEquals(form.getString(R.string.tip_wrong_phone), ShadowToast.getTextOfLatestToast());
        ((InfoItemView) form.findViewById(R.id.info_phone)).setValue(AppRun.TENANT_PHONE);
        AppRun.tap(form.findViewById(R.id.txt_commit));
        // Success is reported in a dialog, not a toast, so the wait is for the latest dialog's
        // text.
        AppRun.idleUntil(() -> AppRun.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(form.getString(R.string.tip_success_yuyue)));

        AdapterView<?> bookings = myBookings().findViewById(R.id.listview);
        // A venue booking row has a fourth line, the venue name, after the store.
        assertTrue(rows(bookings).contains(date + "\n待看房\n和寓·运河店\n共享会议室"));
    }

    // ---- helpers ----

    /** Starts the program and opens Tab 4 (find); answers FragmentDD's view once its data is in. */
    private View tab4() throws Exception {
        // Assigns main, so every test that calls tab4() gets a fresh app.
        main = AppRun.start();
        AppRun.tap(main.findViewById(R.id.tv_4));
        View dd = fragment(FragmentDD.class).getView();
        // Tab 4's fragment loads its data asynchronously; its load-state view going GONE marks the
        // point where its cards exist.
        AppRun.idleUntil(() -> dd.findViewById(R.id.load_state_view).getVisibility() == View.GONE);
        return dd;
    }

    /** Tab 4 → 更多户型 → the first room type (阳光一居), loaded. */
    private FangXingDetailActivity roomType() {
        // main must already be running; this taps its tabs without starting the app again.
        AppRun.tap(main.findViewById(R.id.tv_4));
        AppRun.tap(fragment(FragmentDD.class).getView().findViewById(R.id.txt_more_huxing));
        ListHuXingActivity types = open(main, ListHuXingActivity.class);
        ListView rows = types.findViewById(R.id.listview);
        AppRun.idleUntil(() -> rows.getAdapter() != null && rows(rows).contains("阳光一居"));
        // Taps the on-screen child whose index equals the header count, which is the first data
        // row while the list is scrolled to the top.
        AppRun.tap(rows.getChildAt(rows.getHeaderViewsCount()));
        // Waits for the detail intent to be recorded before open() takes it.
        AppRun.idleUntil(() -> shadowOf(types).peekNextStartedActivity() != null);
        FangXingDetailActivity type = open(types, FangXingDetailActivity.class);
        AppRun.idleUntil(() -> type.findViewById(R.id.load_state_view).getVisibility() == View.GONE);
        return type;
    }

    /** Tab 5 → 预约, logged in: ListOrderActivity with its list loaded. */
    private ListOrderActivity myBookings() {
        AppRun.tap(main.findViewById(R.id.tv_5));
        AppRun.idle();
        AppRun.tap(fragment(FragmentMe.class).getView().findViewById(R.id.txt_yuyue));
        ListOrderActivity orders = open(main, ListOrderActivity.class);
        AppRun.idleUntil(() -> ((AdapterView<?>) orders.findViewById(R.id.listview)).getAdapter() != null);
        return orders;
    }

    /** The signing page of room 961 for the seeded tenant (10001): type 1 sign, 2 reserve, with its MD5 code. */
    private static String signUrl(int type) throws Exception {
        // The code is the MD5 of "android", then the type, the user id 10001, the room id 961 and
        // the salt, encoded as UTF-8; for type 1 the input begins "android110001961".
        byte[] md5 = java.security.MessageDigest.getInstance("MD5")
                .digest(("android" + type + "10001961SIGN_SALT_PLACEHOLDER").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as positive, and %032x pads it back to 32 hex
        // digits when the leading bytes are zero.
        return "https://wap.rental-app.example/signContract/appSign.html?app=1&user_id=10001&room_id=961&type=" + type
                + "&os=android&code=" + String.format("%032x", new java.math.BigInteger(1, md5)) + "&v=gs";
    }

    /**
     * The view with the id that answers taps: the room detail's bottom bar, not the same-named
     * buttons of the store rows filled in above it.
     */
    private static View button(View view, int id) {
        // Searches depth first, parent before children, and returns the first view with this id
        // that also has a click listener.
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means no such view exists in this subtree, and the search moves on to the next
        // sibling.
        return null;
    }

    /** Taps a filter button of the room list; answers the popup's view. */
    private static View popup(Activity list, int button) {
        AppRun.tap(list.findViewById(button));
        // Returns the content view of the popup window that the tap just showed, as the
        // application shadow recorded it.
        return shadowOf(list.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Picks an option in a popup's grid and confirms. */
    private static void pick(View popup, int grid, int position) {
        // Picks the option by adapter position, then confirms with the popup's sure button.
        AppRun.tapItem(((AdapterView<?>) popup.findViewById(grid)), position);
        AppRun.tap(popup.findViewById(R.id.txt_sure));
    }

    /** The titles of a list's rows. */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // With no adapter yet the result is an empty list, so idleUntil conditions simply stay
        // false.
        if (list.getAdapter() != null) {
            // Headers and footers are skipped; with one header, two rooms and one footer the count
            // is 4 and i runs from 1 to 2.
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                // Each row is built fresh by getView with no view to recycle, so rows that are off
                // screen are read too.
                out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_title)).getText().toString());
            }
        }
        return out;
    }

    /** The url of the WapActivity started next. */
    private String nextUrl() {
        // Takes the next started intent off main's queue, fails unless it names WapActivity, and
        // returns its "url" extra.
        Intent wap = shadowOf(main).getNextStartedActivity();
        assertEquals(WapActivity.class.getName(), wap.getComponent().getClassName());
        return wap.getStringExtra("url");
    }

    private Fragment fragment(Class<? extends Fragment> cls) {
        // Returns the first fragment that main's support fragment manager holds of the requested
        // class.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        // Fails the test with the class name when the tab's fragment has not been added.
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** The activity the screen started next, built and shown. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent, so each started screen can be opened once and
        // a second call sees the next intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built from the recorded intent and driven through setup() by the test,
        // not started by a real back stack.
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        // Idles once so that work posted during setup runs before the caller looks at the
        // activity.
        AppRun.idle();
        return next;
    }

    /** The number a route card shows before the unit. */
    private static int number(String card, String unit) {
        // The unit is appended to the pattern as given and the first match is used, so a card
        // reading 约12分钟 gives 12 for 分钟.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)" + unit).matcher(card);
        assertTrue(card, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** The text of every row of a list, the rows below the screen's edge included. */
    private static String rows(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        // Unlike titles(), headers and footers are included, and the adapter must already be set,
        // which is why callers wait for it first.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(AppRun.text(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** The page of a ViewPager at its current item (where its scroll comes to rest). */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Picks the child whose left edge equals the current item times the pager width; with
            // item 1 and a width of 480 that is the page whose left edge is at 480.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return page;
            }
        }
        // Fails when no laid-out child sits at the current item's offset.
        throw new AssertionError("no page in view");
    }
}
