/*
 * Reveals a room's door password after the user confirms an SMS code sent to the account's phone.
 * A countdown button requests the code for the mobile number in the cached user info and stays
 * disabled for 60 seconds. The check panel takes the typed code, and loadData sends it to the
 * service with the contract id. On success the panel hides, the expiry time goes into a tip, and
 * fillPWD draws each password character in its own box. A failed check clears the stored code and
 * shows the server message as a toast.
 */
package cn.rallavio.app.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.service.InfoRoomLock;
import cn.rallavio.app.entity.user.YZM;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.service.UserService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.DelayAction;
import cn.rallavio.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

public class RoomLockActivity extends BaseActivity implements View.OnClickListener{

    private String hetong_id="";
    private ServiceService mService;
    private UserService mYService; //用户网络服务类
    private EditText edt_yzm;
    private TextView txt_getyzm;
    /**
     * Last code sent for checking; it is reset to empty when the check fails.
     */
    private String verify_code="";  //身份验证码

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roomlock);
        // fromIntent comes from BaseActivity; the contract id it supplies is sent with every
        // password request.
        hetong_id = fromIntent.getStringExtra(Constant.PARAMS_HETONG_ID);
        mService = new ServiceService(this);
        mYService = new UserService(this);
        initView();
    }



    private void initView() {
        edt_yzm = (EditText)findViewById(R.id.edt_yzm);
        txt_getyzm = (TextView)findViewById(R.id.txt_getyzm);
        setListener();
    }


    private void setListener() {
        txt_getyzm.setOnClickListener(this);
        findViewById(R.id.txt_check).setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_getpwd).setOnClickListener(this);
        findViewById(R.id.ibtn_close).setOnClickListener(this);

        // Shows the phone number the code will be sent to; it reads the cached user info, so that
        // info must already be loaded when this screen opens.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_phone),Constant.getUserInfo().getInfo().getMobile());
    }



    private void loadData(){
        // An empty code is rejected locally with a toast, and no request is made.
        verify_code = edt_yzm.getText().toString();
        if(ZUtil.isNullOrEmpty(verify_code)){
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        // The loading overlay stays visible until either callback hides it.
        findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
        mService.getRoomLockInfo(hetong_id, verify_code, new HttpCallback<InfoRoomLock>() {
            @Override
            public void success(InfoRoomLock result) {
                findViewById(R.id.layout_loading).setVisibility(View.GONE);
                findViewById(R.id.layout_check).setVisibility(View.GONE);
                fillPWD(result.getDoor_pwd(),result.getExpired_time());
            }

            @Override
            public void error(Exception ex) {
                verify_code = "";
                findViewById(R.id.layout_loading).setVisibility(View.GONE);
                showToast(ex.getMessage());
            }
        });
    }




    /**
     * Formats the expiry time into a string resource for the tip, then rebuilds the digit row from
     * scratch.
     */
    private void fillPWD(String pwd,String time){
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tip),String.format(getResources().getString(R.string.little_tip_locktime),time));
        LinearLayout layout = (LinearLayout)findViewById(R.id.layout);
        layout.removeAllViews();

        // 每位密码单独显示为一个格子
        for (int i = 0; i < pwd.length(); i++) {
            LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_locknum, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(ZUtil.dp2px(5),ZUtil.dp2px(5),ZUtil.dp2px(5),ZUtil.dp2px(5));
            item.setLayoutParams(params);
            TextView txt_item = (TextView)item.findViewById(R.id.txt_item);

            // For password "4821", i=0 takes substring(0,1) = "4", and the loop adds four boxes,
            // each with 5dp margins on all sides.
            int index = i+1;
            ZUtil.setTextOfTextView(txt_item,pwd.substring(i,index));
            layout.addView(item);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_check:
                loadData();
                break;
            case R.id.txt_getpwd:
                // The check panel appears only on demand; the close button or a successful check
                // hides it again.
                findViewById(R.id.layout_check).setVisibility(View.VISIBLE);
                break;
            case R.id.ibtn_close:
                findViewById(R.id.layout_check).setVisibility(View.GONE);
                break;
            case R.id.txt_getyzm:
                daojishi();
                break;
        }
    }



    /**
     * Counts down 60 seconds. onStart disables the button and sends the SMS request, onTime shows
     * the remaining seconds in gray (at second 15 the label reads "45 s"), and onStop restores the
     * label, the accent color and the enabled state.
     */
    private void daojishi(){
        DelayAction action = new DelayAction(this,60);
        action.setOnTimeListener(new DelayAction.OnTimeListener() {
            @Override
            public void onStart() {
                txt_getyzm.setEnabled(false);
                getYZM(Constant.getUserInfo().getInfo().getMobile());
            }

            @Override
            public void onTime(int second) {
                txt_getyzm.setText(String.format("%s s",60 - second));
                txt_getyzm.setTextColor(getResources().getColor(R.color.txt_gray_dark1));
            }

            @Override
            public void onStop() {
                txt_getyzm.setText(getString(R.string.get_yzm));
                txt_getyzm.setTextColor(getResources().getColor(R.color.colorAccent));
                txt_getyzm.setEnabled(true);
            }
        });
        action.start();
    }


    private void getYZM(String phone){
        // Requests the code for the given phone with the type argument "4". Success needs no
        // action because the user types the received code. Failure only shows a toast, and the
        // countdown keeps running.
        mYService.getYZM(phone, "4", new HttpCallback<YZM>() {
            @Override
            public void success(YZM result) {

            }

            @Override
            public void error(Exception ex) {
                showToast(ex.getMessage());
            }
        });
    }


        protected void onResume() {
        // Reports the resume to the analytics agent; onPause reports the matching pause.
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }


    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    protected void onDestroy() {
        super.onDestroy();
    }





}
