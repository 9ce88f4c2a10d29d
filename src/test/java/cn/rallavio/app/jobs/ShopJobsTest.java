/*
 * Drives the app through six shopping and points journeys in Robolectric, each starting at
 * MainActivity. The journeys cover mall pick-up orders, scan-to-buy, order invoices, coupons, the
 * credit score pages and redeeming points goods. Each test moves forward with the same steps: tap
 * a view through AppRun, then call next() to take the intent the current screen just started and
 * build that screen. next() consumes the queued intent, so it must be called once for each screen
 * in the order they were opened. fillInvoice() only peeks at the queue and leaves the intent for
 * the caller's next(). BackendServer is stopped after every test.
 */
package cn.rallavio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallavio.app.AppRun;
import cn.rallavio.app.R;
import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.fragment.FragmentBB;
import cn.rallavio.app.activity.fragment.FragmentCC;
import cn.rallavio.app.activity.fragment.FragmentMe;
import cn.rallavio.app.activity.fapiao.KaipiaoActivity;
import cn.rallavio.app.activity.fapiao.KaipiaoSaoMaGouActivity;
import cn.rallavio.app.activity.fapiao.KaipiaoSucActivity;
import cn.rallavio.app.activity.me.DetailDingdanActivity;
import cn.rallavio.app.activity.me.DetailGoodsActivity;
import cn.rallavio.app.activity.me.DetailGoodsKaipiaoMingxiActivity;
import cn.rallavio.app.activity.me.ListDingDanActivity;
import cn.rallavio.app.activity.me.ListYHQActivity;
import cn.rallavio.app.activity.jifen.DetailFuLiMaActivity;
import cn.rallavio.app.activity.jifen.DetailJifenGoodsActivity;
import cn.rallavio.app.activity.jifen.ListJiFenMingXiActivity;
import cn.rallavio.app.activity.jifen.ListMyFuLiMaActivity;
import cn.rallavio.app.activity.jifen.XinYongJifenActivity;
import cn.rallavio.app.activity.jifen.XinYongJifenGoodsListActivity;
import cn.rallavio.app.activity.jifen.XinYongXingJiActivity;
import cn.rallavio.app.activity.jifen.ZhangFenMiJiListActivity;
import cn.rallavio.app.activity.main.ChuangYeJiuYeActivity;
import cn.rallavio.app.activity.mall.DetailMallGoodsActivity;
import cn.rallavio.app.activity.mall.MallActivity;
import cn.rallavio.app.activity.mall.MallGoodsCreateOrderActivity;
import cn.rallavio.app.activity.me.SaoDetailActivity;
import cn.rallavio.app.activity.pay.PayByGoodsActivity;
import cn.rallavio.app.activity.quanzi.DetailHuatiActivity;
import cn.rallavio.app.activity.quanzi.ListActivityActivity;
import cn.rallavio.app.activity.quanzi.ListHuatiActivity;
import cn.rallavio.app.activity.service.ListTeamActivity;
import cn.rallavio.app.activity.pay.PayByMallGoodsActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.activity.user.PersonalActivity;
import cn.rallavio.app.dialog.ScrollMessageDialog;
import cn.rallavio.app.zxing.android.CaptureActivity;
import cn.rallavio.server.BackendServer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.flyco.tablayout.CommonTabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shopping and points jobs (J48–J53), each from the program's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so BackendServer is stopped after every test
        // method.
        BackendServer.stop();
    }

    /** J48: Tab3 → 商城 → goods → order 2 → pay (login first) → pick-up store → pay screen → unpaid. */
    @Test
    public void mallGoodsPickUp() throws Exception {
        // Every test starts from this activity. Each screen after it is reached only through
        // next(), so the chain of started intents stays in order.
        MainActivity main = AppRun.start();
        // Picks the bottom tab by id and gets its fragment already cast, so its views can be
        // looked up.
        Fragment tab = tab(main, R.id.tv_3, FragmentCC.class);
        AppRun.tap(tab.getView().findViewById(R.id.txt_4));
        MallActivity mall = next(main, MallActivity.class);
        PullToRefreshGridView grid = mall.findViewById(R.id.pull_to_refresh_gridview);
        // The grid is filled some time after the screen is built, so the menu is read and an item
        // tapped only once the adapter exists.
        AppRun.idleUntil(() -> grid.getRefreshableView().getAdapter() != null);
        String menu = AppRun.text(mall.findViewById(R.id.layout_menu));
        assertTrue(menu, menu.contains("全部") && menu.contains("家居收纳"));
        AdapterView<?> goods = grid.getRefreshableView();
        AppRun.tapItem(goods, 0);
        DetailMallGoodsActivity detail = next(mall, DetailMallGoodsActivity.class);
        assertTrue(AppRun.text(detail.findViewById(R.id.txt_title)).contains("抽纸"));
        AppRun.tap(detail.findViewById(R.id.txt_submit));
        MallGoodsCreateOrderActivity order = next(detail, MallGoodsCreateOrderActivity.class);
        AppRun.tap(order.findViewById(R.id.ibtn_add));
        // One tap on the add button must turn the count into 2, so the order starts with one item.
        assertEquals("2", AppRun.text(order.findViewById(R.id.txt_count)).trim());

        // not logged in: the login screen slides up
        AppRun.tap(order.findViewById(R.id.txt_pay));
        // Reading the started intent here also removes it from the queue, so the later next(order,
        // ...) sees the pay screen, not the login screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // an account that lives in no store has no pick-up store
        AppRun.login(order, "13900139000", "654321");
        // The first login uses an account with no store, so pressing pay only raises the toast and
        // starts no screen.
        AppRun.tap(order.findViewById(R.id.txt_pay));
        AppRun.idleUntil(() -> "当前暂无入住门店，不支持门店提货！".equals(ShadowToast.getTextOfLatestToast()));
        // Logging in again with the default account gives a store, so the next pay press opens a
        // dialog instead of the toast.
        AppRun.login(order);
        AppRun.tap(order.findViewById(R.id.txt_pay));
        // The dialog is created after a reply arrives, so this waits until it exists and has its
        // confirm button before tapping it.
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null);
        Dialog wheel = ShadowDialog.getLatestDialog();
        AppRun.tap(wheel.findViewById(R.id.btn_pos));
        PayByMallGoodsActivity pay = next(order, PayByMallGoodsActivity.class);
        // The pay screen must show the total for the two items ordered above.
        assertEquals("59.8", AppRun.text(pay.findViewById(R.id.txt_money)).trim());
        AppRun.tap(pay.findViewById(R.id.txt_pay));
        // Robolectric has no WeChat installed, so the journey can only end in the unpaid toast.
        AppRun.idleUntil(() -> "未支付：本设备未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J49: Tab2 → 扫一扫 (refused, then granted) → camera frame with a QR code → cart; scan again → qty 2 → pay → unpaid. */
    @Test
    public void scanToBuy() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.login(main);
        Fragment tab = tab(main, R.id.tv_2, FragmentBB.class);
        AppRun.tap(tab.getView().findViewById(R.id.ibtn_sao));
        // The camera permission has not been granted yet, so the tap ends in the refusal dialog
        // after idling.
        AppRun.idle();
        assertEquals(main.getString(R.string.permissions_failed),
                AppRun.text(ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).trim());
        // A refused permission must start nothing; getNextStartedActivity returns null when the
        // queue is empty.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Granting the permission through the application shadow lets the same button start the
        // scanner.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppRun.tap(tab.getView().findViewById(R.id.ibtn_sao));
        // The scanner was started from main, so scan() takes its intent from main and hands the
        // result back to main.
        scan(main, "891");
        SaoDetailActivity cart = next(main, SaoDetailActivity.class);
        assertTrue(AppRun.text(cart.findViewById(R.id.layout)).contains("矿泉水"));
        // The scan button on the cart starts the scanner from the cart, so the second scan returns
        // its result to the cart.
        AppRun.tap(cart.findViewById(R.id.img_sao));
        scan(cart, "891");
        // Scanning the same code again raises the quantity to 2 rather than adding a second row.
        assertEquals("2", AppRun.text(cart.findViewById(R.id.txt_count)).trim());
        AppRun.tap(cart.findViewById(R.id.txt_pay));
        PayByGoodsActivity pay = next(cart, PayByGoodsActivity.class);
        assertEquals("4.0", AppRun.text(pay.findViewById(R.id.txt_money)).trim());
        AppRun.tap(pay.findViewById(R.id.txt_pay));
        // The test waits for any toast, then compares it exactly, so a different message shows up
        // in the failure.
        AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未支付：本设备未安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** J50: Tab5 → 订单 → 短租 order → invoice details → KaipiaoActivity (empty title refused) → done, details closed, 开发票 gone; 扫码购 likewise. */
    @Test
    public void ordersAndInvoices() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.login(main);
        Fragment me = tab(main, R.id.tv_5, FragmentMe.class);
        AppRun.tap(me.getView().findViewById(R.id.txt_dingdan));
        ListDingDanActivity orders = next(main, ListDingDanActivity.class);
        // Position 1 is the second order after the list headers; pick() adds the header count.
        pick(orders.findViewById(R.id.listview), 1);
        DetailDingdanActivity stay = next(orders, DetailDingdanActivity.class);
        // The invoice button must be visible before an invoice exists and hidden afterwards.
        assertEquals(View.VISIBLE, stay.findViewById(R.id.txt_kaipiao).getVisibility());
        AppRun.tap(stay.findViewById(R.id.txt_kaipiao));
        DetailGoodsKaipiaoMingxiActivity items = next(stay, DetailGoodsKaipiaoMingxiActivity.class);
        AppRun.tap(items.findViewById(R.id.txt_commit));
        KaipiaoActivity form = next(items, KaipiaoActivity.class);
        // Submitting the form while it is empty must only raise the wrong-information toast and
        // start nothing.
        AppRun.tap(form.findViewById(R.id.txt_commit));
        assertEquals(form.getString(R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());
        // fillInvoice leaves the success screen's intent in the queue, so the next line can take
        // it.
        fillInvoice(form);
        next(form, KaipiaoSucActivity.class);
        // A finished invoice must close the details screen and hide the order's invoice button;
        // both may happen after a reply, so the test waits.
        AppRun.idleUntil(() -> items.isFinishing() && stay.findViewById(R.id.txt_kaipiao).getVisibility() == View.GONE);

        // Index 1 selects the second tab of the order list. The list reloads, so the test idles
        // before picking.
        tabAt(orders.findViewById(R.id.layout), 1);
        AppRun.idle();
        pick(orders.findViewById(R.id.listview), 1);
        DetailGoodsActivity goods = next(orders, DetailGoodsActivity.class);
        assertTrue(AppRun.text(goods.findViewById(R.id.layout)).contains("矿泉水"));
        AppRun.tap(goods.findViewById(R.id.txt_kaipiao));
        DetailGoodsKaipiaoMingxiActivity goodsItems = next(goods, DetailGoodsKaipiaoMingxiActivity.class);
        AppRun.tap(goodsItems.findViewById(R.id.txt_commit));
        // Orders from this tab open a different invoice form class, which fillInvoice() accepts as
        // any Activity.
        KaipiaoSaoMaGouActivity goodsForm = next(goodsItems, KaipiaoSaoMaGouActivity.class);
        fillInvoice(goodsForm);
        next(goodsForm, KaipiaoSucActivity.class);
    }

    /**
     * Fills the title, tax-number and email fields, then submits the form. It returns once a
     * screen has been started.
     */
    private static void fillInvoice(Activity form) {
        ((TextView) form.findViewById(R.id.edt_taitou)).setText("示例科技有限公司");
        ((TextView) form.findViewById(R.id.edt_shuihao)).setText("91330100MA2XXXXX0X");
        ((TextView) form.findViewById(R.id.edt_email)).setText("lin@example.com");
        AppRun.tap(form.findViewById(R.id.txt_commit));
        // peekNextStartedActivity leaves the intent queued, so the caller's next() can still check
        // and build that screen.
        AppRun.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
    }

    /** J51: Tab5 → 优惠券 → unused coupons, a coupon's notes in the dialog, then the used tab. */
    @Test
    public void myCoupons() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.login(main);
        Fragment me = tab(main, R.id.tv_5, FragmentMe.class);
        AppRun.tap(me.getView().findViewById(R.id.txt_youhuiquan));
        ListYHQActivity coupons = next(main, ListYHQActivity.class);
        ListView list = coupons.findViewById(R.id.listview);
        // The first data row sits at the header count, because headers come first in the adapter.
        View row = AppRun.row(list, list.getHeaderViewsCount());
        assertTrue(AppRun.text(row).contains("租金满减"));
        AppRun.tap(row.findViewById(R.id.txt_describe));
        // Tapping the description opens a dialog. The latest dialog must be a ScrollMessageDialog
        // showing the coupon's notes.
        Dialog notes = ShadowDialog.getLatestDialog();
        assertTrue(notes instanceof ScrollMessageDialog);
        assertEquals("租金抵扣券", AppRun.text(notes.findViewById(R.id.txt_content)).trim());
        // The unused tab's count is saved to compare against after switching tabs.
        int unused = list.getAdapter().getCount();
        tabAt(coupons.findViewById(R.id.layout), 1);
        AppRun.idle();
        // Passing a null convertView makes the adapter build a fresh row for the new data instead
        // of reusing the stale one.
        View used = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The tab switch counts as working if the count changed or the first row's text differs
        // from the unused row.
        assertTrue(list.getAdapter().getCount() != unused || !AppRun.text(used).equals(AppRun.text(row)));
        // In the used tab, layout_right must not be in the selected state.
        assertTrue(!used.findViewById(R.id.layout_right).isSelected());

        // an account with used coupons only still gets the tabs to reach them
        AppRun.login(main, "13900139000", "654321");
        AppRun.tap(me.getView().findViewById(R.id.txt_youhuiquan));
        ListYHQActivity usedOnly = next(main, ListYHQActivity.class);
        tabAt(usedOnly.findViewById(R.id.layout), 1);
        AppRun.idle();
        ListView usedList = usedOnly.findViewById(R.id.listview);
        // After switching this account to the used tab, its first row must show the 50.00 coupon.
        assertTrue(AppRun.text(AppRun.row(usedList, usedList.getHeaderViewsCount())).contains("50.00"));
    }

    /** J52: Tab5 → 玩转积分 → score; level page; each earning task opens its screen; points history; no upgrade hint at the top level. */
    @Test
    public void creditScore() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.login(main);
        Fragment me = tab(main, R.id.tv_5, FragmentMe.class);
        AppRun.tap(me.getView().findViewById(R.id.txt_wanzhuanjifen));
        XinYongJifenActivity credit = next(main, XinYongJifenActivity.class);
        // For the default account, the next-level hint must say that 40 more points are needed.
        assertTrue(AppRun.text(credit.findViewById(R.id.txt_next)).contains("再获得40分"));
        // The third child of the task layout (index 2) is the topic-discussion task; its go button
        // opens the topic screen.
        AppRun.tap(((ViewGroup) credit.findViewById(R.id.layout)).getChildAt(2).findViewById(R.id.txt_to)); // 参与话题讨论
        assertTrue(AppRun.text(next(credit, DetailHuatiActivity.class).getWindow().getDecorView()).contains("#你最喜欢的公区是哪里？#"));
        AppRun.tap(credit.findViewById(R.id.img_xingji));
        XinYongXingJiActivity level = next(credit, XinYongXingJiActivity.class);
        assertTrue(AppRun.text(level.findViewById(R.id.txt_next)).contains("信用优秀"));
        // The back button must finish the level screen, which leaves the credit screen as the
        // source of later taps.
        AppRun.tap(level.findViewById(R.id.ibtn_reback));
        assertTrue(level.isFinishing());

        AppRun.tap(credit.findViewById(R.id.txt_more));
        ZhangFenMiJiListActivity tasks = next(credit, ZhangFenMiJiListActivity.class);
        // Maps each task title to the screen its go button must open. The six topic tasks share
        // DetailHuatiActivity and the two activity tasks share ListActivityActivity, giving 13
        // entries.
        Map<String, Class<? extends Activity>> screens = new HashMap<>();
        screens.put("完善个人资料", PersonalActivity.class);
        screens.put("评价安保团队", ListTeamActivity.class);
        for (String topic : new String[] {"参与话题讨论", "发表话题评论", "分享话题", "话题点赞", "话题收藏", "参与主题话题"}) {
            screens.put(topic, DetailHuatiActivity.class);
        }
        screens.put("报名社区活动", ListActivityActivity.class);
        screens.put("参加社区活动", ListActivityActivity.class);
        screens.put("邀请好友入住", WapActivity.class);
        screens.put("发布邻里时光", ListHuatiActivity.class);
        screens.put("了解创业就业", ChuangYeJiuYeActivity.class);
        ViewGroup rows = tasks.findViewById(R.id.layout);
        // The row count must equal the map size, 13, so the list has no task beyond these titles.
        assertEquals(screens.size(), rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Each tap's intent is taken by next() in the same pass, so the queue never holds more
            // than one screen.
            AppRun.tap(row.findViewById(R.id.txt_to));
            Class<? extends Activity> expected = screens.get(AppRun.text(row.findViewById(R.id.txt_title)).trim());
            Activity screen = next(tasks, expected);
            // Only topic screens are checked for the topic text; other screens just need the right
            // class.
            assertTrue(expected != DetailHuatiActivity.class || AppRun.text(screen.getWindow().getDecorView()).contains("#你最喜欢的公区是哪里？#"));
        }

        AppRun.tap(credit.findViewById(R.id.txt_mingxi));
        ListJiFenMingXiActivity history = next(credit, ListJiFenMingXiActivity.class);
        ListView list = history.findViewById(R.id.listview);
        // History rows arrive later, so the test waits until the adapter holds more entries than
        // its headers.
        AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertTrue(AppRun.text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).contains("完善个人资料"));

        // Logging in as the second account, which holds 720 points, shows the top-level text in
        // place of an upgrade hint.
        AppRun.login(main, "13900139000", "654321"); // 720 points, already 信用优秀
        AppRun.tap(me.getView().findViewById(R.id.txt_wanzhuanjifen));
        assertEquals("已是最高信用等级", AppRun.text(next(main, XinYongJifenActivity.class).findViewById(R.id.txt_next)).trim());
    }

    /** J53: 积分 → 产品领用券 → goods → redeem (twice: the second fails) → 我的福利码 shows the new code → its detail. */
    @Test
    public void redeemPointsGoods() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.login(main);
        Fragment me = tab(main, R.id.tv_5, FragmentMe.class);
        AppRun.tap(me.getView().findViewById(R.id.txt_wanzhuanjifen));
        XinYongJifenActivity credit = next(main, XinYongJifenActivity.class);
        // The second button on the credit screen opens the list of goods that can be redeemed with
        // points.
        AppRun.tap(credit.findViewById(R.id.txt_btn2));
        XinYongJifenGoodsListActivity goods = next(credit, XinYongJifenGoodsListActivity.class);
        RecyclerView grid = goods.findViewById(R.id.recyclerview_hotel);
        // The RecyclerView lays out its children only after the data arrives, so the test waits
        // for at least one child.
        AppRun.idleUntil(() -> grid.getChildCount() > 0);
        assertTrue(AppRun.text(grid).contains("咖啡买一送一"));
        AppRun.tap(grid.getChildAt(0));
        DetailJifenGoodsActivity detail = next(goods, DetailJifenGoodsActivity.class);
        // The detail title is filled from a reply, so the test waits for it before redeeming.
        AppRun.idleUntil(() -> AppRun.text(detail.findViewById(R.id.txt_title)).contains("咖啡买一送一"));
        AppRun.tap(detail.findViewById(R.id.txt_submit));
        // A successful redemption shows a dialog. The test checks its whole window text for the
        // success word.
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppRun.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("领取成功"));
        // Redeeming the same goods a second time must fail with a toast that starts with the
        // failure prefix.
        AppRun.tap(detail.findViewById(R.id.txt_submit));
        AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("领取失败："));

        AppRun.tap(goods.findViewById(R.id.txt_edit));
        ListMyFuLiMaActivity codes = next(goods, ListMyFuLiMaActivity.class);
        ListView list = codes.findViewById(R.id.listview);
        AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // Joins the text of every data row, skipping headers and footers, so the assertion does
        // not depend on row order.
        String shown = "";
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            shown += AppRun.text(list.getAdapter().getView(i, null, list));
        }
        assertTrue(shown, shown.contains("咖啡买一送一"));
        // Picks the last data row. With 1 header, 1 footer and 5 adapter entries, the position is
        // 5-1-1-1 = 2, and pick() taps adapter index 3, the last of indices 1 to 3.
        pick(list, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() - 1);
        DetailFuLiMaActivity code = next(codes, DetailFuLiMaActivity.class);
        assertEquals("咖啡买一送一", AppRun.text(code.findViewById(R.id.txt_title)).trim());
    }

    /** Taps the item at the position (after the list's headers). */
    private static void pick(ListView list, int position) {
        // Waits until the adapter holds at least one entry beyond the headers, so tapping never
        // hits an empty list.
        AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // Adds the headers back, so position 0 is the first data row. With 1 header, position 1
        // becomes adapter index 2.
        int at = list.getHeaderViewsCount() + position;
        AppRun.tapItem(list, at);
    }

    /** Taps a tab of the CommonTabLayout inside the layout. */
    private static void tabAt(ViewGroup layout, int index) {
        // Scans only the direct children of the layout; if several are CommonTabLayouts, the last
        // one is used.
        CommonTabLayout tabs = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof CommonTabLayout) {
                tabs = (CommonTabLayout) layout.getChildAt(i);
            }
        }
        // The tabs sit inside the tab layout's first child, so index picks a tab from that inner
        // group.
        AppRun.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
    }

    /** Opens the scanner the activity started, shows the camera a QR code of the text, hands the result back. */
    private static void scan(Activity from, String text) throws Exception {
        // Takes the scanner intent off the queue and checks it before building CaptureActivity
        // with the same intent.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
        // mCamera is private, so reflection reads the camera the scanner opened. Its preview size
        // fixes the frame size.
        Field field = CaptureActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR code is drawn to the exact preview size, so each matrix cell maps to one luma
        // byte.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // An NV21 frame holds width×height luma bytes followed by half as many chroma bytes. A
        // 640×480 preview needs 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // A chroma value of 128 is neutral, so the frame is grey-scale and only the luma plane
        // carries the code.
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become luma 0 and light ones 255, giving the decoder full contrast.
                nv21[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // Feeds the frame to the preview callback the scanner registered. A decoded code must
        // finish the scanner.
        shadowOf(camera).invokePreviewCallback(nv21);
        assertTrue(capture.isFinishing());
        // Delivers the scanner's result code and intent to the starting activity, as
        // onActivityResult would, then idles so the result is processed.
        shadowOf(from).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        AppRun.idle();
    }

    /** Taps a bottom tab and returns its fragment. */
    static <T extends Fragment> T tab(MainActivity main, int tabId, Class<T> cls) {
        // Taps the bottom tab and idles so the fragment transaction completes before the fragment
        // list is read.
        AppRun.tap(main.findViewById(tabId));
        AppRun.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // No fragment of the class after the tap fails the test, with the missing class named.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The screen the activity started last, built and set up; its first replies have come. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Removes the oldest started intent, so calls must follow the order in which screens were
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from.getClass().getSimpleName(), intent != null);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The intent is passed on, so the screen receives the extras the caller set. setup() runs
        // create, start and resume.
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        // Idling lets the new screen's first requests and posted tasks finish before the caller
        // reads its views.
        AppRun.idle();
        return screen;
    }
}
