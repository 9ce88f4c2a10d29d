/*
 * Shows level details that the previous screen passes in. It reads a JiFenBaseInfo from the "info"
 * extra and renders its point total, next-level text and level icon, with no network request of
 * its own.
 */
package cn.rallavio.app.activity.jifen;

import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.jifen.JiFenBaseInfo;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import com.umeng.analytics.MobclickAgent;

public class XinYongXingJiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * XinYongJifenActivity sends its loaded JiFenBaseInfo under this key.
     */
    public static final String PARAMS_ITEM = "info";

    private LoadStateView mLoadStateView;
    private JiFenBaseInfo mDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinyong_xingji);
        // The extra must be present, because fillData calls methods on mDetail without checking
        // it.
        mDetail = (JiFenBaseInfo) getIntent().getSerializableExtra(PARAMS_ITEM);
        initView();
    }

    private void initView() {
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        setListener();

    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        fillData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void fillData() {
        String str_jifen = mDetail.getIntegral() + "分";
        // The range marks only the final unit character. For example, an integral of 120 gives
        // "120分", whose length is 4, so the range is 3 to 4.
        Spannable stringSpan = ZUtil.getSizeChangeString(str_jifen, str_jifen.length() - 1, str_jifen.length(), 15);
        ((TextView) findViewById(R.id.txt_jifen)).setText(stringSpan);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_next), mDetail.getNext_text());
        ImageUtil.setImageNormal(this, findViewById(R.id.img_xingji), mDetail.getLevel_icon());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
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
        // Paired with the call in onPause, so the analytics library can time this page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //加载
    private void showSearchView() {
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }
}
