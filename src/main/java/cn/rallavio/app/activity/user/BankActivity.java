/*
 * Shows the user's saved bank details read-only: city, bank name, branch, card number, mobile and
 * the front and back card photos, all taken from the shared user info held by Constant. onCreate
 * inflates the layout, registers with EventBus and then calls initView, which binds the views,
 * then setListener, then fillData, so the views exist before they are filled. The change control
 * opens ChangeBankActivity, and when CHANGE_BANK_INFO is posted, onEvent re-reads the shared info
 * and fills the views again.
 */
package cn.rallavio.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.user.UserInfo;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.widget.InfoItemView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class BankActivity extends BaseActivity implements View.OnClickListener{

    private InfoItemView info_city;
    private InfoItemView info_mingcheng;
    private InfoItemView info_zhihang;
    private InfoItemView info_kahao;
    private InfoItemView info_mobile;
    private ImageView img_pic1,img_pic2;
    /**
     * Read once when the activity object is built and replaced only in onEvent, so changes to the
     * shared info appear here only through that event.
     */
    private UserInfo.InfoBean userInfo = Constant.getUserInfo().getInfo();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_bank);
        // Pairs with the unregister in onDestroy; without it the bus would keep this activity as a
        // subscriber after it is destroyed.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        info_city = findViewById(R.id.info_city);
        info_mingcheng = findViewById(R.id.info_mingcheng);
        info_zhihang = findViewById(R.id.info_zhihang);
        info_kahao = findViewById(R.id.info_kahao);
        info_mobile = findViewById(R.id.info_mobile);
        img_pic1 = findViewById(R.id.img_pic1);
        img_pic2 = findViewById(R.id.img_pic2);
        setListener();
    }
    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_changebank).setOnClickListener(this);
        fillData();
    }

    private void fillData(){
        info_city.setValue(userInfo.getBank_city());
        info_mingcheng.setValue(userInfo.getBank_name());
        info_zhihang.setValue(userInfo.getBank_brname());
        info_kahao.setValue(userInfo.getBank_card_no());
        info_mobile.setValue(userInfo.getBank_user_mobile());
        // Both photos load through Glide at 200 by 200, the front into img_pic1 and the back into
        // img_pic2.
        ImageUtil.setImageByGlide(this,img_pic1,userInfo.getBank_card_photo(),200,200);
        ImageUtil.setImageByGlide(this,img_pic2,userInfo.getBank_card_photo_back(),200,200);
    }


    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_changebank:
                startActivity(new Intent(this, ChangeBankActivity.class));
                break;
        }
    }


    /**
     * EventBus calls this for each posted BaseEvent; any event type other than CHANGE_BANK_INFO is
     * ignored.
     */
    public void onEvent(BaseEvent event){
        if(event.what == EventType.CHANGE_BANK_INFO){
            userInfo = Constant.getUserInfo().getInfo();
            fillData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
