/*
 * Shows one room listing. It reads a room id from the launching intent, fetches that room's
 * record, and fills the page: title, price and area ranges, orientation, facility grid, picture
 * pager and a list of room types. Scrolling fades in the title bar background and swaps its icons;
 * the alpha reached is stored in perCurrent and reapplied on resume. Until the record arrives,
 * every click except back is ignored, because share, call, booking, store and collect all read
 * detail. Collecting sends an add or delete request, chosen from the collect view's selected
 * state, and updates that state only when the request succeeds.
 */
package cn.rallavio.app.activity.mendian;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.ImageShowActivity;
import cn.rallavio.app.adapter.IconGridViewAdapter;
import cn.rallavio.app.adapter.RoomPicAdapter;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.mendian.FangXingDetail;
import cn.rallavio.app.entity.mendian.RoomDetail;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.listener.ScrollViewListener;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.CallUtil;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.GsonHelper;
import cn.rallavio.app.utils.ImageUtil;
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

public class RoomDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until loadData succeeds; onClick checks it first, and fillData and doCollect read it
     * without checks.
     */
    private RoomDetail detail;
    private LoadStateView mLoadStateView;
    private ImageButton ibtn_reback;
    private ImageButton ibtn_share;
    private ViewPager vpImgs;
    private TextView txt_collect;
    private LinearLayout layout_fang;
    private RelativeLayout view;
    private IconGridViewAdapter mAdapter;
    private GridView mGridview;

    private OthersService mService;
    private PrivateService cService;
    private TextView txt_count;
    private CommonTabLayout ctlImgTabs;
    private RoomPicAdapter mPicAdapter;
    private String room_id = "";
    /**
     * Title bar background alpha in the range 0 to 255, written by the scroll listener.
     */
    private int perCurrent = 0;
    private FrameLayout layout_img;
    private MyScrollView scrollView;
    /**
     * Decides whether the back-to-store entry is visible; room-type rows open this activity
     * without the flag, so getBooleanExtra falls back to false and the entry is hidden there.
     */
    private boolean isShowBackMendian = false;
    public static final String PARAMS_ROOM_DETAIL_ID = "room_detail_id";
    public static final String PARAMS_BACK_MENDIAN = "back_mendian";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_room);
        // The id is passed unchanged to getRoomDetail; room-type rows supply it through
        // String.valueOf.
        this.room_id = fromIntent.getExtras().getString(PARAMS_ROOM_DETAIL_ID);
        // Both services must exist before initView, because initView ends by calling loadData,
        // which uses mService, and the collect button uses cService.
        this.mService = new OthersService(this);
        this.cService = new PrivateService(this);
        this.isShowBackMendian = fromIntent.getBooleanExtra(PARAMS_BACK_MENDIAN,false);
        applyLightStatusBar(true);
        applyDrakStatusBarFont(true);
        initView();
    }

    /**
     * 初始化各控件
     */
    private void initView() {
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            int vis = this.getWindow().getDecorView().getSystemUiVisibility();
            // OR-ing keeps any flags already set; LAYOUT_FULLSCREEN lets the picture area draw
            // under the status bar.
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            this.getWindow().getDecorView().setSystemUiVisibility(vis);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
            // 获取状态栏高度
            int statusBarHeight = getResources().getDimensionPixelSize(
                    getResources().getIdentifier("status_bar_height", "dimen", "android"));
            // Top padding equal to the status bar height keeps the title bar's buttons below the
            // status bar once the layout is drawn under it.
            findViewById(R.id.view).setPadding(0, statusBarHeight, 0, 0);
        }
        mGridview = (GridView) findViewById(R.id.gridView);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        scrollView = findViewById(R.id.scrollView);
        view = (RelativeLayout) findViewById(R.id.view);
        // The bar starts fully transparent over the pictures; the scroll listener raises the alpha
        // later.
        view.getBackground().setAlpha(0);
        ibtn_reback = (ImageButton) findViewById(R.id.ibtn_reback);
        ibtn_share = (ImageButton) findViewById(R.id.ibtn_share);
        layout_fang = (LinearLayout) findViewById(R.id.layout_fang);
        layout_img = findViewById(R.id.layout_img);
        txt_collect = (TextView) findViewById(R.id.txt_collect);
        vpImgs = findViewById(R.id.vp_imgs);
        txt_count = findViewById(R.id.txt_count);
        ctlImgTabs = findViewById(R.id.ctl_img_tabs);

        // The pager adapter starts with no data and is filled by fillTopImages after the record
        // loads.
        mPicAdapter = new RoomPicAdapter(this,null);
        vpImgs.setAdapter(mPicAdapter);
        setListener();
        // Called last, so the listeners and the pager adapter are in place before any data
        // arrives.
        loadData();
    }

    private void setListener() {
        ibtn_reback.setOnClickListener(this);
        txt_collect.setOnClickListener(this);
        ibtn_share.setOnClickListener(this);
        findViewById(R.id.txt_back_mendian).setVisibility(isShowBackMendian?View.VISIBLE:View.GONE);
        findViewById(R.id.txt_yuyue).setOnClickListener(this);
        findViewById(R.id.txt_call).setOnClickListener(this);
        findViewById(R.id.txt_back_mendian).setOnClickListener(this);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // 标题栏随滚动渐变透明度
                int hh = layout_img.getHeight() - view.getHeight()-ZUtil.dp2px(20);
                if (y < hh) {
                    // The multiply comes before the divide so integer division does not truncate
                    // to 0. With hh 390 and y 130, per = 130 * 255 / 390 = 85.
                    int per = y * 255 / hh;
                    // This is kept so onResume can put back the alpha from the last scroll.
                    perCurrent = per;
                    view.getBackground().setAlpha(per);
                    // For the first two thirds of the fade (y below 260 when hh is 390), the icon
                    // set meant for the picture backdrop is used; after that the colored set is
                    // used.
                    if (y < hh * 2 / 3) {
                        ibtn_reback.setImageResource(R.mipmap.icon_back_map);
                        ibtn_share.setImageResource(R.mipmap.icon_share_detail);
                    } else {
                        ibtn_reback.setImageResource(R.mipmap.icon_back);
                        ibtn_share.setImageResource(R.mipmap.icon_share_color);
                    }
                } else {
                    // Past the fade distance the bar stays fully opaque, so fast flings still end
                    // in a solid bar.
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
                List<String> data = mPicAdapter.getData();
                // The full-screen preview opens at the pager's current page; its callback moves
                // the pager to the image last viewed there.
                ImageShowActivity.preview(RoomDetailActivity.this, vpImgs,
                        data, vpImgs.getCurrentItem(), new ImageShowActivity.OnImageClickListener() {
                            @Override
                            public void onImageClick(List<String> imgs, int position) {
                                vpImgs.setCurrentItem(position);
                            }
                        });
            }
        });
        vpImgs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                int count = mPicAdapter.getCount();
                // Counter shows the 1-based page over the total, so the third of five pictures
                // reads "3/5".
                ZUtil.setTextOfTextView(txt_count,(position+1)+"/"+count);
            }
        });
    }

    private void loadData() {
        mService.getRoomDetail(room_id, new HttpCallback<FangXingDetail>() {
            @Override
            public void success(FangXingDetail data) {
                // Serializes the FangXingDetail to JSON and parses it back as RoomDetail, so
                // fields are carried over by their JSON names.
                RoomDetail result = GsonHelper.getGson().fromJson(GsonHelper.getGson().toJson(data), RoomDetail.class);
                mLoadStateView.setVisibility(View.GONE);
                detail = result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.setVisibility(View.VISIBLE);
                // Shows the failure message; tapping the load state view retries loadData, and
                // each retry registers this listener again.
                mLoadStateView.showCustomNullTextView("加载失败："+e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
    }

    private void fillData() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title),detail.getName());
        // The resource format string gets the minimum and the maximum, in that order; the area
        // line below follows the same pattern.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_price) ,String.format(getResources().getString(R.string.sss_tip_yuan_zhi), detail.getPrice_min(), detail.getPrice_max()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_areas), String.format(getResources().getString(R.string.sss_tip_area), detail.getArea_min(), detail.getArea_max()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_huxing),detail.getHouse_type_name());
        txt_collect.setSelected(detail.getIs_collected()==1);

        String chaoxiang = "";
        // Joins the orientations with "/", e.g. ["east", "west"] gives "east/west"; an empty list
        // leaves the text empty.
        for(int i=0;i<detail.getOrientation().size();i++){
            if(i == 0){
                chaoxiang = chaoxiang + detail.getOrientation().get(i);
            }else{
                chaoxiang = chaoxiang + "/" +detail.getOrientation().get(i);
            }
        }
        ZUtil.setTextOfTextView(findViewById(R.id.txt_chaoxiang),chaoxiang);
        // The grid gets an adapter only when there are facilities; otherwise it keeps no adapter
        // and shows nothing.
        if (detail.getFacility().size() != 0) {
            mAdapter = new IconGridViewAdapter<>(this, detail.getFacility());
            mGridview.setAdapter(mAdapter);
        }
        fillTopImages();
        fillRooms();
    }

    private void fillTopImages() {
        // LinkedHashMap keeps insertion order, so tabs follow the order of the keys; here every
        // picture sits under a single key, which yields one tab.
        LinkedHashMap<String, List> imgs = new LinkedHashMap<>();
        imgs.put("", detail.getPicture());
        mPicAdapter.setNewData(imgs);
        // Counter starts at the first picture, matching the pager's initial page.
        ZUtil.setTextOfTextView(txt_count,(1)+"/"+mPicAdapter.getCount());
        Set<String> titles = imgs.keySet();
        ArrayList<CustomTabEntity> tabData = new ArrayList<>();
        for(final String title:titles){
            tabData.add(new CustomTabEntity() {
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
        // Tab data is only set when at least one title exists.
        if (!tabData.isEmpty()) {
            ctlImgTabs.setTabData(tabData);
        }
    }

    private void fillRooms() {
        if (detail.getRoom_type().size() != 0) {
            // Clears earlier rows so that filling again does not duplicate them.
            layout_fang.removeAllViews();
            for (int i = 0; i < detail.getRoom_type().size(); i++) {
                final RoomDetail.RoomTypeBean item = detail.getRoom_type().get(i);
                RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_collect,
                        null);
                OvalImageView img = (OvalImageView) layout_item.findViewById(R.id.img_pic);
                TextView title = (TextView) layout_item.findViewById(R.id.txt_title);
                TextView tip = (TextView) layout_item.findViewById(R.id.txt_tip);
                TextView tips = (TextView) layout_item.findViewById(R.id.txt_tip2);
                TextView price = (TextView) layout_item.findViewById(R.id.txt_price);
                LinearLayout layout = layout_item.findViewById(R.id.layout);
                // The collect-item layout is reused here, and this part of it is hidden on this
                // page.
                layout.setVisibility(View.GONE);

                ImageUtil.setImageByGlide(this, img, item.getCover_img(), 200, 180);
                ZUtil.setTextOfTextView(title,item.getName());
                // A room-left count of 0 shows the no-rooms text; any other count shows the
                // has-rooms text.
                ZUtil.setTextOfTextView(tip,(item.getRoom_left_count() == 0 ? getResources().getString(R.string.tip_no_rooms) : getResources().getString(R.string.tip_has_rooms)));
                ZUtil.setTextOfTextView(tips,String.format(getResources().getString(R.string.sss_tip_area), item.getArea_min(), item.getArea_max()));
                ZUtil.setTextOfTextView(price ,String.format(getResources().getString(R.string.sss_tip_yuan_zhi), item.getPrice_min(), item.getPrice_max()));
                layout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a new instance of this activity for the row's room type, passing
                        // only its id.
                        Intent intent = new Intent(RoomDetailActivity.this, RoomDetailActivity.class);
                        intent.putExtra(PARAMS_ROOM_DETAIL_ID, String.valueOf(item.getId()));
                        startActivity(intent);
                    }
                });
                layout_fang.addView(layout_item);
            }
        } else {
            layout_fang.setVisibility(View.GONE);
        }
    }

    private void doCollect(){
        // Needs a non-empty user token; without one a login prompt is shown and no request is
        // sent.
        if (!ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            // 未收藏
            if (!txt_collect.isSelected()) {
                cService.addCollect(String.valueOf(detail.getId()), new HttpCallback<EntityString>() {
                    @Override
                    public void success(EntityString result) {
                        txt_collect.setSelected(true);
                        RoomDetailActivity.this.detail.setIs_collected(1);
                        showToast(getResources().getString(R.string.tip_collect_add_success));
                    }

                    @Override
                    public void error(Exception e) {
                        showToast(e.getMessage());
                    }
                });
            }
            // 已收藏
            if (txt_collect.isSelected()) {
                // The selected state means collected, so a delete is sent with the room id as the
                // second argument; on success both the view and is_collected revert to not
                // collected.
                cService.deleteCollect("", String.valueOf(detail.getId()), new HttpCallback<EntityString>() {
                    @Override
                    public void success(EntityString result) {
                        txt_collect.setSelected(false);
                        RoomDetailActivity.this.detail.setIs_collected(0);
                        showToast(getResources().getString(R.string.tip_collect_cancel_success));
                    }

                    @Override
                    public void error(Exception e) {
                        showToast(e.getMessage());
                    }
                });
            }
        } else {
            showMessageDialog(getResources().getString(R.string.tip_unlogin));
        }
    }

    @Override
    public void onClick(View v) {
        // Back must work even before or after a failed load; every other action reads detail.
        if (detail == null && v.getId() != R.id.ibtn_reback) {
            return;
        }
        switch (v.getId()) {
            case R.id.ibtn_reback:
                this.goback();
                break;
            case R.id.ibtn_share:
                // The share image is the launcher icon; the room name, house type name and wap_url
                // fill the share title, text and link.
                UMImage image = new UMImage(this, R.mipmap.ic_launcher);
                UMengShareUtil.doShareImage(this, detail.getName(), detail.getHouse_type_name(), detail.getWap_url(), image);
                break;
            case R.id.txt_call:
                CallUtil.callWithEdit(this,detail.getTel());
                break;
            case R.id.txt_yuyue:
                Intent intent = new Intent(this, YuyueOnlineActivity.class);
                // The whole RoomDetail goes in the extra, which compiles only because it is
                // Serializable or Parcelable.
                intent.putExtra("room_detail", detail);
                startActivity(intent);
                break;
            case R.id.txt_back_mendian:
                Intent intent1 = new Intent(this, MenDianDetailActivity.class);
                // The store is identified by the room's project id, sent as a string.
                intent1.putExtra("mendain_detail", String.valueOf(detail.getProject_id()));
                startActivity(intent1);
                break;
            case R.id.txt_collect:
                // doCollect decides between add and delete from the collect view's current
                // selected state.
                doCollect();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计页面
        MobclickAgent.onResume(this);
        // On the first resume perCurrent is still 0, which matches the transparent start set in
        // initView.
        view.getBackground().setAlpha(perCurrent);
    }

    @Override
    protected void onPause() {
        // The MobclickAgent.onPause call below pairs with the onResume call, so the page view is
        // counted between the two.
        super.onPause();
        // 页面结束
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
