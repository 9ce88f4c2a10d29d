/*
 * Shows a list of matching venues from a ZhiHuiRuZhuData passed in the intent under
 * PARAMS_LIST_MENDIAN. It draws behind a transparent status bar, shows the total in txt_num, and
 * builds one row per item with a cover image, a name, an optional price and at most three tags.
 * Tapping a row opens MenDianDetailActivity with that item's id. Both the close button and the
 * back key leave with the dialog_center_exit animation.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.mendian.MenDianDetailActivity;
import cn.rallavio.app.entity.service.ZhiHuiRuZhuData;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;

public class ZhiHuiRuZhuDataActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Intent key under which the caller passes the serialized ZhiHuiRuZhuData this screen renders.
	 */
	public static final String PARAMS_LIST_MENDIAN = "list_mendian";

	private ZhiHuiRuZhuData data;

	private LinearLayout layout_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhihui_ruzhu_data);
		
		applyLightStatusBar(false);

		data = (ZhiHuiRuZhuData) getIntent().getSerializableExtra(
				PARAMS_LIST_MENDIAN);

		initView();
	}

	private void initView() {
		// On API 21 and later, the layout extends under the status bar, which is made transparent.
		if (Build.VERSION.SDK_INT >= 21) {
			View decorView = getWindow().getDecorView();
			int option = decorView.getSystemUiVisibility()
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		
		layout_data = (LinearLayout) findViewById(R.id.layout_data);

		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_close).setOnClickListener(this);

		fillData();
	}

	private void fillData() {
		ZUtil.setTextOfTextView(findViewById(R.id.txt_num), data.getTotal());

		layout_data.removeAllViews();
		// Each item inflates its own row view, which gets its own click listener holding that
		// item.
		for (int i = 0; i < data.getData().size(); i++) {
			final ZhiHuiRuZhuData.ZhiHuiRuZhuItem item = data.getData().get(i);

			RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.layout_zhihui_ruzhu_mendian, null);

			ImageView img = (ImageView) view.findViewById(R.id.img_pic);
			TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
			TextView txt_price = (TextView) view.findViewById(R.id.txt_price);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);

			ImageUtil.setImageNormal(this, img, item.getCover_img());
			ZUtil.setTextOfTextView(txt_title, item.getName());

			// The price is shown only when it is non-empty and parses to a number above zero;
			// otherwise txt_price keeps its layout text.
			if (!ZUtil.isNullOrEmpty(item.getMin_pirce())
					&& Float.parseFloat(item.getMin_pirce()) > 0) {
				String text = "¥" + item.getMin_pirce() + " 起";
				Spannable span = new SpannableString(text);
				AbsoluteSizeSpan size = new AbsoluteSizeSpan(ZUtil.sp2px(12));
				// Only the leading currency sign and the trailing character are set to 12sp; for
				// "¥199 起" (length 6) the spans cover [0,1) and [5,6), and "199 " keeps the view's
				// own size.
				span.setSpan(size, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				AbsoluteSizeSpan size2 = new AbsoluteSizeSpan(ZUtil.sp2px(12));
				span.setSpan(size2, text.length() - 1, span.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				txt_price.setText(span);
			}

			layout.removeAllViews();
			// Shows no more than three tags per row; for example, a list of five tags draws only
			// the first three.
			for (int j = 0; j < (item.getTags().size() > 3 ? 3 : item.getTags()
					.size()); j++) {
				TextView txt_area = new TextView(this);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, ZUtil.dp2px(5), 0);
				txt_area.setBackgroundResource(R.drawable.shape_area_zhihuiruzhu);
				txt_area.setTextSize(10);
				txt_area.setTextColor(getResources().getColor(R.color.gray_status));
				txt_area.setLayoutParams(params);
				ZUtil.setTextOfTextView(txt_area, (CharSequence) item.getTags().get(j));

				layout.addView(txt_area);
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ZhiHuiRuZhuDataActivity.this,
							MenDianDetailActivity.class);
					// The detail screen receives the item id under the "mendain_detail" key.
					intent.putExtra("mendain_detail", item.getId());
					startActivity(intent);
				}
			});

			layout_data.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_close:
			goback();
			// The exit animation pairs with dialog_center_enter, which ZhiHuiRuZhuXingQuActivity
			// uses to open this screen.
			overridePendingTransition(0, R.anim.dialog_center_exit);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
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
