/*
 * Shows a block of info text and a grid of icon links, both filled from one OthersService request.
 * Control runs onCreate → initView → setListener → loadData. The success callback stores the
 * result in info and calls fillData, which writes the text and builds the grid. Tapping a grid
 * icon opens WapActivity with that icon's url and title. The "show all" label toggles the text
 * between a short and a long line limit.
 */
package cn.rallavio.app.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.adapter.IconGridViewAdapter;
import cn.rallavio.app.entity.main.GongShuInfo;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.MyGridView;

public class FindGongShuActivity extends BaseActivity implements View.OnClickListener {

    private OthersService mService;
    private TextView txt_info, txt_showall;
    private MyGridView myGridView;

    private IconGridViewAdapter mAdapter;
    /**
     * False means collapsed. onClick flips it and derives both the line limit and the label text
     * from it.
     */
    private boolean isShow = false;


    /**
     * Set only by the success callback. fillData reads it, so fillData must never run before a
     * result has arrived.
     */
    private GongShuInfo info;

    /************************************************************** 生命周期方法开始 **********************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_gongshu);
        applyLightStatusBar(false);
        mService = new OthersService(this);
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

    private void initView() {

        txt_showall = (TextView) this.findViewById(R.id.txt_showall);
        txt_info = (TextView) this.findViewById(R.id.txt_info);
        myGridView = (MyGridView) this.findViewById(R.id.gridview);

        // Same edge-to-edge layout as the other screens: a transparent status bar, with the top
        // bar padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int flag = getWindow().getDecorView().getSystemUiVisibility();
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            getWindow().getDecorView().setSystemUiVisibility(flag);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);

            View rootView = (View)this.findViewById(R.id.layout_top);
            rootView.setPadding(0,statusBarHeight,0,0);
        }

        setListener();
    }

    /**
     * 设置监听器
     */
    private void setListener() {

        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        txt_showall.setOnClickListener(this);

        // The request goes out once, after the click listeners are wired. A failure only shows a
        // toast; nothing on this screen retries the request.
        loadData();

    }

    /**
     * 加载数据
     */
    private void loadData() {
        mService.getFindGongShu(new HttpCallback<GongShuInfo>() {
            @Override
            public void success(GongShuInfo result) {
                info=result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }

        });
    }

    private void fillData(){
        ZUtil.setTextOfTextView(txt_info,info.getInfo());
        // With an empty icon list no adapter is set, so the grid stays empty and no item click
        // listener is attached.
        if(info.getIcons().size()!= 0){
            mAdapter = new IconGridViewAdapter(this, info.getIcons());
            myGridView.setAdapter(mAdapter);
            myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read back from the grid's own adapter at the tapped position, so
                    // the url and title always belong to the icon the user sees.
                    GongShuInfo.IconsBean bean= (GongShuInfo.IconsBean) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(FindGongShuActivity.this,
                            WapActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    intent.putExtra("title", bean.getTitle());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * button点击回调
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_showall:
                // Example: the first tap sets isShow to true, which gives 50 lines and the shouqi
                // label. The second tap returns to 10 lines and the show label.
                isShow = !isShow;

                txt_info.setMaxLines(isShow?50:10);
                ZUtil.setTextOfTextView(txt_showall,isShow ? getResources().getString(R.string.shouqi) : getResources().getString(R.string.show));
                break;
            case R.id.ibtn_reback:
                goback();
                break;
            default:
                break;
        }
    }

    /************************************************************** 自定义方法结束 **********************************************************/

}
