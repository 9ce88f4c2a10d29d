/*
 * Shows the detail page of one venue, whose id arrives as an int extra under PARAMS_CHANGDI_ID
 * (default 0). onCreate builds the views and starts one OthersService request. On success the
 * result is kept in detail, and fillData writes the text fields, facility grid, photo pager and
 * usage rules from it. A scroll listener fades the title bar in as the photo header scrolls away
 * and swaps its icons. The image pager and tab strip follow each other's selection. The share,
 * booking, call and map buttons read from detail. The share SDK and analytics get lifecycle calls
 * in onResume, onPause, onDestroy and onActivityResult.
 */
package cn.rallavio.app.activity.find;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.ImageShowActivity;
import cn.rallavio.app.activity.mendian.MapLineActivity;
import cn.rallavio.app.adapter.IconGridViewAdapter;
import cn.rallavio.app.adapter.MenDianPicAdapter;
import cn.rallavio.app.entity.find.ChangDiDetail;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.listener.ScrollViewListener;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.CallUtil;
import cn.rallavio.app.utils.UMengShareUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.MyScrollView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class DetailChangDiActivity extends BaseActivity implements View.OnClickListener {

    // 自定义控件
    private RelativeLayout view;
    private ImageButton ibtn_reback, ibtn_share;
    private GridView mGridview;
    private LoadStateView mLoadStateView;
    private TextView txt_showall;

    private TextView txt_info;
    private IconGridViewAdapter mAdapter;
    private LinearLayout layout_tips;
    // 状态值
    private boolean isShow = false;
    /**
     * Null until loadData succeeds, so the share, booking and call clicks check it before use.
     */
    private ChangDiDetail detail;
    private OthersService mService;
    private RelativeLayout layout_tip;

    private ViewPager vpImgs; // 滑动显示的图片
    private MenDianPicAdapter mPicAdapter; // 图片适配器
    private FrameLayout layout_img;
    private CommonTabLayout ctlImgTabs;
    private TextView txt_count;
    private MyScrollView scrollView;

    /**
     * ActivityIn该Activity的参数变量共用key
     */
    public static final String PARAMS_CHANGDI_ID = "changdi_id";


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_changdi);

        // 获取传入的参数
        changdi_id = fromIntent.getIntExtra(PARAMS_CHANGDI_ID, 0);
        // Kept for the activity's lifetime, so a retry from the error view reuses the same
        // service.
        mService = new OthersService(this);

        applyLightStatusBar(true);
        applyDrakStatusBarFont(true);
        initView();

    }

    private void initView() {

        view = (RelativeLayout) findViewById(R.id.view);
        // On API 21 and up the layout is drawn under a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView(); //5.0
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            // The title bar is padded by the system status bar height so its buttons sit below the
            // bar and not beneath it.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            view.setPadding(0, statusBarHeight, 0, 0);

        }

        mGridview = (GridView) findViewById(R.id.gridView);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        txt_showall = (TextView) findViewById(R.id.txt_showall);
        txt_info = (TextView) findViewById(R.id.txt_info);

        // The title bar starts fully transparent over the photos, matching perCurrent's initial 0.
        view.getBackground().setAlpha(0);

        ibtn_reback = (ImageButton) findViewById(R.id.ibtn_reback);
        ibtn_share = (ImageButton) findViewById(R.id.ibtn_share);
        layout_tips = (LinearLayout) findViewById(R.id.layout_tips);
        layout_tip = (RelativeLayout) findViewById(R.id.layout_tip);

        layout_img = (FrameLayout)findViewById(R.id.layout_img);
        vpImgs = (ViewPager)findViewById(R.id.vp_imgs);
        txt_count = (TextView) findViewById(R.id.txt_count);
        ctlImgTabs = (CommonTabLayout) findViewById(R.id.ctl_img_tabs);

        // The adapter starts with no data; fillTopImages gives it the pictures once the detail
        // arrives.
        mPicAdapter = new MenDianPicAdapter(this, null);
        vpImgs.setAdapter(mPicAdapter);

        setListener();
        loadData();

    }

    private void setListener() {
        ibtn_reback.setOnClickListener(this);
        txt_showall.setOnClickListener(this);
        findViewById(R.id.layout_address).setOnClickListener(this);
        findViewById(R.id.ibtn_share).setOnClickListener(this);
        findViewById(R.id.txt_yuyue).setOnClickListener(this);
        findViewById(R.id.txt_call).setOnClickListener(this);

        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y,
                                        int oldx, int oldy) {
                // t is the scroll distance over which the bar fades in. Example: photo area 600px,
                // title bar 150px and 20dp = 60px gives t = 390, so y = 195 sets alpha 195*255/390
                // = 127.
                int t = layout_img.getHeight() - view.getHeight()- ZUtil.dp2px(20);
                if (y < t) {
                    perCurrent = y * 255 / t;
                    view.getBackground().setAlpha(perCurrent);
                    // The dark-on-photo icons stay for the first two thirds of the fade, here y
                    // below 260, then the coloured icons replace them.
                    if (y < t*2/3){
                        ibtn_reback.setImageResource(R.mipmap.icon_back_map);
                        ibtn_share.setImageResource(R.mipmap.icon_share_detail);
                    }else {
                        ibtn_reback.setImageResource(R.mipmap.icon_back);
                        ibtn_share.setImageResource(R.mipmap.icon_share_color);
                    }
                } else {
                    // Past the fade range the bar is clamped fully opaque, and the icons are left
                    // as last set.
                    perCurrent = 255;
                    view.getBackground().setAlpha(perCurrent);
                }
            }
        });

        mPicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picture entry is passed as its toString value, and the viewer opens at the
                // page currently shown.
                List data = mPicAdapter.getData();
                List<String> list = new ArrayList<>();
                for (Object bean:data) {
                    list.add(bean.toString());
                }
                ImageShowActivity.preview(list, vpImgs.getCurrentItem(), null);
            }
        });

        ctlImgTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                //切换图片
                int position = mPicAdapter.indexOfList(i);
                // The tab index is mapped to a pager position through the adapter. The guard skips
                // a redundant setCurrentItem, which would call back into the page listener below.
                if(position != vpImgs.getCurrentItem()) {
                    vpImgs.setCurrentItem(position);
                }
            }

            @Override
            public void onTabReselect(int i) {
            }
        });

        vpImgs.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Tab更新选择
                int position = mPicAdapter.indexOfMap(i);
                // The reverse mapping, from pager position to tab, uses the same guard against a
                // loop between the two listeners.
                if(position != ctlImgTabs.getCurrentTab()) {
                    ctlImgTabs.setCurrentTab(position);
                }
                int count = mPicAdapter.getCount();
                // The counter is one-based, so page index 2 of 5 shows "3/5".
                ZUtil.setTextOfTextView(txt_count, String.valueOf(i+1) + "/" + String.valueOf(count));
            }
        });
    }

    /**
     * 加载网络数据
     */
    private void loadData() {
        // On success the loading view is hidden before the page is filled. On failure it stays up
        // with the message, and tapping anywhere on it calls loadData again.
        mService.getChangDiDetail(changdi_id, new HttpCallback<ChangDiDetail>() {
            @Override
            public void success(ChangDiDetail result) {
                mLoadStateView.setVisibility(View.GONE);
                detail = result;
                fillData();
            }

            @Override
            public void error(final Exception e) {
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 重新加载
                        loadData();
                    }
                });
            }
        });
    }

    /**
     * Runs only after a successful load, so detail is non-null here.
     */
    private void fillData() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title), detail.getName());
        String text = String.format(getResources().getString(R.string.sss_tip_yuan_zhi2), detail.getPrice());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_price), text);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_location), detail.getAddress());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_address), detail.getAddress());
        // The area, capacity and minimum-booking fields come from the tag list in order: index 0,
        // 1 and 2.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_areas), detail.getTags().get(0));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_rongna), detail.getTags().get(1));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_qiding), detail.getTags().get(2));

        ZUtil.setTextOfTextView(txt_info, detail.getDescribe());
        // The "show all" toggle is hidden when the description fits in two lines.
        if(txt_info.getLineCount() <= 2) {
            txt_showall.setVisibility(View.GONE);
        }
        // With no facilities the grid keeps no adapter and shows nothing.
        if (detail.getFacility().size() != 0) {
            mAdapter = new IconGridViewAdapter(this, detail.getFacility());
            mGridview.setAdapter(mAdapter);
        }
        fillTopImages();
        fillTips();
    }

    /**
     * 填充顶部图片
     */
    private void fillTopImages() {
        // 填充图片
        LinkedHashMap<String, List> map = new LinkedHashMap<>();
        // The adapter takes a map of group title to picture list; one group with an empty title
        // holds all pictures, so it yields one tab.
        map.put("", detail.getPicture_imglist());
        mPicAdapter.setNewData(map); // 加载数据
        // The counter is initialised here because onPageSelected does not fire for the first page.
        ZUtil.setTextOfTextView(txt_count, "1/" + mPicAdapter.getCount());

        // 加载TabLayout
        Set<String> keys = map.keySet();
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        // One tab entry per map key, in insertion order, titled by the key and without icons.
        for (final String title:keys) {
            list.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title;
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        // setTabData is called only with a non-empty list.
        if(!list.isEmpty()) {
            ctlImgTabs.setTabData(list);
        }
    }

    private void fillTips() {
        // 动态添加使用细则
        if (detail.getUse().size() != 0) {
            // Existing rule views are cleared first so refilling does not duplicate them.
            layout_tips.removeAllViews();
            for (int i = 0; i < detail.getUse().size(); i++) {
                LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_mendian_status, null);
                TextView txt_item = (TextView) item.findViewById(R.id.txt_item);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each rule item is inflated without a parent and gets its own wrap-content params
                // with 5dp side margins.
                lp.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0); // 设置tag的间距
                item.setLayoutParams(lp);
                ZUtil.setTextOfTextView(txt_item, detail.getUse().get(i));
                layout_tips.addView(item);
            }
        } else {
            // With no rules the whole rules section is hidden.
            layout_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_showall:// 显示全部内容
                // Flips between a two-line preview and up to 50 lines, and the label switches
                // between collapse and show.
                isShow = !isShow;
                txt_info.setMaxLines(isShow ? 50 : 2);
                ZUtil.setTextOfTextView(txt_showall, (isShow) ? getResources().getString(R.string.shouqi) : getResources().getString(R.string.show));
                break;
            case R.id.layout_address:// 地图
                toMap();
                break;
            case R.id.ibtn_share:// 分享
                // These buttons may be tapped before the load finishes, so they do nothing until
                // detail exists.
                if (detail == null) break;
                UMImage image = new UMImage(this, R.mipmap.ic_launcher);
                UMengShareUtil.doShareImage(this, detail.getName(), detail.getDescribe(), detail.getWap_url(), image);
                break;
            case R.id.txt_yuyue:// 预约场地
                if (detail == null) break;
                Intent intent = new Intent(this, YuyueChangDiActivity.class);
                // The whole detail object is passed to the booking screen under "changdi_detail".
                intent.putExtra("changdi_detail", detail);
                startActivity(intent);
                break;
            case R.id.txt_call:
                if (detail == null) break;
                CallUtil.callWithEdit(this, detail.getTel());
                break;
        }
    }

    /**
     * 跳转到地图页面
     */
    public void toMap() {
        // The map screen receives the detail under "changdiDetail" plus the flag is_changdi =
        // true.
        Intent intent = new Intent(this, MapLineActivity.class);
        intent.putExtra("changdiDetail", detail);
        intent.putExtra("is_changdi", true);
        startActivity(intent);
    }

    // 加载数据参数
    private int changdi_id = 0;

    /**
     * The last title bar alpha from scrolling, 0 to 255, kept so onResume can reapply it.
     */
    private int perCurrent = 0;

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计时长
        MobclickAgent.onResume(this);

        // Reapplies the scroll-based alpha so the title bar matches the current scroll position
        // when the page returns to the foreground.
        view.getBackground().setAlpha(perCurrent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计时长
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get( this ).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so shares launched from this page can finish their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
