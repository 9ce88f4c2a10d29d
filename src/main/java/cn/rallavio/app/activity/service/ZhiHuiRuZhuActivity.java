/*
 * Runs a two-step form that collects a sex, an age group, a room type and a price range, then
 * passes them on to ZhiHuiRuZhuXingQuActivity. onCreate sizes the option cells and wires the
 * views, and setListener starts loadData. When PublicData arrives, each of the three option lists
 * gets its own FlowLayout of single-select cells. Taps on these cells update the shared selection
 * fields and enable the next buttons. layout_1 holds sex and age, and layout_2 holds room type and
 * price; the back key and ibtn_reback return from layout_2 to layout_1 before leaving the screen.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.entity.PublicData.NameValue;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.PublicDataManager;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.FlowLayout;

public class ZhiHuiRuZhuActivity extends BaseActivity implements
		OnClickListener {

	private LinearLayout layout_1, layout_2;
	private TextView txt_nan, txt_nv;
	private FlowLayout layout_age, layout_huxing, layout_price;

	/**
	 * Pixel size used for every option cell in the three FlowLayouts; it is computed once in
	 * onCreate, before any cell is built.
	 */
	private int width = 0, height = 0;
	private PublicData data;

	/**
	 * 0 means no choice yet, 1 is set by txt_nan and 2 by txt_nv; once a choice is made, nothing
	 * sets it back to 0.
	 */
	private int sex = 0;
	/**
	 * Each selection stays null until the user taps a cell in its list; all three are passed as
	 * extras when txt_next2 is tapped.
	 */
	private NameValue age_NV;
	private NameValue huxing_NV;
	private NameValue price_NV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhihui_ruzhu);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Splits the screen width minus 80dp into three equal cells; for example, a 1080px screen
		// where dp2px(80) returns 240 gives (1080 - 240) / 3 = 280px per cell.
		width = (dm.widthPixels - ZUtil.dp2px(80)) / 3;
		height = ZUtil.dp2px(45);

		initView();
	}

	private void initView() {
		layout_1 = (LinearLayout) findViewById(R.id.layout_1);
		layout_2 = (LinearLayout) findViewById(R.id.layout_2);

		txt_nan = (TextView) findViewById(R.id.txt_nan);
		txt_nv = (TextView) findViewById(R.id.txt_nv);

		layout_age = (FlowLayout) findViewById(R.id.layout_age);
		layout_huxing = (FlowLayout) findViewById(R.id.layout_huxing);
		layout_price = (FlowLayout) findViewById(R.id.layout_price);

		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.ibtn_close).setOnClickListener(this);
		findViewById(R.id.txt_next1).setOnClickListener(this);
		findViewById(R.id.txt_next2).setOnClickListener(this);
		findViewById(R.id.txt_nan).setOnClickListener(this);
		findViewById(R.id.txt_nv).setOnClickListener(this);

		// Both next buttons start disabled; only the click handlers below enable them, and nothing
		// here disables them again.
		findViewById(R.id.txt_next1).setEnabled(false);
		findViewById(R.id.txt_next2).setEnabled(false);

		loadData();
	}

	private void loadData() {
		PublicDataManager manager = new PublicDataManager(this);
		manager.loadPublicData(new HttpCallback<PublicData>() {

			@Override
			public void success(PublicData result) {
				// data must be assigned before the fill methods run, because the cell click
				// listeners read their chosen NameValue from it later.
				data = result;

				fillLayout();

				fillLayout2();

				fillLayout3();
			}

			@Override
			public void error(Exception e) {
			}
		});
	}

	private void fillLayout() {
		// Clearing the old children keeps child positions equal to list indices, which the
		// listeners depend on when they call getChildAt(index).
		layout_age.removeAllViews();

		for (int i = 0; i < data.getAge_group().size(); i++) {
			LinearLayout item = (LinearLayout) getLayoutInflater().inflate(
					R.layout.item_zhihuiruzhu, null);

			TextView txt_content = (TextView) item
					.findViewById(R.id.txt_item);
			// Cells get the same fixed width and height plus 5dp side and 6dp top/bottom margins,
			// so the FlowLayout wraps them into even rows.
			LayoutParams params = new LayoutParams(width, height);
			params.setMargins(ZUtil.dp2px(5), ZUtil.dp2px(6), ZUtil.dp2px(5),
					ZUtil.dp2px(6));
			txt_content.setBackgroundResource(R.drawable.selector_zhihuiruzhu);
			txt_content.setLayoutParams(params);
			txt_content.setTextSize(14);
			txt_content.setText(data.getAge_group().get(i).getName());

			// The loop index is copied into a final local so that each anonymous listener keeps
			// its own position.
			final int index = i;
			txt_content.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deselects every age cell before selecting the tapped one, so at most one age
					// is highlighted at a time.
					for (int j = 0; j < layout_age.getChildCount(); j++) {
						layout_age.getChildAt(j).findViewById(R.id.txt_item).setSelected(false);
					}
					
					layout_age.getChildAt(index).findViewById(R.id.txt_item).setSelected(true);
					
					age_NV = data.getAge_group().get(index);
					
					// txt_next1 needs both a sex and an age; the same check runs from the sex
					// handlers, so the button unlocks whichever choice comes last.
					if (sex != 0 && age_NV != null) {
						findViewById(R.id.txt_next1).setSelected(true);
						findViewById(R.id.txt_next1).setEnabled(true);
					}
				}
			});

			layout_age.addView(item);
		}
	}

	private void fillLayout2() {
		layout_huxing.removeAllViews();

		for (int i = 0; i < data.getIntention_room_type().size(); i++) {
			LinearLayout item = (LinearLayout) getLayoutInflater().inflate(
					R.layout.item_zhihuiruzhu, null);

			TextView txt_content = (TextView) item
					.findViewById(R.id.txt_item);
			LayoutParams params = new LayoutParams(width, height);
			params.setMargins(ZUtil.dp2px(5), ZUtil.dp2px(6), ZUtil.dp2px(5),
					ZUtil.dp2px(6));
			txt_content.setBackgroundResource(R.drawable.selector_zhihuiruzhu);
			txt_content.setLayoutParams(params);
			txt_content.setTextSize(14);
			txt_content.setText(data.getIntention_room_type().get(i)
					.getName());

			final int index = i;
			txt_content.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int j = 0; j < layout_huxing.getChildCount(); j++) {
						layout_huxing.getChildAt(j)
								.findViewById(R.id.txt_item)
								.setSelected(false);
					}
					
					layout_huxing.getChildAt(index)
							.findViewById(R.id.txt_item).setSelected(true);
					
					huxing_NV = data.getIntention_room_type().get(index);
					
					// All four choices are required, and the price handler has the same check, so
					// txt_next2 unlocks on whichever of room type or price is picked last.
					if (sex != 0 && huxing_NV != null && price_NV != null && age_NV != null) {
						findViewById(R.id.txt_next2).setSelected(true);
						findViewById(R.id.txt_next2).setEnabled(true);
					}
				}
			});

			layout_huxing.addView(item);
		}
	}

	private void fillLayout3() {
		layout_price.removeAllViews();

		for (int i = 0; i < data.getIntention_room_price().size(); i++) {
			LinearLayout item = (LinearLayout) getLayoutInflater().inflate(
					R.layout.item_zhihuiruzhu, null);

			TextView txt_content = (TextView) item
					.findViewById(R.id.txt_item);
			LayoutParams params = new LayoutParams(width, height);
			params.setMargins(ZUtil.dp2px(5), ZUtil.dp2px(6), ZUtil.dp2px(5),
					ZUtil.dp2px(6));
			txt_content.setBackgroundResource(R.drawable.selector_zhihuiruzhu);
			txt_content.setLayoutParams(params);
			txt_content.setTextSize(14);
			txt_content.setText(data.getIntention_room_price().get(i)
					.getName());

			final int index = i;
			txt_content.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int j = 0; j < layout_price.getChildCount(); j++) {
						layout_price.getChildAt(j)
								.findViewById(R.id.txt_item).setSelected(false);
					}
					
					layout_price.getChildAt(index)
							.findViewById(R.id.txt_item).setSelected(true);
					
					price_NV = data.getIntention_room_price().get(index);
					
					if (sex != 0 && huxing_NV != null && price_NV != null && age_NV != null) {
						findViewById(R.id.txt_next2).setSelected(true);
						findViewById(R.id.txt_next2).setEnabled(true);
					}
				}
			});

			layout_price.addView(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			// While the second step is showing, the back key returns to the first step instead of
			// leaving the screen.
			if (layout_2.getVisibility() == View.VISIBLE) {
				layout_1.setVisibility(View.VISIBLE);
				layout_2.setVisibility(View.GONE);
			} else {
				goback();
			}

			return true;
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			if (layout_2.getVisibility() == View.VISIBLE) {
				layout_1.setVisibility(View.VISIBLE);
				layout_2.setVisibility(View.GONE);
			} else {
				goback();
			}
			break;

		case R.id.ibtn_close:
			goback();
			break;

		// Picking a sex also unlocks txt_next1 if an age was chosen before it.
		case R.id.txt_nan:
			txt_nan.setSelected(true);
			txt_nv.setSelected(false);

			sex = 1;

			if (age_NV != null) {
				findViewById(R.id.txt_next1).setSelected(true);
				findViewById(R.id.txt_next1).setEnabled(true);
			}
			break;

		case R.id.txt_nv:
			txt_nan.setSelected(false);
			txt_nv.setSelected(true);

			sex = 2;

			if (age_NV != null) {
				findViewById(R.id.txt_next1).setSelected(true);
				findViewById(R.id.txt_next1).setEnabled(true);
			}
			break;

		// Only switches the visible step; the selections made so far are kept.
		case R.id.txt_next1:
			layout_1.setVisibility(View.GONE);
			layout_2.setVisibility(View.VISIBLE);
			break;

		case R.id.txt_next2:
			Intent intent = new Intent(this, ZhiHuiRuZhuXingQuActivity.class);
			intent.putExtra(ZhiHuiRuZhuXingQuActivity.PARAMS_SEX_VALUE, sex);
			intent.putExtra(ZhiHuiRuZhuXingQuActivity.PARAMS_NAMEVALUE_AGE, age_NV);
			intent.putExtra(ZhiHuiRuZhuXingQuActivity.PARAMS_NAMEVALUE_HUXING, huxing_NV);
			intent.putExtra(ZhiHuiRuZhuXingQuActivity.PARAMS_NAMEVALUE_PRICE, price_NV);
			// Request code 1005 is matched in onActivityResult.
			startActivityForResult(intent, 1005);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// ZhiHuiRuZhuXingQuActivity's close button returns RESULT_OK, so closing it also calls
		// goback here, while its back button leaves this form open.
		if (resultCode == RESULT_OK && requestCode == 1005) {
			goback();
		}
	}
}
