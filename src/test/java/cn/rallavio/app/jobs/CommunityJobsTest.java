/*
 * Drives the community screens reached from Tab 2 under Robolectric: groups and their feeds, time
 * posts, second-hand items and topic comments. Each is checked against BackendServer data and the
 * app's toasts and dialogs. next builds each screen from the intent its parent started and idles
 * so the first server replies are shown. The list checks use all, row and pick, which build rows
 * through the adapter and skip header and footer views. Photos come from picture, which writes a
 * PNG into Pictures. They reach a screen through the picker in pickPicture or as a content result,
 * after camera and storage are granted.
 */
package cn.rallavio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.rallavio.app.AppRun;
import cn.rallavio.app.R;
import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.activity.fragment.FragmentBB;
import cn.rallavio.app.activity.quanzi.AddSheQunDongTaiActivity;
import cn.rallavio.app.activity.quanzi.AddTimeActivity;
import cn.rallavio.app.activity.quanzi.AddXianZhiActivity;
import cn.rallavio.app.activity.quanzi.DetailHuatiActivity;
import cn.rallavio.app.activity.quanzi.DetailXianZhiActivity;
import cn.rallavio.app.activity.quanzi.ListHuatiActivity;
import cn.rallavio.app.activity.quanzi.ListXianzhiActivity;
import cn.rallavio.app.activity.quanzi.ListXianzhiHistoryActivity;
import cn.rallavio.app.activity.quanzi.PingLunHuaTiActivity;
import cn.rallavio.app.activity.quanzi.DetailTimeActivity;
import cn.rallavio.app.activity.quanzi.ListMySheQunActivity;
import cn.rallavio.app.activity.quanzi.ListSheQunActivity;
import cn.rallavio.app.activity.quanzi.ListSheQunDongTaiActivity;
import cn.rallavio.app.activity.quanzi.ListTimeActivity;
import cn.rallavio.app.activity.quanzi.ListTimeHistoryActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.server.BackendServer;

