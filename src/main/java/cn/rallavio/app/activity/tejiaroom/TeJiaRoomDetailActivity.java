/*
 * Shows the detail page of one discounted rental room, fetched by the room id passed in the
 * launching intent. loadData asks OthersService for a TeJiaRoomDetail and, on success, stores it
 * in the shared detail field and calls fillData, which fills text, prices, facility grids, the
 * picture pager, tag chips, discount rows, manager cards and nearby project cards. Every click
 * handler reads detail, so all buttons except back do nothing until the first load succeeds. A
 * scroll listener fades in the top bar's background and stores that alpha in perCurrent, which
 * onResume applies again. When a discount countdown ends, loadData runs again, and each fill step
 * clears its container before rebuilding it.
 */
package cn.rallavio.app.activity.tejiaroom;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.ImageShowActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.mendian.ListGuanJiaActivity;
import cn.rallavio.app.activity.mendian.MenDianDetailActivity;
import cn.rallavio.app.activity.mendian.VideoShowActivity;
import cn.rallavio.app.activity.mendian.YuyueOnlineActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.adapter.IconGridViewAdapter;
import cn.rallavio.app.adapter.MenDianPicAdapter;
import cn.rallavio.app.dialog.ShuoMingDialog;
import cn.rallavio.app.entity.tejiaroom.TeJiaRoomDetail;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.listener.ScrollViewListener;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.CallUtil;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.DelayAction;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.Md5Util;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.MyScrollView;
import cn.rallavio.app.widget.OvalImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Screen for a single discounted room; the fields below hold views found once in initView and the
 * loaded detail that every fill step and click handler reads.
 */
