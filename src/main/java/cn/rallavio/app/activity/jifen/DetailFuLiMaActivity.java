/*
 * Shows the detail of one item fetched by id. onCreate reads the id, binds the load-state view and
 * the back button, and starts loading. loadData shows a loading state and fetches the detail
 * through OthersService. On success it fills the texts, draws a QR code from the detail's URL and
 * hides the load-state view. On failure it shows the reason and turns the whole load-state view
 * into a retry button. Leaving through the back button or the back key returns RESULT_OK with the
 * intent that started the activity.
 */
package cn.rallavio.app.activity.jifen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.jifen.FuLiMaDetail;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.CallUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import com.umeng.analytics.MobclickAgent;

/**
 * 福利码
 */
public class DetailFuLiMaActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Intent extra key carrying the id that is passed to getFuLiMaDetail.
	 */
	public static final String PARAMS_id = "id";
	private String id = "";
	private FuLiMaDetail mDetail;
	private LoadStateView mLoadStateView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_fulima);
		// The id is read once here and reused by every retry of loadData.
		id = fromIntent.getStringExtra(PARAMS_id);
		initView();
	}

	private void initView() {
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		// Loading starts here, once per onCreate, after the back button is wired.
		loadData();
	}

	private void loadData() {
		// Removes any retry listener left by an earlier failure before the loading view is shown.
		showSearchView();
		//加载详情信息
		new OthersService(this).getFuLiMaDetail(id, new HttpCallback<FuLiMaDetail>() {
				
			@Override
			public void success(FuLiMaDetail result) {
				mDetail = result;
				fillData();
				mLoadStateView.setVisibility(View.GONE);
			}
				
			@Override
			public void error(Exception e) {
				mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason),e.getMessage()));
				// Tapping the error view calls loadData again, which clears this listener and
				// shows the loading state.
				mLoadStateView.setFullScreenListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						loadData();
					}
				});
			}
		});
	}
	
	/**
	 * 填充信息
	 */
	private void  fillData(){
		ZUtil.setTextOfTextView(findViewById(R.id.txt_title), mDetail.getTitle());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_info1), mDetail.getDescribe());
		// The expiry time is shown with a fixed suffix appended.
		ZUtil.setTextOfTextView(findViewById(R.id.txt_info2), mDetail.getExpire_time()+"过期");
		ZUtil.setTextOfTextView(findViewById(R.id.txt_info11), mDetail.getShangpu_name());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_info22), mDetail.getShangpu_mobile());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_info33), mDetail.getShangpu_address());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_rules), mDetail.getUse_rules());
		
		// Renders the QR URL as an 800 by 800 bitmap, black on white, using UTF-8 text encoding.
		Bitmap bitmap = ZUtil.createQRCodeBitmap(mDetail.getQrcode_url(), 
                800, 800,"UTF-8", "H", "1", Color.BLACK, Color.WHITE);  
        ImageView img =((ImageView)findViewById(R.id.img_ercode));
        img.setImageBitmap(bitmap);
		
		// The merchant block is hidden when the merchant name is empty, whatever the other
		// merchant fields hold.
		findViewById(R.id.layout_shangjia).setVisibility(ZUtil.isNullOrEmpty(mDetail.getShangpu_name()) ? View.GONE : View.VISIBLE);
		
		// Tapping the phone text passes the merchant number to CallUtil.callWithEdit.
		findViewById(R.id.txt_info22).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CallUtil.callWithEdit(DetailFuLiMaActivity.this, mDetail.getShangpu_mobile());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			gobackWithResult(Activity.RESULT_OK,fromIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The back key is handled like the back button, so the caller gets RESULT_OK either way; other
	 * keys return false and are not consumed here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gobackWithResult(Activity.RESULT_OK,fromIntent);
			return true;
		}
		return false;
	}

	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void showSearchView() {
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
