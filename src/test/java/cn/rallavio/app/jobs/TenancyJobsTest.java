/*
 * Drives the tenancy screens end to end under Robolectric as a logged-in tenant: contracts,
 * renewal and termination, bill payment with coupons, invoices, electricity and hot-water
 * prepayment, the meter threshold and the door-lock password. Each test taps real views through
 * AppRun, then builds the activity that tap started from the intent the starting screen recorded,
 * so the test walks the chain of screens by hand. Dialogs and toasts are read back through
 * Robolectric's shadows. Waits on AppRun.idleUntil cover replies from BackendServer that arrive on
 * later loop turns. Payments end without a completed payment except where walletAnswersPaid
 * rewrites the plugin's answer.
 */
package cn.rallavio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.rallavio.app.AppRun;
import cn.rallavio.app.R;
import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.fapiao.DetailFapiaoActivity;
import cn.rallavio.app.activity.fapiao.KaipiaoActivity;
import cn.rallavio.app.activity.fapiao.KaipiaoSucActivity;
import cn.rallavio.app.activity.fapiao.ListBillFPHistoryActivity;
import cn.rallavio.app.activity.fapiao.ListBillFapiaoActivity;
import cn.rallavio.app.activity.fapiao.ListShowFapiaoActivity;
import cn.rallavio.app.activity.fapiao.SendFaPiaoActivity;
import cn.rallavio.app.activity.hetong.DetailHeTongActivity;
import cn.rallavio.app.activity.hetong.DetailZhangDanRiActivity;
import cn.rallavio.app.activity.hetong.DownHeTongActivity;
import cn.rallavio.app.activity.hetong.ListHetongActivity;
import cn.rallavio.app.activity.hetong.TuizuActivity;
import cn.rallavio.app.activity.hetong.XuzuActivity;
import cn.rallavio.app.activity.me.ListXuZuDanActivity;
import cn.rallavio.app.activity.pay.DetailBillActivity;
import cn.rallavio.app.activity.pay.ListBillActivity;
import cn.rallavio.app.activity.pay.ListYHQByZDActivity;
import cn.rallavio.app.activity.pay.PayByBillActivity;
import cn.rallavio.app.activity.pay.PayByDianFeiActivity;
import cn.rallavio.app.activity.pay.PayByReShuiFeiActivity;
import cn.rallavio.app.activity.pay.PayResultActivity;
import cn.rallavio.app.activity.service.DianBiaoActivity;
import cn.rallavio.app.activity.service.DianFeiActivity;
import cn.rallavio.app.activity.service.ReShuiFeiActivity;
import cn.rallavio.app.activity.service.RoomLockActivity;
import cn.rallavio.app.widget.WheelView;
import cn.rallavio.server.BackendServer;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.flyco.tablayout.CommonTabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 9: the tenancy jobs J30–J37 as the seeded tenant, from Tab 5 (hot water from Tab 3's grid),
 * against the backend stand-in; payments through the billing stand-ins end unpaid, once paid.
 */
@RunWith(RobolectricTestRunner.class)
public class TenancyJobsTest {

    private MainActivity main;

    @Before
    public void startAndLogIn() throws Exception {
        main = AppRun.start();
        AppRun.login(main);
        AppRun.idle();
        // Leaves the fifth tab shown; most tests find their entry views such as txt_hetong or
        // txt_zhangdan on it, and j35 switches to the third tab itself for the hot-water tile.
        AppRun.tap(main.findViewById(R.id.tv_5));
    }

    @After
    public void stop() {
        // Runs even when an assertion fails midway, so a failing test still stops the server
        // before the next test starts.
        BackendServer.stop();
    }

    @Test
    public void j30_contracts() {
        // open taps txt_hetong on the main screen and builds the list screen that tap started; it
        // fails at once if a different class was started.
        ListHetongActivity list = open(main, R.id.txt_hetong, ListHetongActivity.class);
        ListView rows = list.findViewById(R.id.listview);
        AppRun.tapItem(rows, rows.getHeaderViewsCount()); // the first contract, below the headers
        DetailHeTongActivity detail = next(list, DetailHeTongActivity.class);
        assertTrue(text(detail).contains("HT20250101"));

        // the "账单日" row's link opens the billing schedule
        View link = null;
        // Walks every GridView under the detail layout, including nested ones found by views, and
        // keeps the last cell whose txt_mingxi is visible; if no cell shows it, link stays null
        // and the assertion below fails instead of a tap on null.
        for (GridView grid : views(detail.findViewById(R.id.layout), GridView.class)) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View cell = AppRun.row(grid, i);
                if (cell.findViewById(R.id.txt_mingxi).getVisibility() == View.VISIBLE) {
                    link = cell.findViewById(R.id.txt_mingxi);
                }
            }
        }
        assertNotNull(link);
        AppRun.tap(link);
        DetailZhangDanRiActivity schedule = next(detail, DetailZhangDanRiActivity.class);
        assertTrue(text(schedule), text(schedule).contains("最后还款日"));

        AppRun.tap(detail.findViewById(R.id.txt_look));
        // getNextStartedActivity removes the intent it returns, and next already took the schedule
        // intent, so this is the one txt_look started: a view intent for the contract file rather
        // than a screen of the app.
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://img.example/contract/101.pdf", viewer.getDataString());

        DownHeTongActivity send = open(detail, R.id.txt_down, DownHeTongActivity.class);
        AppRun.tap(send.findViewById(R.id.txt_send));
        // Sending with the email field still empty is refused with the wrong-information toast
        // right away; the assertion follows the tap with no idling.
        assertEquals(send.getString(R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.edt_email)).setText("me@mail.example");
        AppRun.tap(send.findViewById(R.id.txt_send));
        // The success answer comes from the server on a later loop turn, so the dialog text is
        // polled until the send-success tip appears.
        AppRun.idleUntil(() -> dialogText().contains(send.getString(R.string.tip_fp_send_suc)));
    }

    @Test
    public void j31_renew() {
        ListHetongActivity list = open(main, R.id.txt_hetong, ListHetongActivity.class);
        // row adds the header count, so position 0 is the first contract; the renew button inside
        // that row is tapped, not the row itself.
        AppRun.tap(row(list.findViewById(R.id.listview), 0).findViewById(R.id.txt_xuzu));
        XuzuActivity renew = next(list, XuzuActivity.class);
        AppRun.tap(renew.findViewById(R.id.txt_commit));
        // Committing with neither an end date nor a pay type gives the wrong-information toast.
        assertEquals(renew.getString(R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());
        // The end-date picker opens as a dialog; confirming it keeps the date it preselects, so no
        // date is typed.
        AppRun.tap(renew.findViewById(R.id.info_end_date));
        dialogButton(R.id.btn_pos); // 保存 the date the picker shows
        AppRun.tap(renew.findViewById(R.id.info_pay_type));
        AppRun.idleUntil(() -> dialogText().contains(renew.getString(R.string.choose_pay_type)));
        // Counting toasts before the confirm lets the check below prove that no new toast came at
        // all; comparing toast text would miss a repeat of the earlier one.
        int toasts = ShadowToast.shownToastCount();
        dialogButton(R.id.btn_pos); // end date and pay type chosen: the price is asked for
        AppRun.idle();
        assertEquals(toasts, ShadowToast.shownToastCount()); // no error
        // With both fields set, the screen fetches the price for the chosen pay type and shows
        // 2300.00.
        assertTrue(text(renew).contains("2300.00"));
        AppRun.tap(renew.findViewById(R.id.info_pay_type)); // another pay type: another price
        AppRun.idleUntil(() -> dialogText().contains(renew.getString(R.string.choose_pay_type)));
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel1)).setCurrentItem(3); // 年付
        // The wheel's fourth item (index 3) is chosen before confirming, so the price is asked for
        // again and the shown amount moves from 2300.00 to 2100.00; the wait polls because the new
        // price comes from the server.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        AppRun.idleUntil(() -> text(renew).contains("2100.00"));
        // The success dialog is the sss_tip_success format with the renewal title filled into its
        // placeholder.
        AppRun.tap(renew.findViewById(R.id.txt_commit));
        AppRun.idleUntil(() -> dialogText().contains(String.format(renew.getString(R.string.sss_tip_success),
                renew.getString(R.string.title_pay_xuzu))));

        // the renewal notices: renew opens the signing page, not renew takes the notice's buttons away
        ListXuZuDanActivity notices = open(main, R.id.txt_xu, ListXuZuDanActivity.class);
        ListView rows = notices.findViewById(R.id.listview);
        // Row 0's renew button first asks for confirmation in a dialog; only the positive button
        // goes on.
        AppRun.tap(row(rows, 0).findViewById(R.id.txt_xuzu));
        assertTrue(dialogText().contains("确定续租？"));
        dialogButton(R.id.btn_pos);
        AppRun.idle();
        // Confirming renewal starts WapActivity rather than a native screen, with a url extra
        // holding the renewal signing page path.
        Intent sign = shadowOf(notices).getNextStartedActivity();
        assertEquals(WapActivity.class.getName(), sign.getComponent().getClassName());
        assertTrue(sign.getStringExtra("url").contains("signContract/renew.html"));
        AppRun.tap(row(rows, 1).findViewById(R.id.txt_buxu));
        assertTrue(dialogText().contains("确定不续租？"));
        dialogButton(R.id.btn_pos);
        AppRun.idle();
        // Declining row 1 keeps the row in the list; the test checks only that its decline button
        // is now gone.
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.txt_buxu).getVisibility());
    }

    @Test
    public void j32_terminate() {
        ListHetongActivity list = open(main, R.id.txt_hetong, ListHetongActivity.class);
        AppRun.tap(row(list.findViewById(R.id.listview), 0).findViewById(R.id.txt_tuizu));
        TuizuActivity notice = next(list, TuizuActivity.class);
        AppRun.tap(notice.findViewById(R.id.info_time));
        dialogButton(R.id.btn_pos); // the date only: no reason yet
        // The leave date alone is not enough: without a reason type, commit gives the
        // wrong-information toast.
        AppRun.tap(notice.findViewById(R.id.txt_commit));
        assertEquals(notice.getString(R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());
        AppRun.tap(notice.findViewById(R.id.info_reason_type));
        // The reason chooser is a dialog; the wait polls until its title text shows before
        // confirming the preselected reason.
        AppRun.idleUntil(() -> dialogText().contains(notice.getString(R.string.choose_tuizu_type)));
        dialogButton(R.id.btn_pos);
        AppRun.tap(notice.findViewById(R.id.txt_commit));
        AppRun.idleUntil(() -> dialogText().contains(String.format(notice.getString(R.string.sss_tip_success),
                notice.getString(R.string.title_pay_tuizu))));
        // Confirming the success dialog closes the notice screen, which isFinishing then shows.
        dialogButton(R.id.btn_pos);
        assertTrue(notice.isFinishing());

        // A new list built from the main screen reads the first contract's state again and now
        // carries the pending-termination label.
        ListHetongActivity again = open(main, R.id.txt_hetong, ListHetongActivity.class);
        assertTrue(AppRun.text(row(again.findViewById(R.id.listview), 0)).contains("退租申请中"));
    }

    @Test
    public void j33_payBill() {
        // The bill entry asks which contract to use before any screen starts, so chooseContract
        // must run before next can find the bill list's intent.
        AppRun.tap(main.findViewById(R.id.txt_zhangdan));
        chooseContract(0); // 和寓·运河店 1201: bills 201 paid, 202 (this period) and 203 unpaid
        ListBillActivity bills = next(main, ListBillActivity.class);
        ListView rows = bills.findViewById(R.id.listview);
        // The filter tabs are the children of the first child of the first CommonTabLayout in the
        // window; index 0 is the all-bills filter.
        ViewGroup filters = (ViewGroup) views(bills.getWindow().getDecorView(), CommonTabLayout.class).get(0).getChildAt(0);
        // counts is indexed by tab number. Taps go 1, 2, 3, 0, 3: tab 0 is tapped only after
        // another tab so its tap reloads, and tab 3 comes last so the list ends on its filter, its
        // second count overwriting the first. Expected: 3 for all, then 2, 1 and 1 for tabs 1 to
        // 3.
        int[] counts = new int[4];
        for (int tab : new int[] {1, 2, 3, 0, 3}) { // 全部 is already shown: tap it after another
            AppRun.tap(filters.getChildAt(tab));
            AppRun.idleUntil(() -> rows.getVisibility() == View.VISIBLE);
            // Only item rows count: with 1 header, 3 bills and 1 footer, getCount is 5 and the
            // count is 3.
            counts[tab] = rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
        }
        assertEquals("[3, 2, 1, 1]", Arrays.toString(counts));
        // The last tap left tab 3's filter on, so the first item row is that filter's only bill.
        AppRun.tapItem(rows, rows.getHeaderViewsCount()); // 当期: bill 202
        DetailBillActivity detail = next(bills, DetailBillActivity.class);
        assertTrue(text(detail).contains("第9期 2025年4月"));
        AppRun.tap(detail.findViewById(R.id.txt_pay_now));
        // controller rather than next, because the pay screen is later paused and resumed to act
        // out the return from a wallet app.
        ActivityController<PayByBillActivity> payScreen = controller(detail, PayByBillActivity.class);
        PayByBillActivity pay = payScreen.get();

        // coupons are there but none chosen: the app asks first
        AppRun.tap(pay.findViewById(R.id.txt_pay));
        // Paying while coupons exist and none is chosen stops at a question dialog.
        assertTrue(dialogText().contains("您还未选择优惠券"));
        dialogButton(R.id.btn_neg); // 选择优惠券
        AppRun.tap(pay.findViewById(R.id.layout_yhq));
        Intent pick = shadowOf(pay).getNextStartedActivity();
        // The coupon list is started from pick, so it is built from that intent and its result is
        // later fed back with the same intent.
        ListYHQByZDActivity coupons = build(pick, ListYHQByZDActivity.class);
        ViewGroup couponRows = coupons.findViewById(R.id.layout);
        AppRun.tap(couponRows.getChildAt(0)); // 租金满减 100
        AppRun.tap(couponRows.getChildAt(1)); // 服务费立减 50 does not stack: it stays unchosen
        // The second tap is refused with the coupon-unusable toast, and only the first row shows
        // its selected mark.
        assertEquals(coupons.getString(R.string.tip_yhq_unused), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, couponRows.getChildAt(0).findViewById(R.id.img_sel).getVisibility());
        assertEquals(View.GONE, couponRows.getChildAt(1).findViewById(R.id.img_sel).getVisibility());
        AppRun.tap(coupons.findViewById(R.id.ibtn_reback));
        // Two separately built activities are not linked, so the coupon screen's result code and
        // intent are handed to the pay screen by hand, with pick as the request intent.
        shadowOf(pay).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The pay button's text is polled until it shows 2300 with the chosen coupon applied.
        AppRun.idleUntil(() -> AppRun.text(pay.findViewById(R.id.txt_pay)).contains("2300"));

        // Alipay through the ChinaUMS stand-in: unpaid; back in the app the user says not paid
        AppRun.tap(pay.findViewById(R.id.img_pay_zhifubao));
        AppRun.tap(pay.findViewById(R.id.txt_pay));
        // The payment library answers on a later loop turn, so the unpaid toast is awaited before
        // the return is acted out.
        AppRun.idleUntil(() -> "未支付：本设备未安装支付宝".equals(ShadowToast.getTextOfLatestToast()));
        // Pausing and resuming acts out coming back from the wallet; on resume the screen asks
        // whether the payment went through, and the negative button answers not paid.
        payScreen.pause().resume();
        assertTrue(dialogText().contains(pay.getString(R.string.tip_pay_alipay)));
        dialogButton(R.id.btn_neg);
        // UnionPay through its stand-in: cancelled
        AppRun.tap(pay.findViewById(R.id.img_pay_yinlian));
        AppRun.tap(pay.findViewById(R.id.txt_pay));
        AppRun.idleUntil(() -> dialogText().contains(pay.getString(R.string.tip_pay_cancle2)));
        // The order last sent to BackendServer carries the discounted 2300.00 and pay_type 1 for
        // the img_pay_yinlian channel; the assertion message shows the whole order if the check
        // fails.
        assertTrue(BackendServer.lastPayOrder(), BackendServer.lastPayOrder().contains("\"pay_money\":\"2300.00\",\"pay_type\":\"1\""));
        dialogButton(R.id.btn_pos);
        // WeChat: unpaid; the user says paid anyway and the result screen asks the server
        AppRun.tap(pay.findViewById(R.id.img_pay_weixin));
        AppRun.tap(pay.findViewById(R.id.txt_pay));
        AppRun.idleUntil(() -> "未支付：本设备未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        payScreen.pause().resume();
        // Answering paid starts PayResultActivity although nothing was paid; the result screen
        // asks the server and is polled until it shows the failure text.
        dialogButton(R.id.btn_pos); // 已支付
        PayResultActivity result = next(pay, PayResultActivity.class);
        AppRun.idleUntil(() -> text(result).contains("订单支付失败"));
    }

    @Test
    public void j34_billInvoices() {
        AppRun.tap(main.findViewById(R.id.txt_zhangdan));
        chooseContract(0);
        ListBillActivity bills = next(main, ListBillActivity.class);
        ListBillFapiaoActivity items = open(bills, R.id.txt_edit, ListBillFapiaoActivity.class);
        AppRun.tap(items.findViewById(R.id.txt_info));
        // Asking for an invoice with nothing chosen gives the choose-one toast.
        assertEquals(items.getString(R.string.tip_fp_chooseone), ShadowToast.getTextOfLatestToast());
        Locale locale = Locale.getDefault();
        // The default locale is switched only around choose-all and put back in finally, so a
        // failing tap cannot leave the comma-decimal default for later tests; the form below must
        // still show 2300 plus 100 as 2400.
        Locale.setDefault(Locale.GERMANY); // a device whose decimals take a comma still totals them
        try {
            AppRun.tap(items.findViewById(R.id.txt_chooseall)); // 租金 2300 + 服务费 100
        } finally {
            Locale.setDefault(locale);
        }
        KaipiaoActivity form = open(items, R.id.txt_info, KaipiaoActivity.class);
        assertTrue(text(form).contains("2400"));
        ((EditText) form.findViewById(R.id.edt_taitou)).setText("示例科技有限公司");
        ((EditText) form.findViewById(R.id.edt_shuihao)).setText("91330100MA0000000X");
        ((EditText) form.findViewById(R.id.edt_email)).setText("me@mail.example");
        AppRun.tap(form.findViewById(R.id.txt_commit));
        AppRun.idleUntil(form::isFinishing);
        // Submitting finishes the form and starts the success screen; next is called here only to
        // check that screen's class.
        next(form, KaipiaoSucActivity.class);
        // The item list behind the form reloads and, with every item invoiced, shows the empty
        // tip; the wait covers the reload.
        AppRun.idleUntil(() -> text(items).contains(items.getString(R.string.tip_no_item))); // all invoiced now

        // the history: the new invoice on top, being made; an issued one is resent and viewed
        ListBillFPHistoryActivity history = open(items, R.id.txt_history, ListBillFPHistoryActivity.class);
        ListView rows = history.findViewById(R.id.listview);
        // Row 0 is the invoice just requested, still being made.
        assertTrue(AppRun.text(row(rows, 0)).contains("开票中"));
        // Header count plus 2 is the third invoice, the one with two issued files.
        AppRun.tapItem(rows, rows.getHeaderViewsCount() + 2); // invoice 222, two files
        DetailFapiaoActivity invoice = next(history, DetailFapiaoActivity.class);
        AppRun.idleUntil(() -> text(invoice).contains("已开票\n电子发票：2份"));
        ListShowFapiaoActivity files = open(invoice, R.id.txt_look, ListShowFapiaoActivity.class);
        AppRun.tap(((ViewGroup) files.findViewById(R.id.layout)).getChildAt(1));
        // Tapping the second file row starts a view intent for that file.
        assertEquals("https://img.example/invoice/222_2.pdf", shadowOf(files).getNextStartedActivity().getDataString());
        // The invoice screen's txt_commit starts the resend form; sending with a typed email ends
        // in the send-success dialog.
        SendFaPiaoActivity resend = open(invoice, R.id.txt_commit, SendFaPiaoActivity.class);
        ((EditText) resend.findViewById(R.id.edt_email)).setText("me@mail.example");
        AppRun.tap(resend.findViewById(R.id.txt_commit));
        AppRun.idleUntil(() -> dialogText().contains(resend.getString(R.string.tip_fp_send_suc)));
    }

    @Test
    public void j35_prepay() throws Exception {
        AppRun.tap(main.findViewById(R.id.txt_dianfei));
        chooseContract(0);
        DianFeiActivity electricity = next(main, DianFeiActivity.class);
        // The balance is already on screen because build idles once after setup.
        assertTrue(text(electricity).contains("86.50")); // the balance
        AppRun.tap(electricity.findViewById(R.id.txt_chongzhi));
        // controller again, so this pay screen can be paused and resumed like the bill pay screen.
        ActivityController<PayByDianFeiActivity> payScreen = controller(electricity, PayByDianFeiActivity.class);
        PayByDianFeiActivity pay = payScreen.get();
        // a preset amount, WeChat: unpaid, and the user says so back in the app
        AppRun.tap(pay.findViewById(R.id.layout_2)); // 100
        AppRun.tap(pay.findViewById(R.id.txt_pay));
        AppRun.idleUntil(() -> "未支付：本设备未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // The order sent to the server holds the preset 100 as 100.00, checked before the return
        // is acted out.
        assertTrue(BackendServer.lastPayOrder(), BackendServer.lastPayOrder().contains("\"pay_money\":\"100.00\""));
        payScreen.pause().resume();
        // Negative button: the user says the payment did not happen, leaving the pay screen open
        // for the next try.
        dialogButton(R.id.btn_neg);
        // a custom amount: typing (the keyboard shows) drops the preset
        EditText amount = pay.findViewById(R.id.edt_money);
        // Focus alone is not enough: showKeyboard reruns the layout listeners with a half-height
        // display, and that is when the screen drops the preset.
        amount.requestFocus();
        showKeyboard(pay);
        AppRun.tap(pay.findViewById(R.id.txt_pay));
        // With the preset dropped and the field empty, paying stops at a dialog asking for an
        // amount; the positive button closes it.
        assertTrue(dialogText().contains("请选择或填写支付金额后再操作！"));
        dialogButton(R.id.btn_pos);
        amount.setText("88");
        // The typed 88 goes through the other channel and again ends unpaid.
        AppRun.tap(pay.findViewById(R.id.img_pay_zhifubao));
        AppRun.tap(pay.findViewById(R.id.txt_pay));
        AppRun.idleUntil(() -> "未支付：本设备未安装支付宝".equals(ShadowToast.getTextOfLatestToast()));

        // hot water from Tab 3's grid: a plan; this once the wallet answers paid
        AppRun.tap(main.findViewById(R.id.tv_3));
        // Taps the grid tile given by that key, through the helper the service tests use.
        ServiceJobsTest.tapTile(main, "prepayment_16");
        chooseContract(0);
        ReShuiFeiActivity hotWater = next(main, ReShuiFeiActivity.class);
        // The first plan row's pay button opens the pay screen for that plan, 45.00.
        AppRun.tap(((ViewGroup) hotWater.findViewById(R.id.layout)).getChildAt(0).findViewById(R.id.txt_jiaofei)); // 4月 45.00
        PayByReShuiFeiActivity water = next(hotWater, PayByReShuiFeiActivity.class);
        assertTrue(text(water).contains("45.00"));
        // Must come after the pay screen is built and before pay is tapped, so the plugin's answer
        // is already rewritten when the order goes out.
        walletAnswersPaid(water);
        AppRun.tap(water.findViewById(R.id.txt_pay));
        AppRun.idleUntil(() -> dialogText().contains(water.getString(R.string.tip_pay_suc)));
        dialogButton(R.id.btn_pos);
        // After the success dialog the pay screen starts PayResultActivity, whose order id extra
        // is checked to start with SO.
        Intent result = shadowOf(water).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra(PayResultActivity.PARAMS_ORDER_ID).startsWith("SO"));
    }

    @Test
    public void j36_meterThreshold() {
        AppRun.tap(main.findViewById(R.id.txt_dianbiao));
        chooseContract(0);
        DianBiaoActivity meter = next(main, DianBiaoActivity.class);
        assertTrue(text(meter).contains("1268.0")); // the reading, then the daily rows
        ListView rows = meter.findViewById(R.id.listview);
        assertTrue(AppRun.text(row(rows, 0)).contains("2025-04-10"));
        AppRun.tap(meter.findViewById(R.id.txt_fazhi));
        // The threshold dialog shows the current value, 20, through the sss_dianbiao_fazhi format.
        assertTrue(dialogText().contains(String.format(meter.getString(R.string.sss_dianbiao_fazhi), "20")));
        dialogButton(R.id.btn_pos); // nothing typed
        // Confirming with nothing typed gives the input-needed toast.
        assertEquals(meter.getString(R.string.tip_dianbiao_fazhi_input), ShadowToast.getTextOfLatestToast());
        AppRun.tap(meter.findViewById(R.id.txt_fazhi));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_input)).setText("45");
        // 45 is typed into the same dialog's field before confirming; the success toast comes
        // after the server's reply, so it is polled for.
        dialogButton(R.id.btn_pos);
        AppRun.idleUntil(() -> meter.getString(R.string.tip_dianbiao_fazhi_set_suc).equals(ShadowToast.getTextOfLatestToast()));

        // opened again, the meter screen reads the threshold back from the server
        AppRun.tap(main.findViewById(R.id.txt_dianbiao));
        chooseContract(0);
        DianBiaoActivity again = next(main, DianBiaoActivity.class);
        AppRun.tap(again.findViewById(R.id.txt_fazhi));
        assertTrue(dialogText().contains(String.format(again.getString(R.string.sss_dianbiao_fazhi), "45")));
    }

    @Test
    public void j37_doorLockPassword() {
        AppRun.tap(main.findViewById(R.id.txt_mensuo));
        chooseContract(1); // 和寓·城北店 0801
        RoomLockActivity lock = next(main, RoomLockActivity.class);
        AppRun.tap(lock.findViewById(R.id.txt_getpwd));
        AppRun.tap(lock.findViewById(R.id.txt_check));
        // After txt_getpwd, checking with an empty code field gives the wrong-information toast.
        assertEquals(lock.getString(R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());
        AppRun.tap(lock.findViewById(R.id.txt_getyzm));
        // BackendServer records the code it sends for the tenant's phone; the test polls until it
        // is there and types it in.
        AppRun.idleUntil(() -> BackendServer.smsCode(AppRun.TENANT_PHONE) != null); // the SMS on the phone
        ((EditText) lock.findViewById(R.id.edt_yzm)).setText(BackendServer.smsCode(AppRun.TENANT_PHONE));
        AppRun.tap(lock.findViewById(R.id.txt_check));
        // The check layout going away marks the code as accepted.
        AppRun.idleUntil(() -> lock.findViewById(R.id.layout_check).getVisibility() == View.GONE);
        // The lock layout's text with line breaks removed must be exactly the password digits.
        assertTrue(AppRun.text(lock.findViewById(R.id.layout)).replace("\n", "").equals("551208"));
    }

    // ---- small helpers ----

    /** Taps the view and builds the screen it starts. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        AppRun.tap(from.findViewById(id));
        return next(from, cls);
    }

    /** Builds the screen the activity started last and lets its first replies arrive. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes what it returns, so each call sees the next started
        // screen; null means the tap started nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        return build(intent, cls);
    }

    private static <T extends Activity> T build(Intent intent, Class<T> cls) {
        // Guards against building the wrong class from a stray intent.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        AppRun.idle();
        return screen;
    }

    /** As next, keeping the controller to take the screen through the background and back. */
    private static <T extends Activity> ActivityController<T> controller(Activity from, Class<T> cls) {
        // Same consumption and class check as next; the controller is returned so the caller can
        // pause and resume this same instance.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        AppRun.idle();
        return screen;
    }

    /** The list's row for the item at the position (below the list's headers). */
    private static View row(ListView list, int position) {
        // With 1 header, position 0 becomes adapter row 1.
        return AppRun.row(list, list.getHeaderViewsCount() + position);
    }

    /** Taps a button of the dialog on top. */
    private static void dialogButton(int id) {
        // getLatestDialog is the last dialog shown even if it was dismissed since, so this must
        // run while the expected dialog is still the latest.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** The soft keyboard comes up over the lower half of the screen, as when a field is tapped on a device. */
    private static void showKeyboard(Activity a) {
        android.view.Display display = ShadowDisplay.getDefaultDisplay();
        int height = display.getHeight();
        // The height is halved only for the dispatch: listeners run inside dispatchOnGlobalLayout
        // and see the smaller display, and the full height is restored at once for later layouts.
        shadowOf(display).setHeight(height / 2);
        a.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(display).setHeight(height);
    }

    /** Test-only: the ChinaUMS stand-in's answer to the pay screen is turned into "0000" (paid). */
    private static void walletAnswersPaid(UnifyPayListener screen) throws Exception {
        // getDeclaredField looks only at the screen's own class, so the plugin field must be
        // declared there; setAccessible opens it whatever its access. The new listener ignores the
        // library's code and info and calls the screen's onResult with 0000 and an empty JSON
        // object.
        Field plugin = screen.getClass().getDeclaredField("unifyPayPlugin");
        plugin.setAccessible(true);
        ((UnifyPayPlugin) plugin.get(screen)).setListener((code, info) -> screen.onResult("0000", "{}"));
    }

    /** Picks a contract in the chooser the app shows for a tenant with several contracts. */
    private void chooseContract(int position) {
        // Asserting the chooser first makes a test fail clearly if the tap went straight to a
        // screen; position goes to tapItem as it is, with no header offset.
        assertTrue(dialogText().contains(main.getString(R.string.choose_hetong)));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog);
        AppRun.tapItem(list, position);
    }

    private static String text(Activity a) {
        // The activity window's text only; dialogs have their own windows and are read through
        // dialogText.
        return AppRun.text(a.getWindow().getDecorView());
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // An empty string for no dialog or a dismissed one lets polling conditions and contains
        // checks simply fail instead of throwing.
        return d == null || !d.isShowing() ? "" : AppRun.text(d.getWindow().getDecorView());
    }

    /**
     * Depth-first with parents before children, and root itself included when it matches; used to
     * find grids and the tab layout without knowing their ids.
     */
    private static <V extends View> List<V> views(View root, Class<V> cls) {
        List<V> out = new ArrayList<>();
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return out;
    }
}
