/*
 * Builds a one-item order screen for a single goods entry passed in the intent. The user can
 * change the quantity and then start payment. onCreate reads the GoodsNew extra, and fillGoods
 * inflates the item row and wires its plus and minus buttons. Those buttons update the shared num
 * field and recompute the total in the screen-level price view. Tapping pay needs a logged-in user
 * with a token; it then fetches pickup stores and shows them in a wheel dialog. payNow forwards
 * the chosen store id, goods id, quantity and displayed total to the payment activity.
 */
package cn.rallavio.app.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.pay.PayByMallGoodsActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.entity.mall.GoodsNew;
import cn.rallavio.app.entity.mall.GoodsNewMD;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.WheelHelper;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.OvalImageView;

import java.math.BigDecimal;
import java.util.List;

public class MallGoodsCreateOrderActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	public static final String PARAMS_GOODS = "goods";
	private LoadStateView mLoadStateView;
	/**
	 * Goods passed in through PARAMS_GOODS and read once in onCreate; fillGoods and every later
	 * method dereference it, so it must be present before initView runs.
	 */
	private GoodsNew mdetail;
	private LinearLayout layout;
	/**
	 * Screen-level total view bound in setListener. reSetCountPrice writes it and payNow reads it
	 * back as the amount to pay; it is not the per-item price view inside the inflated row.
	 */
	private TextView txt_price;
	/**
	 * Current quantity, starting at 1 and kept at 1 or more by the minus button; payNow sends it
	 * as a string.
	 */
	private int num = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_goods_createorder);
		mdetail = (GoodsNew) fromIntent.getSerializableExtra(PARAMS_GOODS);
		initView();
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);

		// setListener must run before fillGoods, because fillGoods calls reSetCountPrice, which
		// writes to the txt_price field bound there.
		setListener();
		fillGoods();
	}

	private void setListener() {
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		txt_price = (TextView) findViewById(R.id.txt_price);

		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_pay).setOnClickListener(this);
	}

	private void fillGoods() {
		layout.removeAllViews();
		// Shows the total for the starting quantity of 1 before the item row exists.
		reSetCountPrice();
		final RelativeLayout view = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.layout_goods, null);
		OvalImageView img_pic;
		TextView txt_title;
		TextView txt_info, txt_price, txt_count;
		ImageButton ibtn_add, ibtn_jian;
		img_pic = (OvalImageView) view.findViewById(R.id.img_pic);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_info = (TextView) view.findViewById(R.id.txt_info);
		// This local txt_price shadows the field: it shows the unit price inside the row, while
		// the field holds the total.
		txt_price = (TextView) view.findViewById(R.id.txt_price);
		txt_count = (TextView) view.findViewById(R.id.txt_count);
		ibtn_add = (ImageButton) view.findViewById(R.id.ibtn_add);
		ibtn_jian = (ImageButton) view.findViewById(R.id.ibtn_jian);
		ZUtil.setTextOfTextView(txt_title, mdetail.getTitle());
		ZUtil.setTextOfTextView(txt_count, "1");
		ZUtil.setTextOfTextView(txt_info, mdetail.getSpecifications());
		ZUtil.setTextOfTextView(
				txt_price,
				String.format(
						getResources().getString(R.string.sss_danwei_yuan2),
						mdetail.getPrice()));
		// Only the first picture is loaded, as a relative path appended to a fixed host prefix; an
		// empty picture list leaves the image unset.
		if (mdetail.getPicture().size() > 0) {
			ImageUtil.setImageByGlide(MallGoodsCreateOrderActivity.this,
					img_pic,
					"https://static.mall.example" + mdetail.getPicture().get(0), 200, 200);
		}
		// Both buttons read the current quantity from this view rather than from num, so the view
		// text is the source of truth; e.g. text 3 plus a tap on add gives num 4 and text 4.
		final TextView count = txt_count;
		ibtn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				num = Integer.parseInt(count.getText().toString()) + 1;
				ZUtil.setTextOfTextView(count, num + "");
				reSetCountPrice();
			}
		});
		ibtn_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From a displayed 1 this gives 0, which is rejected with a dialog; from 3 it
				// gives 2, which is shown and repriced.
				num = Integer.parseInt(count.getText().toString()) - 1;
				if (num == 0) {
					// the displayed quantity stays at 1
					num = 1;
					showMessageTitleDialog("温馨提示", "商品数量不可为0");
				} else {
					ZUtil.setTextOfTextView(count, "" + num);
					reSetCountPrice();
				}
			}
		});
		layout.addView(view);
	}

	private void reSetCountPrice() {
		// Total is the unit price times num, as an exact decimal. For example "12.5" and num 3 give "37.5".
		// A non-numeric price throws NumberFormatException.
		BigDecimal price = new BigDecimal(mdetail.getPrice().trim()).multiply(BigDecimal.valueOf(num)).stripTrailingZeros();
		// stripTrailingZeros can leave a zero or negative scale, so at least one decimal is
		// forced: price 10 with num 2 strips to 2E+1 with scale -1, and prints as 20.0.
		ZUtil.setTextOfTextView(txt_price, price.setScale(Math.max(1, price.scale())).toPlainString());
	}

	/**
	 * Fetches the pickup stores; with none, a toast says store pickup is unavailable, otherwise
	 * the chosen store starts payment. A request error shows its message as a toast.
	 */
	private void chooseProject() {
		OthersService mService = new OthersService(
				MallGoodsCreateOrderActivity.this);
		mService.getChooseMenDian(new HttpCallback<GoodsNewMD>() {
			@Override
			public void success(final GoodsNewMD result) {
				if (result.getProject_list().size() > 0) {
					WheelHelper
							.showWheelDialog(
									MallGoodsCreateOrderActivity.this,
									projectNames(result
											.getProject_list()), null, null,
									null, null, "提货门店",
									new WheelHelper.onWheelIndexListener() {
										@Override
										public void onOK(String title,
												int index, int second,
												int third, int fourth,
												int fifth) {
											// The wheel index matches the list index because
											// projectNames keeps list order.
											payNow(result.getProject_list()
													.get(index).getProject_id());
										}
									});
				} else {
					showToast("当前暂无入住门店，不支持门店提货！");
				}
			}

			@Override
			public void error(Exception e) {
				showToast(e.getMessage());
			}
		});
	}

	private void payNow(String project_id) {
		Intent aIntent = new Intent(MallGoodsCreateOrderActivity.this,
				PayByMallGoodsActivity.class);
		// The amount is the formatted total text taken from the screen, so it matches what the
		// user saw, e.g. 37.5.
		aIntent.putExtra("pay_money", txt_price.getText().toString());
		aIntent.putExtra("project_id", project_id);
		aIntent.putExtra("goods_id", mdetail.getGoods_id());
		aIntent.putExtra("num", num + "");
		startActivity(aIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_pay:
			// Both the login flag and a non-empty token are required; otherwise the login screen
			// slides in from the bottom, and this screen does not start the store choice
			// afterwards.
			if (Constant.isLogin
					&& !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
				chooseProject();
			} else {
				startActivity(new Intent(MallGoodsCreateOrderActivity.this,
						LoginActivity.class));
				overridePendingTransition(R.anim.bottom_enter,
						R.anim.do_nothing);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps stores to their names in the same order, giving the wheel its labels; an empty list
	 * gives an empty array.
	 */
	public String[] projectNames(List<GoodsNewMD.ProjectListBean> list) {
		String[] ss = new String[list.size()];
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ss[i] = list.get(i).getProject_name();
			}
		}
		return ss;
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
