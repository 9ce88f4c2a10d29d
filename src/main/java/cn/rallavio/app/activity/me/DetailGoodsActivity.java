/*
 * Loads one goods order from the server by the id in the intent and shows its header fields and
 * one row per ordered item. loadData is the single fetch path: it runs once from setListener,
 * again from the retry tap after an error, and again on each invoice-change event from EventBus.
 * On success it stores the result in mDetail and sets the invoice button's visibility. It then
 * calls fillData, which rebuilds the item rows from scratch.
 */
package cn.rallavio.app.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.dingdan.GoodsOrderDetail;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.OvalImageView;

import de.greenrobot.event.EventBus;

/**
 * 商品订单详情
 */
public class DetailGoodsActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	public static final String PARAMS_GOODS_ORDER_ID = "goods_order_id";
	/**
	 * Last loaded order, set only in the success callback, so fillData must not run before a load
	 * succeeds.
	 */
	private GoodsOrderDetail mDetail;
	private LoadStateView mLoadStateView;
	private OthersService mService;
	private LinearLayout layout;
	/**
	 * Replaced in onCreate by the intent extra, which is null when the extra is absent; it is sent
	 * both to the detail request and to the invoice screen.
	 */
	private String order_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_goods);
		EventBus.getDefault().register(this);
		mService = new OthersService(DetailGoodsActivity.this);
		order_id = getIntent().getStringExtra(PARAMS_GOODS_ORDER_ID);
		initView();
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_kaipiao).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(DetailGoodsActivity.this,
								DetailGoodsKaipiaoMingxiActivity.class);
						intent.putExtra("goods_order_id", order_id);
						intent.putExtra("type_id", "2");
						startActivity(intent);
					}
				});
		// Loading starts only after both click listeners are set.
		loadData();
	}

	private void loadData() {
		mService.getGoodsOrderDetail(order_id,
				new HttpCallback<GoodsOrderDetail>() {
					@Override
					public void success(final GoodsOrderDetail result) {
						mLoadStateView.setVisibility(View.GONE);
						mDetail = result;
						// Only an invoice value of exactly 1 shows the invoice button; any other
						// value hides it.
						findViewById(R.id.txt_kaipiao).setVisibility(
								mDetail.getInvoice() == 1 ? View.VISIBLE
										: View.GONE);
						fillData();
					}

					@Override
					public void error(Exception e) {
						// On failure the error message replaces the loading state, and tapping
						// anywhere on it shows the loading view again and retries.
						mLoadStateView.showCustomNullTextView("加载失败："
								+ e.getMessage());
						mLoadStateView.setFullScreenListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mLoadStateView.setVisibility(View.VISIBLE);
								loadData();
							}
						});
					}
				});
	}

	private void fillData() {
		ZUtil.setTextOfTextView(findViewById(R.id.txt_ddbh),
				mDetail.getOrder_no());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_ssmd),
				mDetail.getProject_name());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_je),
				String.format(
						getResources().getString(R.string.sss_danwei_yuan2),
						mDetail.getPrice()));
		ZUtil.setTextOfTextView(findViewById(R.id.txt_ddzt),
				mDetail.getStatus_name());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_zffs),
				mDetail.getPay_type());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_zfsj),
				mDetail.getPay_time());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_xmdh),
				mDetail.getUser_info());
		// Clears old rows so a reload after a retry or an event does not append duplicates.
		layout.removeAllViews();
		for (int i = 0; i < mDetail.getGoods_list().size(); i++) {
			GoodsOrderDetail.GoodsListBean bean = mDetail.getGoods_list().get(i);
			RelativeLayout view = (RelativeLayout) getLayoutInflater()
					.inflate(R.layout.layout_goods_item, null);
			RelativeLayout layout_info = (RelativeLayout) view
					.findViewById(R.id.layout_info);
			TextView txt_title = (TextView) view.findViewById(R.id.txt_title), txt_info = (TextView) view
					.findViewById(R.id.txt_info), txt_price = (TextView) view
					.findViewById(R.id.txt_price), txt_count = (TextView) view
					.findViewById(R.id.txt_count);
			OvalImageView img_pic = (OvalImageView) view
					.findViewById(R.id.img_pic);
			// Each row's info block gets 10dp margins on the left, top and right and none at the
			// bottom.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(ZUtil.dp2px(10), ZUtil.dp2px(10),
					ZUtil.dp2px(10), 0);
			layout_info.setLayoutParams(params);
			ZUtil.setTextOfTextView(txt_title, bean.getTitle());
			ZUtil.setTextOfTextView(txt_info, bean.getSpecifications());
			// Quantity is shown with an x prefix, e.g. 2 becomes x2.
			ZUtil.setTextOfTextView(txt_count, "x" + bean.getNumber());
			String price = String.format(getResources().getString(
					R.string.sss_danwei_yuan2), bean.getPrice());
			txt_price.setText(ZUtil.getSizeChangeString(price, 0, 1, 12));
			// Unlike the create-order screen, the picture value goes to Glide as is, with no host
			// prefix added.
			ImageUtil.setImageByGlide(DetailGoodsActivity.this, img_pic,
					bean.getPicture(), 300, 300);
			layout.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;

		default:
			break;
		}
	}

	/**
	 * Called by EventBus on invoice-change events; the whole order is reloaded, which also updates
	 * the invoice button.
	 */
	public void onEvent(BaseEvent event) {
		switch (event.what) {
		case EventType.CHANGE_FAPIAO_DUANZU_SAOMAGOU:
			loadData();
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

}
