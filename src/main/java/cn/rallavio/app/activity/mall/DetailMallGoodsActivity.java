/*
 * Shows one goods item passed in the intent: a header picture, title, specification, market and
 * sale prices, and a column of description pictures. No request is made; everything comes from the
 * serialized GoodsNew. The submit view passes the same item on to MallGoodsCreateOrderActivity.
 */
package cn.rallavio.app.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.mall.GoodsNew;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import com.umeng.analytics.MobclickAgent;

public class DetailMallGoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key; onCreate reads it unconditionally, so callers must put a Serializable
     * GoodsNew under it before starting this activity.
     */
    public static final String PARAMS_GOODS = "goods";

    /*view*/
    private LoadStateView mLoadStateView;
    private LinearLayout layout;
    private GoodsNew mDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_mall_goods);
        mDetail = (GoodsNew) fromIntent.getSerializableExtra(PARAMS_GOODS);
        initView();
    }

    /*初始化view*/
    private void initView() {
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        layout = (LinearLayout)findViewById(R.id.layout);
        setListener();
    }

    /*绑定监听*/
    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_submit).setOnClickListener(this);

        fillData();
    }

    private void fillData() {
        // Only the first picture is used as the header, and only when the list is non-empty;
        // stored paths are relative and get a fixed image host prepended.
        if(mDetail.getPicture().size()>0){
            ImageView img_top = (ImageView)findViewById(R.id.img_top);
            String url = mDetail.getPicture().get(0);
            url = "https://static.mall-images.example" + url;
            ImageUtil.setImageNormal(this,img_top,url);
        }
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title),mDetail.getTitle());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_guige),mDetail.getSpecifications());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_price_shichang),"市场价"+"¥"+mDetail.getOriginal_price());
        // Builds the sale price with a smaller currency sign: for a price of 99 the text is ¥99,
        // and the span covers only index 0 to 1 (the ¥) at 12sp.
        String str = "¥"+mDetail.getPrice();
        SpannableString span = new SpannableString(str);
        span.setSpan(new AbsoluteSizeSpan(ZUtil.sp2px(12)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView txt_price = (TextView)findViewById(R.id.txt_price);
        txt_price.setText(span);

        TextView txt_price2 = (TextView)findViewById(R.id.txt_price2);
        // The same span object is shown in a second price view.
        txt_price2.setText(span);

        // Cleared so a refill does not stack images, then one inflated row is added per
        // description picture, in list order.
        layout.removeAllViews();
        for (int i=0;i<mDetail.getDes_picture().size();i++){
            RelativeLayout item_left = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_goods_img, null);
            ImageView img_goods = (ImageView)item_left.findViewById(R.id.img_goods);
            //填充数据
            ImageUtil.setImageNormal(this,img_goods,"https://static.mall-images.example"+mDetail.getDes_picture().get(i));
            layout.addView(item_left);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_submit:
                Intent intent = new Intent(DetailMallGoodsActivity.this, MallGoodsCreateOrderActivity.class);
                // The literal key "goods" equals the value of PARAMS_GOODS, so the order screen
                // receives the same serialized item.
                intent.putExtra("goods", mDetail);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
