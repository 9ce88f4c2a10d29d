/*
 * Shows one ShopsItem received as a serializable Intent extra: its title, phone, address, intro
 * and picture, hiding each row whose value is null or empty. onCreate reads the extra before
 * initView, because initView leads through setListener to fillData, which reads it. Tapping the
 * phone line starts a call with that number through CallUtil, but only when the number is
 * non-empty.
 */
package cn.rallavio.app.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.main.ShopsItem;
import cn.rallavio.app.utils.CallUtil;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;

/**
 * 联络方式详情
 */

public class BlockStreetShopsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key under which BlockStreetShopsActivity puts the tapped ShopsItem.
     */
    public static final String PARMAS_DETAIL_SHOPS="shops_detail";
    private ShopsItem detail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiequ_shops_detail);
        // The extra must be present, because fillData reads detail without a null check.
        detail=(ShopsItem)(getIntent().getSerializableExtra(PARMAS_DETAIL_SHOPS));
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
        // The label is prepended even when the number is empty, but the visibility rule below
        // hides the row in that case.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_mobile),"电话：  "+detail.getMobile());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_address),"地址：  "+detail.getAddress());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_content),detail.getIntro());
        findViewById(R.id.txt_content).setVisibility(ZUtil.isNullOrEmpty(detail.getIntro())? View.GONE:View.VISIBLE);
        // The intro heading and intro body hide and show together, because both follow the same
        // intro value.
        findViewById(R.id.txt_tip).setVisibility(ZUtil.isNullOrEmpty(detail.getIntro())? View.GONE:View.VISIBLE);
        findViewById(R.id.txt_mobile).setVisibility(ZUtil.isNullOrEmpty(detail.getMobile())? View.GONE:View.VISIBLE);
        findViewById(R.id.txt_address).setVisibility(ZUtil.isNullOrEmpty(detail.getAddress())? View.GONE:View.VISIBLE);
        // The image slot is hidden when there is no picture; setImageNormal is still called with
        // that value either way.
        findViewById(R.id.img).setVisibility(ZUtil.isNullOrEmpty(detail.getPicture())? View.GONE:View.VISIBLE);
        ImageUtil.setImageNormal(BlockStreetShopsDetailActivity.this,(ImageView) findViewById(R.id.img),detail.getPicture());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_mobile:
                // Repeats the emptiness check so that a tap never dials an empty number.
                if(!ZUtil.isNullOrEmpty(detail.getMobile())){
                    CallUtil.callWithEdit(BlockStreetShopsDetailActivity.this,detail.getMobile());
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
