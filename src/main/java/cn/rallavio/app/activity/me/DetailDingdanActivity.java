/*
 * Shows the details of one short-rent order passed in as a serialized DuanZuItem, and links to its
 * fee dialog, its store page and its invoice screen. onCreate registers with EventBus and sets up
 * the transparent status bar. It then fills every field from the local item and asks the server
 * whether the invoice button should show. onEvent refreshes that button's visibility on each
 * invoice-change event, and Umeng analytics is told of each resume and pause.
 */
package cn.rallavio.app.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.mendian.MenDianDetailActivity;
import cn.rallavio.app.dialog.PriceDetailDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.dingdan.DuanZuItem;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class DetailDingdanActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	public static final String PARAMS_DETAIL = "detail";
	/**
	 * Order read from the intent in onCreate; every view and every click handler depends on it
	 * being set.
	 */
	private DuanZuItem detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingdan_detail);
		// Registration lets onEvent receive invoice-change events while this activity is
		// registered.
		EventBus.getDefault().register(this);
		applyLightStatusBar(false);
		detail = (DuanZuItem) fromIntent.getSerializableExtra(PARAMS_DETAIL);
		initView();
	}

	private void initView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Lets content draw under the status bar; OR-ing with the current flags keeps any
			// flags already set on the decor view.
			int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			option = option
					| getWindow().getDecorView().getSystemUiVisibility();
			getWindow().getDecorView().setSystemUiVisibility(option);
			getWindow().setStatusBarColor(Color.TRANSPARENT);

			// Reads the system status bar height so layout_top can be padded down by it and not
			// sit under the transparent bar.
			int resourceId = this.getResources().getIdentifier(
					"status_bar_height", "dimen", "android");
			int statusBarHeight = getResources().getDimensionPixelSize(
					resourceId);
			findViewById(R.id.layout_top).setPadding(0, statusBarHeight, 0, 0);
		}

		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_feiyong).setOnClickListener(this);
		findViewById(R.id.txt_detail).setOnClickListener(this);
		// Local data is shown first; the invoice status is then requested asynchronously and only
		// changes the invoice button later.
		fillData();
		getKaipiaoStatus();
		findViewById(R.id.txt_kaipiao).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Opens the invoice detail with type_id 1 for this order kind, while the
						// goods order screen sends 2 under the same goods_order_id key.
						Intent intent = new Intent(DetailDingdanActivity.this,
								DetailGoodsKaipiaoMingxiActivity.class);
						intent.putExtra("goods_order_id",
								detail.getId() + "");
						intent.putExtra("type_id", "1");
						startActivity(intent);
					}
				});
	}

	private void getKaipiaoStatus() {
		OthersService mService = new OthersService(DetailDingdanActivity.this);
		mService.getDuanzuStatusDetail(detail.getId() + "",
				new HttpCallback<EntityString>() {
					@Override
					public void success(final EntityString result) {
						// Only an invoice value of exactly 1 shows the button; any other value
						// hides it. Errors are ignored, so a failed request leaves the button as
						// it was.
						findViewById(R.id.txt_kaipiao).setVisibility(
								result.getInvoice() == 1 ? View.VISIBLE
										: View.GONE);
					}

					@Override
					public void error(Exception e) {
					}
				});
	}

	private void fillData() {
		String info = String.format(
				getResources().getString(R.string.sss_dingdan_jine),
				detail.getMoney());
		Spannable sp = ZUtil.getColorAndSizeString(info, 0, 6, 14, 0, 5,
				getResources().getColor(R.color.txt_gray_dark2));
		((TextView) findViewById(R.id.txt_price)).setText(sp);
		ZUtil.setTextOfTextView(findViewById(R.id.txt_status),
				detail.getStatus_name());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_status_info),
				detail.getStatus_name());

		ZUtil.setTextOfTextView(findViewById(R.id.txt_title),
				detail.getProject_name());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_address),
				detail.getAddress());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_fjbh),
				detail.getDoor_no());

		// Builds the stay line from the check-in and check-out dates plus the night count, e.g. 2
		// nights appends （2晚）.
		info = String.format(
				getResources().getString(R.string.sss_tip_zhi),
				detail.getCheck_in_date(), detail.getCheck_out_date()) + "（"
				+ detail.getRoom_night() + "晚）";
		ZUtil.setTextOfTextView(findViewById(R.id.txt_flsj), info);

		ZUtil.setTextOfTextView(findViewById(R.id.txt_rzr), detail.getUser_name() + "   "
				+ detail.getUser_mobile());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_ddbh),
				detail.getContract_no());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_ydsj),
				detail.getSign_date());
		// All data is already local, so the loading view is hidden as soon as the fields are
		// filled.
		findViewById(R.id.load_state_view).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_feiyong:
			// The dialog receives the whole order item rather than single values.
			PriceDetailDialog mPriceDetailDialog = new PriceDetailDialog(
					DetailDingdanActivity.this, R.style.dialog, detail);
			mPriceDetailDialog.show();
			break;
		case R.id.txt_detail:
			Intent aIntent = new Intent(DetailDingdanActivity.this,
					MenDianDetailActivity.class);
			aIntent.putExtra("mendain_detail",
					detail.getProject_id() + "");
			startActivity(aIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * Called by EventBus; only the invoice-change event is handled, and it re-queries the invoice
	 * status.
	 */
	public void onEvent(BaseEvent event) {
		switch (event.what) {
		case EventType.CHANGE_FAPIAO_DUANZU_SAOMAGOU:
			getKaipiaoStatus();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so Umeng can record this screen's sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
