/*
 * Shows one waste category as a full picture plus a title, chosen by an int type code from the
 * starting intent. The picture and title arrays share one order, and both are indexed with type-1.
 * The only interaction is the back button.
 */
package cn.rallavio.app.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.utils.ZUtil;

public class LajiFenleiTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key that LajiFenleiActivity uses when it sends the category code.
     */
    public static final String PARAMS_LAJI_TYPE="type";
    /**
     * The initial 1 is always replaced in onCreate, where a missing extra reads as 0.
     */
    private int type=1;
    private String [] title;
    /**
     * Order: recyclable, harmful, clothing, other. This matches the title array and the codes 1 to
     * 4 sent by LajiFenleiActivity.
     */
    private int [] pic = {R.mipmap.bg_laji_kehuishou,R.mipmap.bg_laji_youhai,R.mipmap.bg_laji_yifu,R.mipmap.bg_laji_qita};

    /************************************************************** 生命周期方法开始 **********************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lajifenlei_show);
        // Must be read before initView, which uses it to pick the array entries. The caller is
        // expected to send 1 to 4. For example, type 3 selects index 2: the clothing picture and
        // title_laji_yflj.
        type=getIntent().getIntExtra(PARAMS_LAJI_TYPE,0);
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
        // Titles are resolved in initView, not in a field initializer, so resources are read once
        // onCreate is running.
        title = new String[]{getResources().getString(R.string.title_laji_khsw),getResources().getString(R.string.title_laji_yhlj),getResources().getString(R.string.title_laji_yflj)
        ,getResources().getString(R.string.title_laji_qtlj)};
        ((ImageView)findViewById(R.id.img_laji_type)).setImageResource(pic[type-1]);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle),title[type-1]);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    /** button点击回调 */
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
    /************************************************************** 自定义方法结束 **********************************************************/
}
