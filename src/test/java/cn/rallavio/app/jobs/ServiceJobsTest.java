/*
 * Drives six service jobs end to end under Robolectric: a repair report and a complaint (each with
 * a photo), six evaluations, rating a duty team, buying a cleaning card, and using one. It also
 * holds the navigation and list helpers that ParkingJobsTest imports statically. Screens opened
 * for a result are built from the captured intent, and their result is returned with
 * receiveResult. Photos go through pickPicture, which writes an image to the Pictures folder and
 * selects it in the picker screen. Asynchronous loads are awaited with AppRun.idleUntil.
 */
package cn.rallavio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.rallavio.app.AppRun;
import cn.rallavio.app.R;
import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.activity.pay.PayByBaoJieCardActivity;
import cn.rallavio.app.activity.pingjia.ListPingJiaActivity;
import cn.rallavio.app.activity.pingjia.PingJiaTuiZuActivity;
import cn.rallavio.app.activity.service.BaoJieActivity;
import cn.rallavio.app.activity.service.BaoJieBuyActivity;
import cn.rallavio.app.activity.service.BaoJieMyActivity;
import cn.rallavio.app.activity.service.BaoJieUseActivity;
import cn.rallavio.app.activity.service.DetailTeamActivity;
import cn.rallavio.app.activity.service.FixActivity;
import cn.rallavio.app.activity.service.FixOrTousuDetailActivity;
import cn.rallavio.app.activity.service.ListBaoJieHistoryActivity;
import cn.rallavio.app.activity.service.ListFixHistoryActivity;
import cn.rallavio.app.activity.service.ListTeamActivity;
import cn.rallavio.app.activity.service.ListTousuHistoryActivity;
import cn.rallavio.app.activity.service.TousuActivity;
import cn.rallavio.app.entity.service.ServiceDataNew;
import cn.rallavio.server.BackendServer;

