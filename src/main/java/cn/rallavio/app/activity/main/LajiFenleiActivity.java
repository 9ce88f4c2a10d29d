/*
 * Entry screen for waste sorting. Four category images each open LajiFenleiTypeActivity with a
 * type code from 1 to 4. The search text opens WapActivity on a fixed web page, titled with the
 * me_lajifenlei string. The layout is pushed below a transparent status bar on Lollipop and later.
 */
package cn.rallavio.app.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;

public class LajiFenleiActivity extends BaseActivity implements View.OnClickListener {

    /************************************************************** 生命周期方法开始 **********************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lajifenlei);
        applyLightStatusBar(false);
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /************************************************************** 生命周期方法结束 **********************************************************/

    /************************************************************** 自定义方法开始 **********************************************************/

    /**
     * 初始化控件
     */
    private void initView() {
        // Draws under a transparent status bar and pads the top bar by the system status bar
        // height, so the back button and title stay below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int flag = getWindow().getDecorView().getSystemUiVisibility();
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            getWindow().getDecorView().setSystemUiVisibility(flag);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);

            View rootView = this.findViewById(R.id.layout_top);
            rootView.setPadding(0,statusBarHeight,0,0);
        }
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_seach).setOnClickListener(this);
        findViewById(R.id.img_kehuishou).setOnClickListener(this);
        findViewById(R.id.img_youhai).setOnClickListener(this);
        findViewById(R.id.img_yifu).setOnClickListener(this);
        findViewById(R.id.img_qita).setOnClickListener(this);
    }

    /** button点击回调 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            // Codes 1 to 4 must keep this order: 1 recyclable, 2 harmful, 3 clothing, 4 other.
            // LajiFenleiTypeActivity indexes its picture and title arrays with type-1.
            case R.id.img_kehuishou:
                startActivity(new Intent(this,LajiFenleiTypeActivity.class).putExtra(LajiFenleiTypeActivity.PARAMS_LAJI_TYPE,1));
                break;
            case R.id.img_youhai:
                startActivity(new Intent(this,LajiFenleiTypeActivity.class).putExtra(LajiFenleiTypeActivity.PARAMS_LAJI_TYPE,2));
                break;
            case R.id.img_yifu:
                startActivity(new Intent(this, LajiFenleiTypeActivity.class).putExtra(LajiFenleiTypeActivity.PARAMS_LAJI_TYPE, 3));
                break;
            case R.id.img_qita:
                startActivity(new Intent(this,LajiFenleiTypeActivity.class).putExtra(LajiFenleiTypeActivity.PARAMS_LAJI_TYPE,4));
                break;
            case R.id.txt_seach:
                // Unlike the category images, search is not handled natively. It opens a web page
                // inside WapActivity and passes the screen title along with the url.
                Intent intent = new Intent(this, WapActivity.class);
                intent.putExtra("url", "https://service.hzbanshi.cn/hzbs-rubbish/#/rubbishSearch");
                intent.putExtra("title", getResources().getString(R.string.me_lajifenlei));
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /************************************************************** 自定义方法结束 **********************************************************/
}
