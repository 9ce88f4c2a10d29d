/*
 * Main tabbed screen that hosts five fragments in one container and switches between them from a
 * row of bottom tab labels. onCreate calls initView, which attaches or reuses the fragments,
 * starts location tracking and opens tab 1 through setTab; tab clicks later go through onClick to
 * setTab, which shows one fragment and marks its label selected. The back key needs two presses
 * within one second to end the process, onResume checks for an app update, and two public helpers
 * let other code open screens only for a logged-in user.
 */
package cn.rallavio.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.fragment.FragmentAA;
import cn.rallavio.app.activity.fragment.FragmentBB;
import cn.rallavio.app.activity.fragment.FragmentCC;
import cn.rallavio.app.activity.fragment.FragmentDD;
import cn.rallavio.app.activity.fragment.FragmentMe;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.dialog.ListViewDialog;
import cn.rallavio.app.dialog.UpdateDialog;
import cn.rallavio.app.entity.VersionNew;
import cn.rallavio.app.entity.hetong.HeTongItem;
import cn.rallavio.app.manager.VersionManager;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.DelayAction;
import cn.rallavio.app.utils.NetworkUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.utils.NavBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主活动
 */
public class MainNewActivity extends BaseFragmentActivity implements View.OnClickListener {
    FrameLayout content;
    FragmentManager manager;

    /**
     * Holds the five fragments in tab order, so tab number n maps to index n - 1; setTab depends
     * on this order.
     */
    private List<Fragment> fragmentLists;
    FragmentAA fragment_aa;
    FragmentBB fragment_bb;
    FragmentCC fragment_cc;
    FragmentDD fragment_dd;
    FragmentMe fragment_me;

