/*
 * Shows the user's BaoJieCardMyItem entries as pages in a ViewPager and, below the pager, the plan
 * rows of whichever page is selected. onCreate creates the ServiceService and calls initView,
 * which binds the views and calls setListener; setListener wires the header buttons and starts
 * loadData. So the list is requested once at creation and again whenever BaoJieUseActivity comes
 * back with RESULT_OK. A successful load hides the LoadStateView, installs a new adapter and
 * renders the first item's plans. A failed load shows the error text and leaves the screen.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.BaoJieViewPagerAdapter;
import cn.rallavio.app.entity.service.BaoJieCardMyItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import java.util.List;

public class BaoJieMyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used when starting BaoJieUseActivity; onActivityResult matches on it to decide
     * whether to reload the list.
     */
    private static final int REQUEST_CODE_BAOJIE_USE = 1005;

    private ViewPager viewPager;
    private ServiceService mService;
    private LoadStateView mLoadStateView;
    private LinearLayout layout;
    private BaoJieViewPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baojie_my);
        applyLightStatusBar(false);
        mService = new ServiceService(this);
        initView();
    }

    private void initView() {
        // On API 21 and later the content is drawn under a transparent status bar, so layout_top
        // is padded by the platform's status_bar_height dimension to keep its content below the
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
            findViewById(R.id.layout_top).setPadding(0, statusBarHeight1, 0, 0);
        }
        viewPager = findViewById(R.id.viewpager);
        layout = findViewById(R.id.layout);
        mLoadStateView = findViewById(R.id.load_state_view);
        // setListener also fires the first loadData, so every view must be bound before this call.
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.ibtn_history).setOnClickListener(this);
        loadData();
    }

    private void loadData() {
        mService.getMyBaoJieKaList(new HttpCallback<List<BaoJieCardMyItem>>() {
            @Override
            public void success(List<BaoJieCardMyItem> result) {
                mLoadStateView.setVisibility(View.GONE);
                // An empty list changes nothing on screen: a first load stays blank, and a reload
                // keeps the previous pages and rows.
                if (result.size()>0){
                    fillViewpagerData(result);
                    // The page-change listener reacts only when the selection changes, so the
                    // first item's rows are drawn here directly.
                    fillItem(result.get(0));
                }
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
                // Any load failure closes the screen, including a reload after returning from
                // BaoJieUseActivity.
                goback();
            }
        });
    }

    private void fillViewpagerData(final List<BaoJieCardMyItem> list) {
        if (list==null||list.size()==0){
            return;
        }
        // Each call builds a new adapter and replaces the page listener, so after a reload the
        // pager and the listener's captured list refer to the same new data.
        mAdapter = new BaoJieViewPagerAdapter(BaoJieMyActivity.this,list);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The page index maps straight to a list index because the adapter was built from
                // this same list.
                BaoJieCardMyItem item = list.get(i);
                fillItem(item);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void fillItem(BaoJieCardMyItem item) {
        layout.removeAllViews();
        for (int i = 0; i < item.getPlan_list().size(); i++) {
            LinearLayout item_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_my_baojie_item, null);
            TextView txtTitle = item_layout.findViewById(R.id.txt_title);
            TextView txtTime = item_layout.findViewById(R.id.txt_time);
            TextView txtUse = item_layout.findViewById(R.id.txt_use);
            View line = item_layout.findViewById(R.id.line);
            // The divider is hidden only on the last row; with 3 plans, rows 0 and 1 show it and
            // row 2 does not.
            line.setVisibility(i==item.getPlan_list().size()-1?View.GONE:View.VISIBLE);
            ZUtil.setTextOfTextView(txtTitle, item.getPlan_list().get(i).getName());
            ZUtil.setTextOfTextView(txtTime, item.getPlan_list().get(i).getUsed_time());
            // Status 1 gets the used label with gray text and a gray outline; any other status
            // gets the use label in the accent color with an orange outline.
            txtUse.setText(item.getPlan_list().get(i).getStatus()==1?getResources().getString(R.string.button_used):getResources().getString(R.string.button_use));
            txtUse.setTextColor(item.getPlan_list().get(i).getStatus()==1?getResources().getColor(R.color.txt_gray_dark1):getResources().getColor(R.color.colorAccent));
            txtUse.setBackground(item.getPlan_list().get(i).getStatus()==1?getResources().getDrawable(R.drawable.shape_line_gray_5):getResources().getDrawable(R.drawable.shape_line_orange_5));
            // Copy of the loop index, because the anonymous listener can capture only effectively
            // final locals.
            int finalI = i;
            txtUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status 0 opens BaoJieUseActivity; taps on status 1 rows do nothing.
                    if (item.getPlan_list().get(finalI).getStatus()==0){
                        Intent intent = new Intent(BaoJieMyActivity.this,BaoJieUseActivity.class);
                        intent.putExtra(BaoJieUseActivity.PARAMS_BAOJIE_NAME,item.getPlan_list().get(finalI).getName());
                        // The id is sent as a String because BaoJieUseActivity reads it with
                        // getStringExtra and goes back if it is null or empty.
                        intent.putExtra(BaoJieUseActivity.PARAMS_BAOJIE_ID,String.valueOf(item.getPlan_list().get(finalI).getId()));
                        startActivityForResult(intent,REQUEST_CODE_BAOJIE_USE);
                    }
                }
            });
            layout.addView(item_layout);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.ibtn_history:
                // The history screen is opened without a request code, so returning from it does
                // not trigger a reload.
                startActivity(new Intent(BaoJieMyActivity.this,ListBaoJieHistoryActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the use request reloads the list; any other result leaves the
        // current pages and rows in place.
        if (resultCode==RESULT_OK&&requestCode== REQUEST_CODE_BAOJIE_USE){
            loadData();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
