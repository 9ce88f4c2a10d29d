/*
 * Hosts five tab fragments in one container and switches between them by hiding all and showing
 * one, with the matching tab button selected. initView finds or adds the fragments, keeps them in
 * a list whose order maps tab numbers 1 to 5, then opens tab 1. Showing tab 3 lets the layout
 * extend under the status bar and pads the bottom by the navigation bar height reported by a
 * listener. The activity also exits on a second back press, checks for a new version on resume,
 * and sends the user to login before starting protected screens.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.fragment.FragmentFind;
import cn.rallavio.app.activity.fragment.FragmentMain;
import cn.rallavio.app.activity.fragment.FragmentMe;
import cn.rallavio.app.activity.fragment.FragmentQuanzi;
import cn.rallavio.app.activity.fragment.FragmentService;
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

public class MainOldActivity extends BaseFragmentActivity implements View.OnClickListener {
	FragmentManager manager;
	/**
	 * Order is fixed by initView: main, find, quanzi, service, me, so tab number n is entry n-1.
	 */
	private List<Fragment> fragmentLists;
	FragmentMain fragment_main;
	FragmentFind fragment_find;
	FragmentQuanzi fragment_quanzi;
	FragmentService fragment_service;
	FragmentMe fragment_me;

	FrameLayout content;
	ImageButton Tab_main;
	ImageButton Tab_find;
	ImageButton Tab_quanzi;
	ImageButton Tab_service;
	ImageButton Tab_me;
	
	private RelativeLayout layout_main;
	/**
	 * Written only by the navigation bar listener from changNavBarHeight; until it fires these
	 * stay false and 0, so tab 3 gets no bottom padding.
	 */
	private boolean mIsNavigationBarShow;
	private int mNavigationBarHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		manager = getSupportFragmentManager();
		initView();

	}


	public void initView() {
		content = (FrameLayout) findViewById(R.id.content);
		layout_main = findViewById(R.id.layout_main);
		Tab_main = (ImageButton) findViewById(R.id.tv_main);
		Tab_find = (ImageButton) findViewById(R.id.tv_find);
		Tab_quanzi = (ImageButton) findViewById(R.id.tv_quanzi);
		Tab_service = (ImageButton) findViewById(R.id.tv_service);
		Tab_me = (ImageButton) findViewById(R.id.tv_me);

		Tab_main.setOnClickListener(this);
		Tab_find.setOnClickListener(this);
		Tab_quanzi.setOnClickListener(this);
		Tab_service.setOnClickListener(this);
		Tab_me.setOnClickListener(this);

		// All five adds share one transaction; executing it at once attaches the fragments before
		// setTab builds its own hide/show transaction on them.
		FragmentTransaction transaction = manager.beginTransaction();
		fragment_main = (FragmentMain) addTabFragment(transaction, "tab_main", new FragmentMain());

		fragment_find = (FragmentFind) addTabFragment(transaction, "tab_find", new FragmentFind());

		fragment_quanzi = (FragmentQuanzi) addTabFragment(transaction, "tab_quanzi", new FragmentQuanzi());

		fragment_service = (FragmentService) addTabFragment(transaction, "tab_service", new FragmentService());

		fragment_me = (FragmentMe) addTabFragment(transaction, "tab_me", new FragmentMe());

		transaction.commitAllowingStateLoss();
		manager.executePendingTransactions();
		fragmentLists = new ArrayList<Fragment>();
		fragmentLists.add(fragment_main);
		fragmentLists.add(fragment_find);
		fragmentLists.add(fragment_quanzi);
		fragmentLists.add(fragment_service);
		fragmentLists.add(fragment_me);

		initData();
		
		// setTab runs before the navigation bar listener is registered, which is harmless here
		// because only tab 3 reads the bar values.
		setTab(1);
		changNavBarHeight();
	}

	/**
	 * Reuses a fragment already registered under the tag, for example one the manager restored
	 * after recreation, and discards fresh; only a missing tag adds fresh to the content frame.
	 */
	private Fragment addTabFragment(FragmentTransaction transaction, String tag, Fragment fresh) {
		Fragment fragment = manager.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = fresh;
			transaction.add(R.id.content, fragment, tag);
		}
		return fragment;
	}

	private void changNavBarHeight() {
		NavBarUtil.addOnNavigationBarChangeListener(this, new NavBarUtil.OnNavigationBarChangeListener() {

			@Override
			public void onNavigationBarChange(boolean hasNavigationBar, boolean isNavigationBarShow, int navigationBarHeigh) {
				mIsNavigationBarShow = isNavigationBarShow;
				mNavigationBarHeight = navigationBarHeigh;

			}
		});
	}
	
	private void initData(){
		mApp.getLocationManager().start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_main:
			setTab(1);
			break;
		case R.id.tv_find:

			setTab(2);
			break;
		case R.id.tv_quanzi:
			fragment_quanzi.loadData();
			setTab(3);

			break;
		case R.id.tv_service:
			setTab(4);
			break;
		case R.id.tv_me:
			fragment_me.loadAdData();
			setTab(5);
			break;
		}
	}

	/**
	 * index must be 1 to 5, since it selects fragmentLists.get(index - 1); any other value throws.
	 * The flag passed on is false only for tab 3.
	 */
	public void setTab(int index) {
		//全屏
		boolean isfull=(index!=3);
		applyLightStatusBar(isfull);
		
		if (index == 3) {
			// A bottom padding of 0 means the tab 3 layout has not been applied since padding was
			// last reset, so it is done once per visit.
			if(layout_main.getPaddingBottom()==0){
				//get parent full screen
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
				//set view padding fill status bar 
				if (Build.VERSION.SDK_INT >= 21) {
					Window window = this.getWindow();
					window.setStatusBarColor(Color.TRANSPARENT);
					layout_main.setPadding(layout_main.getPaddingLeft(), layout_main.getPaddingTop(), layout_main.getPaddingRight(), mIsNavigationBarShow?mNavigationBarHeight:0);
				}
			}
		} else {
			// Leaving tab 3 undoes the full-screen flag and drops all padding, so the next visit
			// to tab 3 applies it again.
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			layout_main.setPadding(0,0,0,0);
		}

		FragmentTransaction transaction = manager.beginTransaction();
		transaction.hide(fragment_main);
		transaction.hide(fragment_find);
		transaction.hide(fragment_quanzi);
		transaction.hide(fragment_service);
		transaction.hide(fragment_me);
		// Despite its name this selects the button for index; the fragment hide/show still happens
		// even if that tab was already selected.
		hideTabBtn(index);
		transaction.show(fragmentLists.get(index - 1));

		transaction.commitAllowingStateLoss();
		manager.executePendingTransactions();
	}

	private void hideAllTabBtn() {
		Tab_main.setSelected(false);
		Tab_find.setSelected(false);
		Tab_quanzi.setSelected(false);
		Tab_service.setSelected(false);
		Tab_me.setSelected(false);

	}

	public  void waitOneSeconds(){
		// Tabs are made unclickable in the listener's onStart and clickable again in its onStop,
		// so repeated taps cannot switch tabs while the action runs.
		DelayAction t = new DelayAction(this, 0);
		t.setOnTimeListener(new DelayAction.OnTimeListener() {

			@Override
			public void onTime(int timeout) {
             
			}

			@Override
			public void onStop() {
				Tab_main.setClickable(true);
				Tab_find.setClickable(true);
				Tab_quanzi.setClickable(true);
				Tab_service.setClickable(true);
				Tab_me.setClickable(true);
			}

			@Override
			public void onStart() {

				Tab_main.setClickable(false);
				Tab_find.setClickable(false);
				Tab_quanzi.setClickable(false);
				Tab_service.setClickable(false);
				Tab_me.setClickable(false);
				
			}
		});
		t.start();
	}

	public void setMenuStop(){
		Tab_main.setClickable(false);
		Tab_find.setClickable(false);
		Tab_quanzi.setClickable(false);
		Tab_service.setClickable(false);
		Tab_me.setClickable(false);

		showToast("stop");
	}
	
	public void setMenuStar(){
		Tab_main.setClickable(true);
		Tab_find.setClickable(true);
		Tab_quanzi.setClickable(true);
		Tab_service.setClickable(true);
		Tab_me.setClickable(true);

		showToast("star");
	}
	/**
	 * 选中对应的tabBtn
	 * 
	 * @param tabNum 标签序号（1-5）
	 */
	private void hideTabBtn(int tabNum) {
		// Only a change of tab clears the other buttons, selects this one and starts the click
		// lock; tapping the current tab does neither.
		switch(tabNum){
		case 1:
			if(!Tab_main.isSelected()){
				hideAllTabBtn();
				Tab_main.setSelected(true);
				
			waitOneSeconds();
		
			}
			break;
		case 2:
			
			if(!Tab_find.isSelected()){
				hideAllTabBtn();
				Tab_find.setSelected(true);
			waitOneSeconds();
			}
			break;
		case 3:
			if(!Tab_quanzi.isSelected()){
				
				hideAllTabBtn();
				Tab_quanzi.setSelected(true);
			waitOneSeconds();
			}
			break;
		case 4:
			if(!Tab_service.isSelected()){
				hideAllTabBtn();
				Tab_service.setSelected(true);
			waitOneSeconds();
			}
			break;
		case 5:
			if(!Tab_me.isSelected()){
				hideAllTabBtn();
				Tab_me.setSelected(true);
				
			waitOneSeconds();
			}
			break;
		}

	}

	/**
	 *
	 * 连续点击两次退出程序
	 * 
	 * 
	 */
	private static Boolean isExit = false;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key-down events are consumed here, so default back handling never sees them; other
		// keys and actions go to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			exitBy2Click(); // 调用双击退出函数
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void exitBy2Click() {
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(MainOldActivity.this, "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			// The timer runs on its own thread and clears the flag after 1000 ms, then cancels
			// itself so the thread does not linger.
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					tExit.cancel();
				}
			}, 1000); // 如果1000ms内没有按下back键，取消退出

		} else {
			// A second back press inside the window finishes the activity and ends the whole
			// process, not only this screen.
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	@Override
	public boolean isNetworkConnected(Context context) {
		// Returns true only when connected; otherwise it shows a toast and returns false.
		boolean bRet = false;
		if (!NetworkUtil.isConnected(context)) {
			Toast.makeText(getApplicationContext(), "当前无网络连接，请检查一下吧！",
					Toast.LENGTH_SHORT).show();
		}else{
			bRet=true;
		}
		return bRet;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// The static flag is set only after an update dialog is shown, so when no version is found
		// or the check fails, it runs again on the next resume.
		if (!Constant.isShowVersion) {
			VersionManager versionManager = VersionManager
					.getInstance(MainOldActivity.this);
			versionManager.checkVersion(new VersionManager.VersionCallback() {

				@Override
				public void onNoVersion() {

				}

				@Override
				public void onNewVersion(VersionNew vn) {

					UpdateDialog dialog = new UpdateDialog(
							MainOldActivity.this, vn, R.style.dialog_center);

					dialog.show();
					Constant.isShowVersion = true;
				}

				@Override
				public void onFailure(Exception e) {

				}
			});
		}
		
		// free memory
		Runtime.getRuntime().gc();
		System.runFinalization();

	}
	
	public void doCheckHeTongIntent(List<HeTongItem> mList,final Intent intent){
		// A null list is treated as empty, so a logged-in user gets the no-contract toast rather
		// than a crash.
		mList=mList==null?new ArrayList<HeTongItem>():mList;
		// A null intent counts like a logged-out user and opens the login screen.
		if(Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken()) && intent!=null){
			if(mList.size()==0){
				// Duration 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(this, getResources().getString(R.string.tip_no_hetong), 0).show();
			}else if(mList.size()==1){
				intent.putExtra(Constant.PARAMS_HETONG_ID, mList.get(0).getId());
				this.startActivity(intent);
			}else{
				final ListViewDialog dialog = new ListViewDialog(this,R.style.dialog_center,mList);
				dialog.setTitle(getResources().getString(R.string.choose_hetong));
				// mList is reassigned above, so it cannot be captured by the anonymous listener;
				// this final copy can.
				final List<HeTongItem> finalMList = mList;
				dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
										   int position, long id) {
						// position indexes the same list given to the dialog, so the tapped row's
						// id goes into the intent before it starts.
						HeTongItem item = finalMList.get(position);
						intent.putExtra(Constant.PARAMS_HETONG_ID, item.getId());
						Log.i("xliang", "hetong_id1: " + item.getId());
						startActivity(intent);
						dialog.dismiss();
					}
				});
				dialog.show();
			}

		}else{
			// Login slides in from the bottom while the current screen stays still.
			this.startActivity(new Intent(this,
					LoginActivity.class));
			this.overridePendingTransition(R.anim.bottom_enter,
					R.anim.do_nothing);
		}
	}
	
	public void doCheckLoginIntent(Intent intent){
		// Login requires both the login flag and a non-empty token; either one missing sends the
		// user to the login screen instead of intent.
		if(Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())){
			this.startActivity(intent);
		}else{
			this.startActivity(new Intent(this,
					LoginActivity.class));
			this.overridePendingTransition(R.anim.bottom_enter,
					R.anim.do_nothing);
		}
	}

	}