    TextView Tab_aa, Tab_bb, Tab_cc, Tab_dd, Tab_me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        manager = getSupportFragmentManager();
        initView();
    }

    public void initView() {
        // On Lollipop and newer the layout is drawn under a transparent, translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int vis = getWindow().getDecorView().getSystemUiVisibility();
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(vis);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        content = (FrameLayout) findViewById(R.id.content);
        layout_main = (RelativeLayout) findViewById(R.id.layout_main);

        Tab_aa = (TextView) findViewById(R.id.tv_1);
        Tab_bb = (TextView) findViewById(R.id.tv_2);
        Tab_cc = (TextView) findViewById(R.id.tv_3);
        Tab_dd = (TextView) findViewById(R.id.tv_4);
        Tab_me = (TextView) findViewById(R.id.tv_5);

        Tab_aa.setOnClickListener(this);
        Tab_bb.setOnClickListener(this);
        Tab_cc.setOnClickListener(this);
        Tab_dd.setOnClickListener(this);
        Tab_me.setOnClickListener(this);

        // All five fragments go into one container in a single transaction; fragments the system
        // restored are reused instead of added again. After that they are
        // only hidden or shown, never replaced, so each keeps its state across tab switches.
        FragmentTransaction transaction = manager.beginTransaction();

        // After a restore, the fragment manager already holds the fragments, so they are matched
        // by type to keep duplicates from being added.
        for (Fragment f : manager.getFragments()) {
            if (f instanceof FragmentAA) fragment_aa = (FragmentAA) f;
            else if (f instanceof FragmentBB) fragment_bb = (FragmentBB) f;
            else if (f instanceof FragmentCC) fragment_cc = (FragmentCC) f;
            else if (f instanceof FragmentDD) fragment_dd = (FragmentDD) f;
            else if (f instanceof FragmentMe) fragment_me = (FragmentMe) f;
        }

        if (fragment_aa == null) {
            fragment_aa = new FragmentAA();
            transaction.add(R.id.content, fragment_aa);
        }
        if (fragment_bb == null) {
            fragment_bb = new FragmentBB();
            transaction.add(R.id.content, fragment_bb);
        }
        if (fragment_cc == null) {
            fragment_cc = new FragmentCC();
            transaction.add(R.id.content, fragment_cc);
        }
        if (fragment_dd == null) {
            fragment_dd = new FragmentDD();
            transaction.add(R.id.content, fragment_dd);
        }
        if (fragment_me == null) {
            fragment_me = new FragmentMe();
            transaction.add(R.id.content, fragment_me);
        }

        // Pending adds run at once so every fragment is attached before setTab hides and shows
        // them.
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();

        // The order added here must match tv_1 to tv_5, because setTab indexes this list by tab
        // number.
        fragmentLists = new ArrayList<>();
        fragmentLists.add(fragment_aa);
        fragmentLists.add(fragment_bb);
        fragmentLists.add(fragment_cc);
        fragmentLists.add(fragment_dd);
        fragmentLists.add(fragment_me);

        initData();
        // The screen always starts on the first tab, even after a restore.
        setTab(1);

        // 记录底部导航栏的显示状态和高度
        changNavBarHeight();
    }

    /**
     * These two fields are updated by the navigation bar listener registered in changNavBarHeight.
     */
    private boolean mIsNavigationBarShow;
    private int mNavigationBarHeight;
    private RelativeLayout layout_main;

    /**
     * Registers a listener that stores the navigation bar's visibility and height whenever
     * NavBarUtil reports a change.
     */
    private void changNavBarHeight() {
        NavBarUtil.addOnNavigationBarChangeListener(this, new NavBarUtil.OnNavigationBarChangeListener() {
            @Override
            public void onNavigationBarChange(boolean hasNavigationBar, boolean isNavigationBarShow, int navigationBarHeight) {
                mIsNavigationBarShow = isNavigationBarShow;
                mNavigationBarHeight = navigationBarHeight;
            }
        });
    }

    private void initData() {
        // Location tracking is started once, when the screen is built.
        mApp.getLocationManager().start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_1:
                setTab(1);
                break;
            case R.id.tv_2:
                // loadData runs on every tap of tab 2, even when it is already showing, so tapping
                // again refreshes it.
                fragment_bb.loadData();
                setTab(2);
                break;
            case R.id.tv_3:
                setTab(3);
                break;
            case R.id.tv_4:
                setTab(4);
                break;
            case R.id.tv_5:
                // The Me tab reloads its ad data on every tap, before it is shown.
                fragment_me.loadAdData();
                setTab(5);
                break;
            default:

                break;
        }
    }

    /**
     * Valid tabs are 1 to 5: every fragment is hidden, then fragmentLists.get(tab - 1) is shown.
     * For example, setTab(3) shows index 2, fragment_cc; 0 or 6 makes get throw. Tab 2 gets a
     * non-light status bar and every other tab a light one.
     */
    public void setTab(int tab) {
        applyLightStatusBar(tab != 2);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.hide(fragment_aa);
        transaction.hide(fragment_bb);
        transaction.hide(fragment_cc);
        transaction.hide(fragment_dd);
        transaction.hide(fragment_me);
        // The label selection updates in the same call; hideTabBtn skips the click lock when the
        // tab is already selected.
        hideTabBtn(tab);
        transaction.show(fragmentLists.get(tab - 1));
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    /**
     * 隐藏所有的Tab 实现点击后的效果
     */
    private void hideAllTabBtn() {
        Tab_aa.setSelected(false);
        Tab_bb.setSelected(false);
        Tab_cc.setSelected(false);
        Tab_dd.setSelected(false);
        Tab_me.setSelected(false);
    }

    /**
     * While the DelayAction runs, all five labels are unclickable. onStart disables them and
     * onStop enables them again, which blocks rapid tab switching.
     */
    public void waitOneSeconds() {
        DelayAction delayAction = new DelayAction(this, 0);
        delayAction.setOnTimeListener(new DelayAction.OnTimeListener() {
            @Override
            public void onStart() {
                Tab_aa.setClickable(false);
                Tab_bb.setClickable(false);
                Tab_cc.setClickable(false);
                Tab_dd.setClickable(false);
                Tab_me.setClickable(false);
            }

            @Override
            public void onTime(int seconds) {

            }

            @Override
            public void onStop() {
                Tab_aa.setClickable(true);
                Tab_bb.setClickable(true);
                Tab_cc.setClickable(true);
                Tab_dd.setClickable(true);
                Tab_me.setClickable(true);
            }
        });
        delayAction.start();
    }

    /**
     * setMenuStop and setMenuStar let other code lock or unlock all tabs by hand. Each one also
     * shows a short toast.
     */
    public void setMenuStop() {
        Tab_aa.setClickable(false);
        Tab_bb.setClickable(false);
        Tab_cc.setClickable(false);
        Tab_dd.setClickable(false);
        Tab_me.setClickable(false);
        showToast("stop");
    }

    public void setMenuStar() {
        Tab_aa.setClickable(true);
        Tab_bb.setClickable(true);
        Tab_cc.setClickable(true);
        Tab_dd.setClickable(true);
        Tab_me.setClickable(true);
        showToast("star");
    }

    /**
     * Only a change of tab clears the other labels, selects the new one and starts the click lock.
     * Tapping the tab that is already selected changes nothing here.
     */
    private void hideTabBtn(int tabNum) {
        switch (tabNum) {
            case 1:
                if (!Tab_aa.isSelected()) {
                    hideAllTabBtn();
                    Tab_aa.setSelected(true);
                    waitOneSeconds();
                }
                break;
            case 2:
                if (!Tab_bb.isSelected()) {
                    hideAllTabBtn();
                    Tab_bb.setSelected(true);
                    waitOneSeconds();
                }
                break;
            case 3:
                if (!Tab_cc.isSelected()) {
                    hideAllTabBtn();
                    Tab_cc.setSelected(true);
                    waitOneSeconds();
                }
                break;
            case 4:
                if (!Tab_dd.isSelected()) {
                    hideAllTabBtn();
                    Tab_dd.setSelected(true);
                    waitOneSeconds();
                }
                break;
            case 5:
                if (!Tab_me.isSelected()) {
                    hideAllTabBtn();
                    Tab_me.setSelected(true);
                    waitOneSeconds();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Static flag that is true during the one-second window after the first back press.
     */
    private static Boolean isExit = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key's down event is consumed here, so the default back handling never runs for
        // it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 判断用户是否点击了“返回键”
            exitBy2Click(); // 调用双击退出函数
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        // The first press sets the flag and schedules a reset on a Timer thread after 1000 ms. The
        // timer cancels itself once the reset runs. A second press inside that window finishes the
        // activity and kills the whole process.
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 1000); // 1秒后重置退出标记
        } else {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

    /**
     * 网络状态判断
     **/
    @Override
    public boolean isNetworkConnected(Context context) {
        // Returns false and shows a toast when there is no connection, otherwise true.
        boolean isConned = true;
        if (!NetworkUtil.isConnected(context)) {
            Toast.makeText(getApplicationContext(), "当前无网络连接，请检查一下吧！", Toast.LENGTH_SHORT).show();
            isConned = false;
        }

        return isConned;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The update check runs on each resume until a new-version dialog has been shown. When
        // there is no new version or the check fails, the flag stays false, so the check runs
        // again on the next resume.
        if (!Constant.isShowVersion) {
            VersionManager versionManager = VersionManager.getInstance(this);
            versionManager.checkVersion(new VersionManager.VersionCallback() {

                @Override
                public void onNewVersion(VersionNew ver) {
                    // 有新版本
                    UpdateDialog dialog = new UpdateDialog(MainNewActivity.this, ver, R.style.dialog_center);
                    dialog.show();
                    Constant.isShowVersion = true;
                }

                @Override
                public void onNoVersion() {
                    // 无版本
                }

                @Override
                public void onFailure(Exception exception) {
                    // 版本检查错误
                }
            });
        }

        // Asks the runtime for garbage collection and finalization on every resume.
        Runtime.getRuntime().gc();
        System.runFinalization();
    }

    // 进和同项判断是否有多个合同
    public void doCheckHeTongIntent(List<HeTongItem> mList, Intent intent) {
        // A null list is treated as empty, which leads to the no-contract toast.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // The user must be logged in with a non-empty token, and the intent must be non-null.
        // Otherwise the login screen opens, including when only the intent is null.
        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken()) && intent != null) {
            // With 0 contracts a toast is shown. With 1 contract its id goes into the intent,
            // which starts at once. With 2 or more, a chooser dialog sets the id of the tapped
            // item before starting the intent.
            if (mList.size() == 0) {
                Toast.makeText(this, getResources().getString(R.string.tip_no_hetong), Toast
                        .LENGTH_SHORT).show();
            } else if (mList.size() == 1) {
                intent.putExtra(Constant.PARAMS_HETONG_ID, mList.get(0).getId());
                startActivity(intent);
            } else {
                final ListViewDialog dialog = new ListViewDialog(this, R.style.dialog_center, mList);
                dialog.setTitle(getResources().getString(R.string.choose_hetong));
                // A final copy is needed because mList may have been reassigned above, and the
                // anonymous listener can only capture a variable that is final or never
                // reassigned.
                final List<HeTongItem> finalMList = mList;
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        HeTongItem item = finalMList.get(position);
                        intent.putExtra(Constant.PARAMS_HETONG_ID, item.getId());
                        Log.i("devtag", "hetong_id1: " + item.getId());
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else {
            Intent intentLogin = new Intent(MainNewActivity.this, LoginActivity.class);
            startActivity(intentLogin);
            overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
        }
    }

    // 判断是否需要登录
    public void doCheckLoginIntent(Intent intent) {
        // Starts the given intent only for a logged-in user with a non-empty token. Otherwise it
        // opens the login screen with a slide-up animation.
        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            startActivity(intent);
        } else {
            Intent intentLogin = new Intent(MainNewActivity.this, LoginActivity.class);
            startActivity(intentLogin);
            overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
        }
    }
}
