/*
 * Shows one room type's details. It reads the type's id from the launching intent, fetches the
 * detail record, and fills the header, price, area, orientation, facility grid, photo pager,
 * bookable rooms and sibling room types from it. The loaded record sits in detail, and every click
 * handler reads it, so most buttons do nothing until the load succeeds. A scroll listener fades
 * the top bar in from transparent as the photo header scrolls away. Booking, signing and
 * favourites need a logged-in user and otherwise open the login screen.
 */
package cn.rallavio.app.activity.mendian;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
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
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.adapter.IconGridViewAdapter;
import cn.rallavio.app.adapter.RoomPicAdapter;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.mendian.FangXingDetail;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.listener.ScrollViewListener;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.CallUtil;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.Md5Util;
import cn.rallavio.app.utils.UMengShareUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.MyScrollView;
import cn.rallavio.app.widget.OvalImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Detail screen for one room type; it is its own click listener for the fixed buttons, while list
 * rows get their own anonymous listeners.
 */
public class FangXingDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Intent extra key holding the room type id as a String; it is also reused when opening
     * another room type from this screen.
     */
    public static final String PARAMS_ROOM_DETAIL_ID = "room_detail_id";
    /**
     * Boolean intent extra key; when true, the bottom "back to store" label is shown.
     */
    public static final String PARAMS_BACK_MENDIAN = "back_mendian";
    /**
     * Room type id sent to the detail request; it comes from the launching intent in onCreate.
     */
    private String room_id = "";
    private OthersService mService;
    private PrivateService cService;
    private LoadStateView mLoadStateView;
    private RelativeLayout view;
    private ImageButton ibtn_reback;
    private ImageButton ibtn_share;
    private MyScrollView scrollView;
    private LinearLayout layout_fang;
    private LinearLayout layout_kezu;
    private TextView txt_collect;
    private FrameLayout layout_img;
    private ViewPager vpImgs;
    private TextView txt_count;
    private CommonTabLayout ctlImgTabs;
    private GridView mGridview;
    private IconGridViewAdapter mAdapter;
    private RoomPicAdapter mPicAdapter;
    /**
     * Stays null until the detail request succeeds, and onClick checks it before acting.
     */
    private FangXingDetail detail;
    /**
     * Last alpha (0 to 255) given to the top bar background by the scroll listener, stored so
     * onResume can apply it again.
     */
    private int perCurrent = 0;
    //显示底部的回到门店标签
    private boolean isShowBackMendian = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_room);
        // Both extras must be read before initView, because setListener uses isShowBackMendian and
        // loadData uses room_id.
        room_id = fromIntent.getExtras().getString(PARAMS_ROOM_DETAIL_ID);
        mService = new OthersService(this);
        cService = new PrivateService(this);
        isShowBackMendian = fromIntent.getBooleanExtra(PARAMS_BACK_MENDIAN, false);
        applyLightStatusBar(true);
        applyDrakStatusBarFont(true);
        initView();
    }

    private void initView() {
        // On API 21 and above the layout extends under a transparent status bar. The top bar is
        // then padded by the system status_bar_height dimension so its buttons sit below the
        // status bar icons.
        if (Build.VERSION.SDK_INT >= 21) {
            //android5.0以上
            View decorView = getWindow().getDecorView();
            int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = getResources().getDimensionPixelSize(resourceId);
            View topView = findViewById(R.id.view);
            // The same R.id.view bar is looked up again just below and stored in the view field.
            // This padding step has to run first because the field is not yet assigned.
            topView.setPadding(0, height, 0, 0);
        }
        mGridview = findViewById(R.id.gridView);
        mLoadStateView = findViewById(R.id.load_state_view);
        scrollView = findViewById(R.id.scrollView);
        view = findViewById(R.id.view);
        // The top bar starts fully transparent over the photo header; the scroll listener raises
        // its alpha.
        view.getBackground().setAlpha(0);
        ibtn_reback = findViewById(R.id.ibtn_reback);
        ibtn_share = findViewById(R.id.ibtn_share);
        layout_fang = findViewById(R.id.layout_fang);
        layout_kezu = findViewById(R.id.layout_kezu);
        layout_img = findViewById(R.id.layout_img);
        txt_collect = findViewById(R.id.txt_collect);
        //顶部图片
        vpImgs = findViewById(R.id.vp_imgs);
        txt_count = findViewById(R.id.txt_count);
        ctlImgTabs = findViewById(R.id.ctl_img_tabs);
        // The pager adapter starts with no data; fillTopImages gives it the pictures once the
        // detail arrives.
        mPicAdapter = new RoomPicAdapter(this, null);
        vpImgs.setAdapter(mPicAdapter);
        setListener();
        loadData();
    }

    private void setListener() {
        ibtn_reback.setOnClickListener(this);
        txt_collect.setOnClickListener(this);
        ibtn_share.setOnClickListener(this);
        // The back-to-store label is only shown when the launching intent asked for it; its click
        // handler is attached either way.
        findViewById(R.id.txt_back_mendian).setVisibility(isShowBackMendian ? View.VISIBLE : View.GONE);
        findViewById(R.id.txt_yuyue).setOnClickListener(this);
        findViewById(R.id.txt_call).setOnClickListener(this);
        findViewById(R.id.txt_kefu).setOnClickListener(this);
        findViewById(R.id.txt_yuding).setOnClickListener(this);
        findViewById(R.id.txt_qianyue).setOnClickListener(this);
        findViewById(R.id.txt_back_mendian).setOnClickListener(this);
        findViewById(R.id.img_quanjing).setOnClickListener(this);
        findViewById(R.id.img_jiangfang).setOnClickListener(this);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // total is how far the page can scroll before the photo header is covered by the
                // top bar, less 20dp. For example, with a 600px header, a 150px bar and 20dp =
                // 60px, total is 390.
                int total = layout_img.getHeight() - FangXingDetailActivity.this.view.getHeight() - ZUtil.dp2px(20);
                if (y < total) {
                    // Integer math maps scroll position to alpha. With total 390 and y = 130 this
                    // gives 255*130/390 = 85; with y = 300 it gives 76500/390 = 196 after
                    // truncation.
                    int per = 255 * y / total;
                    perCurrent = per;
                    FangXingDetailActivity.this.view.getBackground().setAlpha(per);
                    // Icons switch at two thirds of total (260 when total is 390). Below that the
                    // header photo is still mostly visible, so the map-style back icon and the
                    // detail share icon are used; from there on the coloured versions are used.
                    if (y < total * 2 / 3) {
                        ibtn_reback.setImageResource(R.mipmap.icon_back_map);
                        ibtn_share.setImageResource(R.mipmap.icon_share_detail);
                    } else {
                        ibtn_reback.setImageResource(R.mipmap.icon_back);
                        ibtn_share.setImageResource(R.mipmap.icon_share_color);
                    }
                } else {
                    // Once the header has fully scrolled away, the bar stays opaque and the
                    // coloured icons stay in place.
                    perCurrent = 255;
                    FangXingDetailActivity.this.view.getBackground().setAlpha(255);
                    ibtn_reback.setImageResource(R.mipmap.icon_back);
                    ibtn_share.setImageResource(R.mipmap.icon_share_color);
                }
            }
        });
        mPicAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a photo opens the full-screen preview at the page the pager is currently
                // showing.
                ImageShowActivity.preview(mPicAdapter.getData(), vpImgs.getCurrentItem(), null);
            }
        });
        vpImgs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: position 0 of 5 pictures shows "1/5".
                int count = mPicAdapter.getCount();
                ZUtil.setTextOfTextView(txt_count, (position + 1) + "/" + count);
            }
        });
    }

    private void loadData() {
        // A failed load shows the message on the load state view, and tapping it repeats this same
        // request; a success hides that view and fills the screen.
        mService.getRoomDetail(room_id, new HttpCallback<FangXingDetail>() {
            @Override
            public void success(FangXingDetail result) {
                mLoadStateView.setVisibility(View.GONE);
                detail = result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.setVisibility(View.VISIBLE);
                // The visible text is the fixed load-failed prefix followed by the exception
                // message.
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                mLoadStateView.setFullScreenListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
    }

    private void fillData() {
        // Price and area use format strings that take a minimum and maximum, filled from the
        // record's min and max fields.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title), detail.getName());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_price), String.format(getResources().getString(R.string.sss_tip_yuan_zhi),
                detail.getPrice_min(), detail.getPrice_max()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_areas), String.format(getResources().getString(R.string.sss_tip_area),
                detail.getArea_min(), detail.getArea_max()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_huxing), detail.getHouse_type_name());
        // The favourite button's selected state mirrors is_collected == 1, and doCollect reads
        // this state to decide between adding and removing.
        txt_collect.setSelected(detail.getIs_collected() == 1);
        findViewById(R.id.img_quanjing).setVisibility(ZUtil.isNullOrEmpty(detail.getVr_url()) ? View.GONE : View.VISIBLE);
        // The panorama and video buttons are shown only when the record has a non-empty VR URL or
        // video URL.
        findViewById(R.id.img_jiangfang).setVisibility(ZUtil.isNullOrEmpty(detail.getVideo_info().getUrl()) ? View.GONE : View.VISIBLE);
        String faceTo = "";
        // Orientation names are joined with "/". A list [A, B, C] gives "A/B/C", and an empty list
        // leaves an empty string.
        for (int i = 0; i < detail.getOrientation().size(); i++) {
            if (i == 0) {
                faceTo += detail.getOrientation().get(i);
            } else {
                faceTo += "/" + detail.getOrientation().get(i);
            }
        }
        ZUtil.setTextOfTextView(findViewById(R.id.txt_chaoxiang), faceTo);
        // The facility grid only gets an adapter when the record lists at least one facility.
        if (detail.getFacility().size() != 0) {
            mAdapter = new IconGridViewAdapter(this, detail.getFacility());
            mGridview.setAdapter(mAdapter);
        }
        //顶部图片
        fillTopImages();
        fillKeZuRooms();
        fillOthersFangXing();
    }


    private void fillTopImages() {
        LinkedHashMap<String, List> map = new LinkedHashMap<>();
        // All pictures go under one empty-string key, so the pager gets a single group and the tab
        // bar gets one tab with an empty title.
        map.put("", detail.getPicture());
        mPicAdapter.setNewData(map);
        ZUtil.setTextOfTextView(txt_count, "1" + "/" + mPicAdapter.getCount());
        Set<String> keys = map.keySet();
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        // Each key becomes a tab entry whose title is the key and whose icons are resource id 0.
        for (final String title : keys) {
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
        if (!list.isEmpty()) {
            ctlImgTabs.setTabData(list);
        }
    }

    private void fillOthersFangXing() {
        // Lists the record's other room types. If there are none, both the list and its heading
        // are hidden.
        if (detail.getRoom_type().size() != 0) {
            // Cleared first so filling again does not duplicate rows.
            layout_fang.removeAllViews();
            for (int i = 0; i < detail.getRoom_type().size(); i++) {
                final FangXingDetail.RoomTypeBean item = detail.getRoom_type().get(i);
                RelativeLayout room = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_collect, null);
                OvalImageView img_pic = room.findViewById(R.id.img_pic);
                TextView txt_title = room.findViewById(R.id.txt_title);
                TextView txt_tip = room.findViewById(R.id.txt_tip);
                TextView txt_tip2 = room.findViewById(R.id.txt_tip2);
                TextView txt_price = room.findViewById(R.id.txt_price);
                LinearLayout layoutView = room.findViewById(R.id.layout);
                // The collect-list row layout is reused here, and its extra section is hidden for
                // this list.
                layoutView.setVisibility(View.GONE);
                ImageUtil.setImageByGlide(this, img_pic, item.getCover_img(), 200, 180);
                ZUtil.setTextOfTextView(txt_title, item.getName());
                ZUtil.setTextOfTextView(txt_tip, item.getRoom_left_count_txt());
                ZUtil.setTextOfTextView(txt_tip2,
                        String.format(getResources().getString(R.string.sss_tip_area), item.getArea_min(), item.getArea_max()));
                ZUtil.setTextOfTextView(txt_price,
                        String.format(getResources().getString(R.string.sss_tip_yuan_zhi), item.getPrice_min(), item.getPrice_max()));

                // Tapping a sibling type opens a new instance of this activity with that type's
                // id. PARAMS_BACK_MENDIAN is not passed, so the new screen hides the back-to-store
                // label.
                room.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FangXingDetailActivity.this, FangXingDetailActivity.class);
                        intent.putExtra(PARAMS_ROOM_DETAIL_ID, String.valueOf(item.getId()));
                        startActivity(intent);
                    }
                });
                layout_fang.addView(room);
            }
        } else {
            // txt_other is hidden together with the list when there are no other room types.
            layout_fang.setVisibility(View.GONE);
            findViewById(R.id.txt_other).setVisibility(View.GONE);
        }
    }

    private void fillKeZuRooms() {
        // The bookable-room list is shown only when online signing is enabled (is_online_sign ==
        // 1) and room_info is non-null and non-empty; otherwise the list and its title are hidden.
        if (detail.getIs_online_sign() != 1 || detail.getRoom_info() == null || detail.getRoom_info().size() == 0) {
            findViewById(R.id.txt_title_kezu).setVisibility(View.GONE);
            findViewById(R.id.layout_kezu).setVisibility(View.GONE);
        } else {
            layout_kezu.removeAllViews();
            for (int i = 0; i < detail.getRoom_info().size(); i++) {
                final FangXingDetail.RoomInfoBean item = detail.getRoom_info().get(i);
                RelativeLayout room = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_kezu, null);
                TextView txt_title = room.findViewById(R.id.txt_title);
                TextView txt_tip2 = room.findViewById(R.id.txt_tip2);
                TextView txt_price = room.findViewById(R.id.txt_price);
                ImageView img_bo = room.findViewById(R.id.img_bo);
                TextView txt_yuding = room.findViewById(R.id.txt_yuding);
                TextView txt_qianyue = room.findViewById(R.id.txt_qianyue);
                // Each room shows its booking and signing buttons only when its own app_yuding or
                // app_qianyue flag is 1.
                txt_yuding.setVisibility(item.getApp_yuding() == 1 ? View.VISIBLE : View.GONE);
                txt_qianyue.setVisibility(item.getApp_qianyue() == 1 ? View.VISIBLE : View.GONE);
                // The row title joins door number, orientation and area in square metres with
                // middle dots.
                ZUtil.setTextOfTextView(txt_title, item.getDoor_no() + "房间 · " + item.getOrientation_zh() + " · " + item.getArea() + "m²");
                // The styled price text is only set when the price parses to a number above zero;
                // otherwise the row keeps the layout's own price text.
                if (Float.parseFloat(item.getPrice()) > 0) {
                    String str = "¥" + item.getPrice() + "/月起 >";
                    SpannableString styledText = new SpannableString(str);
                    styledText.setSpan(new AbsoluteSizeSpan(ZUtil.sp2px(12)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The yuan sign (index 0 to 1) and the five-character per-month suffix at the
                    // end are shrunk to 12sp. For price "1500" the string has 10 characters, so
                    // the spans cover [0,1) and [5,10), and "1500" keeps the default size.
                    styledText.setSpan(new AbsoluteSizeSpan(ZUtil.sp2px(12)), str.length() - 5, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_price.setText(styledText);
                }
                ZUtil.setTextOfTextView(txt_tip2, item.getTip());
                // The play icon appears only when this room has a video URL; tapping it opens the
                // video screen with the room's video info.
                img_bo.setVisibility(ZUtil.isNullOrEmpty(item.getVideo_info().getUrl()) ? View.GONE : View.VISIBLE);
                img_bo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FangXingDetailActivity.this, VideoShowActivity.class);
                        intent.putExtra("video_info", item.getVideo_info());
                        startActivity(intent);
                        overridePendingTransition(R.anim.dialog_center_enter, R.anim.do_nothing);
                    }
                });
                //预定
                txt_yuding.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Booking opens a web page with user id, room id, type=2 and a code. The
                        // code is the MD5 of "android2", the user id, the room id and a fixed
                        // salt, joined in that order.
                        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                            String code = "android2" + Constant.getUserInfo().getUser_id() + item.getId() + "YOUR_SIGN_SALT";
                            code = Md5Util.getMD5(code);
                            String url = "https://wap.rental.example/signContract/appSign.html?app=1&user_id="
                                    + Constant.getUserInfo().getUser_id() + "&room_id=" + item.getId() + "&type=2&os=android&code=" + code + "&v=gs";
                            Intent intent = new Intent(FangXingDetailActivity.this, WapActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", "预定");
                            startActivity(intent);
                        } else {
                            // Users who are not logged in, or who have an empty token, are sent to
                            // login with a bottom-enter animation.
                            startActivity(new Intent(FangXingDetailActivity.this, LoginActivity.class));
                            overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                        }
                    }
                });
                txt_qianyue.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                            // Signing builds the same kind of link, but with the prefix "android1"
                            // inside the hashed code and type=1 in the query.
                            String code = "android1" + Constant.getUserInfo().getUser_id() + item.getId() + "YOUR_SIGN_SALT";
                            code = Md5Util.getMD5(code);
                            String url = "https://wap.rental.example/signContract/appSign.html?app=1&user_id="
                                    + Constant.getUserInfo().getUser_id() + "&room_id=" + item.getId() + "&type=1&os=android&code=" + code + "&v=gs";
                            Intent intent = new Intent(FangXingDetailActivity.this, WapActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", "签约");
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(FangXingDetailActivity.this, LoginActivity.class));
                            overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                        }
                    }
                });
                layout_kezu.addView(room);
            }
        }
    }

    private void doCollect() {
        // The login check runs first and returns early, so no favourite request is sent for a
        // logged-out user.
        if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
            return;
        }
        // An unselected button sends an add request; on success the button, the record's
        // is_collected and a toast are all updated.
        if (!txt_collect.isSelected()) {
            cService.addCollect(String.valueOf(detail.getId()), new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    txt_collect.setSelected(true);
                    detail.setIs_collected(1);
                    showToast(getResources().getString(R.string.tip_collect_add_success));
                }

                @Override
                public void error(Exception e) {
                    showToast(e.getMessage());
                }
            });
        }
        if (txt_collect.isSelected()) {
            cService.deleteCollect("", String.valueOf(detail.getId()), new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    txt_collect.setSelected(false);
                    detail.setIs_collected(0);
                    showToast(getResources().getString(R.string.tip_collect_cancel_success));
                }

                @Override
                public void error(Exception e) {
                    showToast(e.getMessage());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Until the detail has loaded, every click except back, sign and book is ignored. Sign and
        // book then check detail themselves and fall through to the contact dialog when it is
        // null.
        if (detail == null && v.getId() != R.id.ibtn_reback
                && v.getId() != R.id.txt_qianyue && v.getId() != R.id.txt_yuding) {
            return;
        }
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_collect:
                doCollect();
                break;
            case R.id.txt_call:
                // Opens the call helper with the room type's phone number.
                CallUtil.callWithEdit(this, detail.getTel());
                break;
            case R.id.ibtn_share:
                // Shares the name, house type name and web link, using the app launcher icon as
                // the thumbnail.
                final UMImage thumb = new UMImage(this, R.mipmap.ic_launcher);
                UMengShareUtil.doShareImage(this, detail.getName(), detail.getHouse_type_name(), detail.getWap_url(), thumb);
                //分享加积分
                mService.getShareScore(detail.getId() + "", "project_room_type", new HttpCallback<EntityString>() {
                    @Override
                    public void success(EntityString result) {
                    }

                    @Override
                    public void error(Exception e) {
                    }
                });
                break;
            case R.id.txt_yuyue:
                Intent intent = new Intent(this, YuyueOnlineActivity.class);
                intent.putExtra(YuyueOnlineActivity.PARAMS_ROOM_DETAIL, detail);
                startActivity(intent);
                break;
            case R.id.txt_qianyue:
                // With online signing on, the page scrolls 240dp down toward the bookable rooms
                // and asks the user to pick one. Otherwise a dialog explains that signing goes
                // through the housekeeper and offers a call.
                if (detail != null && detail.getIs_online_sign() == 1) {
                    scrollView.scrollTo(0, ZUtil.dp2px(240));
                    showToast("请选择房间进行签约");
                } else {
                    final MyAlertDialog dialog = new MyAlertDialog(this);
                    dialog.builder();
                    dialog.setTitle("欢迎入住青禾居");
                    dialog.setMsg("请与管家确认合同信息后，由管家发送签约邀请进行签约，期待与您相遇。");
                    dialog.setPositiveButton("联系管家", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog may have been opened before detail loaded, so the call
                            // button does nothing without a record.
                            if (detail == null) {
                                return;
                            }
                            CallUtil.callWithEdit(FangXingDetailActivity.this, detail.getTel());
                        }
                    });
                    dialog.setNegativeButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.txt_kefu:
                Intent intent1 = new Intent(this, ListGuanJiaActivity.class);
                // Opens the housekeeper list for this room type's store, passing the project id as
                // a string.
                intent1.putExtra("mendian_id", detail.getProject_id() + "");
                startActivity(intent1);
                break;
            case R.id.txt_yuding:
                // Same flow as signing: it scrolls to the rooms when online signing is on, and
                // otherwise shows the housekeeper dialog, which has the same wording.
                if (detail != null && detail.getIs_online_sign() == 1) {
                    scrollView.scrollTo(0, ZUtil.dp2px(240));
                    showToast("请选择房间进行预定");
                } else {
                    final MyAlertDialog dialog2 = new MyAlertDialog(this);
                    dialog2.builder();
                    dialog2.setTitle("欢迎入住青禾居");
                    dialog2.setMsg("请与管家确认合同信息后，由管家发送签约邀请进行签约，期待与您相遇。");
                    dialog2.setPositiveButton("联系管家", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (detail == null) {
                                return;
                            }
                            CallUtil.callWithEdit(FangXingDetailActivity.this, detail.getTel());
                        }
                    });
                    dialog2.setNegativeButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();
                        }
                    });
                    dialog2.show();
                }
                break;
            case R.id.txt_back_mendian:
                //回到门店详情
                Intent mIntent = new Intent(this, MenDianDetailActivity.class);
                // Opens the store detail for this room type's project id.
                mIntent.putExtra("mendain_detail", String.valueOf(detail.getProject_id()));
                startActivity(mIntent);
                break;
            case R.id.img_quanjing:
                Intent mintent = new Intent(this, WapActivity.class);
                // The panorama button is only visible when vr_url is non-empty, so the web screen
                // gets a real URL here.
                mintent.putExtra("url", detail.getVr_url());
                mintent.putExtra("title", "全景看房");
                startActivity(mintent);
                break;
            case R.id.img_jiangfang:
                Intent intent2 = new Intent(this, VideoShowActivity.class);
                // The video screen is opened with a center-enter animation, and this screen is
                // told to play no animation.
                intent2.putExtra("video_info", detail.getVideo_info());
                startActivity(intent2);
                overridePendingTransition(R.anim.dialog_center_enter, R.anim.do_nothing);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Applies the stored alpha again when the screen comes back, so the top bar matches where
        // the page is scrolled.
        view.getBackground().setAlpha(perCurrent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause call pairs with the onResume call so the time spent on this screen
        // is recorded.
        MobclickAgent.onPause(this);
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
