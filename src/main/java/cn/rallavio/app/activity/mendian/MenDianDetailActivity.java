/*
 * Shows the details of one project fetched by id: onCreate reads the id from the intent, initView
 * builds the views and calls loadData, and on success the result is stored in the detail field
 * before fillData fills every section. The sections are the header, photo pager with group tabs,
 * map preview, tags, room types, managers and other projects. Every fill method and click handler
 * reads detail, so all of them run after a successful load. While scrolling, the title bar fades
 * from transparent to opaque over the photo area. The alpha it reaches is kept in perCurrent and
 * reapplied in onResume.
 */
package cn.rallavio.app.activity.mendian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import cn.rallavio.app.activity.tejiaroom.RoomListActivity;
import cn.rallavio.app.adapter.IconGridViewAdapter;
import cn.rallavio.app.adapter.MenDianPicAdapter;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.mendian.MenDianDetail;
import cn.rallavio.app.entity.mendian.MenDianGuanJiaItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.listener.ScrollViewListener;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.CallUtil;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.UMengShareUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.MyScrollView;
import cn.rallavio.app.widget.OvalImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own click listener: setListener registers the clickable views with this instance,
 * and onClick dispatches on the view id.
 */
public class MenDianDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the project id, read as a String in onCreate and reused when another
     * project in the list is opened.
     */
    public static final String PARAMS_MENDAIN_DETAIL = "mendain_detail";
    private LoadStateView mLoadStateView;
    private RelativeLayout view;
    private ImageButton ibtn_reback, ibtn_share;
    private TextView txt_showall, txt_info;
    /**
     * Whether the description is expanded; toggled by the txt_showall click, which switches
     * between 2 and 50 visible lines.
     */
    private boolean isShow = false;
    private LinearLayout layout_tips, layout_fang, layout_guanjia, layout_mendian;
    private RelativeLayout layout_tip;
    private FrameLayout layout_img;
    private GridView mGridview;
    private TextureMapView mapView;
    private BaiduMap mBaiduMap;
    private MyScrollView scrollView;
    private ViewPager vpImgs;
    private TextView txt_count;
    private CommonTabLayout ctlImgTabs;

    private IconGridViewAdapter mAdapter;
    /**
     * Project id taken from the launch intent and passed unchanged to getMendianDetail on every
     * load or reload.
     */
    private String mendian_id = "";
    /**
     * Null until the first successful load; set in the success callback just before fillData runs.
     */
    private MenDianDetail detail;
    private OthersService mService;
    /**
     * Last title bar background alpha, from 0 for transparent to 255 for opaque, written by the
     * scroll listener and reapplied in onResume.
     */
    private int perCurrent = 0;
    private MenDianPicAdapter mPicAdapter;
    Bitmap bitmap;
    Bitmap thumbBmp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_mendian);
        // Each launch of this activity carries the project id under PARAMS_MENDAIN_DETAIL as a
        // String extra.
        mendian_id = fromIntent.getExtras().getString(PARAMS_MENDAIN_DETAIL);
        mService = new OthersService(this);
        applyLightStatusBar(true);
        applyDrakStatusBarFont(true);

        initView();
    }

    private void initView() {
        view = findViewById(R.id.view);
        //修复状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN lets the content draw under the status bar, and the OR keeps any
            // flags that are already set on the decor view.
            int option = getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            //获取状态栏高度的资源id
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = getResources().getDimensionPixelSize(resourceId);
            // Top padding equal to the status bar height keeps the title bar's buttons below the
            // status bar, since the content now starts at the top of the screen.
            view.setPadding(0, height, 0, 0);
        }
        mGridview = findViewById(R.id.gridView);
        mLoadStateView = findViewById(R.id.load_state_view);
        scrollView = findViewById(R.id.scrollView);
        txt_showall = findViewById(R.id.txt_showall);
        txt_info = findViewById(R.id.txt_info);
        // The title bar starts fully transparent over the top photo, and the scroll listener
        // raises the alpha from here.
        view.getBackground().setAlpha(0);
        ibtn_reback = findViewById(R.id.ibtn_reback);
        ibtn_share = findViewById(R.id.ibtn_share);
        layout_tips = findViewById(R.id.layout_tips);
        layout_tip = findViewById(R.id.layout_tip);
        layout_fang = findViewById(R.id.layout_fang);
        layout_guanjia = findViewById(R.id.layout_guanjia);
        layout_mendian = findViewById(R.id.layout_mendian);
        layout_img = findViewById(R.id.layout_img);

        vpImgs = findViewById(R.id.vp_imgs);
        txt_count = findViewById(R.id.txt_count);
        ctlImgTabs = findViewById(R.id.ctl_img_tabs);

        mapView = findViewById(R.id.mapview);
        mBaiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        mBaiduMap.getUiSettings().setAllGesturesEnabled(false);//关闭地图交互
        // Gestures are off, so the map is a static preview, and a tap on the map or on a point of
        // interest opens the full map page instead.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                toMap();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                toMap();
            }
        });
        // The adapter starts empty so the pager has an adapter before data arrives; fillTopImages
        // later hands it the grouped picture lists.
        mPicAdapter = new MenDianPicAdapter(this, null);
        vpImgs.setAdapter(mPicAdapter);
        setListener();

        // Loading starts only after every listener is registered, so the callbacks and fillData
        // find the views fully wired.
        loadData();

    }

    private void setListener() {
        ibtn_reback.setOnClickListener(this);
        txt_showall.setOnClickListener(this);
        findViewById(R.id.layout_address).setOnClickListener(this);
        findViewById(R.id.ibtn_share).setOnClickListener(this);
        findViewById(R.id.txt_yuyue).setOnClickListener(this);
        findViewById(R.id.txt_call).setOnClickListener(this);
        findViewById(R.id.txt_kefu).setOnClickListener(this);
        findViewById(R.id.txt_yuding).setOnClickListener(this);
        findViewById(R.id.txt_qianyue).setOnClickListener(this);
        findViewById(R.id.img_quanjing).setOnClickListener(this);
        findViewById(R.id.img_jiangfang).setOnClickListener(this);
        findViewById(R.id.txt_more_guanjia).setOnClickListener(this);

        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Scroll distance over which the bar fades: image height minus bar height minus
                // 20dp. For example, with an image of 600px, a bar of 100px and 20dp equal to
                // 60px, top is 440.
                int top = layout_img.getHeight() - view.getHeight()- ZUtil.dp2px(20);
                if (y < top) {
                    // Integer scaling of y into 0..255; with top 440, y = 220 gives 220 * 255 /
                    // 440 = 127.
                    int per = y * 255 / top;
                    perCurrent = per;
                    view.getBackground().setAlpha(per);
                    // Up to two thirds of the fade the light icons stay, which with top 440 means
                    // y below 293. Past that point the colored icons are shown because the bar is
                    // mostly opaque.
                    if (y < top * 2 / 3) {
                        ibtn_reback.setImageResource(R.mipmap.icon_back_map);
                        ibtn_share.setImageResource(R.mipmap.icon_share_detail);
                    } else {
                        ibtn_reback.setImageResource(R.mipmap.icon_back);
                        ibtn_share.setImageResource(R.mipmap.icon_share_color);
                    }
                } else {
                    // Once scrolled past the photo area, the bar stays fully opaque with the
                    // colored icons, whatever the scroll distance.
                    perCurrent = 255;
                    view.getBackground().setAlpha(255);
                    ibtn_reback.setImageResource(R.mipmap.icon_back);
                    ibtn_share.setImageResource(R.mipmap.icon_share_color);
                }
            }
        });
        mPicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns each adapter item into a URL string through toString and opens the
                // full-screen preview at the page currently shown in the pager.
                List data = mPicAdapter.getData();
                List<String> urls = new ArrayList<>();
                for(Object o:data){
                    urls.add(o.toString());
                }
                ImageShowActivity.preview(urls, vpImgs.getCurrentItem(), null);
            }
        });
        ctlImgTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Asks the adapter for the pager page that belongs to the selected tab. The pager
                // only moves when that page differs from the current one, so the page change
                // listener does not bounce the selection back.
                int curimg = mPicAdapter.indexOfList(position);
                if (curimg != vpImgs.getCurrentItem()) {
                    vpImgs.setCurrentItem(curimg);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        vpImgs.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Converts the page back to its group's tab index and moves the tab only if it
                // differs, which mirrors the tab listener and stops an endless back-and-forth.
                int p = mPicAdapter.indexOfMap(position);
                if (p != ctlImgTabs.getCurrentTab()) {
                    ctlImgTabs.setCurrentTab(p);
                }
                int c = mPicAdapter.getCount();
                // The counter is 1-based, so the first of 12 pages shows "1/12".
                ZUtil.setTextOfTextView(txt_count, (position + 1) + "/" + c);
            }
        });
    }

    private void loadData() {
        mService.getMendianDetail(mendian_id, new HttpCallback<MenDianDetail>() {
            @Override
            public void success(MenDianDetail menDianDetail) {
                // The state view is hidden and detail is assigned before fillData, because every
                // fill method reads detail.
                mLoadStateView.setVisibility(View.GONE);
                detail = menDianDetail;
                fillData();
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                // Each failure installs a fresh full-screen listener, and tapping it repeats the
                // same request with the same id.
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {//失败后点击重新加载数据
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
    }

    private void fillData() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title), detail.getName());
        // The minimum price is formatted into the sss_tip_yuan string resource; the same pattern
        // is used for room types and other projects.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_price), String.format(getResources().getString(R.string.sss_tip_yuan), detail.getPrice_min()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_location), detail.getAddress());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_address), detail.getAddress());
        // The panorama and video entry icons appear only when their URL is non-empty, so onClick
        // never opens them without a URL.
        findViewById(R.id.img_quanjing).setVisibility(ZUtil.isNullOrEmpty(detail.getVr_url()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.img_jiangfang).setVisibility(ZUtil.isNullOrEmpty(detail.getVideo_info().getUrl()) ? View.GONE : View.VISIBLE);
        ZUtil.setTextOfTextView(txt_info, detail.getDescribe());
        // The show-all toggle is hidden when the description occupies at most two lines, as
        // reported by the TextView at this point.
        if (txt_info.getLineCount() <= 2) {
            txt_showall.setVisibility(View.GONE);
        }
        // The facility grid gets an adapter only when the list has entries; otherwise it is left
        // without one.
        if (!(detail.getPublic_facility().size() == 0)) {
            mAdapter = new IconGridViewAdapter<>(this, detail.getPublic_facility());
            mGridview.setAdapter(mAdapter);
        }

        // post queues the map setup on the main thread to run after the current work, so it runs
        // after fillData has returned.
        findViewById(R.id.mapview).post(new Runnable() {
            @Override
            public void run() {
                // A null or empty latitude or longitude falls back to "0.0" before parsing, so a
                // missing coordinate becomes zero instead of an empty string being parsed.
                LatLng latLng = new LatLng(Double.parseDouble(ZUtil.isNullOrEmpty(detail.getLat())?"0.0":detail.getLat()), Double.parseDouble(ZUtil.isNullOrEmpty(detail.getLng())?"0.0":detail.getLng()));
                try {
                    // Zoom level 14 centered on the project. Any exception from the map calls or
                    // the marker is printed and leaves the map without a marker.
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 14.0f));//设置地图中心点以及缩放级别
                    //构建Marker图标

                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromResource(R.mipmap.icon_map_point);
                    //构建MarkerOption，用于在地图上添加Marker
                    MarkerOptions option = new MarkerOptions()
                            .position(latLng)
                            .icon(bitmap);
                    mBaiduMap.addOverlay(option);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fillTopImages();
        fillTips();
        fillRooms();
        fillGuanJia();
        fillOtherProject();

    }

    private void fillTopImages() {
        // LinkedHashMap keeps the server's group order, so the tabs built from keySet line up with
        // the groups in the pager. A repeated group name replaces the earlier list but keeps its
        // first position.
        LinkedHashMap<String, List> has = new LinkedHashMap<>();
        for (int i = 0; i < detail.getPicture().size(); i++) {
            List<String> li = detail.getPicture().get(i).getPic_list();
            // Groups whose picture list is null or empty are skipped, so no tab is created without
            // pages.
            if (li != null && !li.isEmpty()) {
                has.put(detail.getPicture().get(i).getName(), li);
            }
        }
        mPicAdapter.setNewData(has);
        // The counter is set to "1/N" here because after new data the pager shows the first page,
        // and onPageSelected is not relied on to fire for it.
        ZUtil.setTextOfTextView(txt_count, "1" + "/" + mPicAdapter.getCount());

        Set<String> ets = has.keySet();
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (final String title : ets) {
            tabs.add(new CustomTabEntity() {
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
        // setTabData is skipped for an empty tab list, which happens when no group had pictures.
        if (!tabs.isEmpty()) {
            ctlImgTabs.setTabData(tabs);
        }
    }

    private void fillTips() {
        if (!(detail.getTags().size() == 0)) {
            // Existing children are cleared first so that filling again does not duplicate the
            // tags.
            layout_tips.removeAllViews();
            for (int i = 0; i < detail.getTags().size(); i++) {
                // Inflated without a parent, so the LinearLayout params with 5dp side margins are
                // set by hand before the view is added.
                LinearLayout layoutTxt = (LinearLayout) getLayoutInflater().inflate(R.layout.item_mendian_status, null);
                TextView textView = layoutTxt.findViewById(R.id.txt_item);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
                layoutTxt.setLayoutParams(layoutParams);
                ZUtil.setTextOfTextView(textView, detail.getTags().get(i));
                layout_tips.addView(layoutTxt);
            }
        } else {
            // With no tags, the whole tag row is hidden, not only its inner container.
            layout_tip.setVisibility(View.GONE);
        }
    }

    private void fillRooms() {
        if (!(detail.getRoom_type().size() == 0)) {
            // Each room type reuses the collection list item layout. The tag area and the two
            // booking buttons are hidden, leaving picture, name, rooms-left text, area range and
            // minimum price.
            layout_fang.removeAllViews();
            for (int i = 0; i < detail.getRoom_type().size(); i++) {
                MenDianDetail.RoomTypeBean item = detail.getRoom_type().get(i);
                RelativeLayout layoutRoom = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_collect, null);
                OvalImageView img_pic = layoutRoom.findViewById(R.id.img_pic);
                TextView txt_title = layoutRoom.findViewById(R.id.txt_title);
                TextView txt_tip = layoutRoom.findViewById(R.id.txt_tip);
                TextView txt_tip2 = layoutRoom.findViewById(R.id.txt_tip2);
                TextView txt_price = layoutRoom.findViewById(R.id.txt_price);
                LinearLayout layout = layoutRoom.findViewById(R.id.layout);
                layout.setVisibility(View.GONE);
                layoutRoom.findViewById(R.id.txt_yuding).setVisibility(View.GONE);
                layoutRoom.findViewById(R.id.txt_qianyue).setVisibility(View.GONE);
                ImageUtil.setImageByGlide(this, img_pic, item.getCover_img(), 240, 200);
                ZUtil.setTextOfTextView(txt_title, item.getName());
                ZUtil.setTextOfTextView(txt_tip, item.getRoom_left_count_txt());
                // Area range from the minimum and maximum area, filled into the sss_tip_area
                // resource format.
                ZUtil.setTextOfTextView(txt_tip2, String.format(getResources().getString(R.string.sss_tip_area), item.getArea_min(), item.getArea_max()));
                ZUtil.setTextOfTextView(txt_price, String.format(getResources().getString(R.string.sss_tip_yuan), item.getPrice_min()));
                layoutRoom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection reaches RoomListActivity through the app config keys
                        // city_id, project_id and fangxing_id rather than intent extras. The
                        // intent below carries no extras.
                        mApp.getConfig().setString("city_id", Constant.currentCity.getId());
                        mApp.getConfig().setString("project_id", detail.getId()+"");
                        mApp.getConfig().setString("fangxing_id", item.getId());
                        Intent intent = new Intent(MenDianDetailActivity.this, RoomListActivity.class);
                        startActivity(intent);
                    }
                });

                layout_fang.addView(layoutRoom);
            }
        } else {
            layout_fang.setVisibility(View.GONE);
        }
    }

    private void fillGuanJia() {
        // The manager header is shown only when there are managers. Both it and the list are
        // hidden otherwise.
        if (!(detail.getManagers().size() == 0)) {
            findViewById(R.id.layout_guanjia_top).setVisibility(View.VISIBLE);
            layout_guanjia.removeAllViews();
            for (int i = 0; i < detail.getManagers().size(); i++) {
                MenDianGuanJiaItem item = detail.getManagers().get(i);
                RelativeLayout layoutRoom = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_guanjia, null);
                OvalImageView img_header = layoutRoom.findViewById(R.id.img_header);
                TextView txt_title = layoutRoom.findViewById(R.id.txt_title);
                TextView txt_lianxi = layoutRoom.findViewById(R.id.txt_lianxi);
                ZUtil.setTextOfTextView(txt_title, item.getName());
                ImageUtil.setImageNormal(this, img_header, item.getAvatar_url());
                // The contact button opens a mini program using the manager's wxapp_id and url,
                // through shareMingPian.
                txt_lianxi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareMingPian(item.getWxapp_id(), item.getUrl());
                    }
                });
                layout_guanjia.addView(layoutRoom);
            }
        } else {
            layout_guanjia.setVisibility(View.GONE);
            findViewById(R.id.layout_guanjia_top).setVisibility(View.GONE);

        }
    }


    private void fillOtherProject() {
        // Other projects reuse the collection item layout. The area line is hidden, a location
        // icon is shown, and the tag area is refilled with the project's tags using a right margin
        // only.
        if (!(detail.getOther_project().size() == 0)) {
            layout_mendian.removeAllViews();
            for (int i = 0; i < detail.getOther_project().size(); i++) {
                MenDianDetail.OtherProjectBean item = detail.getOther_project().get(i);
                RelativeLayout layoutRoom = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_collect, null);
                OvalImageView img_pic = layoutRoom.findViewById(R.id.img_pic);
                TextView txt_title = layoutRoom.findViewById(R.id.txt_title);
                TextView txt_tip = layoutRoom.findViewById(R.id.txt_tip);
                TextView txt_tip2 = layoutRoom.findViewById(R.id.txt_tip2);
                TextView txt_price = layoutRoom.findViewById(R.id.txt_price);
                ImageView img_location = layoutRoom.findViewById(R.id.img_location);
                LinearLayout layout = layoutRoom.findViewById(R.id.layout);
                txt_tip2.setVisibility(View.GONE);
                img_location.setVisibility(View.VISIBLE);
                layout.removeAllViews();
                for (int j = 0; j < item.getTags().size(); j++) {
                    LinearLayout layoutTxt = (LinearLayout) getLayoutInflater().inflate(R.layout.item_mendian_status, null);
                    TextView textView = layoutTxt.findViewById(R.id.txt_item);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, ZUtil.dp2px(5), 0);
                    layoutTxt.setLayoutParams(layoutParams);
                    ZUtil.setTextOfTextView(textView, item.getTags().get(j));
                    layout.addView(layoutTxt);
                }
                ImageUtil.setImageByGlide(this, img_pic, item.getPicture(), 240, 200);
                ZUtil.setTextOfTextView(txt_title, item.getName());
                ZUtil.setTextOfTextView(txt_tip, item.getAddress());
                ZUtil.setTextOfTextView(txt_price, String.format(getResources().getString(R.string.sss_tip_yuan), item.getPrice_min()));
                layoutRoom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens another instance of this activity for the tapped project, passing
                        // its id converted to a String under the same extra key onCreate reads.
                        Intent intent = new Intent(MenDianDetailActivity.this, MenDianDetailActivity.class);
                        intent.putExtra(PARAMS_MENDAIN_DETAIL, String.valueOf(item.getId()));
                        startActivity(intent);
                    }
                });
                layout_mendian.addView(layoutRoom);
            }
        } else {
            layout_mendian.setVisibility(View.GONE);
            findViewById(R.id.txt_other).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // All cases read detail; only the reservation and signing cases check it for null before
        // use.
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.img_jiangfang:
                // The video info object from detail is passed whole as the "video_info" extra, and
                // the screen opens with a center enter animation while this activity does not
                // animate.
                Intent intent = new Intent(this, VideoShowActivity.class);
                intent.putExtra("video_info", detail.getVideo_info());
                startActivity(intent);
                overridePendingTransition(R.anim.dialog_center_enter, R.anim.do_nothing);
                break;
            case R.id.img_quanjing:
                Intent vrIntent = new Intent(this, WapActivity.class);
                vrIntent.putExtra("url", detail.getVr_url());
                vrIntent.putExtra("title", "全景看房");
                startActivity(vrIntent);
                break;
            case R.id.txt_showall:
                // Toggles between the collapsed two-line description and up to 50 lines, and swaps
                // the button text between the collapse and show-all strings.
                isShow = !isShow;
                txt_info.setMaxLines(isShow ? 50 : 2);
                ZUtil.setTextOfTextView(txt_showall, isShow ? getResources().getString(R.string.shouqi) : getResources().getString(R.string.show));
                break;
            case R.id.layout_address:
                toMap();
                break;
            case R.id.ibtn_share:
                // The app launcher icon is used as the share thumbnail. Title, text and link come
                // from the project's name, description and wap_url.
                UMImage thumb = new UMImage(MenDianDetailActivity.this, R.mipmap.ic_launcher);
                UMengShareUtil.doShareImage(MenDianDetailActivity.this, detail.getName(), detail.getDescribe(), detail.getWap_url(),thumb);

                // Reports the share for this project id with type "project"; both the success and
                // the error result are ignored.
                mService.getShareScore("" + detail.getId(), "project", new HttpCallback<EntityString>() {
                    @Override
                    public void success(EntityString result) {
                    }

                    @Override
                    public void error(Exception e) {

                    }
                });
                break;
            case R.id.txt_yuyue:
                Intent intent1 = new Intent(this, YuyueOnlineActivity.class);
                intent1.putExtra("mendian_detail", detail);
                startActivity(intent1);
                break;
            case R.id.txt_yuding:
                // For projects with online signing (is_online_sign == 1), the page scrolls to
                // 320dp, where booking happens by choosing a room type. Otherwise a dialog offers
                // to call the project's phone number.
                if (detail != null && detail.getIs_online_sign() == 1) {
                    scrollView.scrollTo(0, ZUtil.dp2px(320));
                    showToast("请选择房型进行预定");
                } else {
                    final MyAlertDialog dialog = new MyAlertDialog(this);
                    dialog.builder();
                    dialog.setTitle("欢迎入住云栖公寓");
                    dialog.setMsg("请与管家确认合同信息后，由管家发送签约邀请进行预定，期待与您相遇。");
                    dialog.setPositiveButton("联系管家", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CallUtil.callWithEdit(MenDianDetailActivity.this, detail.getTel());
                        }
                    });
                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.txt_call:
                CallUtil.callWithEdit(this, detail.getTel());
                break;
            case R.id.txt_more_guanjia:
            // The more-managers link and the customer service button both open the manager list
            // for this project id.
            case R.id.txt_kefu:
                Intent more = new Intent(this, ListGuanJiaActivity.class);
                more.putExtra("mendian_id", detail.getId() + "");
                startActivity(more);
                break;
            case R.id.txt_qianyue:
                // Same flow as the reservation case above; only the dialog message wording
                // differs.
                if (detail != null && detail.getIs_online_sign() == 1) {
                    scrollView.scrollTo(0, ZUtil.dp2px(320));
                    showToast("请选择房型进行预定");
                } else {
                    final MyAlertDialog dialog = new MyAlertDialog(this);
                    dialog.builder();
                    dialog.setTitle("欢迎入住云栖公寓");
                    dialog.setMsg("请与管家确认合同信息后，由管家发送签约邀请进行签约，期待与您相遇。");
                    dialog.setPositiveButton("联系管家", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CallUtil.callWithEdit(MenDianDetailActivity.this, detail.getTel());
                        }
                    });
                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
        }

    }

    /**
     * Passes the whole detail object to the map route page; it is called from the address row and
     * from taps on the map preview.
     */
    public void toMap() {
        Intent intent = new Intent(this, MapLineActivity.class);
        intent.putExtra("mendianDetail", detail);
        startActivity(intent);
    }

    private void shareMingPian(String username, String path) {
        // The mini program is launched only when the WeChat package is installed; otherwise a
        // toast asks the user to install it first.
        if (ZUtil.isPackageInstalled(this, "com.tencent.mm")) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = username; // 填小程序原始id
            req.path = path;                            //拉起小程序页面的可带参路径，不填默认拉起小程序首页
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
        // Reapplies the alpha last computed from scrolling, so on returning to this screen the
        // title bar matches the current scroll position.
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
        // Releases the share API resources tied to this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the share library so share flows that return through an activity
        // result can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
