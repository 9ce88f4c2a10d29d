/*
 * Drives a home screen for one city: a top bar that fades in over an ad banner, an icon grid of
 * functions, up to three activity cards, a notice ticker, and below them a two-column list showing
 * one of five content kinds chosen by tab. onCreateView registers for EventBus events and calls
 * initView, which binds views and hands off to addListener. addListener wires clicks, the scroll
 * fade and pull-refresh, requests the pop-up ad, then selects tab 1 through setMenuStatus, whose
 * loadData and loadListData fetch the page header and the list. city_id is shared state read by
 * loadAdData and loadData, and a location event can replace it through showChangeCityDialog; type
 * names the tab that loadListData, loadListMore and fillHotelData act on. Network answers land in
 * mData and the per-tab lists, which the click handlers later read back by position or by runtime
 * class.
 */
package cn.rallavio.app.activity.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.ListMessageActivity;
import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.find.ListChangDiActivity;
import cn.rallavio.app.activity.main.BlockStreetActivity;
import cn.rallavio.app.activity.main.ChuXingActivity;
import cn.rallavio.app.activity.main.ChuangYeJiuYeActivity;
import cn.rallavio.app.activity.main.FaXianRallaVioActivity;
import cn.rallavio.app.activity.main.FindGongShuActivity;
import cn.rallavio.app.activity.main.LajiFenleiActivity;
import cn.rallavio.app.activity.main.ListDangActivity;
import cn.rallavio.app.activity.main.ListGEduActivity;
import cn.rallavio.app.activity.main.ListHealthActivity;
import cn.rallavio.app.activity.main.QuanJingShowActivity;
import cn.rallavio.app.activity.main.YunDongActivity;
import cn.rallavio.app.activity.main.ZhelibanActivity;
import cn.rallavio.app.activity.mendian.ListMenDianActivity;
import cn.rallavio.app.activity.quanzi.ListRallaVioActivityActivity;
import cn.rallavio.app.activity.service.ListGonggaoActivity;
import cn.rallavio.app.activity.service.ZhiHuiRuZhuActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.adapter.IconGridViewAdapter;
import cn.rallavio.app.adapter.MainItemAdapter;
import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.dialog.ADShowDialog;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.dialog.PermissionsDialog;
import cn.rallavio.app.entity.ADItem;
import cn.rallavio.app.entity.DialogAdData;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.main.DangJianItem;
import cn.rallavio.app.entity.main.EduItem;
import cn.rallavio.app.entity.main.HealthItem;
import cn.rallavio.app.entity.main.MainDataNew;
import cn.rallavio.app.entity.main.NewsOrStoryItem;
import cn.rallavio.app.entity.quanzi.QuanziActivity;
import cn.rallavio.app.entity.main.CityItem;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.listener.ScrollViewListener;
import cn.rallavio.app.manager.ActivityManager;
import cn.rallavio.app.manager.DangJianManager;
import cn.rallavio.app.manager.EduManager;
import cn.rallavio.app.manager.HealthManager;
import cn.rallavio.app.manager.NewsStoryManager;
import cn.rallavio.app.service.MainService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.DateSerializer;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.MyGridView;
import cn.rallavio.app.widget.StickyScrollView;
import cn.rallavio.app.zxing.android.CaptureActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Implements View.OnClickListener itself, so the five tabs, the scan and message buttons, the
 * notice row, the more-activities link and the panorama image all route through the single switch
 * in onClick.
 */
