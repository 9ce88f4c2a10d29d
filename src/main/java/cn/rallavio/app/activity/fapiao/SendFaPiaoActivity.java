/*
 * Resends an issued invoice to an email address the user types in. The invoice id comes from the
 * PARAMS_FAPIAO_ID extra; on submit the address is checked for being empty, then sent with that id
 * through PrivateService. Success shows a dialog built to go back to the previous screen, and
 * failure shows the error text.
 */
package cn.rallavio.app.activity.fapiao;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.ZUtil;

public class SendFaPiaoActivity extends BaseActivity implements OnClickListener {
	public static final String PARAMS_FAPIAO_ID = "fapiao_id";
	private String fapiao_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_kaipiao_chongfa);

		this.fapiao_id = getIntent().getStringExtra(PARAMS_FAPIAO_ID);

		initView();
	}

	private void initView() {

		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_commit:
			doCommit();
			break;
		default:
			break;
		}
	}

	private void doCommit() {
		EditText edt_email = (EditText) findViewById(R.id.edt_email);
		String email = edt_email.getText().toString();
		// An empty address is rejected locally with a toast and no request is made; no other
		// format check happens here.
		if (ZUtil.isNullOrEmpty(email)) {
			showToast(getResources().getString(R.string.tip_wrong_infomation));
			return;
		}
		new PrivateService(this).sendKaiFaPiao(fapiao_id, email,new HttpCallback<EntityString>() {

			@Override
			public void success(EntityString result) {
				showMessageGobackDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_fp_send_suc));
			}

			@Override
			public void error(Exception e) {
				// The exception message is shown as it is, with no wording of its own.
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
