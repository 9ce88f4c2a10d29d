/*
 * Builds a home screen from one server response. On each start, loadData requests the home data
 * for a fixed city id through MainService. On success the result is stored in mData, and fillData
 * rebuilds the ad banner, the icon grid and four card sections from it. Pull-to-refresh and a
 * retry tap on the load-state view go through the same loadData path. Taps open list screens, a
 * web view activity given "url" and "title" extras, or a WeChat mini program. The scan button
 * checks login and camera permission, and the scanner's result comes back through
 * onActivityResult.
 */
package cn.rallavio.app.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.ListMessageActivity;
import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.find.ListChangDiActivity;
import cn.rallavio.app.activity.main.ChuXingActivity;
import cn.rallavio.app.activity.main.FindGongShuActivity;
import cn.rallavio.app.activity.main.LajiFenleiActivity;
import cn.rallavio.app.activity.main.ListDangActivity;
import cn.rallavio.app.activity.main.ListFindRallavioActivity;
import cn.rallavio.app.activity.main.ListGEduActivity;
import cn.rallavio.app.activity.main.ListGNewsActivity;
import cn.rallavio.app.activity.main.ListHealthActivity;
import cn.rallavio.app.activity.main.ZhelibanActivity;
import cn.rallavio.app.activity.me.SaoDetailActivity;
import cn.rallavio.app.activity.mendian.ListMenDianActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.adapter.IconGridViewAdapter;
import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.dialog.PermissionsDialog;
import cn.rallavio.app.entity.ADItem;
import cn.rallavio.app.entity.main.DangJianItem;
import cn.rallavio.app.entity.main.EduItem;
import cn.rallavio.app.entity.main.HealthItem;
import cn.rallavio.app.entity.main.MainData;
import cn.rallavio.app.entity.main.NewsOrStoryItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.MainService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.MyGridView;
import cn.rallavio.app.zxing.android.CaptureActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * The fixed buttons registered in setListener all share this fragment as listener, and onClick
 * tells them apart by view id.
 */
