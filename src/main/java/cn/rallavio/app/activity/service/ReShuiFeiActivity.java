/*
 * Shows the hot-water fee installments for one contract and lets the user open payment for any
 * installment the server marks as payable. The contract id comes from the launching intent.
 * loadData sends it to the service, stores the returned list in mList, and fillData inflates one
 * row per entry into the container. While a request runs, the load-state view covers the screen;
 * on failure it shows the error and becomes a tap-to-retry area. Each pay tap launches the payment
 * screen with the contract id, plan id and amount, and the list is requested again whenever the
 * screen resumes.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.pay.PayByReShuiFeiActivity;
import cn.rallavio.app.entity.service.YuJiaoReShuiFei;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 热水费缴纳
 */
public class ReShuiFeiActivity extends BaseActivity implements View.OnClickListener{

    private LoadStateView mLoadStateView;
    private ServiceService mService;
    private String hetong_id="";
    /**
     * Latest list from the server; fillData and the pay-button listeners both read it, so it must
     * be set before rows are built.
     */
    private List<YuJiaoReShuiFei> mList;
    private LinearLayout layout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_reshuifei);
        mService = new ServiceService(this);
        hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);
        initView();
    }



    private void initView() {
        applyLightStatusBar(false);

        final View topLayout = findViewById(R.id.layout_top);
        // On Android 5.0 and later the content is laid out behind a transparent status bar, so the
        // top bar gets top padding equal to the system status_bar_height dimension to keep its
        // contents below the status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            topLayout.setPadding(0,getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android")), 0, 0);
        }

        layout = (LinearLayout)findViewById(R.id.layout);
        mLoadStateView = (LoadStateView)findViewById(R.id.load_state_view);

        showSearchView();
        loadData();
        setListener();
    }



    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }





    /**
     * On success the load-state view is hidden before rows are built. On error it stays visible
     * with the failure text and gets a full-screen listener that restores the loading state and
     * reissues this same request.
     */
    private void loadData(){
        mService.getReShuiFeiuYuJiaoList(hetong_id, new HttpCallback<List<YuJiaoReShuiFei>>() {
            @Override
            public void success(List<YuJiaoReShuiFei> result) {
                mList = result;
                mLoadStateView.setVisibility(View.GONE);
                fillData();
            }

            @Override
            public void error(Exception ex) {
                mLoadStateView.showCustomNullTextView("加载失败："+ex.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSearchView();
                        loadData();
                    }
                });
            }
        });
    }


    private void fillData(){
        // Clears previous rows so a reload, for example from onResume, replaces the list instead
        // of appending to it.
        layout.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            final RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_reshuifei, null);
            ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_title),mList.get(i).getTitle());
            ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_info),mList.get(i).getDate_period());
            ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_money),"¥"+mList.get(i).getMoney());
            ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_status),mList.get(i).getPlan_status_name());
            ((TextView)layout_item.findViewById(R.id.txt_status)).setTextColor(getResources().getColor(mList.get(i).getPlan_status()==2?R.color.colorAccent:R.color.green));
            // The pay button appears only when show_btn equals 1; otherwise it is removed from the
            // layout.
            layout_item.findViewById(R.id.txt_jiaofei).setVisibility(mList.get(i).getShow_btn()==1?View.VISIBLE:View.GONE);

            // Final copy of the loop index for the click listener, which reads mList at tap time.
            final  int index = i;
            layout_item.findViewById(R.id.txt_jiaofei).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReShuiFeiActivity.this,PayByReShuiFeiActivity.class);
                    intent.putExtra("hetong_id",hetong_id);
                    intent.putExtra("plan_id",mList.get(index).getId());
                    intent.putExtra("pay_money",mList.get(index).getMoney());
                    startActivity(intent);
                }
            });

            layout.addView(layout_item);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ibtn_reback:
                goback();
                break;
        }
    }



    private void showSearchView(){
        // Removes the retry listener first so taps on the loading overlay do nothing until a load
        // fails again.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }


    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

        // Shows the loader and requests the list each time the screen returns to the foreground,
        // so coming back from the payment screen fetches the list again.
        showSearchView();
        loadData();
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
