/*
 * Form for submitting one use of a BaoJie plan, identified by the id and name passed in the
 * starting Intent. onCreate reads both extras and calls goback if either is null or empty; only
 * otherwise are the views bound and the listeners attached. Tapping layout_time opens a
 * DatePickerDialog seeded with the current text, and the chosen string is written back into
 * txt_time. Submit requires a non-empty note and time, then sends them with the id through
 * ServiceService.doUseBaoJieCard.
 */
package cn.rallavio.app.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.dialog.DatePickerDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.ZUtil;

public class BaoJieUseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys; BaoJieMyActivity fills both, passing the id already converted to a
     * String.
     */
    public static final String PARAMS_BAOJIE_ID = "baojie_id";
    public static final String PARAMS_BAOJIE_NAME = "baojie_name";

    private ServiceService mService;
    private String baojie_id = "";
    private String baojie_name = "";
    private TextView txt_time;
    private EditText edt_beizhu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baojie_to_use);
        baojie_id = getIntent().getStringExtra(PARAMS_BAOJIE_ID);
        baojie_name = getIntent().getStringExtra(PARAMS_BAOJIE_NAME);
        mService = new ServiceService(this);
        // On this path initView never runs, so txt_time and edt_beizhu stay null and no click
        // listener is attached.
        if (ZUtil.isNullOrEmpty(baojie_id)||ZUtil.isNullOrEmpty(baojie_name)){
            goback();
        }else {
            initView();
        }
    }

    private void initView() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_name),baojie_name);
        setListener();
    }

    private void setListener() {
        txt_time = findViewById(R.id.txt_time);
        edt_beizhu = findViewById(R.id.edt_beizhu);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.layout_time).setOnClickListener(this);
        findViewById(R.id.txt_submit).setOnClickListener(this);
    }

    private void doSubmit(){
        String beizhu = edt_beizhu.getText().toString();
        String time = txt_time.getText().toString();
        // Both the note and the picked time are required; if either is empty, a toast is shown and
        // no request is sent.
        if (ZUtil.isNullOrEmpty(beizhu)||ZUtil.isNullOrEmpty(time)){
            showToast(getResources().getString(R.string.tip_wrong_infomation));
        }else {
            mService.doUseBaoJieCard(baojie_id, time, beizhu, new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    // Success is reported through showMessageGobackDialog; on error only a toast
                    // appears, so the form keeps its input and can be submitted again.
                    showMessageGobackDialog(getResources().getString(R.string.tip_title),getResources().getString(R.string.tip_do_success));
                }

                @Override
                public void error(Exception e) {
                    showToast(e.getMessage());
                }
            });

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.layout_time:
                // The current text of txt_time is passed as the dialog's starting value, so
                // reopening it starts from the last chosen date.
                new DatePickerDialog(BaoJieUseActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(String s) {
                        ZUtil.setTextOfTextView(txt_time,s);
                    }
                },txt_time.getText().toString());
                break;
            case R.id.txt_submit:
                doSubmit();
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
