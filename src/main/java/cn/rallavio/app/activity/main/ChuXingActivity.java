package cn.rallavio.app.activity.main;

import android.os.Bundle;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 出行
 */
public class ChuXingActivity extends BaseActivity implements View.OnClickListener {

    /************************************************************** 生命周期方法开始 **********************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuxing);
        setListener();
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
    /************************************************************** 生命周期方法结束 **********************************************************/

    /**
     * 设置监听器
     */
    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    /**
     * button点击回调
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            default:
                break;
        }
    }
}
