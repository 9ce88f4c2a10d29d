/*
 * Lists a contract's billing periods. onCreate reads the contract id from the launching intent,
 * initView and setListener find the views and start loadData, and fillData draws a successful
 * PrivateService reply as one row per period. Each row shows the period number as its title, the
 * planned date with the period's position, and the last payment date. A failed load leaves the
 * load state view showing the error, and tapping it retries.
 */
package cn.rallavio.app.activity.hetong;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.hetong.ZhangDanRiItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import java.util.List;

public class DetailZhangDanRiActivity extends BaseActivity implements OnClickListener {

	private PrivateService mService;
	private LinearLayout layout;
	private List<ZhangDanRiItem> mList;
	private LoadStateView mLoadStateView;
	private String hetong_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_hetong_zhandanri);
		mService = new PrivateService(this);
		hetong_id = fromIntent.getStringExtra(Constant.PARAMS_HETONG_ID);
		initView();
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		loadData();
	}

	private void loadData() {
		mService.getHetongZhangDanRiDetail(hetong_id, new HttpCallback<List<ZhangDanRiItem>>() {

			@Override
			public void success(List<ZhangDanRiItem> result) {

				Log.i("devuser", result.toString());

				// The load state view is hidden before fillData so that the rows appear where the
				// loading indicator was.
				mLoadStateView.setVisibility(View.GONE);
				mList = result;

				fillData();
			}

			@Override
			public void error(Exception e) {
				mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
				mLoadStateView.setFullScreenListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						loadData();
					}
				});
			}

		});
	}

	private void fillData() {
		// Rows are rebuilt from scratch each time, so a retry after a failure or a second success
		// never duplicates entries.
		layout.removeAllViews();
		for (int i = 0; i < mList.size(); i++) {
			ZhangDanRiItem item = mList.get(i);
			RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_zhangdanri, null);
			TextView txt_title = (TextView) layout_item.findViewById(R.id.txt_title);
			TextView txt_info1 = (TextView) layout_item.findViewById(R.id.txt_info1);
			TextView txt_info2 = (TextView) layout_item.findViewById(R.id.txt_info2);
			// For plan date D, stage 3 and total 12 this gives D(3/12期). The opening parenthesis
			// is at index 1 and the length is 8, so indices 1 to 8 (the text from the parenthesis
			// to the end) are the range passed to getSizeChangeString together with 12.
			String str_plan = String.format("%s(%s/%s期)", item.getPlan_date(), item.getStage(), item.getStage_total());
			txt_info1.setText(ZUtil.getSizeChangeString(str_plan, str_plan.indexOf("("), str_plan.length(), 12));
			ZUtil.setTextOfTextView(txt_title, String.format("第%s期", item.getStage()));
			ZUtil.setTextOfTextView(txt_info2, String.format("%s(最后还款日)", item.getPayment_date()));

			layout.addView(layout_item);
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

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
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
