/*
 * Plays a video full screen from the URL in the VideoInfo passed in the Intent, and goes back at
 * once when that URL is empty. onCreate reads the extra and calls initView, which places the
 * layout under a transparent status bar and then, through setListener, wires the close button and
 * starts playback. The video restarts each time it ends. The close button and the Back key both
 * leave with the same exit animation.
 */
package cn.rallavio.app.activity.mendian;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.mendian.VideoInfo;
import cn.rallavio.app.utils.ZUtil;

/**
 * 全屏播放视频页面
 *
 */
public class VideoShowActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Extra key under which callers pass the VideoInfo; only its URL decides whether the page
	 * shows.
	 */
	public static final String PARAMS_VIDEO_INFO						= "video_info";
	
	private VideoInfo info;
	private DisplayMetrics dm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_video);
		applyLightStatusBar(false);
		dm = getResources().getDisplayMetrics();
		
		this.info = (VideoInfo)this.getIntent().getSerializableExtra(PARAMS_VIDEO_INFO);
		
		if(ZUtil.isNullOrEmpty(info.getUrl())){
			goback();
		}else{
			initView();
		}
	}
	
	private void initView() {
		// From Lollipop on, the layout is drawn under a transparent status bar. The top bar is
		// padded down by the system status_bar_height dimension so that its buttons sit below the
		// status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int flag = getWindow().getDecorView().getSystemUiVisibility();
			flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			flag |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			getWindow().getDecorView().setSystemUiVisibility(flag);//两句一起
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			int height = getResources().getDimensionPixelSize(resourceId);
			findViewById(R.id.layout_top).setPadding(0, height, 0, 0);
		}
		
		setListener();
	}
	
	private void setListener(){
		findViewById(R.id.ibtn_ai_close).setOnClickListener(this);
		
		fillVideoInPage(info.getUrl());
	}
	
	/**
	 * 显示视频
	 */
	private void fillVideoInPage(final String imgUrl){
		// A blank width or height falls back to "1" so that parseFloat receives a number. Any
		// other non-numeric text would throw NumberFormatException.
		final float w = Float.parseFloat(ZUtil.isNullOrEmpty(info.getWidth())?"1":info.getWidth());
		final float h = Float.parseFloat(ZUtil.isNullOrEmpty(info.getHeight())?"1":info.getHeight());
		final int imgViewW = dm.widthPixels;
		
		final VideoView mVideoView = (VideoView)findViewById(R.id.videoView);
		// 设置路径
        mVideoView.setVideoURI(Uri.parse(imgUrl));
        // The controller and the view are bound both ways: the controller drives the VideoView as
        // its player, and the view shows the controller as its controls.
        MediaController mController = new MediaController(this);
        mController.setMediaPlayer(mVideoView);
        mController.setVisibility(View.VISIBLE);
        mVideoView.setMediaController(mController);
        mVideoView.requestFocus();
        mVideoView.start(); 
        
        // Calling start again on completion makes the video loop until the page is closed.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                    mVideoView.start();
            }
        });
        
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ibtn_ai_close:
			goback();
			overridePendingTransition(0, R.anim.dialog_center_exit);
			break;
		}
	}
	
	/**
	 * Back is consumed by returning true, and goback runs with the same exit animation as the
	 * close button. Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event){
		if(keyCoder == KeyEvent.KEYCODE_BACK){
			goback();
			overridePendingTransition(0, R.anim.dialog_center_exit);
			return true;
		}
		return false;
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
