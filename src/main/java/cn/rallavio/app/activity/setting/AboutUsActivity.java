/*
 * Shows the app name and version number. initView fills txt_app_name from the app_name string, and
 * fills txt_version by formatting sss_about_version with the version string from VersionManager.
 * The back button closes the page, and onResume/onPause report the page to MobclickAgent.
 */
package cn.rallavio.app.activity.setting;

import android.os.Bundle;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.manager.VersionManager;
import cn.rallavio.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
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

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_app_name), getResources().getString(R.string.app_name));
        String version = VersionManager.getInstance(this).getVersion();
        // The version string fills the format placeholder in sss_about_version.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_version), String.format(getResources().getString(R.string.sss_about_version), version));
    }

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
