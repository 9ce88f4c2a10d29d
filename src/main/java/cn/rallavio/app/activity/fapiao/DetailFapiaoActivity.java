/*
 * Shows one record fetched by the id taken from the launching intent and offers actions on it.
 * onCreate builds the binding and the PrivateService, then initView and setListener attach three
 * click handlers and start loadData. A successful fetch stores the FPBillDetail in the detail
 * field and binds it through fillData. A failed fetch shows the error text and retries the same
 * fetch on a full-screen tap. The txt_look handler reads detail's invoice_url list, so it depends
 * on a load having succeeded first.
 */
package cn.rallavio.app.activity.fapiao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.databinding.ActivityDetailFapiaoBinding;
import cn.rallavio.app.entity.pay.FPBillDetail;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;

import java.io.Serializable;

public class DetailFapiaoActivity extends BaseActivity implements View.OnClickListener {
    public static final String PARAMS_FAPIAO_ID = "fapiao_id";

    private ActivityDetailFapiaoBinding mBinding;

    private String fapiao_id = "";

    private PrivateService mService;

    private FPBillDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_detail_fapiao);

        // getStringExtra returns null when the extra is absent, so this replaces the empty
        // default. ListBillFPHistoryActivity fills it with the row id converted to a string.
        fapiao_id = getIntent().getStringExtra(PARAMS_FAPIAO_ID);

        mService = new PrivateService(this);

        initView();
    }

    private void initView() {
        setListener();
    }

    private void setListener() {
        mBinding.ibtnReback.setOnClickListener(this);
        mBinding.txtCommit.setOnClickListener(this);
        mBinding.txtLook.setOnClickListener(this);

        // The first fetch starts here, after the handlers are attached, so it runs once from
        // onCreate.
        loadData();
    }

    private void loadData() {
        mService.getFaPiaoDetail(fapiao_id,new HttpCallback<FPBillDetail>() {
            @Override
            public void success(FPBillDetail result) {
                // Hiding the load state view uncovers the bound content underneath.
                mBinding.loadStateView.setVisibility(View.GONE);

                detail = result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                mBinding.loadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                mBinding.loadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry reuses the same fapiao_id, and each failure registers this
                        // listener again.
                        loadData();
                    }
                });
            }
        });
    }

    private void fillData() {
        mBinding.setDetail(detail);

        // Only status 1 keeps both action buttons. Any other value, for example 0 or 2, hides
        // them, so their handlers can only run for status 1.
        if(detail.getStatus() != 1){
            mBinding.txtCommit.setVisibility(View.GONE);
            mBinding.txtLook.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_commit:
                Intent intent = new Intent(this, SendFaPiaoActivity.class);
                // The same id is forwarded under the literal key "fapiao_id", which is the value
                // of PARAMS_FAPIAO_ID.
                intent.putExtra("fapiao_id",fapiao_id);
                startActivity(intent);
                break;
            case R.id.txt_look:
                // Exactly one URL is opened with ACTION_VIEW in whichever app handles it. Two or
                // more go to ListShowFapiaoActivity. An empty list makes the tap do nothing.
                if(detail.getInvoice_url().size() == 1){
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(detail.getInvoice_url().get(0)));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else if(detail.getInvoice_url().size() > 1){
                    intent = new Intent(this, ListShowFapiaoActivity.class);
                    // putExtra needs a Serializable here, and the cast succeeds only when the
                    // concrete list class implements it.
                    intent.putExtra("fapiao_list",(Serializable)detail.getInvoice_url());
                    startActivity(intent);
                }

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
