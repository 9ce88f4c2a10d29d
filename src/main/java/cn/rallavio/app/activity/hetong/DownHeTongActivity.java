/*
 * Collects an email address and asks the server to send the contract named by the intent's
 * contract id to it. The send button triggers doCommit, which stops with a warning toast when the
 * field is empty. Otherwise PrivateService.sendHeTong runs; success shows a dialog that returns to
 * the previous screen, and an error shows the exception message as a toast.
 */
package cn.rallavio.app.activity.hetong;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;

public class DownHeTongActivity extends BaseActivity implements OnClickListener {
	private String hetong_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down_hetong);
		hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);
		initView();
	}

	private void initView() {

		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_send:
			doCommit();
			break;
		default:
			break;
		}
	}

	private void doCommit() {
		String email = ((EditText) findViewById(R.id.edt_email)).getText().toString();
		if (ZUtil.isNullOrEmpty(email)) {
			showToast(getResources().getString(R.string.tip_wrong_infomation));
			return;
		}
		// Only emptiness is checked before sending; any other text goes to the server unchanged,
		// with a newly created service for each request.
		new PrivateService(DownHeTongActivity.this).sendHeTong(hetong_id, email, new HttpCallback<EntityString>() {

			@Override
			public void success(EntityString result) {
				showMessageGobackDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_fp_send_suc));
			}

			@Override
			public void error(Exception e) {
				showToast(e.getMessage());
			}
		});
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
