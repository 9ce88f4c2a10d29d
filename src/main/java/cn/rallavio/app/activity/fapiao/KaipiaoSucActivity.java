/*
 * Confirmation page shown after an invoice request has been submitted. Both the back button and
 * the done text just close the page, and onResume/onPause report the page to MobclickAgent
 * analytics.
 */
package cn.rallavio.app.activity.fapiao;

import android.os.Bundle;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 开票申请提交成功
 */
public class KaipiaoSucActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaipiao_suc);
        setListener();
    }

    /***
     * 界面控件的事件监听
     */
    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_done).setOnClickListener(this);
    }

    /***
     * 按钮点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids fall through to goback, so the two controls behave the same.
            case R.id.ibtn_reback:
            case R.id.txt_done:
                goback();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call in onPause, so the time spent on this page is
        // counted.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
