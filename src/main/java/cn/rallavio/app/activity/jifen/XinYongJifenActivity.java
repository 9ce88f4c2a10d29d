/*
 * Shows a credit-points home screen built from one request through OthersService. The result fills
 * a header with the point total, the next-level text and the level icon. It also fills up to four
 * task rows from the Miji list and a goods grid from the Haowu list. The callback stores the
 * response in mDetail and mList, and fillData reads only those two fields, so they must be set
 * before it runs. Taps on the header, rows, grid and buttons open other screens, passing mDetail
 * or ids as extras, and a failed load shows an error view whose tap repeats the request.
 */
package cn.rallavio.app.activity.jifen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.main.ChuangYeJiuYeActivity;
import cn.rallavio.app.activity.quanzi.DetailHuatiActivity;
import cn.rallavio.app.activity.quanzi.ListActivityActivity;
import cn.rallavio.app.activity.quanzi.ListTimeActivity;
import cn.rallavio.app.activity.service.ListTeamActivity;
import cn.rallavio.app.activity.user.PersonalActivity;
import cn.rallavio.app.adapter.JiFenGoodsGridViewAdapter;
import cn.rallavio.app.entity.jifen.JiFenBaseInfo;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.MyGridView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 *信用积分商城
 */
public class XinYongJifenActivity extends BaseActivity implements View.OnClickListener {
    private LoadStateView mLoadStateView;
    /**
     * Last successful response. Every listener that forwards it to another screen is attached only
     * after it has been assigned.
     */
    private JiFenBaseInfo mDetail;
    private JiFenGoodsGridViewAdapter mAdapter;
    private MyGridView gridView;
    /**
     * Goods shown in the grid, taken from mDetail. The adapter and the grid click handler both
     * index this same list, so a click position maps straight to its item.
     */
    private List<JiFenBaseInfo.HaowuBean> mList;
    /**
     * Container that receives the inflated task rows.
     */
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinyong_jifen);
        initView();
    }

    private void initView() {
        applyLightStatusBar(false);
        View viewTop = findViewById(R.id.layout_top);
        // On API 21 and later the content is laid out under a transparent status bar. The top bar
        // therefore gets top padding equal to the system status_bar_height dimension, so its
        // controls stay below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置页面全屏显示
            int flag = getWindow().getDecorView().getSystemUiVisibility();
            flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flag);
            //设置状态栏为透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            //预留出系统View的空间，避免状态栏和布局重叠
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            viewTop.setPadding(0, getResources().getDimensionPixelSize(resourceId), 0, 0);
        }
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        gridView = (MyGridView) findViewById(R.id.gridView);
        layout = (LinearLayout) findViewById(R.id.layout);
        // setListener also starts the first load, so all views must be looked up before this call.
        setListener();

    }

    private void setListener() {
        // Only controls that need no loaded data are wired here; the header controls are wired in
        // the success callback.
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_edit).setOnClickListener(this);
        findViewById(R.id.txt_ruhe).setOnClickListener(this);
        loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the loading view, then requests the base info. On success it fills the screen and
     * enables the header taps; on failure it shows a retry view that calls this method again.
     */
    private void loadData() {
        //显示加载
        showSearchView();
        new OthersService(this).getXinYongJiFenBase(new HttpCallback<JiFenBaseInfo>() {

            @Override
            public void success(JiFenBaseInfo results) {
                // Assigned before fillData, which reads both fields.
                mDetail = results;
                mList = mDetail.getHaowu();
                fillData();


                mLoadStateView.setVisibility(View.GONE);
                // Wired only now because onClick passes mDetail on to the next screens, and
                // mDetail exists from this point.
                findViewById(R.id.txt_jifen).setOnClickListener(XinYongJifenActivity.this);
                findViewById(R.id.txt_next).setOnClickListener(XinYongJifenActivity.this);
                findViewById(R.id.img_xingji).setOnClickListener(XinYongJifenActivity.this);
                findViewById(R.id.txt_mingxi).setOnClickListener(XinYongJifenActivity.this);
                findViewById(R.id.txt_more).setOnClickListener(XinYongJifenActivity.this);
            }

            @Override
            public void error(Exception ex) {
                // The exception message is inserted into the localized failure text.
                mLoadStateView.showCustomNullTextView(
                        String.format(getResources().getString(R.string.sss_load_fail_reason),
                                ex.getMessage()));
                // A tap retries the load. The retry goes through showSearchView, which sets this
                // listener to null before loading starts.
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });

    }

    /**
     * Renders the header, rebuilds the task rows and creates the grid adapter, then wires the
     * three category buttons.
     */
    private void fillData() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_time), "更新于" + mDetail.getUpdate_date());
        // The unit character is appended after the number, and the range passed covers only that
        // last character. For example, an integral of 80 gives "80分", whose length is 3, so the
        // range is 2 to 3.
        String str_jifen = mDetail.getIntegral() + "分";
        Spannable stringSpan = ZUtil.getSizeChangeString(str_jifen, str_jifen.length() - 1, str_jifen.length(), 15);
        ((TextView) findViewById(R.id.txt_jifen)).setText(stringSpan);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_next), mDetail.getNext_text());
        ImageUtil.setImageNormal(this, findViewById(R.id.img_xingji), mDetail.getLevel_icon());
        // Clears earlier rows so that a later call to fillData does not stack duplicate rows.
        layout.removeAllViews();
        // At most four rows are shown: a Miji list of 6 gives 4 rows, and a list of 2 gives 2
        // rows.
        for (int i = 0; i < (mDetail.getMiji().size() > 4 ? 4 : mDetail.getMiji().size()); i++) {
            final RelativeLayout jiFenItem = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_jifen_xinyong_item, null);
            ZUtil.setTextOfTextView(jiFenItem.findViewById(R.id.txt_title), mDetail.getMiji().get(i).getTitle());

            ZUtil.setTextOfTextView(jiFenItem.findViewById(R.id.txt_tip), mDetail.getMiji().get(i).getTips());
            // Status 0 picks the first label, the orange background and the accent text colour.
            // Any other status picks the gray versions, and taps on that row are ignored below.
            ZUtil.setTextOfTextView(jiFenItem.findViewById(R.id.txt_to), mDetail.getMiji().get(i).getStatus() == 0 ? "去获取" : "已获取");
            ImageUtil.setImageNormal(this, jiFenItem.findViewById(R.id.img), mDetail.getMiji().get(i).getIcon());
            ((TextView) jiFenItem.findViewById(R.id.txt_to)).setBackgroundResource(
                    mDetail.getMiji().get(i).getStatus() == 0
                            ? R.drawable.shape_area_orange_10 : R.drawable.shape_area_gray_12s);
            ((TextView) jiFenItem.findViewById(R.id.txt_to)).setTextColor(
                    getResources().getColor(
                            mDetail.getMiji().get(i).getStatus() == 0 ?
                                    R.color.colorAccent : R.color.txt_gray_dark1
                    )
            );
            // Final copy of the loop index, so the click handler reads the same entry it was built
            // for.
            final int ii = i;
            jiFenItem.findViewById(R.id.txt_to).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Miji entry is read again from mDetail when the row is tapped. A type
                    // string not listed below falls through the switch and does nothing.
                    if (mDetail.getMiji().get(ii).getStatus() == 0) {
                        switch (mDetail.getMiji().get(ii).getType()) {
                            case "1":
                                startActivity(new Intent(XinYongJifenActivity.this, PersonalActivity.class));
                                break;
                            case "2":
                                startActivity(new Intent(XinYongJifenActivity.this, ListTeamActivity.class));
                                break;
                            case "3":
                            case "4":
                            case "5":
                            case "6":
                            case "7":
                            case "12":
                                // These types open the topic detail screen and pass the entry's
                                // relate_id under the key "huati_id".
                                Intent intent = new Intent(XinYongJifenActivity.this, DetailHuatiActivity.class);
                                intent.putExtra("huati_id", mDetail.getMiji().get(ii).getRelate_id());
                                startActivity(intent);
                                break;
                            case "8":
                            case "9":
                                startActivity(new Intent(XinYongJifenActivity.this, ListActivityActivity.class));
                                break;
                            case "10":
                                // Opens the in-app web screen, which takes its page through the
                                // "url" and "title" extras.
                                Intent intent1 = new Intent(XinYongJifenActivity.this, WapActivity.class);
                                intent1.putExtra("url", "https://m.mall.example/RecommendNew");
                                intent1.putExtra("title", "老带新");
                                startActivity(intent1);
                                break;
                            case "11":
                                startActivity(new Intent(XinYongJifenActivity.this, ListTimeActivity.class));
                                break;
                            case "13":
                                startActivity(new Intent(XinYongJifenActivity.this, ChuangYeJiuYeActivity.class));
                                break;
                        }
                    }


                }
            });
            layout.addView(jiFenItem);
        }
        // The adapter is built from mList, the same list the click handler below indexes by
        // position.
        mAdapter = new JiFenGoodsGridViewAdapter(this, mList);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JiFenBaseInfo.HaowuBean item = mList.get(position);
                Intent intent = new Intent(XinYongJifenActivity.this, DetailJifenGoodsActivity.class);
                // Concatenating with an empty string sends the id as a String extra.
                intent.putExtra("id", item.getId() + "");
                startActivity(intent);
            }
        });
        // The three buttons open the same goods list screen. Each passes a title under "TITLE" and
        // a category 1, 2 or 3 under "type", the keys that screen reads.
        findViewById(R.id.txt_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XinYongJifenActivity.this, XinYongJifenGoodsListActivity.class);
                intent.putExtra("TITLE","专属优惠");
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
        findViewById(R.id.txt_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XinYongJifenActivity.this, XinYongJifenGoodsListActivity.class);
                intent.putExtra("TITLE","产品领用券");
                intent.putExtra("type",2);
                startActivity(intent);
            }
        });
        findViewById(R.id.txt_btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XinYongJifenActivity.this, XinYongJifenGoodsListActivity.class);
                intent.putExtra("TITLE","实物礼品");
                intent.putExtra("type",3);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches clicks from the header and toolbar controls registered in setListener and in
        // the load callback.
        switch (v.getId()) {
            case R.id.txt_jifen:
            case R.id.txt_next:
            case R.id.img_xingji:
                // The point total, next-level text and level icon all lead to the same level
                // screen. They pass mDetail under "info", the key XinYongXingJiActivity reads as
                // PARAMS_ITEM.
                Intent intent = new Intent(this, XinYongXingJiActivity.class);
                intent.putExtra("info", mDetail);
                startActivity(intent);
                break;
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_edit:
                // The rules page and the how-to page further down both open in WapActivity with a
                // fixed url and a title.
                Intent intent1 = new Intent(this, WapActivity.class);
                intent1.putExtra("url", "https://wap.mall.example/integral/index.html?app=1");
                intent1.putExtra("title", "规则说明");
                startActivity(intent1);
                break;
            case R.id.txt_more:
                // Hands the whole mDetail object, including its full Miji list, to the list screen
                // under "data".
                Intent intent2 = new Intent(this, ZhangFenMiJiListActivity.class);
                intent2.putExtra("data", mDetail);
                startActivity(intent2);
                break;
            case R.id.txt_mingxi:
                Intent intent3 = new Intent(this, ListJiFenMingXiActivity.class);
                startActivity(intent3);
                break;
            case R.id.txt_ruhe:
                Intent intent5 = new Intent(this, WapActivity.class);
                intent5.putExtra("url", "https://wap.mall.example/integral/how.html?app=1");
                intent5.putExtra("title", "如何获取积分");
                startActivity(intent5);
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
        // This call and the one in onPause are a matching pair, letting the analytics library
        // measure time spent on this page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //加载
    private void showSearchView() {
        // Removes the retry listener left by an earlier failure, so taps on the loading view
        // during a new request do not start another one.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }
}