public class TeJiaRoomDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which callers must put the room id; onCreate reads it and loadData
     * sends it to the service.
     */
    public static final String PARAMS_ROOM_ID = "id";

    private ImageButton ibtn_reback;
    private LoadStateView mLoadStateView;
    private MyScrollView scrollView;
    /**
     * Top bar whose background starts transparent and becomes opaque as the page scrolls.
     */
    private RelativeLayout view;
    private RelativeLayout layout_tip;
    /**
     * Containers that are rebuilt from detail on each fillData; the fill methods call
     * removeAllViews first so that a reload does not add duplicate rows.
     */
    private LinearLayout layout_tips, layout_youhui, layout_mendian, layout_guanjia;
    private FrameLayout layout_img;
    private ViewPager vpImgs;
    private TextView txt_count;
    private CommonTabLayout ctlImgTabs;
    private MenDianPicAdapter mPicAdapter;
    private OthersService mService;
    /**
     * Null until the first successful load; onClick checks it so that taps before then cannot
     * dereference it.
     */
    private TeJiaRoomDetail detail;
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent.
     */
    private String room_id = "";
    private GridView mGridview, mGridview2;
    /**
     * Reassigned when the second grid is filled, so after fillData it refers to whichever facility
     * adapter was created last.
     */
    private IconGridViewAdapter mAdapter;
    /**
     * Last background alpha set by the scroll listener, from 0 (transparent) to 255 (opaque);
     * onResume applies it again.
     */
    private int perCurrent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_tejia_room);
        // Read before initView, because initView ends by calling loadData, which sends room_id.
        room_id = getIntent().getStringExtra(PARAMS_ROOM_ID);
        // Created before initView for the same reason: loadData uses mService straight away.
        mService = new OthersService(this);
        applyLightStatusBar(true);
        applyDrakStatusBarFont(true);
        // Requires the content view above, since it looks up every view by id.
        initView();
    }

    private void initView() {
        view = findViewById(R.id.view);
        // Draws the layout behind a transparent status bar on API 21 and above, where
        // setStatusBarColor exists, then pads the top bar by the status bar height so its content
        // still sits below the bar.
        if (Build.VERSION.SDK_INT >= 21) {
            int option = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
            view.setPadding(0, statusBarHeight, 0, 0);
        }

        mGridview = findViewById(R.id.gridView1);
        mGridview2 = findViewById(R.id.gridView2);

        mLoadStateView = findViewById(R.id.load_state_view);
        scrollView = findViewById(R.id.scrollView);

        // The top bar starts fully transparent over the header image; the scroll listener raises
        // the alpha from here.
        view.getBackground().setAlpha(0);

        ibtn_reback = findViewById(R.id.ibtn_reback);
        layout_tips = findViewById(R.id.layout_tips);
        layout_tip = findViewById(R.id.layout_tip);
        layout_youhui = findViewById(R.id.layout_youhui);
        layout_guanjia = findViewById(R.id.layout_guanjia);
        layout_mendian = findViewById(R.id.layout_mendian);
        layout_img = findViewById(R.id.layout_img);
        vpImgs = findViewById(R.id.vp_imgs);
        txt_count = findViewById(R.id.txt_count);
        ctlImgTabs = findViewById(R.id.ctl_img_tabs);

        // The adapter starts with no data; fillTopImages gives it the pictures once the detail has
        // loaded.
        mPicAdapter = new MenDianPicAdapter(this, null);
        vpImgs.setAdapter(mPicAdapter);

        // Listeners go in before the asynchronous load so they are ready whenever fillData runs.
        setListener();

        loadData();
    }

    private void setListener() {
        ibtn_reback.setOnClickListener(this);
        findViewById(R.id.txt_yuekan).setOnClickListener(this);
        findViewById(R.id.txt_call).setOnClickListener(this);
        findViewById(R.id.txt_zixun).setOnClickListener(this);
        findViewById(R.id.txt_yuding).setOnClickListener(this);
        findViewById(R.id.txt_price2).setOnClickListener(this);
        findViewById(R.id.txt_qianyue).setOnClickListener(this);
        findViewById(R.id.img_quanjing).setOnClickListener(this);
        findViewById(R.id.img_jiangfang).setOnClickListener(this);
        findViewById(R.id.txt_zujin_shisuan).setOnClickListener(this);
        findViewById(R.id.txt_mendain).setOnClickListener(this);

        // Fades the top bar over the scroll distance ylength, which is the header image height
        // minus the bar height minus 20dp. For example, with a 600px image, a 150px bar and 60px
        // for 20dp, ylength is 390, so y=195 gives alpha 255*195/390=127. Past ylength the bar
        // stays fully opaque.
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                int ylength = layout_img.getHeight() - view.getHeight() - ZUtil.dp2px(20);
                if (y < ylength) {
                    // Multiplies before dividing so that integer division does not round every
                    // value below ylength to zero.
                    int current = 255 * y / ylength;
                    perCurrent = current;
                    view.getBackground().setAlpha(current);
                    // For the first two thirds of the fade (y below 260 in the example above) the
                    // back button uses the icon_back_map image, and after that the icon_back
                    // image. The opaque branch below leaves the icon as it was last set.
                    if (y < ylength * 2 / 3) {
                        ibtn_reback.setImageResource(R.mipmap.icon_back_map);
                    } else {
                        ibtn_reback.setImageResource(R.mipmap.icon_back);
                    }
                } else {
                    perCurrent = 255;
                    view.getBackground().setAlpha(255);
                }
            }
        });

        // Tapping a picture copies the adapter's items to strings and opens the full-screen
        // preview at the current page. The callback moves the pager to the image the preview was
        // showing, so the two stay in step.
        mPicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List mendian = mPicAdapter.getData();
                List<String> mlist = new ArrayList<>();
                for (Object o : mendian) {
                    mlist.add(o.toString());
                }
                ImageShowActivity.preview(TeJiaRoomDetailActivity.this, vpImgs, mlist, vpImgs.getCurrentItem(), new ImageShowActivity.OnImageClickListener() {
                    @Override
                    public void onImageClick(List<String> imgs, int currentItem) {
                        vpImgs.setCurrentItem(currentItem);
                    }
                });
            }
        });

        // Maps the tapped tab to its first page through indexOfList, and only moves the pager if
        // it is not already there, which avoids a needless page change.
        ctlImgTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                int pos = mPicAdapter.indexOfList(position);
                if (pos != vpImgs.getCurrentItem()) {
                    vpImgs.setCurrentItem(pos);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Keeps the tab strip and the counter in step with swipes. indexOfMap maps the page back
        // to its tab, and the counter shows a 1-based position, so page 2 of 5 reads "3/5".
        vpImgs.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int pos = mPicAdapter.indexOfMap(position);
                if (pos != ctlImgTabs.getCurrentTab()) {
                    ctlImgTabs.setCurrentTab(pos);
                }
                int size = mPicAdapter.getCount();
                ZUtil.setTextOfTextView(txt_count, (position + 1) + "/" + size);
            }
        });

    }

    /**
     * Loads asynchronously. On success it hides the load-state view and runs fillData. On failure
     * it shows the error message and makes the whole load-state view tappable to retry. Also
     * called again when a discount countdown stops.
     */
    private void loadData() {
        mService.getTeJiaRoomData(room_id, new HttpCallback<TeJiaRoomDetail>() {
            @Override
            public void success(TeJiaRoomDetail result) {
                // Hidden before filling so the content shows even on a reload that follows a
                // failed attempt.
                mLoadStateView.setVisibility(View.GONE);
                detail = result;
                fillData();
            }

            @Override
            public void error(Exception e) {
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

    /**
     * Requires detail to be non-null. The list getters and getVideo_info are dereferenced without
     * checks, so the loaded detail must supply them, even if the lists are empty.
     */
    private void fillData() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title), detail.getTitle());
        //价格
        String str = String.format(getResources().getString(R.string.sss_tip_price_month), detail.getPrice()) + "(参考价)";
        // Enlarges the characters from index 1 up to the price length plus 1 to size 22, so the
        // price is taken to start after the first character of the formatted text. For example, a
        // price of "2000" enlarges the range 1 to 5.
        Spannable spannable = ZUtil.getSizeChangeString(str, 1, detail.getPrice().length() + 1, 22);//改字号
        ((TextView) findViewById(R.id.txt_price)).setText(spannable);
        //划线价
        ZUtil.setTextOfTextView(findViewById(R.id.txt_price2), ZUtil.isNullOrEmpty(detail.getMarket_price()) ? "" : String.format(getResources().getString(R.string.sss_tip_yuan), detail.getMarket_price()));
        ((TextView) findViewById(R.id.txt_price2)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The struck-through market price is hidden when it is empty. When shown, tapping it opens
        // the explanation dialog handled in onClick.
        findViewById(R.id.txt_price2).setVisibility(ZUtil.isNullOrEmpty(detail.getMarket_price()) ? View.GONE : View.VISIBLE);
        //虚拟漫游和视频
        findViewById(R.id.img_quanjing).setVisibility(ZUtil.isNullOrEmpty(detail.getVr_url()) ? View.GONE : View.VISIBLE);
        // The panorama and video buttons each show only when their URL is non-empty, so onClick
        // never opens them without a target.
        findViewById(R.id.img_jiangfang).setVisibility(ZUtil.isNullOrEmpty(detail.getVideo_info().getUrl()) ? View.GONE : View.VISIBLE);


        ZUtil.setTextOfTextView(findViewById(R.id.txt_areas), detail.getArea());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_chaoxiang), detail.getOrientation_zh());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_huxing), detail.getHuxing());
        // The floor number is shown with a floor suffix appended.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_louceng), detail.getFloor() + "层");
        ZUtil.setTextOfTextView(findViewById(R.id.txt_11), detail.getSeries_name());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_22), detail.getOpen_time());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_33), detail.getIs_lock());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_44), detail.getEle_cost_price());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_55), detail.getWater_cost_price());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_66), detail.getStyle_zh());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_77), detail.getIs_lift());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_88), detail.getOnline_time());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_99), detail.getCheck_in_date());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_100), detail.getMax_month());

        // The booking and signing buttons appear only when their flag equals exactly 1; any other
        // value hides them.
        findViewById(R.id.txt_yuding).setVisibility(detail.getIs_online_apply() == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.txt_qianyue).setVisibility(detail.getIs_online_sign() == 1 ? View.VISIBLE : View.GONE);

        // Each facility grid is hidden together with its heading when its list is empty, so no
        // empty section header is left behind.
        if (detail.getRoom_facility().size() != 0) {
            mAdapter = new IconGridViewAdapter(this, detail.getRoom_facility());
            mGridview.setAdapter(mAdapter);
        } else {
            findViewById(R.id.txt_fjss).setVisibility(View.GONE);
            mGridview.setVisibility(View.GONE);
        }

        if (detail.getPublic_facility().size() != 0) {
            mAdapter = new IconGridViewAdapter(this, detail.getPublic_facility());
            mGridview2.setAdapter(mAdapter);
        } else {
            findViewById(R.id.txt_ggss).setVisibility(View.GONE);
            mGridview2.setVisibility(View.GONE);
        }

        // Sections that build their rows dynamically are filled last, after the fixed fields
        // above.
        fillTopImages();

        fillTips();

        fillGuanJia();

        fillOtherProject();
    }

    /**
     * Puts the whole picture list under a single key, the empty string, so the tab strip gets
     * exactly one tab with a blank title. LinkedHashMap keeps insertion order, so tab indices
     * match the adapter's groups for indexOfList and indexOfMap. The counter starts at "1/"
     * followed by the adapter's page count.
     */
    private void fillTopImages() {
        LinkedHashMap<String, List> data = new LinkedHashMap<>();
        data.put("", detail.getPicture());
        mPicAdapter.setNewData(data);
        ZUtil.setTextOfTextView(txt_count, "1/" + mPicAdapter.getCount());
        Set<String> keys = data.keySet();
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        // Each key becomes one text-only tab; returning 0 for both icons means no icon resource is
        // given.
        for (final String key : keys) {
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return key;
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
        // With the single key above the list is never empty here; the check guards any fill that
        // produces no groups.
        if (!tabEntities.isEmpty()) {
            ctlImgTabs.setTabData(tabEntities);
        }
    }

    /**
     * Tags become chips with 5dp margins on both sides; an empty tag list hides the whole tip
     * section. Discounts each become a row, and the discount section is hidden when there are
     * none.
     */
    private void fillTips() {
        if (detail.getTags().size() != 0) {
            layout_tips.removeAllViews();
            for (int i = 0; i < detail.getTags().size(); i++) {
                LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_mendian_status, null);
                TextView txt_item = item.findViewById(R.id.txt_item);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
                item.setLayoutParams(linearParams);
                ZUtil.setTextOfTextView(txt_item, detail.getTags().get(i));
                layout_tips.addView(item);
            }
        } else {
            layout_tip.setVisibility(View.GONE);
        }

        if (detail.getDiscount().size() != 0) {
            layout_youhui.removeAllViews();
            for (int i = 0; i < detail.getDiscount().size(); i++) {
                LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_tejia_youhui, null);
                TextView txt_title = layout_item.findViewById(R.id.txt_title);
                TextView txt_tip = layout_item.findViewById(R.id.txt_tip);
                TextView txt_info = layout_item.findViewById(R.id.txt_info);
                // Only the first discount row shows the section title. INVISIBLE, rather than
                // GONE, keeps the title's space in later rows so their text lines up.
                txt_title.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
                ZUtil.setTextOfTextView(txt_tip, detail.getDiscount().get(i).getName());
                ZUtil.setTextOfTextView(txt_info, detail.getDiscount().get(i).getDescri());
                // The countdown block is hidden by default and shown further down only for timed
                // discounts.
                layout_item.findViewById(R.id.layout_time).setVisibility(View.GONE);

                // Final copy of the loop index so the click listener reads the discount it was
                // created for.
                final int j = i;
                layout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int type = detail.getDiscount().get(j).getType();
                        // Discount types 1, 2 and 3 each open a web page in WapActivity, and types
                        // 2 and 3 also pass share text, image and title. Any other type does
                        // nothing on tap.
                        switch (type) {
                            case 1:
                            {
                                Intent intent = new Intent(TeJiaRoomDetailActivity.this, WapActivity.class);
                                intent.putExtra("url", "https://m.rental-app.example/RecommendNew");
                                intent.putExtra("title", "诗友老带新");
                                intent.putExtra("isShare", false);
                                startActivity(intent);
                            }
                            break;

                            case 2:
                            {
                                Intent intent = new Intent(TeJiaRoomDetailActivity.this, WapActivity.class);
                                intent.putExtra("url", "https://m.rental-app.example/qiyue/index?app=1");
                                intent.putExtra("title", "企寓会");
                                intent.putExtra("isShare", true);
                                intent.putExtra("share_Content", "企业租房优选悦居寓，员工认证专享额外2%优惠");
                                intent.putExtra("sharePic_int", R.mipmap.icon_qiye);
                                intent.putExtra("shareTitle", "企业租房");
                                startActivity(intent);
                            }
                            break;

                            case 3://青鸟计划
                            {
                                Intent intent = new Intent(TeJiaRoomDetailActivity.this, WapActivity.class);
                                intent.putExtra("url", "https://m.rental-app.example/student/index?app=1");
                                intent.putExtra("title", "青鸟计划");
                                intent.putExtra("isShare", true);
                                intent.putExtra("share_Content", "青鸟计划 学生认证租房专享2%额外房租优惠");
                                intent.putExtra("sharePic_int", R.mipmap.icon_biyeji);
                                intent.putExtra("shareTitle", "学生租房");
                                startActivity(intent);
                            }
                            break;
                        }
                    }
                });

                // A positive time starts a per-row countdown that replaces the description line
                // with a day, hour, minute and second display.
                if (detail.getDiscount().get(i).getTime() > 0) {
                    txt_info.setVisibility(View.GONE);
                    layout_item.findViewById(R.id.layout_time).setVisibility(View.VISIBLE);
                    DelayAction mDelayAction = new DelayAction(this, detail.getDiscount().get(i).getTime());
                    final int i2 = i;
                    mDelayAction.setOnTimeListener(new DelayAction.OnTimeListener() {
                        @Override
                        public void onTime(int s) {
                            ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_1), detail.getDiscount().get(i2).getDescri());
                            ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_2), "" + (detail.getDiscount().get(i2).getTime() - s) / (60 * 60 * 24));
                            ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_4), "" + (detail.getDiscount().get(i2).getTime() - s) / (60 * 60) % 24);
                            ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_6), "" + (detail.getDiscount().get(i2).getTime() - s) / (60) % 60);
                            ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_8), "" + (detail.getDiscount().get(i2).getTime() - s) % 60);
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onStop() {
                            loadData();
                        }
                    });
                    // Each fillData creates and starts a new DelayAction for every timed row.
                    mDelayAction.start();
                }
                // The row is added after its listeners and countdown are set up, so it is complete
                // when it appears.
                layout_youhui.addView(layout_item);
            }
        } else {
            layout_youhui.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one card per manager with name and avatar. The contact button launches that manager's
     * mini program through shareMingPian, using the manager's wxapp_id and url. With no managers,
     * both the list and its header are hidden.
     */
    private void fillGuanJia() {
        if (detail.getManagers().size() != 0) {
            findViewById(R.id.layout_guanjia_top).setVisibility(View.VISIBLE);
            layout_guanjia.removeAllViews();
            for (int i = 0; i < detail.getManagers().size(); i++) {
                // Final so that the click listener captures this iteration's manager.
                final TeJiaRoomDetail.ManagersBean item = detail.getManagers().get(i);

                RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_guanjia, null);
                OvalImageView img_header = layout_item.findViewById(R.id.img_header);
                final TextView txt_title = layout_item.findViewById(R.id.txt_title);
                TextView txt_lianxi = layout_item.findViewById(R.id.txt_lianxi);
                ZUtil.setTextOfTextView(txt_title, item.getName());
                ImageUtil.setImageNormal(this, img_header, item.getAvatar_url());
                txt_lianxi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareMingPian(item.getWxapp_id(), item.getUrl());
                    }
                });
                layout_guanjia.addView(layout_item);
            }
        } else {
            layout_guanjia.setVisibility(View.GONE);
            findViewById(R.id.layout_guanjia_top).setVisibility(View.GONE);
        }
    }

    /**
     * Builds one card per other project, with picture, name, address, lowest price and tag chips.
     * Tapping a card opens that project's detail. With no projects, the list and its heading are
     * hidden.
     */
    private void fillOtherProject() {
        if (detail.getOther_project().size() != 0) {
            layout_mendian.removeAllViews();
            for (int i = 0; i < detail.getOther_project().size(); i++) {
                final TeJiaRoomDetail.OtherProjectBean item = detail.getOther_project().get(i);

                RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_collect, null);
                OvalImageView img_pic = layout_item.findViewById(R.id.img_pic);
                TextView txt_title = layout_item.findViewById(R.id.txt_title);
                TextView txt_tip = layout_item.findViewById(R.id.txt_tip);
                TextView txt_tip2 = layout_item.findViewById(R.id.txt_tip2);
                TextView txt_price = layout_item.findViewById(R.id.txt_price);
                ImageView img_location = layout_item.findViewById(R.id.img_location);
                LinearLayout layout = layout_item.findViewById(R.id.layout);

                // The shared collect-card layout is adapted here: the second tip line is hidden
                // and the location icon is shown.
                txt_tip2.setVisibility(View.GONE);
                img_location.setVisibility(View.VISIBLE);
                // Clears whatever the inflated tag container holds before adding this project's
                // tags.
                layout.removeAllViews();
                for (int j = 0; j < detail.getOther_project().get(i).getTags().size(); j++) {
                    LinearLayout item_sta = (LinearLayout) getLayoutInflater().inflate(R.layout.item_mendian_status, null);
                    TextView txt_item = item_sta.findViewById(R.id.txt_item);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Tag chips here get only a 5dp right margin, so the first chip lines up with
                    // the card's left edge.
                    linearParams.setMargins(0, 0, ZUtil.dp2px(5), 0);
                    item_sta.setLayoutParams(linearParams);
                    ZUtil.setTextOfTextView(txt_item, detail.getOther_project().get(i).getTags().get(j));
                    layout.addView(item_sta);
                }

                // Loads the project picture through Glide at 240 by 200.
                ImageUtil.setImageByGlide(this, img_pic, item.getPicture(), 240, 200);
                ZUtil.setTextOfTextView(txt_title, item.getName());
                ZUtil.setTextOfTextView(txt_tip, item.getAddress());
                ZUtil.setTextOfTextView(txt_price, String.format(getResources().getString(R.string.sss_tip_yuan), item.getPrice_min()));
                layout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TeJiaRoomDetailActivity.this, MenDianDetailActivity.class);
                        // Sends the project id as a string under the same "mendain_detail" key
                        // that the store button in onClick uses.
                        intent.putExtra("mendain_detail", String.valueOf(item.getId()));
                        startActivity(intent);
                    }
                });

                layout_mendian.addView(layout_item);
            }
        } else {
            findViewById(R.id.txt_tjmd).setVisibility(View.GONE);
            layout_mendian.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every button registered in setListener.
     */
    @Override
    public void onClick(View v) {
        // Until detail has loaded, only the back button works; every other tap is ignored.
        if (detail == null && v.getId() != R.id.ibtn_reback) {
            return;
        }
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;

            case R.id.txt_qianyue: {
                // Needs both the login flag and a non-empty token. Otherwise it opens the login
                // screen, sliding in from the bottom.
                if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    // The code is the MD5 of a platform tag followed by the type digit 1, the user
                    // id, the room id and a fixed suffix. The same digit is sent as the type
                    // parameter, and the booking case below uses 2 in both places.
                    String code = Md5Util.getMD5("android1" + Constant.getUserInfo().getUser_id() + detail.getId() + "SIGN_SALT_PLACEHOLDER");
                    String sign_url = "https://wap.rental-app.example/signContract/appSign.html?app=1&user_id="
                            + Constant.getUserInfo().getUser_id() + "&room_id="
                            + detail.getId() + "&type=1&os=android&code=" + code + "&v=gs";
                    Intent intent = new Intent(this, WapActivity.class);
                    intent.putExtra("url", sign_url);
                    intent.putExtra("title", "签约");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                }
            }
            break;

            case R.id.txt_yuding: {
                if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    String code = Md5Util.getMD5("android2" + Constant.getUserInfo().getUser_id() + detail.getId() + "SIGN_SALT_PLACEHOLDER");
                    String sign_url = "https://wap.rental-app.example/signContract/appSign.html?app=1&user_id="
                            + Constant.getUserInfo().getUser_id() + "&room_id="
                            + detail.getId() + "&type=2&os=android&code=" + code + "&v=gs";
                    Intent intent = new Intent(this, WapActivity.class);
                    intent.putExtra("url", sign_url);
                    intent.putExtra("title", "预定");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                }

            }
            break;

            case R.id.txt_zujin_shisuan: {
                if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    // Rent estimation opens the page URL that came with the detail; an empty URL
                    // shows an error toast instead.
                    if (!ZUtil.isNullOrEmpty(detail.getSign_url())) {
                        Intent intent = new Intent(this, WapActivity.class);
                        intent.putExtra("url", detail.getSign_url());
                        intent.putExtra("title", "租金试算");
                        startActivity(intent);
                    } else {
                        showToast("数据有误");
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                }

            }
            break;


            // Opens the panorama URL, which is only reachable while its button is visible, meaning
            // the URL is non-empty.
            case R.id.img_quanjing: {
                Intent intent = new Intent(this, WapActivity.class);
                intent.putExtra("url", detail.getVr_url());
                intent.putExtra("title", "全景看房");
                startActivity(intent);
            }
            break;


            case R.id.img_jiangfang: {
                Intent intent = new Intent(this, VideoShowActivity.class);
                // Passes the whole video info object as an extra, which putExtra allows only for a
                // Serializable or Parcelable type.
                intent.putExtra("video_info", detail.getVideo_info());
                startActivity(intent);
                overridePendingTransition(R.anim.dialog_center_enter, R.anim.do_nothing);
            }
            break;

            case R.id.txt_price2:
                new ShuoMingDialog(this, R.style.dialog_center).show();
                break;

            case R.id.txt_yuekan: {
                Intent intent = new Intent(this, YuyueOnlineActivity.class);
                // Passes the whole detail to the online viewing appointment screen.
                intent.putExtra("tejia_room_detail", detail);
                startActivity(intent);
            }
            break;

            case R.id.txt_call:
                // Hands the room's phone number to CallUtil.
                CallUtil.callWithEdit(this, detail.getTel());
                break;


            case R.id.txt_zixun: {
                Intent intent = new Intent(this, ListGuanJiaActivity.class);
                // Sends the project id as a string to the manager list screen.
                intent.putExtra("mendian_id", "" + detail.getProject_id());
                startActivity(intent);
            }
            break;


            case R.id.txt_mendain: {
                Intent intent = new Intent(this, MenDianDetailActivity.class);
                intent.putExtra("mendain_detail", detail.getProject_id());
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Launches a mini program inside the WeChat app, given its user name (id) and page path,
     * always in release mode. If the app package is not installed, it only shows a toast.
     */
    private void shareMingPian(String id, String path) {
        boolean isInstalled = ZUtil.isPackageInstalled(this, "com.tencent.mm");
        if (isInstalled) {
            final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = id;
            req.path = path;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else {
            showToast("请先安装微信后进行操作!");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Applies the saved alpha again so the top bar matches the scroll position when the page
        // comes back.
        view.getBackground().setAlpha(perCurrent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the analytics onResume call above.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API's resources for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share API so that share callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
