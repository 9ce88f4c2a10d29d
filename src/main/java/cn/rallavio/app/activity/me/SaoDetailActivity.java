/*
 * Shows a scan-to-buy cart: the goods whose id arrives in the launch intent is fetched first, and
 * each later scan either raises the quantity of a listed goods or fetches and appends a new one.
 * mList is the single source for the rows, the total label and the payment payload. fillGoods
 * rebuilds every row from it, and reSetCountPrice recomputes the total. Per-row plus and minus
 * buttons change item counts in place. Pay sends the ids, counts and displayed total on to
 * PayByGoodsActivity.
 */
package cn.rallavio.app.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.pay.PayByGoodsActivity;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.entity.mall.Goods;
import cn.rallavio.app.entity.pay.GoodsGsonItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.OvalImageView;
import cn.rallavio.app.zxing.android.CaptureActivity;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫一扫列表
 */
public class SaoDetailActivity extends BaseActivity implements OnClickListener {
	private PrivateService mService;
	public static final String PARAMS_GOODS_ID = "goods_id";
	/**
	 * Filled from the launch intent and fetched once as the first cart entry; later scans do not
	 * touch it.
	 */
	private String goodsID ="";//首个商品ID
	/**
	 * Every change to this list or to an item count must be followed by fillGoods or
	 * reSetCountPrice, or the screen and pay payload drift apart.
	 */
	private List<Goods> mList;//已添加的商品
	private  LinearLayout layout;//列表
	private TextView txt_price;//总计金额
	private LoadStateView mLoadStateView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sao_detail);
		mService = new PrivateService(this);
		// fromIntent comes from BaseActivity; the id read here is the one getGoods loads first.
		goodsID = fromIntent.getStringExtra(PARAMS_GOODS_ID);
		initView();
	}
	private void initView() {
		// Must exist before getGoods runs, because the success callback appends to it.
		mList = new ArrayList<Goods>();
		layout = (LinearLayout) findViewById(R.id.layout);
		setListener();
		getGoods(goodsID);
	}
	/**
	 * Also binds mLoadStateView and txt_price, which getGoods and reSetCountPrice write to, so it
	 * has to run before getGoods.
	 */
	private void setListener() {
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		txt_price = (TextView) findViewById(R.id.txt_price);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.img_sao).setOnClickListener(this);
		findViewById(R.id.txt_pay).setOnClickListener(this);
	}
	/**
	 * Rows keep no state of their own: every call discards all views and re-inflates one per list
	 * item. The total is refreshed first, and the no-data image shows only when the list is empty.
	 */
	private void fillGoods(){
		layout.removeAllViews();
		reSetCountPrice();
		if(mList.size()==0){
			findViewById(R.id.img_nodata).setVisibility(View.VISIBLE);;
		}else{
			findViewById(R.id.img_nodata).setVisibility(View.GONE);;
		}
		for (int i = 0; i < mList.size(); i++) {
			final Goods item = mList.get(i);
			RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_goods, null);
			OvalImageView img_pic = (OvalImageView) layout_item.findViewById(R.id.img_pic);
			TextView txt_title = (TextView) layout_item.findViewById(R.id.txt_title);
			TextView txt_info = (TextView) layout_item.findViewById(R.id.txt_info);
			// This local is the row's unit-price label and hides the total-price field inside the
			// loop; reSetCountPrice still writes the total to the field.
			TextView txt_price = (TextView) layout_item.findViewById(R.id.txt_price);
			final TextView count = (TextView) layout_item.findViewById(R.id.txt_count);
			ImageButton ibtn_add = (ImageButton) layout_item.findViewById(R.id.ibtn_add);
			ImageButton ibtn_jian = (ImageButton) layout_item.findViewById(R.id.ibtn_jian);
			ZUtil.setTextOfTextView(txt_title, item.getTitle());
			ZUtil.setTextOfTextView(count, String.valueOf(item.getCount()));
			ZUtil.setTextOfTextView(txt_info, item.getSpecifications());
			ZUtil.setTextOfTextView(txt_price, String.format(getResources().getString(R.string.sss_danwei_yuan2), item.getPrice()));
			ImageUtil.setImageByGlide(SaoDetailActivity.this, img_pic, item.getPicture(), 200,200);
			ibtn_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The count is read back from the row label, which every path keeps equal to
					// item.getCount(). Example: label "2", plus gives 3, stored in the item and
					// the label, then the total is recalculated.
					int itemCount = Integer.parseInt(count.getText().toString())+1;
					item.setCount(itemCount);
					ZUtil.setTextOfTextView(count, String.valueOf(itemCount));
					reSetCountPrice();
				}
			});
			ibtn_jian.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int itemCount = Integer.parseInt(count.getText().toString())-1;
					// Going below 1 is never stored. The item stays at 1 and a dialog asks whether
					// to remove it; cancel only closes the dialog.
					if(itemCount==0){
						final MyAlertDialog dialog = new MyAlertDialog(SaoDetailActivity.this);
						dialog.builder();
						dialog.setTitle(getResources().getString(R.string.tip_title));
						dialog.setMsg(getResources().getString(R.string.tip_goods_num_zero));
						dialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						dialog.setPositiveButton(getResources().getString(R.string.sure),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Removing and rebuilding drops the row and recomputes the
										// total; removing the last item brings up the no-data
										// image.
										mList.remove(item);
										fillGoods();
										reSetCountPrice();
									}
								});
						dialog.show();
						return;
					}
					item.setCount(itemCount);
					ZUtil.setTextOfTextView(count, String.valueOf(itemCount));
					reSetCountPrice();
				}
			});
			layout.addView(layout_item);
		}
	}
	/**
	 * The loading view stays up while the request runs. Success appends the returned goods as a
	 * new row. Error hides the loader and toasts the message, leaving the list unchanged.
	 */
	private void getGoods(String goods_id){
		mLoadStateView.setVisibility(View.VISIBLE);
		mService.getGoodsInfo(goods_id, new HttpCallback<Goods>() {
			@Override
			public void success(Goods result) {
				mList.add(result);
				fillGoods();
				mLoadStateView.setVisibility(View.GONE);
			}
			@Override
			public void error(Exception e) {
				mLoadStateView.setVisibility(View.GONE);
				showToast(e.getMessage());
			}
		});
	}
	/**
	 * Total is price times count summed over all items, with the price string parsed as a decimal.
	 * Example: "12.5" x 2 plus "3" x 1 shows 28.0. An empty list shows 0.0.
	 */
	private void reSetCountPrice(){
		BigDecimal countPrice=BigDecimal.ZERO;
		for (int i = 0; i < mList.size(); i++) {
			Goods goods = mList.get(i);
			countPrice=countPrice.add(new BigDecimal(goods.getPrice().trim()).multiply(BigDecimal.valueOf(goods.getCount())));
		}
		ZUtil.setTextOfTextView(txt_price, String.valueOf(countPrice.doubleValue()));
	}
	/**
	 * If a listed goods has this id, its count rises by one and the rows are redrawn, so a
	 * repeated scan raises quantity instead of adding a second row. False tells the caller it must
	 * fetch the goods.
	 */
	private boolean haveGoods(String goods_id){
		for (int i = 0; i < mList.size(); i++) {
			Goods goods = mList.get(i);
			if(goods.getId().equals(goods_id)){
				goods.setCount(goods.getCount()+1);
				fillGoods();
				return true;
			}
		}
		return false;
	}
	/**
	 * Builds one id-and-count entry per list item and serializes them with Gson as "count_json".
	 * "pay_money" is the total label text, such as "28.0". An empty cart sends "[]" and "0.0".
	 */
	private void payNow(){
		List<GoodsGsonItem> mcar = new ArrayList<GoodsGsonItem>();
		for (int i = 0; i < mList.size(); i++) {
			mcar.add(new GoodsGsonItem(mList.get(i).getId(), mList.get(i).getCount()));
		}
		String json = new Gson().toJson(mcar).toString();
		Intent intent = new Intent(SaoDetailActivity.this,PayByGoodsActivity.class);
		intent.putExtra("count_json", json);
		intent.putExtra("pay_money", txt_price.getText().toString());
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.img_sao:
			// Request code 20011 must match the check in onActivityResult, or scan results are
			// ignored.
			startActivityForResult(new Intent(this, CaptureActivity.class),20011);
			break;
		case R.id.txt_pay:
			payNow();
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 20011 && resultCode == RESULT_OK) {
			// The scanner returns the decoded text under "codedContent", and it is used directly
			// as a goods id.
			String result = intent.getStringExtra("codedContent");
			if(!haveGoods(result)){
				getGoods(result);
			}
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
