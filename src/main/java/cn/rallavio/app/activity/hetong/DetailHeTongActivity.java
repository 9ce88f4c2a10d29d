/*
 * Shows one contract's detail screen. onCreate reads the contract id and PDF address from the
 * launching intent, then initView finds the views and setListener wires the buttons and starts
 * loadData. loadData asks PrivateService for the contract's detail sections, and on success
 * fillData rebuilds the container with one titled grid per section. The view button opens the PDF
 * address in whatever app handles it, and the download button passes the contract id to
 * DownHeTongActivity.
 */
package cn.rallavio.app.activity.hetong;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.HetongGridViewAdapter;
import cn.rallavio.app.entity.hetong.HeTongDetailItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.MyGridView;

import java.util.List;

public class DetailHeTongActivity extends BaseActivity implements OnClickListener {
	/**
	 * Extra key under which callers pass the PDF address; ListHetongActivity sets it when it opens
	 * this screen.
	 */
	public static final String PARAMS_PDF_URL = "pdf_url";
	private PrivateService mService;
	private LinearLayout layout;
	private List<HeTongDetailItem> mList;
	private LoadStateView mLoadStateView;
	private HetongGridViewAdapter mAdapter;
	private String hetong_id = "";
	private String pdf_url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_hetong);
		// mService has to exist before initView, because the chain initView, setListener, loadData
		// sends the request straight away.
		mService = new PrivateService(this);
		hetong_id = fromIntent.getStringExtra(Constant.PARAMS_HETONG_ID);
		pdf_url = fromIntent.getStringExtra(PARAMS_PDF_URL);
		initView();
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_look).setOnClickListener(this);
		findViewById(R.id.txt_down).setOnClickListener(this);
		loadData();
	}

	private void loadData() {
		mService.getHetongDetail(hetong_id, new HttpCallback<List<HeTongDetailItem>>() {

			@Override
			public void success(List<HeTongDetailItem> result) {
				mLoadStateView.setVisibility(View.GONE);
				mList = result;

				fillData();
			}

			@Override
			public void error(Exception e) {
				// On failure the load state view stays visible with the error text, and a tap
				// anywhere on it calls loadData again with a new callback.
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
		// Clearing first keeps a second successful load from stacking the old sections under the
		// new ones.
		layout.removeAllViews();
		for (int i = 0; i < mList.size(); i++) {
			HeTongDetailItem item = mList.get(i);
			LinearLayout layout_hetong = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_hetong_shape, null);
			TextView txt_title = (TextView) layout_hetong.findViewById(R.id.txt_title);
			MyGridView gridView = (MyGridView) layout_hetong.findViewById(R.id.gridView);
			// Each section sets its own column count, so sections on one screen can have different
			// grid widths; the adapter receives the whole item plus the contract id.
			gridView.setNumColumns(item.getColumn());
			gridView.setAdapter(mAdapter = new HetongGridViewAdapter(DetailHeTongActivity.this, mList.get(i), hetong_id));
			// A null or empty title hides the header row instead of leaving a blank line.
			if (ZUtil.isNullOrEmpty(item.getTitle())) {
				txt_title.setVisibility(View.GONE);
			} else {
				txt_title.setVisibility(View.VISIBLE);
				ZUtil.setTextOfTextView(txt_title, item.getTitle());
			}

			layout.addView(layout_hetong);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_look:
			// A null or empty address never reaches Uri.parse; the else branch shows a toast
			// instead.
			if (!ZUtil.isNullOrEmpty(pdf_url)) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(pdf_url);
				intent.setData(content_url);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			} else {
				showToast("未找到pdf地址");
			}
			break;
		case R.id.txt_down:
			Intent intent = new Intent(DetailHeTongActivity.this, DownHeTongActivity.class);
			intent.putExtra(Constant.PARAMS_HETONG_ID, hetong_id);
			startActivity(intent);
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
