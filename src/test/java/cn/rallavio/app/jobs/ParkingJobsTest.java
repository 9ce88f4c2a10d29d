/*
 * Drives four parking jobs end to end through the real screens under Robolectric: paying a parking
 * fee with a coupon, buying a monthly card for another car, adding and unbinding a car, and
 * invoicing a paid record. Navigation and lookup helpers (startOnTab, tapTile, next, rows,
 * clickRow) come from ServiceJobsTest. Screens opened for a result are built by hand from the
 * captured intent, and their result is handed back to the opener with receiveResult. Every
 * asynchronous load is awaited with AppRun.idleUntil before anything is asserted.
 */
package cn.rallavio.app.jobs;

import static cn.rallavio.app.jobs.ServiceJobsTest.clickRow;
import static cn.rallavio.app.jobs.ServiceJobsTest.next;
import static cn.rallavio.app.jobs.ServiceJobsTest.rows;
import static cn.rallavio.app.jobs.ServiceJobsTest.startOnTab;
import static cn.rallavio.app.jobs.ServiceJobsTest.tapTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.rallavio.app.AppRun;
import cn.rallavio.app.R;
import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.activity.fapiao.DetailFapiaoActivity;
import cn.rallavio.app.activity.fapiao.KaipiaoSucActivity;
import cn.rallavio.app.activity.fragment.FragmentCC;
import cn.rallavio.app.activity.pay.PayByParkingActivity;
import cn.rallavio.app.activity.pay.PayByParkingYueKaActivity;
import cn.rallavio.app.activity.pay.PayResultByParkingActivity;
import cn.rallavio.app.activity.service.ListParkingFPHistoryActivity;
import cn.rallavio.app.activity.service.ListParkingFapiaoActivity;
import cn.rallavio.app.activity.service.ListParkingHistoryActivity;
import cn.rallavio.app.activity.service.ParkingActivity;
import cn.rallavio.app.activity.service.ParkingAddCarActivity;
import cn.rallavio.app.activity.service.ParkingCarActivity;
import cn.rallavio.app.activity.service.ParkingKaipiaoActivity;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.server.BackendServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Parking jobs J44–J47, from Tab 3 of the running app against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobsTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void j44_parkingFeeWithCouponEndsUnpaid() throws Exception {
        MainActivity main = startOnTab(R.id.tv_3);
        // 第 4 张广告（url_type 4）进入停车缴费
        View tab = null;
        // Walks every attached fragment and keeps the view of the FragmentCC. If none of them is a
        // FragmentCC, tab stays null and the banner lookup below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof FragmentCC ? f.getView() : tab;
        }
        // The banner widget's first child is used as its ViewPager, so pages can be selected
        // directly instead of swiped.
        ViewPager banner = (ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
        // Waits until the adapter holds more than three pages, so index 3 (the fourth ad) exists
        // before it is selected.
        AppRun.idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 3);
        ((com.youth.banner.Banner) tab.findViewById(R.id.banner)).stopAutoPlay(); // held still under the tap
        banner.setCurrentItem(3, false); // 划到这张再点
        AppRun.tap(banner);
        ParkingActivity parking = next(main, ParkingActivity.class);
        // The fee loads asynchronously. Before any coupon it reads ¥15.00, and txt_money2 stays
        // hidden.
        AppRun.idleUntil(() -> "¥15.00".equals(text(parking, R.id.txt_money)));
        assertEquals("需支付¥15.00", text(parking, R.id.txt_pay));
        assertEquals(View.GONE, parking.findViewById(R.id.txt_money2).getVisibility());

        AppRun.tap(parking.findViewById(R.id.layout_yhq)); // a code the parking lot never issued is refused
        // The coupon entry dialog is the latest one shown after tapping layout_yhq.
        Dialog madeUp = ShadowDialog.getLatestDialog();
        ((EditText) madeUp.findViewById(R.id.edt_info)).setText("YH0000");
        AppRun.tap(madeUp.findViewById(R.id.txt_sure));
        // The refusal toast is the generic failure text followed by the server's reason, and the
        // fee stays at ¥15.00.
        AppRun.idleUntil(() -> (parking.getString(R.string.tip_do_fail) + "优惠券无效").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("¥15.00", text(parking, R.id.txt_money));

        AppRun.tap(parking.findViewById(R.id.layout_yhq));
        Dialog coupon = ShadowDialog.getLatestDialog();
        ((EditText) coupon.findViewById(R.id.edt_info)).setText("YH2025");
        AppRun.tap(coupon.findViewById(R.id.txt_sure));
        // The accepted coupon lowers the fee from ¥15.00 to ¥10.00, which is 5.00 off. The pay
        // button follows the same amount, and txt_money2 becomes visible.
        AppRun.idleUntil(() -> "¥10.00".equals(text(parking, R.id.txt_money)));
        assertEquals(parking.getString(R.string.tip_do_success), ShadowToast.getTextOfLatestToast());
        assertEquals("需支付¥10.00", text(parking, R.id.txt_pay));
        assertEquals(View.VISIBLE, parking.findViewById(R.id.txt_money2).getVisibility());

        AppRun.tap(parking.findViewById(R.id.txt_pay));
        PayByParkingActivity pay = next(parking, PayByParkingActivity.class);
        // The pay screen shows the amount without the currency sign.
        assertEquals("10.00", text(pay, R.id.txt_money));
        AppRun.tap(pay.findViewById(R.id.txt_pay));
        AppRun.idleUntil(() -> "未支付：本设备未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment leaves the pay screen open and starts no other screen.
        assertFalse(pay.isFinishing());
        assertTrue(shadowOf(pay).getNextStartedActivity() == null);
        // The retry shows the same message again, so only a higher toast count proves that a
        // second attempt ran.
        int toasts = ShadowToast.shownToastCount();
        AppRun.tap(pay.findViewById(R.id.txt_pay)); // unpaid, so it can be tried again
        AppRun.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        pay.onResult("0000", "{}"); // test-only: the wallet answers paid
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        // Once the dialog's positive button is tapped, the next started screen is the parking
        // payment result screen.
        assertEquals(PayResultByParkingActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // 结果页查到已支付时发出 PAY_SUCCESS：停车页重新取费用
        BaseEvent paid = new BaseEvent();
        paid.what = EventType.PAY_SUCCESS;
        EventBus.getDefault().post(paid);
        // The loading view is already visible right after post, so the subscriber runs during the
        // post call itself. It hides again once the fee reload finishes.
        assertEquals(View.VISIBLE, parking.findViewById(R.id.load_state_view).getVisibility());
        AppRun.idleUntil(() -> parking.findViewById(R.id.load_state_view).getVisibility() == View.GONE);
    }

    @Test
    public void j45_monthlyCardOptionsSwitchCarEndsUnpaid() throws Exception {
        ParkingActivity parking = openParking();
        AppRun.tap(parking.findViewById(R.id.txt_pay_yueka));
        PayByParkingYueKaActivity card = next(parking, PayByParkingYueKaActivity.class);
        // Waits for the sixth option's title, which appears only after the option list has loaded.
        AppRun.idleUntil(() -> "12个月".equals(text(card, R.id.txt_title6)));
        String options = "";
        int[] titles = {R.id.txt_title1, R.id.txt_title2, R.id.txt_title3, R.id.txt_title4, R.id.txt_title5, R.id.txt_title6};
        int[] money = {R.id.txt_money1, R.id.txt_money2, R.id.txt_money3, R.id.txt_money4, R.id.txt_money5, R.id.txt_money6};
        // Joins the six title=money pairs, each followed by a space, so one assertion checks the
        // whole table and its order.
        for (int i = 0; i < 6; i++) {
            options += text(card, titles[i]) + "=" + text(card, money[i]) + " ";
        }
        // Worked: 1 to 3 months cost 300.00 a month, while 6, 9 and 12 months cost 270.00 a month,
        // for example 6 × 270.00 = 1620.00.
        assertEquals("1个月=300.00 2个月=600.00 3个月=900.00 6个月=1620.00 9个月=2430.00 12个月=3240.00 ", options);
        assertEquals("浙A12345", text(card, R.id.txt_car_num));
        assertEquals("该车牌号暂未购买月卡", text(card, R.id.txt_info));

        AppRun.tap(card.findViewById(R.id.txt_qiehuan));
        // The car chooser is started for a result. It is built from that intent, and its result is
        // returned to the card screen with receiveResult.
        ShadowActivity.IntentForResult open = shadowOf(card).getNextStartedActivityForResult();
        ParkingCarActivity cars = Robolectric.buildActivity(ParkingCarActivity.class, open.intent).setup().get();
        AppRun.tap(carRow(cars, "浙A6789D").findViewById(R.id.layout_item));
        shadowOf(card).receiveResult(open.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        // After the switch, the info line changes from "no card" to the expiry of the chosen car's
        // card.
        AppRun.idleUntil(() -> "到期时间：2025-06-30".equals(text(card, R.id.txt_info)));
        assertEquals("浙A6789D", text(card, R.id.txt_car_num));

        // layout_4 is the fourth option (6个月), so the total becomes 1620.00.
        AppRun.tap(card.findViewById(R.id.layout_4));
        assertEquals("1620.00", text(card, R.id.txt_money_all));
        AppRun.tap(card.findViewById(R.id.txt_pay));
        // Like j44, this ends unpaid and the card screen stays open.
        AppRun.idleUntil(() -> "未支付：本设备未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(card.isFinishing());
    }

    @Test
    public void j46_addChooseAndUnbindCar() throws Exception {
        ParkingActivity parking = openParking();
        AppRun.tap(parking.findViewById(R.id.txt_qiehuan));
        ShadowActivity.IntentForResult choose = shadowOf(parking).getNextStartedActivityForResult();
        ParkingCarActivity cars = Robolectric.buildActivity(ParkingCarActivity.class, choose.intent).setup().get();
        // Only waits for the car list to load before tapping add; the returned row is not used.
        carRow(cars, "浙A12345");
        AppRun.tap(cars.findViewById(R.id.layout_add));
        ShadowActivity.IntentForResult add = shadowOf(cars).getNextStartedActivityForResult();
        ParkingAddCarActivity form = Robolectric.buildActivity(ParkingAddCarActivity.class, add.intent).setup().get();
        ((EditText) form.findViewById(R.id.vet)).setText("皖a88k66"); // kept as typed
        AppRun.tap(form.findViewById(R.id.txt_sure));
        // The add form finishes itself once the save has gone through.
        AppRun.idleUntil(form::isFinishing);
        // 添加后车辆页带着新车牌返回，停车页换成这辆车
        shadowOf(cars).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // Results are passed up two levels in order: the form's result goes to the car list first,
        // then the car list's result goes to the parking screen.
        shadowOf(parking).receiveResult(choose.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        AppRun.idleUntil(() -> "皖a88k66".equals(text(parking, R.id.txt_car_num)));
        // The newly added car is reported as not inside the lot.
        assertEquals("车辆当前不在场内", text(parking, R.id.txt_tip));

        AppRun.tap(parking.findViewById(R.id.txt_guanli));
        // The management screen is started as a plain activity, not for a result, so next() picks
        // it up.
        ParkingCarActivity manage = next(parking, ParkingCarActivity.class);
        AppRun.tap(carRow(manage, "皖a88k66").findViewById(R.id.txt_jiebang));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.text(confirm.getWindow().getDecorView()).contains("确定解绑“皖a88k66”车辆吗？"));
        AppRun.tap(confirm.findViewById(R.id.btn_pos));
        AppRun.idleUntil(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // Waits for the reload to drop the unbound plate, then checks that the other car is still
        // listed.
        AppRun.idleUntil(() -> !AppRun.text(manage.findViewById(R.id.layout)).contains("皖a88k66"));
        assertTrue(AppRun.text(manage.findViewById(R.id.layout)).contains("浙A12345"));
    }

    @Test
    public void j47_parkingInvoiceAndHistory() throws Exception {
        ParkingActivity parking = openParking();
        AppRun.tap(parking.findViewById(R.id.txt_jiaofei));
        ListParkingHistoryActivity paid = next(parking, ListParkingHistoryActivity.class);
        // The paid-records list fills asynchronously and must contain a 临停缴费 row before the
        // invoice chooser is opened.
        ListView records = paid.findViewById(R.id.listview);
        AppRun.idleUntil(() -> rows(records).contains("临停缴费"));
        AppRun.tap(paid.findViewById(R.id.txt_edit));
        ListParkingFapiaoActivity choose = next(paid, ListParkingFapiaoActivity.class);
        ViewGroup items = choose.findViewById(R.id.layout);
        // Waits for at least one selectable record row.
        AppRun.idleUntil(() -> items.getChildCount() > 0);

        // 未选记录：不开票
        AppRun.tap(choose.findViewById(R.id.txt_info));
        // txt_info acts as the submit button. With nothing selected it only shows the choose-one
        // tip.
        assertEquals(choose.getString(R.string.tip_fp_chooseone), ShadowToast.getTextOfLatestToast());
        AppRun.tap(items.getChildAt(0).findViewById(R.id.layout_item));
        // Selecting the first record turns txt_info into the count and total, here one record of
        // 30.0.
        assertEquals("已选1项，合计¥30.0", text(choose, R.id.txt_info));
        AppRun.tap(choose.findViewById(R.id.txt_info));
        ParkingKaipiaoActivity form = next(choose, ParkingKaipiaoActivity.class);
        // The form carries over the selected total, shown with the 元 suffix.
        assertEquals("30.0元", text(form, R.id.txt_jine));

        // 抬头、税号、邮箱缺一不可
        ((EditText) form.findViewById(R.id.edt_taitou)).setText("示例科技有限公司");
        ((EditText) form.findViewById(R.id.edt_shuihao)).setText("91330100MA2XXXXX0X");
        AppRun.tap(form.findViewById(R.id.txt_commit));
        // A title and tax number without an email are refused with the generic wrong-information
        // tip.
        assertEquals(form.getString(R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_email)).setText("tenant@mail.example");
        AppRun.tap(form.findViewById(R.id.txt_commit));
        // With all three fields filled, the submit opens the success screen.
        next(form, KaipiaoSucActivity.class);

        // The chooser screen is still live, so its history button is used to open the invoice
        // history.
        AppRun.tap(choose.findViewById(R.id.txt_history));
        ListParkingFPHistoryActivity history = next(choose, ListParkingFPHistoryActivity.class);
        ListView invoices = history.findViewById(R.id.listview);
        AppRun.idleUntil(() -> rows(invoices).contains("开票中"));
        // The history shows the same total formatted with two decimals.
        assertTrue(rows(invoices).contains("¥30.00"));
        clickRow(invoices, "开票中");
        DetailFapiaoActivity detail = next(history, DetailFapiaoActivity.class);
        AppRun.idleUntil(() -> detail.findViewById(R.id.load_state_view).getVisibility() == View.GONE);
        // For an invoice still in progress, the detail screen hides its commit button.
        assertEquals(View.GONE, detail.findViewById(R.id.txt_commit).getVisibility());
        AppRun.idleUntil(() -> "开票中".equals(text(detail, R.id.txt_status)));
        assertEquals("电子发票：1份", text(detail, R.id.txt_invoice_url));
    }

    /** Tab 3 → the 停车缴费 tile → ParkingActivity with the tenant's first car loaded. */
    private static ParkingActivity openParking() throws Exception {
        // Opens Tab 3 and then the community tile whose identify is "parkpay".
        MainActivity main = startOnTab(R.id.tv_3);
        tapTile(main, "parkpay");
        ParkingActivity parking = next(main, ParkingActivity.class);
        // Waits for the first car's plate, so every caller starts from a fully loaded parking
        // screen.
        AppRun.idleUntil(() -> "浙A12345".equals(text(parking, R.id.txt_car_num)));
        return parking;
    }

    /** The row of the plate in the car list, once it has loaded. */
    private static View carRow(ParkingCarActivity cars, String plate) {
        ViewGroup list = cars.findViewById(R.id.layout);
        // Waits until the plate appears anywhere in the list, then finds which child row holds it.
        AppRun.idleUntil(() -> AppRun.text(list).contains(plate));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.text(list.getChildAt(i)).contains(plate)) {
                return list.getChildAt(i);
            }
        }
        // Reached only if the plate vanished between the wait and the scan. The plate is the error
        // message.
        throw new AssertionError(plate);
    }

    private static String text(Activity screen, int id) {
        // Trims the view's text so comparisons ignore leading and trailing whitespace.
        return AppRun.text(screen.findViewById(id)).trim();
    }
}
