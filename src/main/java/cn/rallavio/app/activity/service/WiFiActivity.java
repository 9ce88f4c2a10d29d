/*
 * Shows the Wi-Fi password for the contract passed in the launching intent. Nothing is requested
 * when the screen opens. Each tap on the get-password button shows a loading overlay and asks the
 * service for the Wi-Fi info. On success it stores the result and writes the password into the
 * text view; on failure it hides the overlay and shows the error as a toast.
 */
package cn.rallavio.app.activity.service;

import android.os.Bundle;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.service.InfoWifi;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

public class WiFiActivity extends BaseActivity implements View.OnClickListener{

    private ServiceService mService;
    /**
     * Last result from the service; fillPwd reads it, and it is set only by a successful load.
     */
    private InfoWifi info;
    private String hetong_id = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        mService = new ServiceService(this);
        hetong_id = fromIntent.getStringExtra(Constant.PARAMS_HETONG_ID);
        initView();
    }



    private void initView() {
        setListener();
    }


    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_getpwd).setOnClickListener(this);
    }



    private void loadData(){
        // Both callbacks hide this overlay again.
        findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
        mService.getWifiInfo(hetong_id, new HttpCallback<InfoWifi>() {
            @Override
            public void success(InfoWifi result) {
                findViewById(R.id.layout_loading).setVisibility(View.GONE);
                info = result;
                fillPwd();
            }

            @Override
            public void error(Exception ex) {
                findViewById(R.id.layout_loading).setVisibility(View.GONE);
                showToast(ex.getMessage());
            }
        });
    }


    private void fillPwd(){
        ZUtil.setTextOfTextView(findViewById(R.id.txt_pwd),info.getPassword());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_getpwd:
                // Each tap sends a fresh request and overwrites info with the reply.
                loadData();
                break;
        }
    }


        protected void onResume() {
        super.onResume();
        // Reports the resume to the analytics agent; onPause reports the matching pause.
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