import com.luck.picture.lib.PictureSelectorActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Community jobs (J54–J57), each from Tab 2 against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /**
     * Stops BackendServer after each test.
     */
    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** J54: 更多社群 → join (login first) / leave → 我的社群; a group's feed from there → like → post with a photo → the feed shows it. */
    @Test
    public void groups() throws Exception {
        // This test starts logged out, so the first join below has to send the user to login.
        MainActivity main = AppRun.start();
        Fragment tab = tab(main);
        AppRun.tap(tab.getView().findViewById(R.id.txt_more_shequn));
        ListSheQunActivity groups = next(main, ListSheQunActivity.class);
        ListView list = groups.findViewById(R.id.listview);
        // Joining while logged out starts LoginActivity and does not join. AppRun.login then logs
        // in from the groups screen, and the same row's join is tapped again.
        AppRun.tap(row(list, "读书会").findViewById(R.id.txt_join));
        assertEquals(LoginActivity.class.getName(), shadowOf(groups).getNextStartedActivity().getComponent().getClassName());
        AppRun.login(groups);
        AppRun.tap(row(list, "读书会").findViewById(R.id.txt_join));
        AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您已成功加入该社群！", ShadowToast.getTextOfLatestToast());
        // row is looked up afresh on every poll, so the check sees the row as the adapter
        // currently builds it.
        AppRun.idleUntil(() -> row(list, "读书会").findViewById(R.id.txt_out).getVisibility() == View.VISIBLE);
        AppRun.tap(row(list, "读书会").findViewById(R.id.txt_out));
        AppRun.idleUntil(() -> "您已成功退出该社群！".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.idle();
        pick(list, "宠物家长群"); // no posts: its feed shows the empty notice under the header
        ListSheQunDongTaiActivity pets = next(groups, ListSheQunDongTaiActivity.class);
        // The empty feed still offers a join button. After joining, the leave button becomes
        // visible.
        AppRun.idleUntil(() -> AppRun.text(pets.findViewById(R.id.load_state_view)).contains("该社群暂无动态"));
        AppRun.tap(pets.findViewById(R.id.txt_join));
        AppRun.idleUntil(() -> pets.findViewById(R.id.txt_out).getVisibility() == View.VISIBLE);
        // txt_edit opens the user's own groups. That list must hold the group joined from the feed
        // and 跑步小分队, but not the group left above.
        AppRun.tap(groups.findViewById(R.id.txt_edit));
        ListMySheQunActivity mine = next(groups, ListMySheQunActivity.class);
        String my = all(mine.findViewById(R.id.listview));
        assertTrue(my, my.contains("宠物家长群") && my.contains("跑步小分队") && !my.contains("读书会"));

        pick(mine.findViewById(R.id.listview), "跑步小分队");
        ListSheQunDongTaiActivity feed = next(mine, ListSheQunDongTaiActivity.class);
        assertEquals("跑步小分队", AppRun.text(feed.findViewById(R.id.txt_tittle)).trim());
        ListView posts = feed.findViewById(R.id.listview);
        View post = row(posts, "夜跑");
        // The like state is read first, so the test works whichever way the post starts: the tap
        // only has to flip isSelected.
        boolean liked = post.findViewById(R.id.txt_zan).isSelected();
        AppRun.tap(post.findViewById(R.id.txt_zan));
        AppRun.idleUntil(() -> row(posts, "夜跑").findViewById(R.id.txt_zan).isSelected() == !liked);

        AppRun.tap(feed.findViewById(R.id.txt_add));
        AddSheQunDongTaiActivity add = next(feed, AddSheQunDongTaiActivity.class);
        ((TextView) add.findViewById(R.id.edt_content)).setText("周六早上一起跑运河");
        File png = picture();
        GridView photos = add.findViewById(R.id.gridView);
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first photo cell opens a chooser, and item 0 starts an ACTION_GET_CONTENT intent.
        // Its result is handed back as the file Uri of the PNG.
        AppRun.tap(AppRun.row(photos, 0).findViewById(R.id.image));
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        Intent album = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // After the result, the photo grid holds two entries.
        assertEquals(2, photos.getAdapter().getCount());
        AppRun.tap(add.findViewById(R.id.txt_commit));
        AppRun.idleUntil(add::isFinishing);
        // posts belongs to the feed screen under the add screen. It must show the new text once
        // the add screen has finished.
        AppRun.idleUntil(() -> all(posts).contains("周六早上一起跑运河"));
    }

    /** J55: 时光 → + (rules unticked refused) → text and a picked photo → list shows it → detail: like, comment, delete; history lists it. */
    @Test
    public void timePosts() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.login(main);
        Fragment tab = tab(main);
        AppRun.tap(tab.getView().findViewById(R.id.txt_more_shiguang));
        ListTimeActivity times = next(main, ListTimeActivity.class);
        AppRun.tap(times.findViewById(R.id.ibtn_add));
        AddTimeActivity add = next(times, AddTimeActivity.class);
        ((TextView) add.findViewById(R.id.edt_content)).setText("楼下的桂花开了");
        // The post is refused while the rules checkbox is unticked, with the message asserted
        // next.
        AppRun.tap(add.findViewById(R.id.txt_commit));
        assertEquals("请阅读并同意《示例社区会员发布内容行为规范》后再操作", ShadowToast.getTextOfLatestToast());
        File png = picture();
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView photos = add.findViewById(R.id.gridView);
        // Here the first cell starts PictureSelectorActivity directly, with no chooser dialog, so
        // pickPicture takes over.
        AppRun.tap(AppRun.row(photos, 0).findViewById(R.id.image));
        pickPicture(add, png);
        assertEquals(2, photos.getAdapter().getCount());
        AppRun.tap(((CheckBox) add.findViewById(R.id.checkbox)));
        AppRun.tap(add.findViewById(R.id.txt_commit));
        AppRun.idleUntil(add::isFinishing);
        AppRun.idle();
        ListView list = times.findViewById(R.id.listview);
        assertTrue(all(list).contains("楼下的桂花开了"));

        // layout_item inside the row is what opens the detail screen.
        AppRun.tap(row(list, "楼下的桂花开了").findViewById(R.id.layout_item));
        DetailTimeActivity detail = next(times, DetailTimeActivity.class);
        TextView likes = detail.findViewById(R.id.txt_zan);
        AppRun.tap(likes);
        // A new post starts with no likes, so its count must read 1 after a single tap.
        AppRun.idleUntil(() -> "1".equals(likes.getText().toString()));
        TextView comment = detail.findViewById(R.id.edt_info);
        comment.setText("好香");
        // The comment is sent by the keyboard's send action on the text field rather than by a
        // button.
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRun.idleUntil(() -> all(detail.findViewById(R.id.listview)).contains("好香"));

        // add is already finishing, but its history link still starts ListTimeHistoryActivity from
        // it.
        AppRun.tap(add.findViewById(R.id.txt_history));
        ListTimeHistoryActivity history = next(add, ListTimeHistoryActivity.class);
        assertTrue(all(history.findViewById(R.id.listview)).contains("楼下的桂花开了"));

        AppRun.tap(detail.findViewById(R.id.txt_delete));
        // The delete confirmation is a platform AlertDialog, so its positive button is found
        // through getButton.
        AppRun.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppRun.idleUntil(detail::isFinishing);
        AppRun.idleUntil(() -> !all(list).contains("楼下的桂花开了"));

        // more than a page of posts: a like on the second page keeps both pages
        int[] made = new int[1];
        // Ten posts are made directly through OthersService. Any error fails the test from inside
        // the callback, and the wait ends when all ten success callbacks have run.
        for (int i = 1; i <= 10; i++) {
            new OthersService(main).AddTime("", "第" + i + "条", "", new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    made[0]++;
                }

                @Override
                public void error(Exception e) {
                    throw new AssertionError(e.getMessage());
                }
            });
        }
        AppRun.idleUntil(() -> made[0] == 10);
        // A fresh list screen is opened from Tab 2, so it loads the posts including the ten just
        // made.
        AppRun.tap(tab.getView().findViewById(R.id.txt_more_shiguang));
        // The first call expects the like to be set in the time list. The second, in the history
        // opened from add, expects the tap to clear it again.
        likeOnSecondPage(next(main, ListTimeActivity.class).findViewById(R.id.listview), true);
        AppRun.tap(add.findViewById(R.id.txt_history));
        likeOnSecondPage(next(add, ListTimeHistoryActivity.class).findViewById(R.id.listview), false);
    }

    /** Loads the second page by the list's footer and taps the like of 新买的绿植到了。 there. */
    private static void likeOnSecondPage(ListView list, boolean liked) {
        // Works with the list of either screen. liked is the isSelected state the like button must
        // reach after the tap.
        AppRun.idleUntil(() -> list.getAdapter() != null);
        AppRun.row(list, list.getAdapter().getCount() - 2); // the last post, with the footer under it
        AppRun.tap(AppRun.row(list, list.getAdapter().getCount() - 1)); // 查看更多
        AppRun.idleUntil(() -> all(list).contains("绿植"));
        // The row count after page two loads is kept: liking must not reduce the list, so the
        // count has to be equal afterwards.
        int rows = list.getAdapter().getCount();
        AppRun.tap(row(list, "绿植").findViewById(R.id.txt_zan));
        AppRun.idleUntil(() -> row(list, "绿植").findViewById(R.id.txt_zan).isSelected() == liked);
        assertEquals(rows, list.getAdapter().getCount());
    }

    /** J56: 闲置 → + → empty title refused → title, price, text, photo, rules → list shows it → detail: message; history; delete. */
    @Test
    public void secondHand() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.login(main);
        Fragment tab = tab(main);
        AppRun.tap(tab.getView().findViewById(R.id.txt_more_xianzhi));
        ListXianzhiActivity items = next(main, ListXianzhiActivity.class);
        // Only the title is left empty. After an idle, the toast must be tip_wrong_infomation.
        AppRun.tap(items.findViewById(R.id.ibtn_add));
        AddXianZhiActivity add = next(items, AddXianZhiActivity.class);
        ((TextView) add.findViewById(R.id.edt_price)).setText("35");
        ((TextView) add.findViewById(R.id.edt_content)).setText("九成新，自提");
        AppRun.tap(((CheckBox) add.findViewById(R.id.checkbox)));
        AppRun.tap(add.findViewById(R.id.txt_commit));
        AppRun.idle();
        assertEquals(add.getString(R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.edt_title)).setText("台灯");
        File png = picture();
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView photos = add.findViewById(R.id.gridView);
        AppRun.tap(AppRun.row(photos, 0).findViewById(R.id.image));
        pickPicture(add, png);
        // With a title and a photo added, the commit succeeds and the add screen finishes. The
        // list under it then shows the title.
        AppRun.tap(add.findViewById(R.id.txt_commit));
        AppRun.idleUntil(add::isFinishing);
        AppRun.idle();
        ListView list = items.findViewById(R.id.listview);
        assertTrue(all(list).contains("台灯"));

        pick(list, "台灯");
        DetailXianZhiActivity detail = next(items, DetailXianZhiActivity.class);
        TextView message = detail.findViewById(R.id.edt_info);
        message.setText("还在吗？");
        // The message is sent by the keyboard send action and must appear in the detail's own
        // list.
        message.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRun.idleUntil(() -> all(detail.findViewById(R.id.listview)).contains("还在吗？"));

        AppRun.tap(add.findViewById(R.id.txt_history));
        ListXianzhiHistoryActivity history = next(add, ListXianzhiHistoryActivity.class);
        assertTrue(all(history.findViewById(R.id.listview)).contains("台灯"));

        AppRun.tap(detail.findViewById(R.id.txt_delete));
        // The deletion is confirmed in the AlertDialog. The detail screen closes, and the item
        // drops out of the list screen.
        AppRun.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppRun.idleUntil(detail::isFinishing);
        AppRun.idleUntil(() -> !all(list).contains("台灯"));
    }

    /** J57: 话题 → a topic → 评论 → empty content refused → text and a photo → the detail shows the comment. */
    @Test
    public void topics() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.login(main);
        Fragment tab = tab(main);
        AppRun.tap(tab.getView().findViewById(R.id.txt_more_huati));
        ListHuatiActivity topics = next(main, ListHuatiActivity.class);
        ListView list = topics.findViewById(R.id.listview);
        // Waits for at least one item past the header views. The first such item sits at index
        // getHeaderViewsCount().
        AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        int first = list.getHeaderViewsCount();
        AppRun.tapItem(list, first);
        DetailHuatiActivity detail = next(topics, DetailHuatiActivity.class);
        AppRun.tap(detail.findViewById(R.id.layout_bottom));
        // peek reads the started intent without consuming it. next can still take it, and
        // receiveResult later uses it to route the comment screen's result.
        Intent started = shadowOf(detail).peekNextStartedActivity();
        PingLunHuaTiActivity comment = next(detail, PingLunHuaTiActivity.class);
        // Committing with empty content is refused with tip_wrong_infomation.
        AppRun.tap(comment.findViewById(R.id.txt_commit));
        AppRun.idle();
        assertEquals(comment.getString(R.string.tip_wrong_infomation), ShadowToast.getTextOfLatestToast());
        ((TextView) comment.findViewById(R.id.edt_tousu)).setText("支持垃圾分类");
        File png = picture();
        shadowOf(comment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView photos = comment.findViewById(R.id.gridView);
        AppRun.tap(AppRun.row(photos, 0).findViewById(R.id.image));
        pickPicture(comment, png);
        AppRun.tap(comment.findViewById(R.id.txt_commit));
        // Success shows the app's dialog, and its positive button closes the comment screen. Its
        // result is handed back to the detail screen, which then lists the comment.
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null
                && ShadowDialog.getLatestDialog().isShowing());
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        assertTrue(comment.isFinishing());
        shadowOf(detail).receiveResult(started, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        AppRun.idleUntil(() -> all(detail.findViewById(R.id.listview)).contains("支持垃圾分类"));
    }

    /** A small PNG in the device's Pictures folder, where the picture picker looks. */
    static File picture() throws Exception {
        // Writes an 8×8 RGB image with one coloured pixel as photo.png in Pictures. Later calls
        // overwrite the same file, so every call returns the same path.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File png = new File(dir, "photo.png");
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(2, 2, 0xff8800);
        ImageIO.write(image, "png", png);
        return png;
    }

    /** In the picker screen the activity started: ticks the picture and taps 完成; hands the result back. */
    static void pickPicture(Activity from, File png) {
        // Uses getNextStartedActivity, so the picker must be the next start of from that has not
        // yet been consumed.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), started.getComponent().getClassName());
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, started).setup().get();
        // The picker's layout is walked by position. The content view's first child is the root,
        // whose child 1 is the photo grid and whose child 0 holds the tapped button at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        AppRun.tapItem(grid, 0);
        AppRun.tap(((Button) ((ViewGroup) root.getChildAt(0)).getChildAt(1)));
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps Tab 2 and returns its fragment. */
    static Fragment tab(MainActivity main) {
        // The idle lets the switch to Tab 2 finish before the attached fragments are searched for
        // FragmentBB.
        AppRun.tap(main.findViewById(R.id.tv_2));
        AppRun.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentBB) {
                return f;
            }
        }
        throw new AssertionError("no FragmentBB");
    }

    /** The screen the activity started last, built and set up; its first replies have come. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from.getClass().getSimpleName(), intent != null);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        // Idling after setup lets the screen's first requests be answered, so callers can read its
        // lists right away.
        AppRun.idle();
        return screen;
    }

    /** The text of every list row. */
    static String all(ListView list) {
        // Rows from getHeaderViewsCount() up to the count minus the footers are built fresh with
        // getView and their text concatenated. With one header, five posts and one footer, the
        // count is 7 and rows 1 to 5 are read.
        AppRun.idleUntil(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            out.append(AppRun.text(adapter.getView(i, null, list)));
        }
        return out.toString();
    }

    /** The row showing the text, as the list's adapter builds it. */
    static View row(ListView list, String text) {
        // Matches on a freshly built row but returns AppRun.row's view at the same index, which
        // callers then tap or query.
        AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            if (AppRun.text(adapter.getView(i, null, list)).contains(text)) {
                return AppRun.row(list, i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Taps the list item that shows the text. */
    static void pick(ListView list, String text) {
        // Unlike row, this does not wait for the adapter, so the list must already be filled. The
        // first row containing the text is tapped as a list item, which is what opens detail
        // screens.
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (AppRun.text(row).contains(text)) {
                AppRun.tapItem(list, i);
                return;
            }
        }
        throw new AssertionError("no row with " + text);
    }
}
