/*
 * Collects the form fields for one invoicing request that covers items picked on an earlier
 * screen, then sends it through PrivateService.applyKaiFaPiao. onCreate reads the type, the
 * selected list, the amount and the hetong id from the intent. The type decides which list field
 * holds the selection and which event is posted later. initView finds the views, attaches the
 * clicks, shows the amount and today's date, and prefills taitou and shuihao from the fapiaoInfo
 * preferences. On success doCommit posts an event, writes the two fields back to those
 * preferences, opens KaipiaoSucActivity and finishes.
 */
package cn.rallavio.app.activity.fapiao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.dingdan.DuanzuSaomaKaipiaoDetail;
import cn.rallavio.app.entity.pay.FPBillItem;
import cn.rallavio.app.entity.service.CarPayHistoryItem;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.DateUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.List;

public class KaipiaoActivity extends BaseActivity implements View.OnClickListener {
    public static final String PARAMS_TYPE = "type";
    public static final String PARAMS_LIST_SELECTED = "selected_list";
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

    private CheckBox cbox_mendian;
    private CheckBox cbox_fangjian;
    private CheckBox cbox_zhangqi;

    private String hetong_id = "";
    private String money = "";
    /**
     * Filled only when type is not 1. For type 1 the selection goes to sList instead.
     */
    private List<FPBillItem.BillItemItem> mList;
    /**
     * Filled only when type is 1, and read only by doCommit's type 1 branch.
     */
    private List<DuanzuSaomaKaipiaoDetail.KaipiaoDetailBean> sList;
    private List<CarPayHistoryItem> cList;

    private int type = 0;//1-短租扫码购

    private PrivateService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaipiao);

        type = getIntent().getIntExtra(PARAMS_TYPE,0);
        if(type == 1){
            // The cast is unchecked. If the caller puts elements of another class under
            // PARAMS_LIST_SELECTED, the failure appears only later, as a ClassCastException in
            // doCommit's getId loop.
            sList = (List<DuanzuSaomaKaipiaoDetail.KaipiaoDetailBean>)getIntent().getSerializableExtra(PARAMS_LIST_SELECTED);
        }else {
            mList = (List<FPBillItem.BillItemItem>) getIntent().getSerializableExtra(PARAMS_LIST_SELECTED);
        }
        // The amount arrives as a ready-made string and is only displayed. It is never sent with
        // the request.
        money = getIntent().getStringExtra(PARAMS_MONEY);
        // The hetong id is passed unchanged as the first argument of applyKaiFaPiao.
        hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);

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

        cbox_mendian = (CheckBox) findViewById(R.id.checkbox_mendian);
        cbox_fangjian = (CheckBox) findViewById(R.id.checkbox_fangjian);
        cbox_zhangqi = (CheckBox) findViewById(R.id.checkbox_zhangqi);

        setListener();

        // These preferences are written by the success callbacks of this screen and of
        // KaipiaoSaoMaGouActivity. Prefill happens only when both values are non-empty. If either
        // one is missing, neither field is touched.
        SharedPreferences sharedPreferences = getSharedPreferences("fapiaoInfo",MODE_PRIVATE);
        String taitou = sharedPreferences.getString("taitou", "").toString();
        String shuihao = sharedPreferences.getString("shuihao", "").toString();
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

        // The date is read once when the screen opens and is not refreshed afterwards.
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
        // Only shuihao, taitou and email are required. Address, phone, kaihuhang and zhanghao may
        // stay empty and are then sent as empty strings.
        if(ZUtil.isNullOrEmpty(edt_shuihao.getText().toString()) || ZUtil.isNullOrEmpty(edt_taitou.getText().toString())
                || ZUtil.isNullOrEmpty(edt_email.getText().toString())){
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }

        // The selected ids are joined with commas and no trailing comma. For example, ids 12, 15
        // and 20 give "12,15,20". An empty selection leaves the string empty but still sends the
        // request.
        String popup_ids = "";

        // Type 1 reads the ids from sList. Every other type reads them from mList, which must then
        // be non-null.
        if(type == 1) {
            for (int i = 0; i < sList.size(); i++) {
                if (i == sList.size() - 1) {
                    popup_ids += sList.get(i).getId();
                } else {
                    popup_ids += sList.get(i).getId() + ",";
                }
            }
        }else{
            for (int i = 0; i < mList.size(); i++) {
                if (i == mList.size() - 1) {
                    popup_ids += mList.get(i).getId();
                } else {
                    popup_ids += mList.get(i).getId() + ",";
                }
            }
        }

        // Type 1 sends "1" and every other type sends an empty string.
        String type1 = type==1 ? "1" : "";

        // This builds three flags in the order mendian, fangjian, zhangqi, each "1" when its box
        // is checked and "0" otherwise. For example, only fangjian checked gives "0,1,0".
        String type2 = cbox_mendian.isChecked() ? "1,":"0,";
        type2 += cbox_fangjian.isChecked() ? "1,":"0,";
        type2 += cbox_zhangqi.isChecked() ? "1":"0";

        // The dialog is shown before the request starts and is closed first thing in both
        // callbacks.
        showProgressDialog(this,getResources().getString(R.string.tip_kaipiao_ing));
        // The argument order is positional: hetong id, ids, type1, taitou, shuihao, email,
        // address, phone, kaihuhang, zhanghao, flags.
        mService.applyKaiFaPiao(hetong_id,popup_ids,type1,edt_taitou.getText().toString(),edt_shuihao.getText().toString()
                ,edt_email.getText().toString(),edt_address.getText().toString(),edt_phone.getText().toString()
                ,edt_kaihuhang.getText().toString(),edt_zhanghao.getText().toString(),type2,new HttpCallback<EntityString>() {
                    @Override
                    public void success(EntityString result) {
                        closeProgressDialog();

                        // CHANGE_FAPIAO (CHANGE_FAPIAO_DUANZU_SAOMAGOU for type 1) is posted on the
                        // default bus before this screen finishes, so subscribers are told about
                        // the new application.
                        BaseEvent event = new BaseEvent();
                        event.what = type == 1 ? EventType.CHANGE_FAPIAO_DUANZU_SAOMAGOU : EventType.CHANGE_FAPIAO;
                        EventBus.getDefault().post(event);

                        // The values saved are the ones just sent, so the next opening of either
                        // invoicing form prefills them. Each key uses its own editor and a
                        // synchronous commit.
                        SharedPreferences sharedPreferences = getSharedPreferences("fapiaoInfo",MODE_PRIVATE);
                        sharedPreferences.edit().putString("taitou",edt_taitou.getText().toString()).commit();
                        sharedPreferences.edit().putString("shuihao",edt_shuihao.getText().toString()).commit();

                        startActivity(new Intent(KaipiaoActivity.this,KaipiaoSucActivity.class));
                        // Finishing removes the form from the back stack, so going back from the
                        // success screen does not return to it.
                        finish();
                    }

                    @Override
                    public void error(Exception e) {
                        // On failure the form keeps its input, so the user can correct it and
                        // submit again.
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
