/*
 * Receives the sex, age, room type and price picked in ZhiHuiRuZhuActivity and lets the user
 * toggle any number of interests. It loads PublicData, builds one toggle cell per interest, and
 * keeps the chosen NameValues in xqList in tap order. On submit, their values are joined into a
 * comma list and sent, together with the earlier choices, to OthersService. A successful result
 * opens ZhiHuiRuZhuDataActivity. If loading fails, the screen goes back.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.entity.PublicData.NameValue;
import cn.rallavio.app.entity.service.ZhiHuiRuZhuData;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.PublicDataManager;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ZhiHuiRuZhuXingQuActivity extends BaseActivity implements OnClickListener {
	/**
	 * Intent extra keys that ZhiHuiRuZhuActivity uses when it starts this screen.
	 */
	public static final String PARAMS_SEX_VALUE = "sex";
	public static final String PARAMS_NAMEVALUE_AGE = "age";
	public static final String PARAMS_NAMEVALUE_PRICE = "price";
	public static final String PARAMS_NAMEVALUE_HUXING = "huxing";
	
	private FlowLayout layout_xingqu;
	
	private int width = 0, height = 0;
	private PublicData data;
	
	private int sex = 0;
	private NameValue age_NV;
	private NameValue huxing_NV;
	private NameValue price_NV;
	
	/**
	 * Interests in the order they were selected; this order decides their order in the submitted
	 * string.
	 */
	private List<NameValue> xqList = new ArrayList<NameValue>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhihui_ruzhu_xingqu);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Two cells per row: the screen width minus 70dp is split in half, so a 1080px screen
		// where dp2px(70) returns 210 gives 435px per cell.
		width = (dm.widthPixels-ZUtil.dp2px(70))/2;
		height = ZUtil.dp2px(70);
		
		// sex defaults to 0 if the extra is absent; the three NameValues are null if their extras
		// are missing.
		sex = getIntent().getIntExtra(PARAMS_SEX_VALUE, 0);
		huxing_NV = (NameValue) getIntent().getSerializableExtra(PARAMS_NAMEVALUE_HUXING);
		price_NV = (NameValue) getIntent().getSerializableExtra(PARAMS_NAMEVALUE_PRICE);
		age_NV = (NameValue) getIntent().getSerializableExtra(PARAMS_NAMEVALUE_AGE);
		
		initView();
	}
	
	private void initView() {
		layout_xingqu = (FlowLayout) findViewById(R.id.layout_xingqu);
		
		setListener();
	}
	
	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.ibtn_close).setOnClickListener(this);
		findViewById(R.id.txt_submit).setOnClickListener(this);
		
		loadData();
	}
	
	private void loadData() {
		PublicDataManager manager = new PublicDataManager(this);
		manager.loadPublicData(new HttpCallback<PublicData>() {
			
			@Override
			public void success(PublicData result) {
				data = result;
				
				fillLayout();
			}
			
			@Override
			public void error(Exception e) {
				goback();
			}
		});
	}
	
	private void fillLayout() {
		layout_xingqu.removeAllViews();
		for (int i = 0; i < data.getInterest().size(); i++) {
			LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_xingqu, null);
			
			LinearLayout layout_item = (LinearLayout) item.findViewById(R.id.layout_item);
			TextView txt_title = (TextView) item.findViewById(R.id.txt_item);
			
			LayoutParams params = new LayoutParams(width, height);
			params.setMargins(ZUtil.dp2px(5), ZUtil.dp2px(6), ZUtil.dp2px(5), ZUtil.dp2px(6));
			layout_item.setLayoutParams(params);
			layout_item.setBackgroundResource(R.drawable.selector_xingqu);
			txt_title.setText(data.getInterest().get(i).getName());
			
			ImageUtil.setImageNormal(this, (ImageView)item.findViewById(R.id.img_header), data.getInterest().get(i).getIcon());
			
			final int index = i;
			layout_item.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flips the highlight of the tapped cell, so interests work as independent
					// toggles rather than a single choice.
					layout_xingqu.getChildAt(index).findViewById(R.id.layout_item).setSelected(!layout_xingqu.getChildAt(index).findViewById(R.id.layout_item).isSelected());
					
					// The NameValue objects added here come from data.getInterest(), so a second
					// tap finds and removes the same object and stays in step with the highlight.
					if (xqList.contains(data.getInterest().get(index))) {
						xqList.remove(data.getInterest().get(index));
					} else {
						xqList.add(data.getInterest().get(index));
					}
				}
			});
			
			layout_xingqu.addView(item);
		}
	}
	
	private void doSubmit() {
		String xq = "";
		// Joins the values with commas and no trailing comma; for example, values "3" and "7" give
		// "3,7", and an empty selection sends "".
		for (int i = 0; i < xqList.size(); i++) {
			if (i == 0) {
				xq += xqList.get(i).getValue();
			} else {
				xq += "," + xqList.get(i).getValue();
			}
		}
		
		OthersService service = new OthersService(this);
		service.getZhiHuiRuZhuMenDianList(sex, age_NV, huxing_NV, price_NV, xq, new HttpCallback<ZhiHuiRuZhuData>() {
			
			@Override
			public void success(ZhiHuiRuZhuData result) {
				Intent intent = new Intent(ZhiHuiRuZhuXingQuActivity.this, ZhiHuiRuZhuDataActivity.class);
				intent.putExtra(ZhiHuiRuZhuDataActivity.PARAMS_LIST_MENDIAN, result);
				startActivity(intent);
				// dialog_center_enter is paired with the exit animation that
				// ZhiHuiRuZhuDataActivity plays when it closes.
				overridePendingTransition(R.anim.dialog_center_enter, R.anim.do_nothing);
			}
			
			@Override
			public void error(Exception e) {
				showToast(e.getMessage());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_close:
			// Returning RESULT_OK makes ZhiHuiRuZhuActivity call goback too, so closing here
			// leaves the whole form.
			gobackWithResult(RESULT_OK, getIntent());
			break;
			
		case R.id.ibtn_reback:
			// Leaves without RESULT_OK, so the user lands back on the previous form with its
			// choices intact.
			goback();
			break;
			
		case R.id.txt_submit:
			doSubmit();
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