public class FragmentMain extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; fillData hands it to the section fillers so each finds
     * its container inside it.
     */
    private View fragmentView;

    private PullToRefreshScrollView scrollview;
    private LoadStateView mLoadStateView;
    /**
     * Created in onCreateView, so loadData can only run after the view exists; onStart, which
     * calls loadData, comes after onCreateView.
     */
    private MainService mService;
    /**
     * Last successful response, replaced whole on each success. The grid and banner click handlers
     * index its icon and ad lists by position, the same lists their adapters were built from.
     */
    private MainData mData;
    private Banner banner;//首页广告

    //分类
    private MyGridView mGridview_icon;
    private IconGridViewAdapter mAdapter_icon;


    /**
     * Set in onAttach and used to resolve the ripple attribute for banner image views.
     */
    private Activity mActivity;

    /**
     * Read from the "is_first_use" config flag, defaulting to true when the flag has never been
     * written.
     */
    private boolean isFirsrtUse = false;//是否第一次使用软件

    /**
     * Sent with every home-data request and never reassigned in this class.
     */
    private String city_id = "330100";//城区id
    private MyApplication mApp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(R.layout.fragment_main, container, false);
        // The cast requires the application object to be a MyApplication, since its config is read
        // next.
        mApp = (MyApplication)getActivity().getApplicationContext();
        isFirsrtUse = mApp.getConfig().getBoolean("is_first_use", true);
        mService=new MainService(getActivity());
        initView(fragmentView);
        return fragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    private void initView(View v) {
        banner = v.findViewById(R.id.banner);
        scrollview = v.findViewById(R.id.scrollview);
        mLoadStateView = v.findViewById(R.id.load_state_view);
        // Shown from the start and hidden only by a successful load, so the user sees the loading
        // state until data arrives.
        mLoadStateView.setVisibility(View.VISIBLE);
        mGridview_icon=v.findViewById(R.id.gridview);
        setListener(v);
        showXieYiDialog();
    }

    private void setListener(View v) {
        v.findViewById(R.id.txt_more_news).setOnClickListener(this);
        v.findViewById(R.id.txt_more_jiaoyu).setOnClickListener(this);
        v.findViewById(R.id.txt_more_jiankang).setOnClickListener(this);
        v.findViewById(R.id.txt_more_dangjian).setOnClickListener(this);
        v.findViewById(R.id.ibtn_message).setOnClickListener(this);
        v.findViewById(R.id.ibtn_sao).setOnClickListener(this);

        v.findViewById(R.id.layout_fxgs).setOnClickListener(this);
        v.findViewById(R.id.layout_fxguashan).setOnClickListener(this);
        v.findViewById(R.id.layout_zlb).setOnClickListener(this);
        v.findViewById(R.id.layout_fxlsy).setOnClickListener(this);
        // The position indexes mData.getIcon(), the same list handed to IconGridViewAdapter in
        // fillData, so cell n maps to icon n. An is_native of 1 sends the icon's identify string
        // to onFunctionClick; any other value opens the icon's url in WapActivity.
        mGridview_icon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainData.IconBean item = mData.getIcon().get(position);
                if (item.getIs_native() == 1) {//原生
                    onFunctionClick(item.getIdentify());
                } else {//h5
                    Intent intent = new Intent(getActivity(), WapActivity.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("title", item.getTitle());
                    startActivity(intent);
                }
            }
        });
        // Refreshing reuses loadData; both of its callbacks call onRefreshComplete, which ends the
        // pull indicator whatever the outcome.
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }
        });
    }


    /**
     * Runs asynchronously. Success hides the load-state view, replaces mData and rebuilds every
     * section. Failure writes the error into the load-state view and makes a tap on it show the
     * view again and call loadData once more.
     */
    private void loadData() {
        mService.getMainData(city_id, new HttpCallback<MainData>() {
            @Override
            public void success(MainData result) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                // Ends the pull-to-refresh indicator before the view is rebuilt.
                scrollview.onRefreshComplete();
                mLoadStateView.setVisibility(View.GONE);
                mData=result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                scrollview.onRefreshComplete();
                // The text is the prefix joined with the exception message; string concatenation
                // turns a null message into "null".
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view is made visible again before reloading so the loading state
                        // covers the screen during the retry.
                        mLoadStateView.setVisibility(View.VISIBLE);
                        loadData();
                    }
                });
            }
        });

    }

    private void fillData() {
        // An empty ad list hides the banner and an empty icon list clears the grid. The four
        // sections below are always cleared and rebuilt, so an empty list empties them.
        banner.setVisibility(mData.getAd().size()!=0?View.VISIBLE:View.GONE);
        if(mData.getAd().size()!=0){
            setViewpager();
        }
        if(mData.getIcon().size()!=0){
            // A new adapter is built on each success, so the grid always shows the latest icon
            // list.
            mAdapter_icon = new IconGridViewAdapter(getActivity(), mData.getIcon());
            mGridview_icon.setAdapter(mAdapter_icon);
        }else{
            mGridview_icon.setAdapter(null);
        }
        fillNewsData(fragmentView,mData.getNews());
        fillJiaoyuData(fragmentView,mData.getEdu());
        fillJiankangData(fragmentView,mData.getHealth());
        fillDangjianData(fragmentView,mData.getBuild());

    }
    /**
     * Banner初始化
     */
    private void setViewpager() {
        // Configures and starts the banner every time fillData finds ads. The loader casts each
        // path to ADItem because setImages below receives mData.getAd(), and it requests images at
        // the banner's current width and height.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                //Glide 加载图片简单用法
                ImageUtil.setImageByGlide(getActivity(),imageView,((ADItem)path).getPicture(),banner.getWidth(),banner.getHeight());
            }

            @Override
            public ImageView createImageView(Context context) {
                ImageView imageView = super.createImageView(context);
                // 防止图片点击时，没有水波纹效果
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    TypedArray typedArray = mActivity.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
                    imageView.setForeground(typedArray.getDrawable(0));
                    // The TypedArray is recycled once its one drawable has been read.
                    typedArray.recycle();
                }
                return imageView;
            }
        })
        //设置图片加载样式
        .setBannerStyle(1)
                //设置指示器位置
                .setIndicatorGravity(Gravity.CENTER)
                .setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes mData.getAd(), the same list passed to setImages, so slide
                // n opens ad n.
                ADItem item = mData.getAd().get(position);
                // A url_type of 2 launches a mini program, with the ad's wx_appid as userName and
                // its url as the page path. Any other type opens the url in WapActivity, but only
                // when it is non-empty, so an ad with no url does nothing on tap.
                if(item.getUrl_type()==2){
                    IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = item.getWx_appid(); // 填小程序原始id
                    req.path = item.getUrl();
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                }else{
                    if(!ZUtil.isNullOrEmpty(item.getUrl())){
                        Intent intent = new Intent(getActivity(), WapActivity.class);
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("title", item.getTitle());
                        startActivity(intent);
                    }
                }
            }
        }) //轮播图片点击监听
                .setBannerAnimation(Transformer.Default)

                .setImages(mData.getAd())
                .start();
    }

    /**
     * Another banner setup: it uses GlideImageLoader instead of the anonymous loader, waits 3000
     * ms between slides and starts the carousel.
     */
    private void startBanner(){
        //设置广告样式
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        //设置图片数组
        banner.setImages(mData.getAd());
        banner.setImageLoader(new GlideImageLoader());
        //设置轮播时间
        banner.setDelayTime(3000);
        //开始调用的方法，启动轮播图。
        banner.start();
    }

    /**
     * Maps identify strings from the icon data to screens. String switch matching is exact and
     * case-sensitive, so an unknown value falls to default and does nothing. A null value throws
     * NullPointerException from the switch.
     */
    private void onFunctionClick(String clikStr) {
        switch (clikStr) {
            case "news"://新闻
                startActivity(new Intent(getActivity(), ListGNewsActivity.class));
                break;
            case "edu"://教育
                startActivity(new Intent(getActivity(), ListGEduActivity.class));
                break;
            case "trip"://出行
                startActivity(new Intent(getActivity(), ChuXingActivity.class));
                break;
            // The "security" identifier opens ListChangDiActivity.
            case "security":
                startActivity(new Intent(getActivity(), ListChangDiActivity.class));
                break;
            case "build"://党建
                startActivity(new Intent(getActivity(), ListDangActivity.class));
                break;
            case "env"://分类
                startActivity(new Intent(getActivity(), LajiFenleiActivity.class));
                break;
            case "health"://健康
                startActivity(new Intent(getActivity(), ListHealthActivity.class));
                break;
            // The braces give api and req their own scope inside this case. This entry opens a
            // fixed mini program page instead of one taken from the icon data.
            case "sport": {
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.path = "/pages/index/index?linkto=arenadetail&id=584468395534061568";
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Clears the news container, then inflates one card per item. The other three fillers repeat
     * this same pattern with the same card layout, margins, image size and WapActivity target, so
     * an empty list leaves the section empty.
     */
    private void fillNewsData(View view,List<NewsOrStoryItem> list) {
        LinearLayout layout = view.findViewById(R.id.layout_news);
        layout.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            NewsOrStoryItem mItem = list.get(i);
            // Inflating with a null parent drops the layout params from the XML, which is why
            // params are built and set by hand below.
            RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_main_areas, null);
            ImageView imageView=itemLayout.findViewById(R.id.img);
            TextView titleView=itemLayout.findViewById(R.id.txt_title);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Gives each card 5 dp of margin on its left and right sides and none on top or
            // bottom.
            params.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
            itemLayout.setLayoutParams(params);

            ZUtil.setTextOfTextView(titleView, mItem.getTitle());
            // Requests the card image at 300 by 220.
            ImageUtil.setImageByGlide(getActivity(),imageView,mItem.getPicture(),300,220);
            // mItem is a fresh local on each pass through the loop, so each card's listener opens
            // its own item's url and title.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), WapActivity.class)
                            .putExtra("url", mItem.getUrl())
                            .putExtra("title", mItem.getTitle()));
                }
            });
            layout.addView(itemLayout);
        }
    }
    /**
     * Same card-building pattern as fillNewsData, applied to the edu list and the layout_jiaoyu
     * container.
     */
    private void fillJiaoyuData(View view,List<EduItem> list) {
        LinearLayout layout = view.findViewById(R.id.layout_jiaoyu);
        layout.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            EduItem mItem = list.get(i);
            RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_main_areas, null);
            ImageView imageView=itemLayout.findViewById(R.id.img);
            TextView titleView=itemLayout.findViewById(R.id.txt_title);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
            itemLayout.setLayoutParams(params);

            ZUtil.setTextOfTextView(titleView, mItem.getTitle());
            ImageUtil.setImageByGlide(getActivity(),imageView,mItem.getPicture(),300,220);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), WapActivity.class)
                            .putExtra("url", mItem.getUrl())
                            .putExtra("title", mItem.getTitle()));
                }
            });
            layout.addView(itemLayout);
        }
    }
    /**
     * Same card-building pattern as fillNewsData for the health list. It also shows or hides the
     * layout_jiankang_top header.
     */
    private void fillJiankangData(View view,List<HealthItem> list) {
        LinearLayout layout = view.findViewById(R.id.layout_jiankang);
        layout.removeAllViews();
        // The header is looked up through the activity's view tree rather than fragmentView. For
        // example, an empty list hides the header along with leaving the container empty.
        getActivity().findViewById(R.id.layout_jiankang_top).setVisibility(list.size()>0?View.VISIBLE:View.GONE);

        for (int i = 0; i < list.size(); i++) {
            HealthItem mItem = list.get(i);
            RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_main_areas, null);
            ImageView imageView=itemLayout.findViewById(R.id.img);
            TextView titleView=itemLayout.findViewById(R.id.txt_title);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
            itemLayout.setLayoutParams(params);

            ZUtil.setTextOfTextView(titleView, mItem.getTitle());
            ImageUtil.setImageByGlide(getActivity(),imageView,mItem.getPicture(),300,220);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), WapActivity.class)
                            .putExtra("url", mItem.getUrl())
                            .putExtra("title", mItem.getTitle()));
                }
            });
            layout.addView(itemLayout);
        }
    }
    /**
     * Same card-building pattern as fillNewsData, applied to the build list and the
     * layout_dangjian container.
     */
    private void fillDangjianData(View view,List<DangJianItem> list) {
        LinearLayout layout = view.findViewById(R.id.layout_dangjian);
        layout.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            DangJianItem mItem = list.get(i);
            RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_main_areas, null);
            ImageView imageView=itemLayout.findViewById(R.id.img);
            TextView titleView=itemLayout.findViewById(R.id.txt_title);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
            itemLayout.setLayoutParams(params);

            ZUtil.setTextOfTextView(titleView, mItem.getTitle());
            ImageUtil.setImageByGlide(getActivity(),imageView,mItem.getPicture(),300,220);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), WapActivity.class)
                            .putExtra("url", mItem.getUrl())
                            .putExtra("title", mItem.getTitle()));
                }
            });
            layout.addView(itemLayout);
        }
    }
    @Override
    public void onClick(View v) {
        // The message button passes its intent to MainActivity.doCheckLoginIntent, so this cast
        // requires the host activity to be a MainActivity.
        switch (v.getId()) {
            case R.id.ibtn_message:
                ((MainActivity) getActivity()).doCheckLoginIntent(new Intent(getActivity(), ListMessageActivity.class));
                break;
            case R.id.ibtn_sao:
                // Scanning requires both the isLogin flag and a non-empty user token. If either is
                // missing, the login screen opens with a bottom slide-in instead.
                if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    // The explanation dialog stays up while the permission request is pending, and
                    // it is dismissed on both outcomes.
                    final PermissionsDialog dialog = new PermissionsDialog(getActivity(),
                            getResources().getString(R.string.permissions_camera_1),
                            getResources().getString(R.string.permissions_camera_2),
                            R.style.dialog_center);
                    dialog.show();
                    // Requesting a single permission gives one boolean to the consumer: true if it
                    // is granted, false otherwise.
                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                    rxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        dialog.dismiss();
                                        // 跳转CaptureActivity
                                        Intent intent = new Intent(getActivity(), CaptureActivity.class);//启动扫描界面
                                        // Request code 20011 is the value onActivityResult checks
                                        // to recognize the scanner's reply.
                                        startActivityForResult(intent, 20011);
                                    } else {
                                        dialog.dismiss();
                                        // A refused permission only shows a notice dialog; the
                                        // scanner is not opened.
                                        final MyAlertDialog alertDialog = new MyAlertDialog(getActivity());
                                        alertDialog.builder();
                                        alertDialog.setTitle(getResources().getString(R.string.tip_title));
                                        alertDialog.setMsg(getResources().getString(R.string.permissions_failed));
                                        alertDialog.show();
                                    }
                                }
                            });
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    // Applied right after startActivity so the login screen enters from the bottom
                    // while the current screen stays still.
                    getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                }
                break;
            // The "more" links open the full list screens that the grid identifiers news, edu,
            // health and build also reach.
            case R.id.txt_more_news:
                startActivity(new Intent(getActivity(), ListGNewsActivity.class));
                break;
            case R.id.txt_more_jiaoyu:
                startActivity(new Intent(getActivity(), ListGEduActivity.class));
                break;
            case R.id.txt_more_jiankang:
                startActivity(new Intent(getActivity(), ListHealthActivity.class));
                break;
            case R.id.txt_more_dangjian:
                startActivity(new Intent(getActivity(), ListDangActivity.class));
                break;
            case R.id.layout_zlb:
                startActivity(new Intent(getActivity(), ZhelibanActivity.class));
                break;
            case R.id.layout_fxlsy:
                startActivity(new Intent(getActivity(), ListMenDianActivity.class));
                break;
            case R.id.layout_fxgs:
                startActivity(new Intent(getActivity(), FindGongShuActivity.class));
                break;
            case R.id.layout_fxguashan:
                startActivity(new Intent(getActivity(), ListFindRallavioActivity.class));
                break;
        }
    }

    /**
     * Every start reloads the home data and resumes the carousel. onStop pauses it, so slides do
     * not advance while the screen is hidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadData();
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码回调
        if (requestCode == 20011) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("codedContent");
                // 显示扫描到的内容
                Intent i = new Intent(getActivity(), SaoDetailActivity.class);
                i.putExtra("goods_id", result);
                startActivity(i);
            }
        }
    }

    private void showXieYiDialog() {
    }

    /**
     * 图片加载类
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            ImageUtil.setImageByGlide(getActivity(),imageView,((ADItem) path).getPicture(),banner.getWidth(),banner.getHeight());
        }
    }
}
