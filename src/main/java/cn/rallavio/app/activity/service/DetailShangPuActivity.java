/*
 * Loads one ShangPuDetail for the id in the Intent and shows it: title, address, tags, a
 * description with an expand toggle, a grid built from getMatching, chips built from getAdvantage,
 * and an image pager paired with a tab strip. The top bar starts transparent, and its background
 * alpha follows the scroll offset until the image area has scrolled past. perCurrent holds the
 * last alpha so onResume can restore it. The detail field is set only in loadData's success
 * callback, and fillData and everything it calls read it after that point. UMeng analytics and
 * share calls are tied into onResume, onPause, onDestroy and onActivityResult.
 */
package cn.rallavio.app.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import cn.rallavio.app.entity.service.ShangPuDetail;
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

public class DetailShangPuActivity extends BaseActivity implements View.OnClickListener {

    public static final String PARAMS_SHANGPU_ID = "shangpu_id";
    private LoadStateView mLoadStateView;
    private IconGridViewAdapter mAdapter;
    private GridView mGridview;
    private MyScrollView scrollView;
    private RelativeLayout view;
    /**
     * True while the description is expanded; flipped each time txt_showall is tapped.
     */
    private boolean isShow = false;
    private TextView txt_showall, txt_info;
    private ImageButton ibtn_reback, ibtn_share;
    /**
     * perCurrent is the last top-bar alpha, from 0 to 255; shangpu_id is 0 when the extra is
     * missing, and 0 is still sent in the request.
     */
    private int perCurrent = 0, shangpu_id = 0;
    private OthersService mService;
    /**
     * Null until the first successful load; share and call check it because they can be tapped
     * before that.
     */
    private ShangPuDetail detail;
    private LinearLayout layout_tips;
    private RelativeLayout layout_tip;
    private FrameLayout layout_img;
    private ViewPager vpImgs;
    private MenDianPicAdapter mPicAdapter;
    private TextView txt_count;
    private CommonTabLayout ctlImgTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_shangpu);
        shangpu_id = fromIntent.getIntExtra(PARAMS_SHANGPU_ID, 0);
        mService = new OthersService(this);
        applyLightStatusBar(true);
        applyDrakStatusBarFont(true);
        initView();
    }

    private void initView() {
        view = findViewById(R.id.view);
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
            view.setPadding(0, statusBarHeight1, 0, 0);
        }
        mGridview = findViewById(R.id.gridView);
        mLoadStateView = findViewById(R.id.load_state_view);
        scrollView = findViewById(R.id.scrollView);
        txt_showall = findViewById(R.id.txt_showall);
        txt_info = findViewById(R.id.txt_info);
        // The bar's background starts fully transparent so it overlays the images; the scroll
        // listener raises the alpha later.
        view.getBackground().setAlpha(0);
        ibtn_reback = findViewById(R.id.ibtn_reback);
        ibtn_share = findViewById(R.id.ibtn_share);
        layout_tips = findViewById(R.id.layout_tips);
        layout_tip = findViewById(R.id.layout_tip);
        layout_img = findViewById(R.id.layout_img);
        vpImgs = findViewById(R.id.vp_imgs);
        txt_count = findViewById(R.id.txt_count);
        ctlImgTabs = findViewById(R.id.ctl_img_tabs);
        // The adapter is created with no data so the pager and its listeners can be wired before
        // the detail arrives; fillTopImages supplies the pictures.
        mPicAdapter = new MenDianPicAdapter(this, null);
        vpImgs.setAdapter(mPicAdapter);
        setListener();
        loadData();
    }

    private void setListener() {
        ibtn_reback.setOnClickListener(this);
        txt_showall.setOnClickListener(this);
        ibtn_share.setOnClickListener(this);
        findViewById(R.id.txt_call).setOnClickListener(this);
        findViewById(R.id.txt_address).setOnClickListener(this);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt) {
                // Scroll distance over which the bar fades in: image area height minus bar height
                // minus 20dp. With a 600px image area, a 150px bar and 20dp = 60px, height is 390,
                // and t = 195 gives alpha 255 * 195 / 390 = 127 in integer math.
                int height = layout_img.getHeight() - view.getHeight() - ZUtil.dp2px(20);
                if (t < height) {
                    int current = 255 * t / height;
                    perCurrent = current;
                    view.getBackground().setAlpha(current);
                    // The icons switch at two thirds of the fade distance; with height 390,
                    // offsets below 260 use icon_back_map and icon_share_detail, and higher
                    // offsets use icon_back and icon_share_color.
                    if (t < height * 2 / 3) {
                        ibtn_reback.setImageResource(R.mipmap.icon_back_map);
                        ibtn_share.setImageResource(R.mipmap.icon_share_detail);
                    } else {
                        ibtn_reback.setImageResource(R.mipmap.icon_back);
                        ibtn_share.setImageResource(R.mipmap.icon_share_color);
                    }
                } else {
                    // Once the image area has scrolled past, the bar stays fully opaque and the
                    // icons keep whatever they were last set to.
                    perCurrent = 255;
                    view.getBackground().setAlpha(255);
                }

            }
        });
        mPicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's raw list is turned into strings with toString so the preview gets
                // a List<String> plus the current page index.
                List data = mPicAdapter.getData();
                List<String> list = new ArrayList<>();
                for (Object s :
                        data) {
                    list.add(s.toString());
                }
                ImageShowActivity.preview(list, vpImgs.getCurrentItem(), null);
            }
        });
        ctlImgTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab position is mapped to a pager index through indexOfList. Both this
                // listener and the pager listener compare before setting, so a change from one
                // side is not pushed back once the other side already agrees.
                int positionTop = mPicAdapter.indexOfList(position);
                if (positionTop != vpImgs.getCurrentItem()) {
                    vpImgs.setCurrentItem(positionTop);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        vpImgs.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // indexOfMap maps a pager index back to its tab so the tab strip follows swipes.
                int positionBottom = mPicAdapter.indexOfMap(position);
                if (positionBottom != ctlImgTabs.getCurrentTab()) {
                    ctlImgTabs.setCurrentTab(positionBottom);
                }
                int count = mPicAdapter.getCount();
                // One-based counter; page index 2 of 5 pages shows "3/5".
                ZUtil.setTextOfTextView(txt_count, (position + 1) + "/" + count);
            }
        });
    }

    private void loadData() {
        mService.getShangPuDetail(shangpu_id, new HttpCallback<ShangPuDetail>() {
            @Override
            public void success(ShangPuDetail result) {
                mLoadStateView.setVisibility(View.GONE);
                detail = result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                // On failure the load state view becomes visible with the error message appended
                // to a fixed prefix, and tapping it anywhere runs loadData again.
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();
                    }
                });
            }
        });
    }

    private void fillData() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title), detail.getName());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_location), detail.getAddress());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_address), detail.getAddress());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_suoshu), detail.getCompany_name());
        // The first three tags fill three fixed fields by position: index 0 to txt_areas, 1 to
        // txt_rongna, 2 to txt_qiding.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_areas), detail.getTags().get(0));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_rongna), detail.getTags().get(1));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_qiding), detail.getTags().get(2));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_info), detail.getDescription());
        // The expand toggle is hidden when the description fits in two lines, matching the
        // collapsed limit of 2 that onClick restores.
        if (txt_info.getLineCount() <= 2) {
            txt_showall.setVisibility(View.GONE);
        }
        // An empty matching list hides the grid instead of installing an adapter.
        if (detail.getMatching().size() != 0) {
            mAdapter = new IconGridViewAdapter(DetailShangPuActivity.this, detail.getMatching());
            mGridview.setAdapter(mAdapter);
        } else {
            mGridview.setVisibility(View.GONE);
        }
        fillTips();
        fillTopImages();
    }

    private void fillTips() {
        if (detail.getAdvantage().size() != 0) {
            // Old chips are cleared first so a second fillData does not add duplicates; with no
            // advantages, the txt_t heading and the chip container are both hidden.
            layout_tips.removeAllViews();
            for (int i = 0; i < detail.getAdvantage().size(); i++) {
                LinearLayout tip = (LinearLayout) getLayoutInflater().inflate(R.layout.item_mendian_status, null);
                TextView txtItem = tip.findViewById(R.id.txt_item);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 5dp margin on the left and right spaces the chips apart in the row.
                params.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
                tip.setLayoutParams(params);
                ZUtil.setTextOfTextView(txtItem, detail.getAdvantage().get(i));
                layout_tips.addView(tip);
            }
        } else {
            findViewById(R.id.txt_t).setVisibility(View.GONE);
            layout_tip.setVisibility(View.GONE);
        }
    }

    private void fillTopImages() {
        // The map holds one entry with every picture, so the adapter gets a single section and the
        // tab strip gets one tab; LinkedHashMap keeps insertion order, so tab order follows the
        // adapter's sections.
        LinkedHashMap<String, List> imgsLists = new LinkedHashMap<>();
        imgsLists.put("", detail.getPicture_list());
        mPicAdapter.setNewData(imgsLists);
        // The counter starts on the first page because setNewData does not fire onPageSelected.
        ZUtil.setTextOfTextView(txt_count, "1/" + mPicAdapter.getCount());
        Set<String> keys = imgsLists.keySet();
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (String title : keys) {
            mTabEntities.add(new CustomTabEntity() {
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
        if (!mTabEntities.isEmpty()) {
            ctlImgTabs.setTabData(mTabEntities);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.ibtn_share:
                if (detail == null) {
                    break;
                }
                // The launcher icon is the share image; the title is the name with a fixed suffix,
                // and the text is the address.
                UMImage umImage = new UMImage(DetailShangPuActivity.this, R.mipmap.ic_launcher);
                UMengShareUtil.doShareImage(DetailShangPuActivity.this, detail.getName() + "商铺", detail.getAddress(), detail.getShare_url(), umImage);
                break;
            case R.id.txt_address:// 地图
                toMap();
                break;
            case R.id.txt_call:
                if (detail == null) {
                    break;
                }
                // The call helper is given the phone number from the loaded detail.
                CallUtil.callWithEdit(DetailShangPuActivity.this, detail.getPhone());
                break;
            case R.id.txt_showall:
                // Toggles between a 50-line limit and 2 lines and switches the button label to
                // match.
                isShow = !isShow;
                txt_info.setMaxLines(isShow ? 50 : 2);
                ZUtil.setTextOfTextView(txt_showall, isShow ? getResources().getString(R.string.shouqi) : getResources().getString(R.string.show));
                break;
        }
    }

    /**
     * Starts MapLineActivity with the is_changdi flag and the whole ShangPuDetail as an extra,
     * which means the entity is Serializable or Parcelable.
     */
    public void toMap() {
        Intent intent = new Intent(this, MapLineActivity.class);
        intent.putExtra("is_changdi", true);
        intent.putExtra("changdiDetail",detail);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reapplies the last scroll-derived alpha when the screen returns to the foreground.
        view.getBackground().setAlpha(perCurrent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance held for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results come back as activity results, so they are passed on to UMShareAPI to
        // complete its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
