/*
 * Runs the app's main screen. Five fragments are added once into the content container and then
 * switched by hiding and showing them. Five TextView tabs mark which one is selected, and setTab
 * relies on fragmentLists holding the fragments in tab order. onCreate sends the user back to
 * SplashActivity when AppStatusManager reports a force-killed state. Otherwise initView builds the
 * fragments, starts public-data and location loading and opens tab 1. The back key must be pressed
 * twice within one second to exit. Two helpers start a given Intent only when the user is logged
 * in, and open LoginActivity otherwise.
 */
package cn.rallavio.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import cn.rallavio.app.manager.AppStatusManager;
import cn.rallavio.app.manager.VersionManager;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.DelayAction;
import cn.rallavio.app.utils.NavBarUtil;
import cn.rallavio.app.utils.NetworkUtil;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	TextView Tab_aa;
	TextView Tab_bb;
	TextView Tab_cc;
	TextView Tab_dd;
	TextView Tab_me;
	
	FrameLayout content;
	FragmentAA fragment_aa;
	FragmentBB fragment_bb;
	FragmentCC fragment_cc;
	FragmentDD fragment_dd;
	FragmentMe fragment_me;
	
	private List<Fragment> fragmentLists;
	FragmentManager manager;
	
	/**
	 * Static, so it is shared by every instance. The first back press sets it, and a one-shot
	 * timer clears it.
	 */
	private static Boolean isExit = false;

	/**
	 * Both fields are written by the listener registered in changNavBarHeight.
	 */
	private boolean mIsNavigationBarShow;
	private int mNavigationBarHeight;
	private RelativeLayout layout_main;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		// 应用状态未初始化时回到启动页
		if (AppStatusManager.getInstance().getAppStatus() == AppStatusManager.STATUS_FORCE_KILLED) {
			startActivity(new Intent(MainActivity.this, SplashActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
			return;
		}
		manager = getSupportFragmentManager();
		initView();
	}
	
    public void initView() {
    	if (Build.VERSION.SDK_INT >= 21) {
    		// Together with the transparent status bar below, this lets the content draw behind
    		// the status bar.
    		int option = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    		getWindow().getDecorView().setSystemUiVisibility(option);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
        content = (FrameLayout)findViewById(R.id.content);
		layout_main = (RelativeLayout)findViewById(R.id.layout_main);
		
        Tab_aa = (TextView)findViewById(R.id.tv_1);
        Tab_bb = (TextView)findViewById(R.id.tv_2);
        Tab_cc = (TextView)findViewById(R.id.tv_3);
        Tab_dd = (TextView)findViewById(R.id.tv_4);
        Tab_me = (TextView)findViewById(R.id.tv_5);
        
        Tab_aa.setOnClickListener(this);
        Tab_bb.setOnClickListener(this);
        Tab_cc.setOnClickListener(this);
        Tab_dd.setOnClickListener(this);
        Tab_me.setOnClickListener(this);
        
        FragmentTransaction transaction = manager.beginTransaction();
        // After the activity is recreated, the FragmentManager may hold restored fragments in
        // R.id.content. Removing them stops the five new fragments from stacking over old copies.
        for (Fragment restored : manager.getFragments()) {
            if (restored.getId() == R.id.content) {
                transaction.remove(restored);
            }
        }
        transaction.add(R.id.content, fragment_aa = new FragmentAA());
        transaction.add(R.id.content, fragment_bb = new FragmentBB());
        transaction.add(R.id.content, fragment_cc = new FragmentCC());
        transaction.add(R.id.content, fragment_dd = new FragmentDD());
        transaction.add(R.id.content, fragment_me = new FragmentMe());
        // commitAllowingStateLoss does not throw if state was already saved.
        // executePendingTransactions then applies the adds at once, so setTab and the fragment
        // method calls work on fragments that are already added.
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
        
        // Index i holds the fragment for tab i + 1; setTab reads it with num - 1.
        fragmentLists = new ArrayList<Fragment>();
        fragmentLists.add(fragment_aa);
        fragmentLists.add(fragment_bb);
        fragmentLists.add(fragment_cc);
        fragmentLists.add(fragment_dd);
        fragmentLists.add(fragment_me);
        
        initData();
        setTab(1);

        changNavBarHeight();
    }

    private void changNavBarHeight (){
		//监听底部导航栏高度变化
		NavBarUtil.addOnNavigationBarChangeListener(this, new NavBarUtil.OnNavigationBarChangeListener() {
			@Override
			public void onNavigationBarChange(boolean hasNavigationBar, boolean isNavigationBarShow, int navigationBarHeight) {
				mIsNavigationBarShow = isNavigationBarShow;
				mNavigationBarHeight = navigationBarHeight;
			}
		});
	}

    private void initData() {
    	// The null argument is passed straight to loadPublicData.
    	mApp.getPublicDataManager().loadPublicData(null);
    	mApp.getLocationManager().start();
	}

	public void onClick(View v) {
        // For tabs 2 and 5, the fragment is asked to refresh before it is shown.
        switch (v.getId()) {
            case R.id.tv_1:
            	setTab(1);
                break;
            case R.id.tv_2:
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
                //用户点击个人信息按钮
				fragment_me.loadAdData();
            	fragment_me.fillUser();
                setTab(5);
                break;
	        default:
	            break;
        }
    }
    
    /**
     * num must be 1 to 5. For example, setTab(3) hides all five, marks Tab_cc and shows
     * fragmentLists.get(2), which is fragment_cc. A value such as 0 makes get(-1) throw, because
     * the default case of hideTabBtn does nothing to stop it.
     */
    public void setTab(int num) {
    	FragmentTransaction transaction = manager.beginTransaction();
    	transaction.hide(fragment_aa);
    	transaction.hide(fragment_bb);
    	transaction.hide(fragment_cc);
    	transaction.hide(fragment_dd);
    	transaction.hide(fragment_me);
    	hideTabBtn(num);
    	transaction.show(fragmentLists.get(num - 1));
    	transaction.commitAllowingStateLoss();
    	manager.executePendingTransactions();
    }

    private void hideAllTabBtn() {
	    Tab_aa.setSelected(false);
	    Tab_bb.setSelected(false);
	    Tab_cc.setSelected(false);
	    Tab_dd.setSelected(false);
	    Tab_me.setSelected(false);
    }
    
    /**
     * Tab clicks are turned off in DelayAction's onStart callback and turned back on in onStop.
     * The action is built with a count of 0.
     */
    public void waitOneSeconds() {
    	DelayAction action = new DelayAction(this, 0);
    	action.setOnTimeListener(new DelayAction.OnTimeListener() {
			public void onTime(int time) {}
			public void onStart() {
				Tab_aa.setClickable(false);
				Tab_bb.setClickable(false);
				Tab_cc.setClickable(false);
				Tab_dd.setClickable(false);
				Tab_me.setClickable(false);
			}
			public void onStop() {
				Tab_aa.setClickable(true);
				Tab_bb.setClickable(true);
				Tab_cc.setClickable(true);
				Tab_dd.setClickable(true);
				Tab_me.setClickable(true);
			}
		});
    	action.start();
    }
    
    
	/**
	 * setMenuStop and setMenuStar turn clicks on all five tabs off and on, with a short toast each
	 * time.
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
     * Acts only when the target tab is not already selected. Re-tapping the current tab therefore
     * does not clear the selection or start another waitOneSeconds.
     */
    private void hideTabBtn(int num) {
        switch (num) {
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
	 * Only the ACTION_DOWN of back is consumed here. Every other key event, including the back
	 * ACTION_UP, still goes to the default dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			exitBy2Click();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Example: a press at 0 ms sets isExit and shows the hint, and a second press at 600 ms
	 * finishes the activity and ends the process. If the second press comes after 1000 ms, the
	 * timer has already reset the flag, so it counts as a first press again.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			// 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
					// Cancelling after the single run stops the Timer's background thread.
					tExit.cancel();
				}
			}, 1000);
		} else {
			this.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
		}
	}
	
    /**
     * Shows a toast as a side effect whenever it returns false.
     */
    public boolean isNetworkConnected(Context context) {
    	boolean isConnect = NetworkUtil.isConnected(context);
    	if (!isConnect) {
    		Toast.makeText(getApplicationContext(), "当前无网络连接，请检查一下吧！", Toast.LENGTH_SHORT).show();
    		return false;
    	}
    	return true;
    }

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after the force-killed branch of onCreate returned early, and then
		// fragment_me is null.
		if (fragment_me != null){
			fragment_me.loadRedPointData();
		}
		// The flag is set only once an update dialog is shown. Until then, every resume starts
		// another version check, and once it is set no further check is made.
		if (!Constant.isShowVersion){
			//升级检测
			VersionManager.getInstance(this).checkVersion(new VersionManager.VersionCallback() {
				@Override
				public void onNewVersion(VersionNew version) {
					new UpdateDialog(MainActivity.this, version, R.style.dialog_center).show();
					Constant.isShowVersion = true;
				}
				@Override
				public void onNoVersion() {
				}
				@Override
				public void onFailure(Exception err) {
				}
			});
		}
		Runtime.getRuntime().gc(); // 帮助JVM回收垃圾,回收结束会运行finalize()。但不是必须，Java有自己的垃圾回收机制
		System.runFinalization(); // 运行被JVM回收了的对象的finalize()
	}

	/**
	 * A null list is treated as empty. Login requires both Constant.isLogin and a non-empty token,
	 * and a null intent also leads to LoginActivity. Zero contracts shows a toast, one contract
	 * starts the intent with its id, and two or more open a picker dialog.
	 */
	public void doCheckHeTongIntent(List<HeTongItem> mItems, final Intent intent){
		// 应该检查一次是否登录，然后再执行后续操作
		final List<HeTongItem> mList = mItems == null ? new ArrayList<HeTongItem>() : mItems;
		if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken()) && intent != null) {
			if (mList.size() == 0) {
				Toast.makeText(this,getResources().getString(R.string.tip_no_hetong),Toast.LENGTH_SHORT).show();

			} else if (mList.size() == 1) {
				intent.putExtra(Constant.PARAMS_HETONG_ID, mList.get(0).getId());
				startActivity(intent);

			} else {
				// 有多份合同时让用户选择
				final ListViewDialog dialog = new ListViewDialog(this, R.style.dialog_center, mList);
				dialog.setTitle(getResources().getString(R.string.choose_hetong));
				dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
						// position is used directly as an index into mList, the same list given to
						// ListViewDialog.
						HeTongItem item = mList.get(position);
						intent.putExtra(Constant.PARAMS_HETONG_ID, item.getId());
						Log.i("xliang", "hetong_id1: " + item.getId());
						startActivity(intent);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		} else {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
		}
	}

	/**
	 * Uses the same login test as doCheckHeTongIntent but does not check the intent for null.
	 */
	public void doCheckLoginIntent(final Intent intent){
		// 应该检查一次是否登录，然后再执行后续操作
		if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
			startActivity(intent);
		} else {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
		}
	}


}