import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Service jobs J38–J43, from Tab 3 and Tab 5 of the running app against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * Base64 data that pickPicture decodes and writes as job.png, so the picker screen has an
     * image to offer.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @After
    public void tearDown() {
        // Runs after every test, failed or not, so BackendServer never outlives a test.
        BackendServer.stop();
    }

    @Test
    public void j38_reportRepairWithPhoto() throws Exception {
        MainActivity main = startOnTab(R.id.tv_3);
        tapTile(main, "repair");
        // Tapping the repair tile first shows the contract chooser. FixActivity starts only after
        // a contract is picked.
        chooseFirstContract();
        FixActivity fix = next(main, FixActivity.class);

        // 空描述、未选类型：不提交
        AppRun.tap(fix.findViewById(R.id.txt_commit));
        // Lets the validation toast post before it is read.
        AppRun.idle();
        assertEquals(fix.getString(R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());

        AppRun.tap(fix.findViewById(R.id.txt_type));
        // The type chooser opens asynchronously. Its positive button accepts the preselected type,
        // which the next line expects to be 水电维修.
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        assertEquals("水电维修", AppRun.text(fix.findViewById(R.id.txt_type)).trim());
        ((EditText) fix.findViewById(R.id.edt_baoxiu)).setText("厨房水龙头漏水");
        // Attaches one picture, which raises the photo grid from one tile to two.
        pickPicture(fix, fix.findViewById(R.id.gridView));

        AppRun.tap(fix.findViewById(R.id.txt_commit));
        // Submitting uploads the picture first and then finishes the form.
        AppRun.idleUntil(fix::isFinishing);
        // progressShown searches every dialog shown so far, because the upload dialog is gone by
        // now. "0/1" means one picture queued and none done yet.
        assertTrue(progressShown("正在上传图片，已完成0/1"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(fix.getString(R.string.title_baoxiu)));

        // The finishing screen's history button still starts the history screen, which next() then
        // builds.
        AppRun.tap(fix.findViewById(R.id.txt_history));
        ListFixHistoryActivity history = next(fix, ListFixHistoryActivity.class);
        ListView list = history.findViewById(R.id.listview);
        // Waits for more than two rows, by which point the new report is expected to be among
        // them.
        AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertTrue(rows(list).contains("厨房水龙头漏水"));
        clickRow(list, "厨房水龙头漏水");
        FixOrTousuDetailActivity detail = next(history, FixOrTousuDetailActivity.class);
        // The detail loads asynchronously. img_pic1 becomes visible once the attached picture is
        // shown.
        AppRun.idleUntil(() -> detail.findViewById(R.id.img_pic1).getVisibility() == View.VISIBLE);
        assertTrue(AppRun.text(detail.findViewById(android.R.id.content)).contains("厨房水龙头漏水"));
    }

    @Test
    public void j39_fileComplaintFromTab5() throws Exception {
        MainActivity main = startOnTab(R.id.tv_5);
        // The complaint form is reached from Tab 5's txt_yijian and also asks for a contract
        // first.
        AppRun.tap(main.findViewById(R.id.txt_yijian));
        chooseFirstContract();
        TousuActivity form = next(main, TousuActivity.class);

        // 选了类型但没写内容：不提交
        AppRun.tap(form.findViewById(R.id.txt_type));
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        AppRun.tap(form.findViewById(R.id.txt_commit));
        AppRun.idle();
        // A type without content is refused with the generic wrong-information tip.
        assertEquals(form.getString(R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.edt_tousu)).setText("楼道夜里太吵");
        pickPicture(form, form.findViewById(R.id.gridView));
        AppRun.tap(form.findViewById(R.id.txt_commit));
        AppRun.idleUntil(form::isFinishing);
        // The success toast contains the complaint title string.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(form.getString(R.string.title_tousu)));

        AppRun.tap(form.findViewById(R.id.txt_history));
        ListTousuHistoryActivity history = next(form, ListTousuHistoryActivity.class);
        ListView list = history.findViewById(R.id.listview);
        AppRun.idleUntil(() -> list.getAdapter() != null && rows(list).contains("楼道夜里太吵"));
        clickRow(list, "楼道夜里太吵");
        FixOrTousuDetailActivity detail = next(history, FixOrTousuDetailActivity.class);
        AppRun.idleUntil(() -> detail.findViewById(R.id.img_pic1).getVisibility() == View.VISIBLE);
        assertTrue(AppRun.text(detail.findViewById(android.R.id.content)).contains("楼道夜里太吵"));
    }

    @Test
    public void j40_evaluateSixServicesAndReadDoneOne() throws Exception {
        MainActivity main = startOnTab(R.id.tv_5);
        AppRun.tap(main.findViewById(R.id.txt_pingjia));
        ListPingJiaActivity list = next(main, ListPingJiaActivity.class);
        ListView rows = list.findViewById(R.id.listview);
        // Evaluates each of the six pending scenes in turn. Each finished scene drops out of the
        // pending list before the next one is tapped.
        for (String scene : new String[]{"月度居住体验评价", "报修评价", "保洁评价", "投诉评价", "转租评价", "退租评价"}) {
            AppRun.idleUntil(() -> rows.getVisibility() == View.VISIBLE && rows(rows).contains(scene));
            clickRow(rows, scene);
            ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
            // Each scene opens a different form class, so the class is read from the started
            // intent's component.
            Activity form = Robolectric.buildActivity(Class.forName(open.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), open.intent).setup().get();
            AppRun.idle();
            // Taps whichever of these views the form has and skips the rest, so one list serves
            // all six forms.
            for (int id : new int[]{R.id.img_2, R.id.img_14, R.id.img_24, R.id.img_34, R.id.rbtn_yes_1}) {
                if (form.findViewById(id) != null) {
                    AppRun.tap(form.findViewById(id));
                }
            }
            // Only some forms have a reason grid. For those, a second reason is tapped besides the
            // preselected one.
            GridView reasons = form.findViewById(R.id.gridView_reason);
            if (reasons != null) {
                // the reason the form preselects (16, 21 or 28) is one of the list's
                assertTrue(scene, reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.txt_item).isSelected());
                AppRun.tapItem(reasons, 1);
            }
            ((EditText) form.findViewById(R.id.edt_content)).setText(scene + "：还不错");
            pickPicture(form, form.findViewById(R.id.gridView));
            AppRun.tap(form.findViewById(R.id.txt_commit));
            // Waits for the thank-you dialog. Its positive button closes the form so it can set
            // its result.
            AppRun.idleUntil(() -> AppRun.text(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains("感谢你的支持，您的好评是我们前进的动力。"));
            AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
            // Returning the result makes the list reload its pending rows.
            shadowOf(list).receiveResult(open.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            // the reload drops the row just evaluated; tapping before it lands would hit a moved row
            AppRun.idleUntil(() -> rows.getVisibility() == View.GONE || !rows(rows).contains(scene));
        }
        // After all six scenes, the pending list has no rows and is hidden.
        AppRun.idleUntil(() -> rows.getVisibility() == View.GONE);

        // 已评价：刚提交的退租评价只读打开，显示所填内容和照片
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.layout)).getChildAt(0);
        AppRun.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        AppRun.idleUntil(() -> rows.getVisibility() == View.VISIBLE && rows(rows).contains("退租评价"));
        // The evaluated list also holds an older 入住评价 entry, not just the six submitted here.
        assertTrue(rows(rows).contains("入住评价"));
        clickRow(rows, "退租评价");
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        PingJiaTuiZuActivity done = Robolectric.buildActivity(PingJiaTuiZuActivity.class, open).setup().get();
        // The form opens read-only: commit is hidden and the content field is disabled.
        assertEquals(View.GONE, done.findViewById(R.id.txt_commit).getVisibility());
        EditText content = done.findViewById(R.id.edt_content);
        // The expected text is the typed text plus one trailing space.
        assertEquals("退租评价：还不错 ", content.getText().toString());
        assertTrue(!content.isEnabled());
        // One tile, for the picture alone, against two in the editable form (the picture plus the
        // add tile).
        assertEquals(1, ((GridView) done.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void j41_rateDutyTeamFromDetailAndList() throws Exception {
        MainActivity main = startOnTab(R.id.tv_3);
        // Waits for the duty-team group on Tab 3 before opening the layout3 team.
        AppRun.idleUntil(() -> main.findViewById(R.id.layout_group).getVisibility() == View.VISIBLE);
        AppRun.tap(main.findViewById(R.id.layout3)); // 城北店管家团队: no appraisals yet
        DetailTeamActivity detail = next(main, DetailTeamActivity.class);
        // With no appraisals yet, the load-state view shows the no-item text.
        AppRun.idleUntil(() -> AppRun.text(detail.findViewById(R.id.load_state_view)).contains(detail.getString(R.string.tip_no_item)));
        AppRun.tap(detail.findViewById(R.id.layout_good));
        Dialog good = ShadowDialog.getLatestDialog();
        // Picks the first positive tag and confirms. The list then shows the tag text followed by
        // "；".
        AppRun.tap(good.findViewById(R.id.txt_good1));
        AppRun.tap(good.findViewById(R.id.txt_sure));
        ListView appraisals = detail.findViewById(R.id.listview);
        AppRun.idleUntil(() -> appraisals.getVisibility() == View.VISIBLE && rows(appraisals).contains("服务热情；"));
        assertEquals(detail.getString(R.string.tip_do_success), ShadowToast.getTextOfLatestToast());

        // The main screen is still live, so its more-teams link opens the full team list.
        AppRun.tap(main.findViewById(R.id.txt_more_team));
        ListTeamActivity teams = next(main, ListTeamActivity.class);
        ListView rows = teams.findViewById(R.id.listview);
        AppRun.idleUntil(() -> rows.getAdapter() != null && rows(rows).contains("服务热情；"));
        // Finds the list row whose text holds the team name shown on the detail screen, so the
        // same team is rated again.
        int row = rowOf(rows, AppRun.text(detail.findViewById(R.id.txt_name)).trim());
        AppRun.tap(AppRun.row(rows, row).findViewById(R.id.txt_diss));
        Dialog diss = ShadowDialog.getLatestDialog();
        AppRun.tap(diss.findViewById(R.id.txt_diss1));
        AppRun.tap(diss.findViewById(R.id.txt_sure));
        // Waits for the negative tag to appear in that team's row.
        AppRun.idleUntil(() -> rows(rows).contains("态度冷淡；"));
        assertEquals(teams.getString(R.string.tip_do_success), ShadowToast.getTextOfLatestToast());

        AppRun.tap(AppRun.row(rows, row).findViewById(R.id.layout_item));
        DetailTeamActivity again = next(teams, DetailTeamActivity.class);
        ListView both = again.findViewById(R.id.listview);
        AppRun.idleUntil(() -> rows(both).contains("态度冷淡；"));
        // Opening the team again shows both the positive and the negative appraisal.
        assertTrue(rows(both).contains("服务热情；"));
    }

    @Test
    public void j42_buyCleaningCardEndsUnpaid() throws Exception {
        MainActivity main = startOnTab(R.id.tv_3);
        tapTile(main, "clean_card");
        BaoJieActivity cards = next(main, BaoJieActivity.class);
        // The buy button exists only after the card list has loaded.
        AppRun.idleUntil(() -> cards.findViewById(R.id.txt_buy) != null);
        AppRun.tap(cards.findViewById(R.id.txt_buy));
        BaoJieBuyActivity buy = next(cards, BaoJieBuyActivity.class);
        AppRun.tap(buy.findViewById(R.id.ibtn_add));
        // One tap on the plus button makes the count 2.
        assertEquals("2", AppRun.text(buy.findViewById(R.id.txt_count)).trim());

        // 未选合同：后台拒绝，页面显示原因
        AppRun.tap(buy.findViewById(R.id.txt_submit));
        // With no contract chosen the server refuses the order, and the toast shows its reason
        // text.
        AppRun.idleUntil(() -> "合同不存在".equals(ShadowToast.getTextOfLatestToast()));

        AppRun.idle();
        // Lets the refusal settle, then txt_hetong opens the contract chooser.
        AppRun.tap(buy.findViewById(R.id.txt_hetong));
        chooseFirstContract();
        AppRun.tap(buy.findViewById(R.id.txt_submit));
        PayByBaoJieCardActivity pay = next(buy, PayByBaoJieCardActivity.class);
        // The pay screen shows the order total for the two cards.
        assertEquals("398.0", AppRun.text(pay.findViewById(R.id.txt_money)).trim());
        AppRun.tap(pay.findViewById(R.id.txt_pay));
        AppRun.idleUntil(() -> "未支付：本设备未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // Ends unpaid: the pay screen stays open.
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void j43_useCleaningCard() throws Exception {
        MainActivity main = startOnTab(R.id.tv_3);
        tapTile(main, "clean_card");
        BaoJieActivity cards = next(main, BaoJieActivity.class);
        AppRun.tap(cards.findViewById(R.id.txt_my_baojie));
        BaoJieMyActivity my = next(cards, BaoJieMyActivity.class);
        View pager = my.findViewById(R.id.viewpager);
        // Waits for the card that has 2 uses left.
        AppRun.idleUntil(() -> AppRun.text(pager).contains("本卡剩余：2次"));
        ViewGroup plans = my.findViewById(R.id.layout);
        int unused = 0;
        // Scans plan rows from the first one until a row offers 去使用. unused then holds that row's
        // index.
        while (!"去使用".equals(AppRun.text(plans.getChildAt(unused).findViewById(R.id.txt_use)).trim())) {
            unused++;
        }
        AppRun.tap(plans.getChildAt(unused).findViewById(R.id.txt_use));
        // The use form is started for a result, so it is built from that intent.
        ShadowActivity.IntentForResult open = shadowOf(my).getNextStartedActivityForResult();
        BaoJieUseActivity use = Robolectric.buildActivity(BaoJieUseActivity.class, open.intent).setup().get();

        // 未选时间：不提交
        ((EditText) use.findViewById(R.id.edt_beizhu)).setText("请带吸尘器");
        AppRun.tap(use.findViewById(R.id.txt_submit));
        // A note without a time is refused with the generic wrong-information tip.
        assertEquals(use.getString(R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());

        AppRun.tap(use.findViewById(R.id.layout_time));
        // Accepts the picker's default time. Its text must not be empty, and it is kept for the
        // check after submitting.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        String time = AppRun.text(use.findViewById(R.id.txt_time)).trim();
        assertTrue(time.length() > 0);
        AppRun.tap(use.findViewById(R.id.txt_submit));
        AppRun.idleUntil(() -> AppRun.text(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(use.getString(R.string.tip_do_success)));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        // Returning the result makes the card screen reload, which lowers the remaining uses from
        // 2 to 1.
        shadowOf(my).receiveResult(open.intent, shadowOf(use).getResultCode(), shadowOf(use).getResultIntent());
        AppRun.idleUntil(() -> AppRun.text(pager).contains("本卡剩余：1次"));
        View row = plans.getChildAt(unused);
        // The same row now shows 已使用 and the chosen time.
        assertEquals("已使用", AppRun.text(row.findViewById(R.id.txt_use)).trim());
        assertEquals(time, AppRun.text(row.findViewById(R.id.txt_time)).trim());

        // 记录：这张卡的购买记录
        AppRun.tap(my.findViewById(R.id.ibtn_history));
        ListBaoJieHistoryActivity history = next(my, ListBaoJieHistoryActivity.class);
        // The history lists this card's purchase record.
        AppRun.idleUntil(() -> AppRun.text(history.findViewById(android.R.id.content)).contains("日常保洁卡（4次）"));
    }

    // ---- the user's taps ----

    static MainActivity startOnTab(int tab) throws Exception {
        MainActivity main = AppRun.start();
        // The idle after login lets the login finish before the tab is tapped.
        AppRun.login(main);
        AppRun.idle();
        AppRun.tap(main.findViewById(tab));
        AppRun.idle();
        return main;
    }

    /** Taps the Tab 3 community grid tile with the identify. */
    static void tapTile(MainActivity main, String identify) {
        GridView grid = main.findViewById(R.id.gridview_sqfw);
        AppRun.idleUntil(() -> grid.getAdapter() != null);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Adapter items are ServiceDataNew.ServiceArea, and a tile matches on getIdentify.
            if (identify.equals(((ServiceDataNew.ServiceArea) grid.getAdapter().getItem(i)).getIdentify())) {
                AppRun.tapItem(grid, i);
                return;
            }
        }
        // No tile carries the identify.
        throw new AssertionError("no tile " + identify);
    }

    /** The contract chooser the app shows for the tenant's two contracts: the first one. */
    static void chooseFirstContract() {
        // Relies on the contract chooser being the latest shown dialog, and taps its first row.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listview_dialog);
        AppRun.tapItem(list, 0);
    }

    /** The screen the activity started last, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // A one-element array lets the lambda store the intent, since a lambda can only read
        // effectively final locals.
        Intent[] started = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call
        // consumes one started screen. The loop polls until one appears.
        AppRun.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // Builds the screen from the started intent and brings it through setup to resumed and
        // visible.
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    static void clickRow(ListView list, String text) {
        // Taps the first row whose text contains the given text, or fails inside rowOf.
        int i = rowOf(list, text);
        AppRun.tapItem(list, i);
    }

    /** The text of every row the list's adapter holds, header and footer rows included. */
    static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // The adapter is checked for null on each pass, so a list without an adapter yields an
        // empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh view for each row, so rows that
            // are off screen are read too.
            out.append(AppRun.text(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    static int rowOf(ListView list, String text) {
        // Returns the index of the first row containing the text. If none does, it throws an
        // AssertionError naming the text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppRun.text(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Puts a PNG in the Pictures folder, taps the add tile and picks it in the picker screen. */
    private static void pickPicture(Activity screen, GridView photos) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs creates the Pictures folder if it does not exist yet.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "job.png"))) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        // Grants the camera and storage-write permissions so the picker opens without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The last tile is the add tile. With no photos the count is 1, so index 0; after one pick
        // the count is 2.
        int add = photos.getAdapter().getCount() - 1;
        View tile = AppRun.row(photos, add);
        AppRun.tap(tile.findViewById(R.id.image));
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        View root = picker.findViewById(android.R.id.content);
        // Takes the first GridView in the picker, taps its first image, then taps the first Button
        // found to confirm.
        GridView grid = find(root, GridView.class);
        AppRun.tapItem(grid, 0);
        AppRun.tap(find(root, Button.class));
        // Hands the picker's result back to the form, which adds the picture to its grid.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, photos.getAdapter().getCount());
    }

    private static <V extends View> V find(View view, Class<V> type) {
        // Depth-first and root first. It returns the first view of the type, or null if there is
        // none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean progressShown(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs already dismissed. The message is compared
            // through String.valueOf because it is a CharSequence.
            if (d instanceof ProgressDialog && message.equals(String.valueOf(shadowOf((ProgressDialog) d).getMessage()))) {
                return true;
            }
        }
        return false;
    }
}
