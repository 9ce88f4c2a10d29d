/*
 * Shows a numbered list of invoice links passed in as a List<String> under PARAMS_PAPIAO_LIST, and
 * opens a link in whatever app handles it when its row is tapped. Nothing is fetched, so the
 * load-state view is hidden at once and the rows are built straight from the extra.
 */
package cn.rallavio.app.activity.fapiao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import java.util.List;

public class ListShowFapiaoActivity extends BaseActivity implements OnClickListener {
	/**
	 * Extra key under which callers put a serializable list of link strings.
	 */
	public static final String PARAMS_PAPIAO_LIST = "fapiao_list";
	private LoadStateView mLoadStateView;
	private List<String> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list_show_fapiao);

		ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), getResources().getString(R.string.tip_fp_detail));
		mList = (List<String>) fromIntent.getSerializableExtra(PARAMS_PAPIAO_LIST);

		initView();
	}

	private void initView() {
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

		loadData();
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
	}

	private void loadData() {
		// The data arrives with the intent, so there is no loading or error state to show.
		mLoadStateView.setVisibility(View.GONE);
		fillData(mList);
	}

	private void fillData(final List<String> list) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
		layout.removeAllViews();
		// Rows follow list order and are numbered from 1, so the third link is labelled 3.
		for (int i = 0; i < list.size(); i++) {
			final String url = list.get(i);
			LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_show_fapiao, null);
			TextView txt_title = (TextView) layout_item.findViewById(R.id.txt_title);
			ZUtil.setTextOfTextView(txt_title, String.format(getResources().getString(R.string.sss_kaipiao_show_num), String.valueOf(i + 1)));
			layout_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_VIEW with the parsed link lets the system choose the app that opens
					// it; FLAG_ACTIVITY_NEW_TASK starts that app in its own task.
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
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
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
