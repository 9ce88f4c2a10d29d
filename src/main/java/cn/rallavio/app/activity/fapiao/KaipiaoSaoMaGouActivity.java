/*
 * Runs the same form flow as KaipiaoActivity, but for a single order. The intent supplies
 * order_id, project_id and the amount, and doCommit sends the ids together with the form fields
 * through applyKaiFaPiaoSaoMaGou. initView prefills taitou and shuihao from the fapiaoInfo
 * preferences that both invoicing forms share. A successful request posts
 * CHANGE_FAPIAO_DUANZU_SAOMAGOU, saves the two values back, opens KaipiaoSucActivity and finishes
 * this screen. A failed one closes the progress dialog and shows the error message.
 */
package cn.rallavio.app.activity.fapiao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.DateUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.ClearEditText;

import de.greenrobot.event.EventBus;

public class KaipiaoSaoMaGouActivity extends BaseActivity implements View.OnClickListener {
    public static final String PARAMS_ORDER_ID = "order_id";
    public static final String PARAMS_PROJECT_ID = "project_id";
    public static final String PARAMS_MONEY = "money";

    private TextView txt_commit;
    private TextView txt_time;
    private TextView txt_jine;
    private ClearEditText edt_taitou;
    private ClearEditText edt_shuihao;
    private ClearEditText edt_address;
    private ClearEditText edt_phone;
    private ClearEditText edt_kaihuhang;
    private ClearEditText edt_zhanghao;
    private ClearEditText edt_email;

    private String order_id = "";
    private String project_id = "";
    private String money = "";

    private PrivateService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaipiao_saomagou);

        // getStringExtra gives null for any of these three extras that the caller leaves out.
        order_id = getIntent().getStringExtra(PARAMS_ORDER_ID);
        project_id = getIntent().getStringExtra(PARAMS_PROJECT_ID);
        // The amount is only displayed through sss_danwei_yuan and is never sent with the request.
        money = getIntent().getStringExtra(PARAMS_MONEY);

        mService = new PrivateService(this);

        initView();
    }

    private void initView() {
        txt_commit = (TextView) findViewById(R.id.txt_commit);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_jine = (TextView) findViewById(R.id.txt_jine);

        edt_taitou = (ClearEditText) findViewById(R.id.edt_taitou);
        edt_shuihao = (ClearEditText) findViewById(R.id.edt_shuihao);
        edt_email = (ClearEditText) findViewById(R.id.edt_email);
        edt_address = (ClearEditText) findViewById(R.id.edt_address);
        edt_phone = (ClearEditText) findViewById(R.id.edt_phone);
        edt_kaihuhang = (ClearEditText) findViewById(R.id.edt_kaihuhang);
        edt_zhanghao = (ClearEditText) findViewById(R.id.edt_zhanghao);

        setListener();

        SharedPreferences sharedPreferences = getSharedPreferences("fapiaoInfo",MODE_PRIVATE);
        String taitou = sharedPreferences.getString("taitou", "").toString();
        String shuihao = sharedPreferences.getString("shuihao", "").toString();
        // Both saved values must be non-empty. Otherwise the fields keep their layout text.
        if(ZUtil.isNullOrEmpty(taitou) || ZUtil.isNullOrEmpty(shuihao)){
            return;
        }
        edt_taitou.setText(taitou);
        edt_shuihao.setText(shuihao);
    }

    private void setListener() {
        txt_commit.setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);

        fillData();
    }

    private void fillData() {
        ZUtil.setTextOfTextView(txt_jine, String.format(getResources().getString(R.string.sss_danwei_yuan),money));

        // The date reflects when the screen opened and is not updated afterwards.
        ZUtil.setTextOfTextView(txt_time, DateUtil.getDateString());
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

    private void doCommit(){
        // Taitou, shuihao and email are required. The other four fields are optional and are sent
        // as empty strings when left blank.
        if(ZUtil.isNullOrEmpty(edt_shuihao.getText().toString()) || ZUtil.isNullOrEmpty(edt_taitou.getText().toString())
                || ZUtil.isNullOrEmpty(edt_email.getText().toString())){
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        // The progress dialog is closed in both callbacks, so every outcome removes it.
        showProgressDialog(this,getResources().getString(R.string.tip_kaipiao_ing));
        // The ids come first, then the seven form fields in a fixed positional order. Unlike
        // applyKaiFaPiao, this call has no type or checkbox flags.
        mService.applyKaiFaPiaoSaoMaGou(order_id,project_id,edt_taitou.getText().toString(),edt_shuihao.getText().toString()
                ,edt_email.getText().toString(),edt_address.getText().toString(),edt_phone.getText().toString()
                ,edt_kaihuhang.getText().toString(),edt_zhanghao.getText().toString(),new HttpCallback<EntityString>() {
                    @Override
                    public void success(EntityString result) {
                        closeProgressDialog();

                        BaseEvent event = new BaseEvent();
                        // This screen always posts the event used for type 1 in KaipiaoActivity,
                        // so subscribers handle both screens the same way.
                        event.what = EventType.CHANGE_FAPIAO_DUANZU_SAOMAGOU;
                        EventBus.getDefault().post(event);

                        // Saving the values just submitted lets the next form opening prefill
                        // them. The two keys are committed separately and synchronously.
                        SharedPreferences sharedPreferences = getSharedPreferences("fapiaoInfo",MODE_PRIVATE);
                        sharedPreferences.edit().putString("taitou",edt_taitou.getText().toString()).commit();
                        sharedPreferences.edit().putString("shuihao",edt_shuihao.getText().toString()).commit();

                        // The success screen is started before finish, so this form does not stay
                        // in the back stack.
                        startActivity(new Intent(KaipiaoSaoMaGouActivity.this,KaipiaoSucActivity.class));
                        finish();
                    }

                    @Override
                    public void error(Exception e) {
                        // On failure the form keeps its input for another submission.
                        closeProgressDialog();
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
