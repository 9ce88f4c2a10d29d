/*
 * Shows one ChuangYeChangDiItem received as a serializable extra, reusing the shop detail layout.
 * onCreate reads the extra, and initView then runs setListener, which registers the phone click
 * and calls fillData. fillData fills title, phone, address and intro, hiding empty rows, puts a
 * fixed text on the intro heading and always hides the image. A tap on a non-empty phone number
 * dials it through CallUtil.
 */
package cn.rallavio.app.activity.main;

import android.os.Bundle;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.main.ChuangYeChangDiItem;
import cn.rallavio.app.utils.CallUtil;
import cn.rallavio.app.utils.ZUtil;

/**
 * 联络方式详情
 */

public class ChuangYeCompanyDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key under which the caller puts the ChuangYeChangDiItem; it must be present, because
     * fillData reads detail without a null check.
     */
    public static final String PARMAS_DETAIL_COMPANY="company_detail";
    private ChuangYeChangDiItem detail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as BlockStreetShopsDetailActivity, so the view ids used below come
        // from that layout.
        setContentView(R.layout.activity_jiequ_shops_detail);
        detail=(ChuangYeChangDiItem)(getIntent().getSerializableExtra(PARMAS_DETAIL_COMPANY));
        initView();
    }

    private void initView(){
        setListener();
    }

    private void setListener(){
        findViewById(R.id.txt_mobile).setOnClickListener(this);
        fillData();
    }

    private void fillData() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title),detail.getTitle());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_mobile),"电话：  "+detail.getMobile());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_address),"地址：  "+detail.getAddress());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_content),detail.getIntro());
        // Replaces the layout's heading text with a fixed label; like the body, it is shown only
        // when the intro is non-empty.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tip),"企业介绍");
        findViewById(R.id.txt_content).setVisibility(ZUtil.isNullOrEmpty(detail.getIntro())? View.GONE:View.VISIBLE);
        findViewById(R.id.txt_tip).setVisibility(ZUtil.isNullOrEmpty(detail.getIntro())? View.GONE:View.VISIBLE);
        findViewById(R.id.txt_mobile).setVisibility(ZUtil.isNullOrEmpty(detail.getMobile())? View.GONE:View.VISIBLE);
        findViewById(R.id.txt_address).setVisibility(ZUtil.isNullOrEmpty(detail.getAddress())? View.GONE:View.VISIBLE);
        // This item type supplies no picture here, so the image slot is hidden unconditionally.
        findViewById(R.id.img).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_mobile:
                // Repeats the visibility rule so that a tap never dials an empty number.
                if(!ZUtil.isNullOrEmpty(detail.getMobile())){
                    CallUtil.callWithEdit(ChuangYeCompanyDetailActivity.this,detail.getMobile());
                }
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