public class FragmentAA extends Fragment implements View.OnClickListener {
    private View fragmentView;
    private Banner banner;
    private LoadStateView mLoadStateView;
    private MyGridView mGridview_icon;
    private MainItemAdapter mAdapter;
    private IconGridViewAdapter mAdapter_icon;
    private MainService mService;
    private MainDataNew mData;
    private RelativeLayout layout_top;
    private StickyScrollView scrollView;
    private ViewFlipper viewFlipper;
    private ImageButton ibtn_sao, ibtn_message;
    /**
     * Background alpha of the top bar, from 0 (transparent) to 255 (opaque), recomputed on each
     * scroll step while the page is above the fade limit computed in onScrollChanged.
     */
    private int perCurrent = 0;
    private MyApplication mApp;
    /**
     * Read once in onCreateView from the application config under the key "is_first_use", with
     * true as the default when the key is absent.
     */
    private boolean isFirsrtUse = false;
    private ImageView img_gs;
    private TextView txt_gs;
    private ADShowDialog adDialog;
    private DialogAdData adData;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_view;
    private TextView txt_1, txt_2, txt_3, txt_4, txt_5;
    /**
     * Selected tab, 1 to 5, set by setMenuStatus: 1 uses activityList through ActivityManager, 2
     * newsList through NewsStoryManager, 3 eduList through EduManager, 4 healthList through
     * HealthManager and 5 dangjianList through DangJianManager. Each manager is created on the
     * first load of its tab and then kept for paging.
     */
    private int type = 1;
    private List<QuanziActivity> activityList;
    private ActivityManager activityManager;
    private List<NewsOrStoryItem>  newsList;
    private NewsStoryManager newsStoryManager;
    private List<EduItem>  eduList;
    private EduManager eduManager;
    private List<DangJianItem>  dangjianList;
    private DangJianManager dangJianManager;
    private List<HealthItem>  healthList;
    private HealthManager healthManager;
    /**
     * City code sent to getDialogAD and getMainDataNew. It starts at the value shown and is
     * replaced in showChangeCityDialog or switchCity; a located code is normalised by keeping its
     * first four characters and appending "00".
     */
    private String city_id = "330100";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(R.layout.fragment_aa, container, false);
        // The application context is cast to MyApplication, so the app must declare that class as
        // its Application; its getConfig() supplies the first-use flag read below.
        mApp = (MyApplication) getActivity().getApplicationContext();
        mService = new MainService(getActivity());
        // 接收定位通知（onDestroy 里注销）
        EventBus.getDefault().register(this);
        isFirsrtUse = mApp.getConfig().getBoolean("is_first_use", true);
        // initView runs last because it ends up calling loadAdData and loadData through
        // addListener, both of which need mService to be set already.
        initView(fragmentView);
        return fragmentView;
    }

    private void initView(View v) {
        banner = v.findViewById(R.id.banner);
        mLoadStateView = v.findViewById(R.id.load_state_view);
        // The loading overlay is visible from the start and is hidden only when loadData succeeds;
        // on failure it turns into a tap-to-retry message instead.
        mLoadStateView.setVisibility(View.VISIBLE);
        mGridview_icon = v.findViewById(R.id.gridview);
        layout_top = v.findViewById(R.id.layout_top);
        // The top bar starts fully transparent over the banner; onScrollChanged raises this alpha
        // as the page scrolls up.
        layout_top.getBackground().setAlpha(0);
        scrollView = v.findViewById(R.id.scrollview);
        ibtn_sao = v.findViewById(R.id.ibtn_sao);
        img_gs = v.findViewById(R.id.img_gs);
        txt_gs = v.findViewById(R.id.txt_gs);
        ibtn_message = v.findViewById(R.id.ibtn_message);
        viewFlipper =  v.findViewById(R.id.viewFlipper);
        refreshLayout = v.findViewById(R.id.flayout_hotel);
        rv_view = v.findViewById(R.id.recyclerview_hotel);
        txt_1 =  v.findViewById(R.id.txt_1);
        txt_2 =  v.findViewById(R.id.txt_2);
        txt_3 =  v.findViewById(R.id.txt_3);
        txt_4 =  v.findViewById(R.id.txt_4);
        txt_5 =  v.findViewById(R.id.txt_5);
        addListener();
        showXieYiDialog();
    }


    private void addListener() {
        txt_1.setOnClickListener(this);
        txt_2.setOnClickListener(this);
        txt_3.setOnClickListener(this);
        txt_4.setOnClickListener(this);
        txt_5.setOnClickListener(this);
        ibtn_sao.setOnClickListener(this);
        ibtn_message.setOnClickListener(this);
        fragmentView.findViewById(R.id.layout_gonggao).setOnClickListener(this);
        fragmentView.findViewById(R.id.txt_more_activity).setOnClickListener(this);
        fragmentView.findViewById(R.id.img).setOnClickListener(this);
        mGridview_icon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mData.getIcon(), the same list fillData gives the grid
                // adapter. An empty list clears the adapter, so positions line up.
                MainDataNew.IconBean adItem = mData.getIcon().get(position);
                // Icons with is_native 1 open an in-app screen chosen by their identify string in
                // onFunctionClick. Otherwise url_type 2 launches a WeChat mini program whose id
                // comes from getWxapp_id and whose page path from getUrl; any other url_type opens
                // WapActivity, and only when the URL is non-empty, so a blank link does nothing on
                // tap.
                if(adItem.getIs_native()==1){
                    onFunctionClick(adItem.getIdentify());
                }else{
                    if(adItem.getUrl_type()==2){
                        // A fresh IWXAPI is created from the host activity on each click, and
                        // sendReq hands the launch request to the WeChat app.
                        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "WECHAT_APP_ID_PLACEHOLDER");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = adItem.getWxapp_id(); // 填小程序原始id
                        req.path = adItem.getUrl();////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                        req.miniprogramType = 0;
                        api.sendReq(req);
                    }else{
                        if(!ZUtil.isNullOrEmpty(adItem.getUrl())){
                            Intent intent = new Intent(getActivity(), WapActivity.class);
                            intent.putExtra("url", adItem.getUrl());
                            intent.putExtra("title", adItem.getTitle());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        scrollView.setScrollViewListener(new ScrollViewListener() {

            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {

                // y_b is how far the page scrolls before the top bar turns fully opaque: banner
                // height minus bar height minus 20dp. Example: banner 600px, bar 150px and 20dp =
                // 60px at 3x density give y_b = 390; at y = 130 the alpha is 255*130/390 = 85, and
                // from y = 260 (two thirds) the icons switch from the white set to the dark set.
                // At y = 390 and beyond only the alpha is pinned to 255, and the icons keep
                // whatever set the last fading step chose.
                int y_b = banner.getHeight() - layout_top.getHeight() - ZUtil.dp2px(20);
                if (y < y_b) {
                    /**
                     * 255*卷起多少/总体可卷起值
                     * */
                    perCurrent = (255 * y) / y_b;
                    layout_top.getBackground().setAlpha(perCurrent);
                    if (y < 2 * y_b / 3) {//卷起2/3 切换背景
                        ibtn_sao.setImageResource(R.mipmap.icon_sao);
                        txt_gs.setTextColor(Color.WHITE);
                        ibtn_message.setImageResource(R.mipmap.icon_message);
                    } else {
                        ibtn_sao.setImageResource(R.mipmap.icon_top_sao);
                        txt_gs.setTextColor(getResources().getColor(R.color.txt_gray_dark2));
                        ibtn_message.setImageResource(R.mipmap.icon_top_message);
                    }
                } else {
                    layout_top.getBackground().setAlpha(255);
                }

            }
        });

        // Order matters here: the refresh listeners and the pop-up ad request are set up before
        // setMenuStatus, which performs the first loadData and loadListData for tab 1.
        addHotelListener();
        loadAdData();
        type=1;
        setMenuStatus(txt_1,type);
    }

    /**
     * Requests the pop-up ad for the current city_id. Each success builds and shows a new
     * ADShowDialog, so every reload through switchCity or showChangeCityDialog can show the ad
     * again; errors are ignored and leave no dialog.
     */
    private void loadAdData() {
        mService.getDialogAD(city_id,new HttpCallback<DialogAdData>() {
            @Override
            public void success(DialogAdData result) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                adData = result;
                 adDialog = new ADShowDialog(getActivity(),R.style.dialog_center,adData);
                 adDialog.show();
            }

            @Override
            public void error(Exception e) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so the status bar matches this page whenever the fragment
        // returns to the foreground: a transparent status bar with dark icons and a white
        // navigation bar with dark icons.
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView so location events stop reaching this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires when a fragment transaction hides or shows this fragment; the same status bar
        // settings as onResume are applied in both directions.
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
    }
    /**
     * Receives each BaseEvent posted on the default EventBus while registered. Only LOCATION
     * starts the city check; other kinds, including the LOCATION_BY_CHOOSE this class posts
     * itself, pass through with no effect.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event.what == EventType.LOCATION) {
            Log.i("xlianglocation","BaseEvent " +" 有定位----" +"定位城市--"+city_id);
            showChangeCityDialog();
        }

    }

    /**
     * Compares the located city with Constant.currentCity. With no location yet, it tells
     * subscribers the city comes from the user's choice and reloads for the current city if that
     * differs. With a location, the city code is the ad code's first four characters plus "00", so
     * an ad code of 123456 yields 123400; a match reloads at once, a mismatch asks the user first.
     */
    private void showChangeCityDialog() {
        if (Constant.Location!=null){
            String loactionCity = Constant.Location.getAdCode().substring(0,4)+"00";
            String lastLocation = Constant.currentCity.getId();
            // If the located city matches the current city, the ad and the page are reloaded and no prompt
            // appears. If it differs, the user must confirm before city_id changes.
            if(loactionCity.equals(lastLocation)){
                Log.i("xlianglocation","showChangeCityDialog  有定位 -上次城市");
                // This reload runs even when city_id already holds the same code, so each matching
                // LOCATION event refetches both the pop-up ad and the page data.
                city_id = Constant.Location.getAdCode().substring(0,4)+"00";
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showLoadingView();
                loadAdData();
                loadData();
            }else{
                // The dialog is not cancelable, so it closes only through one of its two buttons,
                // and each of them dismisses it.
                MyAlertDialog dialog = new MyAlertDialog(getActivity());
                dialog.builder();
                dialog.setCancelable(false);
                dialog.setTitle(getResources().getString(R.string.tip_title));
                //定位城市名称
                String city = Constant.Location.getCity();
                dialog.setMsg(String.format(getResources().getString(R.string.sss_change_city),city));
                dialog.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("xlianglocation","showChangeCityDialog  有定位-非上次城市-确定");
                        //定位城市编号
                        city_id = Constant.Location.getAdCode().substring(0,4)+"00";
                        //存储定位的城市信息
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("city_item", 0);
                        // Each value is written with its own edit() and synchronous commit() to
                        // the "city_item" preferences opened in private mode (0); the pinyin is
                        // stored as an empty string.
                        sharedPreferences.edit().putString("city_id", city_id).commit();//定位城市id
                        sharedPreferences.edit().putString("city_fname", Constant.Location.getCity()).commit();
                        sharedPreferences.edit().putString("city_name", Constant.Location.getCity()).commit();
                        sharedPreferences.edit().putString("city_loc", Constant.Location.getLatitude() + "," + Constant.Location.getLongitude()).commit();//定位经纬度
                        sharedPreferences.edit().putString("city_pinyin", "").commit();//拼音
                        // 当前城市随之切换，之后的定位通知不再重复提示
                        Constant.currentCity = new CityItem(city_id, Constant.Location.getCity(), Constant.Location.getCity(), "", Constant.Location.getLatitude() + "," + Constant.Location.getLongitude(), "");
                        dialog.dismiss();
                        mLoadStateView.setVisibility(View.VISIBLE);
                        mLoadStateView.showLoadingView();
                        //将该定位的城市信息发送出去
                        BaseEvent event = new BaseEvent();
                        event.what = EventType.LOCATION;
                        // This post also reaches onEvent in this fragment: since currentCity now
                        // carries the new code, showChangeCityDialog takes the matching branch,
                        // which reloads the ad and the page. The confirm button itself only shows
                        // the loading view.
                        EventBus.getDefault().post(event);
                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("xlianglocation","showChangeCityDialog  有定位-非上次城市-取消");
                        dialog.dismiss();
                        // On cancel the previous city is kept and reloaded when it differs from the
                        // shown one, and other subscribers are told the city comes from the user's choice.
                        switchCity(Constant.currentCity.getId());
                        BaseEvent event = new BaseEvent();
                        event.what = EventType.LOCATION_BY_CHOOSE;
                        EventBus.getDefault().post(event);
                    }
                });
                dialog.show();
            }
        }else{
            Log.i("xlianglocation","showChangeCityDialog  无定位");
            // Without a location the event is posted before the switch, so subscribers hear of the
            // chosen city even when switchCity finds nothing to reload.
            BaseEvent event = new BaseEvent();
            event.what = EventType.LOCATION_BY_CHOOSE;
            EventBus.getDefault().post(event);
            switchCity(Constant.currentCity.getId());
        }
    }

    /**
     * Reloads the ad and page only when newCityId differs from city_id; an equal id returns at
     * once so repeated events do not refetch. newCityId must be non-null, since equals is called
     * on it.
     */
    private void switchCity(String newCityId) {
        if (newCityId.equals(city_id)) {
            return;
        }
        city_id = newCityId;
        mLoadStateView.setVisibility(View.VISIBLE);
        mLoadStateView.showLoadingView();
        loadAdData();
        loadData();
    }


    /**
     * Fetches the page header data for city_id. Success stores it in mData, which the banner and
     * grid click handlers read later, and fills the views. Failure shows the error text on the
     * overlay and makes a full-screen tap call loadData again with the overlay kept visible.
     */
    private void loadData() {
        mService.getMainDataNew(city_id,new HttpCallback<MainDataNew>() {
            @Override
            public void success(MainDataNew result) {
                if (getActivity() == null) return;
                mLoadStateView.setVisibility(View.GONE);
                mData = result;
                fillData();
            }

            @Override
            public void error(Exception e) {

                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadStateView.setVisibility(View.VISIBLE);
                        loadData();
                    }
                });
            }
        });
    }

    /**
     * Activities and notices are always refilled. The banner and icon grid are only rebuilt when
     * their lists are non-empty; an empty response hides the banner and clears the grid.
     */
    private void fillData() {
        // Activity cards and notices are filled before the banner and grid; each step calls size()
        // on a list taken from mData, so the response lists must be non-null.
        fillActivity(mData.getActivities());
        doBoBao( mData.getNotices());
        banner.setVisibility(mData.getAd().size()!=0?View.VISIBLE:View.GONE);
        if(mData.getAd().size()!=0){
            setViewpager();
        }
        if(mData.getIcon().size()!=0){
            mAdapter_icon = new IconGridViewAdapter(getActivity(), mData.getIcon());
            mGridview_icon.setAdapter(mAdapter_icon);
        }else{
            mGridview_icon.setAdapter(null);
        }
    }
    /**
     * Fills up to three fixed activity cards: card n (1 to 3) is filled only when the list holds
     * at least n items, and it reads item n-1. The third card's visibility is also set up front
     * from size > 2, while the first and second are made visible only inside their own blocks.
     * Each click listener captures this list, so a tap opens the item from the fill that set it.
     */
    private void fillActivity( List<MainDataNew.ActivitiesBean>   list) {
          fragmentView.findViewById(R.id.layout_activity3).setVisibility(list.size()>2?View.VISIBLE:View.GONE);
          if(list.size()>0) {
              fragmentView.findViewById(R.id.layout_activity_base).setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
              ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_status), list.get(0).getStatus_name());
              ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_title), list.get(0).getTitle());
              // txt_num shows the booking count through the sss_tip_person format and is visible
              // only when sign_up is 1.
              ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_num), String.format(getResources().getString(R.string.sss_tip_person), String.valueOf(list.get(0).getBooking_num())));
              fragmentView.findViewById(R.id.txt_num).setVisibility(list.get(0).getSign_up()==1?View.VISIBLE:View.GONE);
              // The cost label reads "免费" in blue when general_cost_money is exactly the string
              // "0", and "收费" in red otherwise; it is hidden when the status name is "已结束". Both
              // checks call equals on the value, so these fields must be non-null.
              ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_ispay), list.get(0).getGeneral_cost_money().equals("0")?"免费":"收费");
              fragmentView.findViewById(R.id.txt_ispay).setVisibility(list.get(0).getStatus_name().equals("已结束")?View.GONE:View.VISIBLE);
              ((TextView)fragmentView.findViewById(R.id.txt_ispay)).setTextColor(getResources().getColor(list.get(0).getGeneral_cost_money().equals("0")?R.color.blue:R.color.red_ed2d32));
              ImageUtil.setImageNormal(getActivity(), (ImageView) fragmentView.findViewById(R.id.img_pic), list.get(0).getPicture());
              fragmentView.findViewById(R.id.layout_activity1).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      Intent intent = new Intent(getActivity(), WapActivity.class);
                      // The URL gets a v parameter holding the current DateSerializer Unix time,
                      // joined with "&" when the URL already contains "?" and with "?" otherwise:
                      // "a/b?id=7" becomes "a/b?id=7&v=12345" and "a/b" becomes "a/b?v=12345", so
                      // each tap produces a distinct URL.
                      intent.putExtra("url", list.get(0).getUrl()+(list.get(0).getUrl().contains("?") ? "&" : "?") + "v=" + new DateSerializer().getUnixTime());
                      intent.putExtra("title", list.get(0).getTitle());
                      startActivity(intent);
                  }
              });
          }
        // Same fields as the first card, using the ids ending in "2" and list item 1; the third
        // block below repeats this with the "3" ids and item 2.
        if(list.size()>1) {
            fragmentView.findViewById(R.id.layout_activity2).setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_status2), list.get(1).getStatus_name());
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_title2), list.get(1).getTitle());
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_num2), String.format(getResources().getString(R.string.sss_tip_person), String.valueOf(list.get(1).getBooking_num())));
            fragmentView.findViewById(R.id.txt_num2).setVisibility(list.get(1).getSign_up()==1?View.VISIBLE:View.GONE);
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_ispay2), list.get(1).getGeneral_cost_money().equals("0")?"免费":"收费");
            fragmentView.findViewById(R.id.txt_ispay2).setVisibility(list.get(1).getStatus_name().equals("已结束")?View.GONE:View.VISIBLE);
            ((TextView)fragmentView.findViewById(R.id.txt_ispay2)).setTextColor(getResources().getColor(list.get(1).getGeneral_cost_money().equals("0")?R.color.blue:R.color.red_ed2d32));
            ImageUtil.setImageNormal(getActivity(), (ImageView) fragmentView.findViewById(R.id.img_pic2), list.get(1).getPicture());
            fragmentView.findViewById(R.id.layout_activity2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WapActivity.class);
                    intent.putExtra("url", list.get(1).getUrl()+(list.get(1).getUrl().contains("?") ? "&" : "?") + "v=" + new DateSerializer().getUnixTime());
                    intent.putExtra("title",list.get(1).getTitle());
                    startActivity(intent);
                }
            });
        }
        if(list.size()>2) {
            fragmentView.findViewById(R.id.layout_activity3).setVisibility(list.size() > 2 ? View.VISIBLE : View.GONE);
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_status3), list.get(2).getStatus_name());
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_title3), list.get(2).getTitle());
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_num3), String.format(getResources().getString(R.string.sss_tip_person), String.valueOf(list.get(2).getBooking_num())));
            fragmentView.findViewById(R.id.txt_num3).setVisibility(list.get(2).getSign_up()==1?View.VISIBLE:View.GONE);
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_ispay3), list.get(2).getGeneral_cost_money().equals("0")?"免费":"收费");
            fragmentView.findViewById(R.id.txt_ispay3).setVisibility(list.get(2).getStatus_name().equals("已结束")?View.GONE:View.VISIBLE);
            ((TextView)fragmentView.findViewById(R.id.txt_ispay3)).setTextColor(getResources().getColor(list.get(2).getGeneral_cost_money().equals("0")?R.color.blue:R.color.red_ed2d32));
            ImageUtil.setImageNormal(getActivity(), (ImageView) fragmentView.findViewById(R.id.img_pic3), list.get(2).getPicture());
            fragmentView.findViewById(R.id.layout_activity3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WapActivity.class);
                    intent.putExtra("url", list.get(2).getUrl()+(list.get(2).getUrl().contains("?") ? "&" : "?") + "v=" + new DateSerializer().getUnixTime());
                    intent.putExtra("title",list.get(2).getTitle());
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * Shows the notices. With two or more, one 12sp gray TextView per title goes into the flipper,
     * which starts cycling, and the fixed text is hidden. With zero or one, the flipper is hidden
     * and the fixed text shows the single title, or the tip_no_gonggao string when the list is
     * empty or that title is blank; isEmpty is tested first, so get(0) is never reached on an
     * empty list.
     */
    private void doBoBao(List<MainDataNew.NoticesBean> list) {
        // Old views are removed first so a reload after a city or tab change replaces the ticker
        // content instead of appending to it.
        viewFlipper.removeAllViews();
        viewFlipper.clearFocus();
        if(list.size()!=0&&list.size()!=1){
            fragmentView.findViewById(R.id.txt_gonggao).setVisibility(View.GONE);
            viewFlipper.setVisibility(View.VISIBLE);
            for(int i=0;i<list.size();i++){
                TextView textView =new TextView(getActivity());
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(getResources().getColor(R.color.txt_gray_dark2));
                textView.setTextSize(12);
                textView.setText(list.get(i).getTitle());
                viewFlipper.addView(textView);
            }
            // startFlipping begins cycling now; setAutoStart(true) makes the flipper call
            // startFlipping again by itself whenever it is attached to a window.
            viewFlipper.startFlipping();
            viewFlipper.setAutoStart(true);//设置是否自动Flipping
            viewFlipper.isAutoStart();

        }else{
            viewFlipper.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.txt_gonggao).setVisibility(View.VISIBLE);
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_gonggao),list.isEmpty()||ZUtil.isNullOrEmpty(list.get(0).getTitle())?getResources().getString(R.string.tip_no_gonggao):list.get(0).getTitle());
        }
    }
    /**
     * Sets up the banner with mData.getAd() as its images. The loader receives each list element
     * as path and casts it to ADItem, so the list must hold ADItem objects. A click reads that
     * same list at the clicked position: url_type 2 launches a WeChat mini program using
     * getWx_appid, 3 opens ZhiHuiRuZhuActivity, and anything else opens WapActivity when the URL
     * is non-empty.
     */
    private void setViewpager() {
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    ADItem adItem = (ADItem) path;
                    ImageUtil.setImageNormal(getActivity(), imageView, adItem.getPicture());
                }

                @Override
                public ImageView createImageView(Context context) {
                    return super.createImageView(context);
                }
            })

                    .setBannerStyle(1)
                    .setIndicatorGravity(Gravity.CENTER)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            ADItem adItem = mData.getAd().get(position);
                            if (adItem.getUrl_type() == 2) {
                                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "WECHAT_APP_ID_PLACEHOLDER");
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = adItem.getWx_appid(); // 填小程序原始id
                                req.path = adItem.getUrl();////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                                req.miniprogramType =0;
                                api.sendReq(req);
                            } else  if (adItem.getUrl_type() == 3) {
                                startActivity(new Intent(getActivity(), ZhiHuiRuZhuActivity.class));
                            } else {
                                if (!ZUtil.isNullOrEmpty(adItem.getUrl())) {
                                    Intent intent = new Intent(getActivity(), WapActivity.class);
                                    intent.putExtra("url", adItem.getUrl());
                                    intent.putExtra("title", adItem.getTitle());
                                    startActivity(intent);
                                }
                            }
                        }
                    })
                    .setBannerAnimation(Transformer.Default)
                    .setImages(mData.getAd())
                    .start();

    }
    /**
     * 添加监听
     */
    private void addHotelListener() {
        // Nested scrolling is off so the list does not take scroll gestures from the enclosing
        // StickyScrollView; fillHotelData also blocks its vertical scrolling, leaving the outer
        // view to scroll the page and the list together.
        rv_view.setNestedScrollingEnabled(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The reload starts 2000 ms after the pull, posted through a Handler bound to the
                // calling thread's looper; the refresh indicator stays until fillHotelData or an
                // error callback calls finishRefresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadListData();
                        Log.i("xliang", "loadMainData");
                    }
                }, 2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                // Load-more waits the same 2000 ms and then calls loadListMore, whose callbacks
                // end the indicator with finishLoadmore on both success and error.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadListMore();
                        Log.i("xliang", "loadMainMore");

                    }
                }, 2000);
            }
        });
    }


    /**
     * Fetches the first page of the current tab. The five if blocks test the single type value, so
     * at most one runs. Each branch creates its manager on first use, stores the page in its own
     * list, rebuilds the list view through fillHotelData and enables load-more unless the manager
     * reports its last page; on error it shows a toast and ends the refresh. Tab 1 calls
     * getList(0, -1, ...), tab 2 getList(5, ...), and the other tabs pass only the callback.
     */
    private void loadListData() {
        if(type == 1){
             if(activityManager==null){
                 activityManager =  new ActivityManager(getActivity());
             }
            activityManager.getList(0, -1, new HttpCallback<ListBean<QuanziActivity>>() {
                @Override
                public void success(ListBean<QuanziActivity> result) {
                    if (getActivity() == null) return;
                    activityList = result.getData();
                    fillHotelData();
                    Log.i("xliang", "loadHotelData");
                    refreshLayout.setEnableLoadmore(!activityManager.isLastPage());
                }
                @Override
                public void error(Exception e) {
                    DialogFactory.showToast(getActivity(), e.getMessage());
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableLoadmore(!activityManager.isLastPage());
                }
            });
        }
        if(type==2){
            if(newsStoryManager==null){
                newsStoryManager = new NewsStoryManager(getActivity());
            }
            newsStoryManager.getList(5, new HttpCallback<ListBean<NewsOrStoryItem>>() {
                @Override
                public void success(ListBean<NewsOrStoryItem> result) {
                    if (getActivity() == null) return;
                    newsList=result.getData();
                    fillHotelData();
                    Log.i("xliang", "loadHotelData");
                    refreshLayout.setEnableLoadmore(!newsStoryManager.isLastPage());
                }
                @Override
                public void error(Exception e) {
                    DialogFactory.showToast(getActivity(), e.getMessage());
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableLoadmore(!newsStoryManager.isLastPage());
                }
            });
        }
          if(type==3){
              if(eduManager==null){
                  eduManager =  new EduManager(getActivity());
              }
              eduManager.getList(new HttpCallback<ListBean2<EduItem>>() {
                  @Override
                  public void success(ListBean2<EduItem> result) {
                      if (getActivity() == null) return;
                      eduList=result.getData();
                      fillHotelData();
                      Log.i("xliang", "loadHotelData");
                      refreshLayout.setEnableLoadmore(!eduManager.isLastPage());
                  }
                  @Override
                  public void error(Exception e) {
                      DialogFactory.showToast(getActivity(), e.getMessage());
                      refreshLayout.finishRefresh();
                      refreshLayout.setEnableLoadmore(!eduManager.isLastPage());
                  }
              });
          }
        if(type==4){
            if(healthManager==null){
                healthManager =  new HealthManager(getActivity());
            }
            healthManager.getList(new HttpCallback<ListBean2<HealthItem>>() {
                @Override
                public void success(ListBean2<HealthItem> result) {
                    if (getActivity() == null) return;
                    healthList=result.getData();
                    fillHotelData();
                    Log.i("xliang", "loadHotelData");
                    refreshLayout.setEnableLoadmore(!healthManager.isLastPage());
                }
                @Override
                public void error(Exception e) {
                    DialogFactory.showToast(getActivity(), e.getMessage());
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableLoadmore(!healthManager.isLastPage());
                }
            });
        }
        if(type==5){
            if(dangJianManager==null){
                dangJianManager =  new DangJianManager(getActivity());
            }
            dangJianManager.getList(new HttpCallback<ListBean2<DangJianItem>>() {
                @Override
                public void success(ListBean2<DangJianItem> result) {
                    if (getActivity() == null) return;
                    dangjianList=result.getData();
                    fillHotelData();
                    Log.i("xliang", "loadHotelData");
                    refreshLayout.setEnableLoadmore(!dangJianManager.isLastPage());
                }
                @Override
                public void error(Exception e) {
                    DialogFactory.showToast(getActivity(), e.getMessage());
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableLoadmore(!dangJianManager.isLastPage());
                }
            });
        }

    }
    /**
     * Fetches the next page for the current tab. It uses the tab's manager created in loadListData
     * and the mAdapter built by fillHotelData. On success the whole list is read back with
     * getAllList(), set on the existing adapter and redrawn, rather than appending only the
     * returned page; on error a toast is shown. Both paths end the indicator and update load-more
     * from isLastPage.
     */
    private void loadListMore() {
        if(type == 1){
            activityManager.searchMore(new HttpCallback<ListBean<QuanziActivity>>() {
                @Override
                public void success(ListBean<QuanziActivity> result) {
                    activityList = activityManager.getAllList();
                    mAdapter.setData(activityList);
                    mAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(!activityManager.isLastPage());
                }

                @Override
                public void error(Exception e) {
                    DialogFactory.showToast(getActivity(), e.getMessage());
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(!activityManager.isLastPage());

                }
            });
        }
        if(type == 2){
            newsStoryManager.searchMore(new HttpCallback<ListBean<NewsOrStoryItem>>() {
                @Override
                public void success(ListBean<NewsOrStoryItem> result) {
                    newsList = newsStoryManager.getAllList();
                    mAdapter.setData(newsList);
                    mAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(!newsStoryManager.isLastPage());
                }

                @Override
                public void error(Exception e) {
                    DialogFactory.showToast(getActivity(), e.getMessage());
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(!newsStoryManager.isLastPage());

                }
            });
        }
        if(type == 3){
            eduManager.searchMore(new HttpCallback<ListBean2<EduItem>>() {
                @Override
                public void success(ListBean2<EduItem> result) {
                    eduList = eduManager.getAllList();
                    mAdapter.setData(eduList);
                    mAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(!eduManager.isLastPage());
                }

                @Override
                public void error(Exception e) {
                    DialogFactory.showToast(getActivity(), e.getMessage());
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(!eduManager.isLastPage());

                }
            });
        }
        if(type == 4){
            healthManager.searchMore(new HttpCallback<ListBean2<HealthItem>>() {
                @Override
                public void success(ListBean2<HealthItem> result) {
                    healthList = healthManager.getAllList();
                    mAdapter.setData(healthList);
                    mAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(!healthManager.isLastPage());
                }

                @Override
                public void error(Exception e) {
                    DialogFactory.showToast(getActivity(), e.getMessage());
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(!healthManager.isLastPage());

                }
            });
        }
        if(type == 5){
            dangJianManager.searchMore(new HttpCallback<ListBean2<DangJianItem>>() {
                @Override
                public void success(ListBean2<DangJianItem> result) {
                    dangjianList = dangJianManager.getAllList();
                    mAdapter.setData(dangjianList);
                    mAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(!dangJianManager.isLastPage());
                }

                @Override
                public void error(Exception e) {
                    DialogFactory.showToast(getActivity(), e.getMessage());
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(!dangJianManager.isLastPage());

                }
            });
        }


    }
    /**
     * Rebuilds the list view from scratch: a new adapter and a two-column vertical
     * StaggeredGridLayoutManager whose canScrollVertically returns false, so rows are laid out
     * inside the outer scroll view rather than scrolled within the RecyclerView. The adapter gets
     * the list of the current type and a click listener that picks the target by the item's
     * runtime class, and the method ends by closing the pull-refresh indicator.
     */
    private void fillHotelData() {
        Log.i("xliang", "fillHotelData");
        mAdapter = new MainItemAdapter(getActivity());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_view.setLayoutManager(layoutManager);
        if(type == 1){
            mAdapter.setData(activityList);
        }
        if(type == 2){
            mAdapter.setData(newsList);
        }
        if(type == 3){
            mAdapter.setData(eduList);
        }
        if(type == 4){
            mAdapter.setData(healthList);
        }
        if(type == 5){
            mAdapter.setData(dangjianList);
        }
        mAdapter.setItemListener(new MainItemAdapter.onRecyclerItemClickerListener() {
            @Override
            public void onRecyclerItemClick(View view, Object object, int position) {
                // QuanziActivity items get the same v time parameter as the activity cards in
                // fillActivity; NewsOrStoryItem, EduItem, DangJianItem and HealthItem items open
                // their URL unchanged in WapActivity.
                if(object instanceof  QuanziActivity){
                    QuanziActivity activityItem = (QuanziActivity) object;
                    Intent intent = new Intent(getActivity(), WapActivity.class);
                    intent.putExtra("url", activityItem.getUrl()+(activityItem.getUrl().contains("?") ? "&" : "?") + "v=" + new DateSerializer().getUnixTime());
                    intent.putExtra("title",activityItem.getTitle());
                    startActivity(intent);
                }
                if(object instanceof  NewsOrStoryItem){
                    NewsOrStoryItem item = (NewsOrStoryItem) object;
                    Intent intent = new Intent(getActivity(), WapActivity.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("title",item.getTitle());
                    startActivity(intent);
                }
                if(object instanceof  EduItem){
                    EduItem item = (EduItem) object;
                    Intent intent = new Intent(getActivity(), WapActivity.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("title",item.getTitle());
                    startActivity(intent);
                }
                if(object instanceof  DangJianItem){
                    DangJianItem item = (DangJianItem) object;
                    Intent intent = new Intent(getActivity(), WapActivity.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("title",item.getTitle());
                    startActivity(intent);
                }
                if(object instanceof  HealthItem){
                    HealthItem item = (HealthItem) object;
                    Intent intent = new Intent(getActivity(), WapActivity.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("title",item.getTitle());
                    startActivity(intent);
                }

            }
        });
        rv_view.setAdapter(mAdapter);
        refreshLayout.finishRefresh();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The host activity is cast to MainActivity, so this fragment must be hosted by it;
            // doCheckLoginIntent receives the intent for the message list.
            case R.id.ibtn_message:
                ((MainActivity) getActivity()).doCheckLoginIntent(new Intent(getActivity(),
                        ListMessageActivity.class));
                break;
            case R.id.ibtn_sao:
                // Scanning needs both the login flag and a non-empty user token, otherwise the
                // login screen slides in from the bottom. When logged in, an explanation dialog
                // stays open while RxPermissions asks for CAMERA and is dismissed on either
                // answer; a grant starts CaptureActivity for a result with request code 20011, and
                // a refusal shows the permissions_failed alert.
                if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    final PermissionsDialog dialog = new PermissionsDialog(getActivity(), getResources().getString(R.string.permissions_camera_1), getResources().getString(R.string.permissions_camera_2), R.style.dialog_center);
                    dialog.show();
                    new RxPermissions(getActivity()).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                dialog.dismiss();
                                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                startActivityForResult(intent, 20011);
                            } else {
                                dialog.dismiss();
                                MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity());
                                myAlertDialog.builder();
                                myAlertDialog.setTitle(getResources().getString(R.string.tip_title));
                                myAlertDialog.setMsg(getResources().getString(R.string.permissions_failed));
                                myAlertDialog.show();
                            }

                        }
                    });
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                }
                break;
            case R.id.img:
                    startActivity(new Intent(getActivity(), QuanJingShowActivity.class));
                break;
            case R.id.layout_gonggao:
                startActivity(new Intent(getActivity(), ListGonggaoActivity.class));
                break;
            // Each of the five tabs passes its own TextView and number to setMenuStatus, and that
            // number becomes type.
            case R.id.txt_1:
                setMenuStatus(txt_1,1);
                break;
            case R.id.txt_2:
                setMenuStatus(txt_2,2);
                break;
            case R.id.txt_3:
                setMenuStatus(txt_3,3);
                break;
            case R.id.txt_4:
                setMenuStatus(txt_4,4);
                break;
            case R.id.txt_5:
                setMenuStatus(txt_5,5);
                break;
            case R.id.txt_more_activity:
                startActivity(new Intent(getActivity(), ListRallaVioActivityActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Maps an icon's identify string to its in-app screen. Matching is exact and case-sensitive
     * through the string switch; an unknown string falls to default and nothing opens. clikStr
     * must be non-null, as a switch on a null string throws NullPointerException.
     */
    private void onFunctionClick(String clikStr) {
        switch (clikStr) {
            case "rallavio":
                startActivity(new Intent(getActivity(), FaXianRallaVioActivity.class));
                break;
            case "edu":
                startActivity(new Intent(getActivity(), ListGEduActivity.class));
                break;
            case "security":
                    startActivity(new Intent(getActivity(), ListChangDiActivity.class));
                break;
            case "smart":
                    startActivity(new Intent(getActivity(), ZhiHuiRuZhuActivity.class));
                break;
            case "build":
                startActivity(new Intent(getActivity(), ListDangActivity.class));
                break;
            case "health":
                startActivity(new Intent(getActivity(), ListHealthActivity.class));
                break;
            case "motion":
                startActivity(new Intent(getActivity(), YunDongActivity.class));
                break;
            case "env":
                    startActivity(new Intent(getActivity(), LajiFenleiActivity.class));
                break;
            case "landsea":
                startActivity(new Intent(getActivity(), ListMenDianActivity.class));
                break;
            case "takeout":
                startActivity(new Intent(getActivity(), BlockStreetActivity.class));
                break;
            case "zhejian":
                    startActivity(new Intent(getActivity(), ZhelibanActivity.class));
                break;
            case "gongshu":
                    startActivity(new Intent(getActivity(), FindGongShuActivity.class));
                break;
            case "job":
                startActivity(new Intent(getActivity(), ChuangYeJiuYeActivity.class));
                break;
            case "trip":
                    startActivity(new Intent(getActivity(), ChuXingActivity.class));
                break;
            default:
                break;
        }
    }
    /**
     * Selects a tab: type is set first because loadListData and fillHotelData read it. All five
     * tabs are reset to unselected, 14sp and normal weight before the chosen one becomes selected,
     * 18sp and fake bold, so exactly one tab stands out. It then reloads both the page header
     * through loadData and the list through loadListData, so a tab switch also refetches the
     * banner, grid, cards and notices.
     */
    private void setMenuStatus(TextView txt_choose, int menuType) {
        type = menuType;
        txt_1.setSelected(false);
        txt_2.setSelected(false);
        txt_3.setSelected(false);
        txt_4.setSelected(false);
        txt_5.setSelected(false);
        txt_choose.setSelected(true);
        txt_1.setTextSize(14);
        txt_2.setTextSize(14);
        txt_3.setTextSize(14);
        txt_4.setTextSize(14);
        txt_5.setTextSize(14);
        txt_choose.setTextSize(18);
        txt_1.getPaint().setFakeBoldText(false);
        txt_2.getPaint().setFakeBoldText(false);
        txt_3.getPaint().setFakeBoldText(false);
        txt_4.getPaint().setFakeBoldText(false);
        txt_5.getPaint().setFakeBoldText(false);
        txt_choose.getPaint().setFakeBoldText(true);
        loadData();
        loadListData();
    }
    private void showXieYiDialog(){
    }
}
