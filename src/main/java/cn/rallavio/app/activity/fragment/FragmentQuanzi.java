/*
 * Shows one scrolling screen built from a single server response for the current city. loadData
 * asks MainService for a QuanziData, and its success callback stores the result in mData and calls
 * fillData. fillData sets up the banner and clears and rebuilds four LinearLayout sections from
 * the activities, secondhand, circle and time lists. Pull-to-refresh, the retry tap on the
 * load-state view and a successful like all rerun loadData, so the sections are replaced rather
 * than patched. Row, banner and header taps open other activities; the scan button needs login and
 * camera permission, and its result comes back through onActivityResult under request code 20011.
 */
package cn.rallavio.app.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.ListMessageActivity;
import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.me.SaoDetailActivity;
import cn.rallavio.app.activity.quanzi.DetailHuatiActivity;
import cn.rallavio.app.activity.quanzi.DetailTimeActivity;
import cn.rallavio.app.activity.quanzi.DetailXianZhiActivity;
import cn.rallavio.app.activity.quanzi.ListActivityActivity;
import cn.rallavio.app.activity.quanzi.ListHuatiActivity;
import cn.rallavio.app.activity.quanzi.ListTimeActivity;
import cn.rallavio.app.activity.quanzi.ListXianzhiActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.adapter.PictureShowAdapter;
import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.dialog.PermissionsDialog;
import cn.rallavio.app.entity.ADItem;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.quanzi.QuanziActivity;
import cn.rallavio.app.entity.quanzi.QuanziData;
import cn.rallavio.app.entity.quanzi.QuanziHuati;
import cn.rallavio.app.entity.quanzi.QuanziTime;
import cn.rallavio.app.entity.quanzi.QuanziXianZhi;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.MainService;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.CircleImageView;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.OvalImageView;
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
 * Handles clicks on the header buttons and the section links itself, dispatching on view id in
 * onClick. Row and banner clicks use their own anonymous listeners instead.
 */
public class FragmentQuanzi extends Fragment implements OnClickListener {
    private MyApplication mApp = null;
    /**
     * Loads the whole page in loadData.
     */
    private MainService mService;
    /**
     * Used only for the like request on time rows.
     */
    private OthersService oService;
    /**
     * Set in onAttach; createImageView uses it to read theme attributes for each banner page.
     */
    private Activity mActivity;
    private PullToRefreshScrollView scrollview;
    private LoadStateView mLoadStateView;
    /**
     * Root of the inflated layout, kept so that fillData can still find the section containers
     * when the asynchronous response arrives.
     */
    private View fragmentView;
    /**
     * Starts with a literal value but is overwritten from Constant.currentCity at the start of
     * each loadData, before the request is sent.
     */
    private String city_id = "330100";
    private Banner banner;
    private PictureShowAdapter mAdapter;
    /**
     * Latest response; fillData reads it, and so does the banner click handler, so a banner
     * position indexes the ad list from the most recent load.
     */
    private QuanziData mData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_quanzi, container, false);
        mApp = (MyApplication) getActivity().getApplicationContext();
        // Both services are created before initView, because initView calls loadData at once and
        // loadData needs mService.
        mService = new MainService(getActivity());
        oService = new OthersService(getActivity());
        initView(fragmentView);
        return fragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity is already non-null here, so mActivity is available before onCreateView
        // runs.
        mActivity = getActivity();
    }

    private void initView(View v) {
        banner = (Banner) v.findViewById(R.id.banner);
        scrollview = (PullToRefreshScrollView) v.findViewById(R.id.scrollview);
        mLoadStateView = (LoadStateView) v.findViewById(R.id.load_state_view);
        // The loading view covers the content until the first success callback hides it.
        mLoadStateView.setVisibility(View.VISIBLE);
        loadData();
        setListener(v);
    }

    private void setListener(View v) {
        v.findViewById(R.id.txt_more_huati).setOnClickListener(this);
        v.findViewById(R.id.txt_more_shiguang).setOnClickListener(this);
        v.findViewById(R.id.txt_more_activity).setOnClickListener(this);
        v.findViewById(R.id.txt_more_xianzhi).setOnClickListener(this);
        v.findViewById(R.id.ibtn_sao).setOnClickListener(this);
        v.findViewById(R.id.ibtn_message).setOnClickListener(this);
        v.findViewById(R.id.layout_sqhd).setOnClickListener(this);
        v.findViewById(R.id.layout_syxz).setOnClickListener(this);
        v.findViewById(R.id.layout_htqz).setOnClickListener(this);
        // Pulling down reruns the same full load; the success or error callback ends the refresh
        // animation.
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }
        });
    }

    public void loadData() {
        // Read again on every load, so a city chosen elsewhere takes effect at the next refresh or
        // retry.
        city_id = Constant.currentCity.getId();
        mService.getQuanziData(city_id, new HttpCallback<QuanziData>() {
            @Override
            public void success(QuanziData result) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                // Ends the pull indicator even when the load came from initView or a retry rather
                // than a pull; calling it with no refresh running is part of the normal path.
                scrollview.onRefreshComplete();
                mLoadStateView.setVisibility(View.GONE);
                // Stored before fillData, which reads only mData and not the callback argument.
                mData = result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                // On failure the previous content stays in place, and the load-state view shows
                // the message from the exception.
                scrollview.onRefreshComplete();
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the loading view again before retrying, so the user sees that the
                        // tap started a new load.
                        mLoadStateView.setVisibility(View.VISIBLE);
                        loadData();
                    }
                });
            }
        });
    }

    private void fillData() {
        //轮播
        banner.setVisibility(mData.getAds().size() != 0 ? View.VISIBLE : View.GONE);
        if (mData.getAds().size() != 0) {
            setViewpager();
        }
        //图文活动
        fillActivityData(fragmentView, mData.getActivities());
        //热闲二手
        fillXianzhiData(fragmentView, mData.getSecondhand());
        //精彩话题
        fillHuatiData(fragmentView, mData.getCircle());
        //三农时光
        fillTimeData(fragmentView, mData.getTime());
    }

    /**
     * Configures the banner and starts it with mData.getAds() as its image list. Each entry
     * reaches displayImage as an ADItem, and its picture is loaded at the banner's current width
     * and height.
     */
    private void setViewpager() {
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ImageUtil.setImageByGlide(getActivity(), imageView, ((ADItem) path).getPicture(), banner.getWidth(), banner.getHeight());
            }

            @Override
            public ImageView createImageView(Context context) {
                ImageView imageView = super.createImageView(context);
                // View.setForeground exists only from API 23, so older devices get plain image
                // views without press feedback.
                if (Build.VERSION.SDK_INT >= 23) {
                    int[] attrs = new int[]{android.R.attr.selectableItemBackgroundBorderless};
                    // Reads the borderless ripple drawable from the activity theme, then recycles
                    // the TypedArray once the drawable has been taken.
                    TypedArray ta = mActivity.obtainStyledAttributes(attrs);
                    Drawable selectableItemBackground = ta.getDrawable(0);
                    imageView.setForeground(selectableItemBackground);
                    ta.recycle();
                }
                return imageView;
            }
        }).setBannerStyle(1).setIndicatorGravity(Gravity.CENTER).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes the same list that was passed to setImages, so it maps straight
                // to the tapped ad.
                ADItem item = mData.getAds().get(position);
                // An ad with url_type 2 launches a WeChat mini program, using the item's wx_appid
                // as the target and its url as the page path. Every other type opens the url in
                // WapActivity.
                if (item.getUrl_type() == 2) {
                    //跳转微信小程序
                    IWXAPI mapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = item.getWx_appid(); // 填小程序原始id
                    req.path = item.getUrl();                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                    // The request is handed to the WeChat SDK, and the fragment gets no result
                    // back.
                    mapi.sendReq(req);
                } else {
                    //跳转URL
                    if (ZUtil.isNullOrEmpty(item.getUrl())) return;
                    // Ads with an empty or null url returned just above, so tapping them does
                    // nothing.
                    Intent intent = new Intent(getActivity(), WapActivity.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("title", item.getTitle());
                    startActivity(intent);
                }
            }
        }).setBannerAnimation(Transformer.Default).setImages(mData.getAds()).start();
    }

    /**
     * 图文活动
     */
    private void fillActivityData(View view, List<QuanziActivity> list) {
        LinearLayout layout_content = view.findViewById(R.id.layout_activity);
        // Clearing first keeps a reload from appending a second copy of every row; the other three
        // fill methods do the same.
        layout_content.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final QuanziActivity mItem = list.get(i);
            // Inflated with a null parent, so the row gets no LinearLayout params from the XML.
            // The params set just below give it match-parent size and 5dp side margins.
            RelativeLayout view_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_hd_qz_news_ht, null);
            ImageView img = view_item.findViewById(R.id.img);
            TextView txt_title = view_item.findViewById(R.id.txt_title);
            TextView txt_type = view_item.findViewById(R.id.txt_type);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
            view_item.setLayoutParams(params);
            //获取数据
            txt_type.setVisibility(View.VISIBLE);
            ZUtil.setTextOfTextView(txt_title, mItem.getTitle());
            ZUtil.setTextOfTextView(txt_type, mItem.getTag());
            // Thumbnails are requested at 300x220, the same size the secondhand and circle rows
            // use.
            ImageUtil.setImageByGlide(getActivity(), img, mItem.getPicture(), 300, 220);
            view_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the activity's url in WapActivity, with the title shown as the page
                    // title.
                    startActivity(new Intent(getActivity(), WapActivity.class)
                            .putExtra("url", mItem.getUrl())
                            .putExtra("title", mItem.getTitle()));
                }
            });
            layout_content.addView(view_item);
        }
    }

    /**
     * 热闲二手
     */
    private void fillXianzhiData(View view, List<QuanziXianZhi> list) {
        LinearLayout layout_content = view.findViewById(R.id.layout_xianzhi);
        layout_content.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final QuanziXianZhi mItem = list.get(i);
            // Secondhand rows use their own layout, which has a price field instead of a tag.
            RelativeLayout view_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_quanzi_xianzhi, null);
            ImageView img = view_item.findViewById(R.id.img);
            TextView txt_title = view_item.findViewById(R.id.txt_title);
            TextView txt_price = view_item.findViewById(R.id.txt_price);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
            view_item.setLayoutParams(params);
            //获取数据
            ZUtil.setTextOfTextView(txt_title, mItem.getTitle());
            // The price is formatted into the string resource template with String.format, so the
            // template's placeholder must accept the type returned by getPrice.
            ZUtil.setTextOfTextView(txt_price, String.format(getResources().getString(R.string.sss_danwei_yuan2), mItem.getPrice()));
            ImageUtil.setImageByGlide(getActivity(), img, mItem.getPicture(), 300, 220);
            view_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DetailXianZhiActivity.class);
                    // The detail screen receives the item id under the goods_id key.
                    intent.putExtra("goods_id", mItem.getId());
                    startActivity(intent);
                }
            });
            layout_content.addView(view_item);
        }
    }

    /**
     * 精彩话题
     */
    private void fillHuatiData(View view, List<QuanziHuati> list) {
        LinearLayout layout_content = view.findViewById(R.id.layout_huati);
        layout_content.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final QuanziHuati mItem = list.get(i);
            // Reuses the activity row layout but never touches its txt_type, so that view keeps
            // whatever state the XML gives it.
            RelativeLayout view_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_hd_qz_news_ht, null);
            ImageView img = view_item.findViewById(R.id.img);
            TextView txt_title = view_item.findViewById(R.id.txt_title);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
            view_item.setLayoutParams(params);
            //获取数据
            ZUtil.setTextOfTextView(txt_title, mItem.getTitle());
            ImageUtil.setImageByGlide(getActivity(), img, mItem.getPicture(), 300, 220);
            view_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DetailHuatiActivity.class);
                    // The detail screen receives the id under the huati_id key.
                    intent.putExtra("huati_id", mItem.getId());
                    startActivity(intent);
                }
            });
            layout_content.addView(view_item);
        }
    }

    /**
     * 三农时光
     */
    private void fillTimeData(View view, List<QuanziTime> list) {
        LinearLayout layout_content = view.findViewById(R.id.layout_time);
        layout_content.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final QuanziTime mItem = list.get(i);
            // Each time row carries author info, text, a like toggle and up to three picture
            // slots, all filled from one QuanziTime.
            RelativeLayout view_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_quanzi_time, null);
            CircleImageView img_header = view_item.findViewById(R.id.img_header);
            TextView txt_name = view_item.findViewById(R.id.txt_name);
            TextView txt_type = view_item.findViewById(R.id.txt_type);
            TextView txt_content = view_item.findViewById(R.id.txt_content);
            TextView txt_time = view_item.findViewById(R.id.txt_time);
            TextView txt_zan = view_item.findViewById(R.id.txt_zan);
            TextView txt_pinglun = view_item.findViewById(R.id.txt_pinglun);
            RelativeLayout layout_item = view_item.findViewById(R.id.layout_item);
            RelativeLayout layout_pic = view_item.findViewById(R.id.layout_pic);
            LinearLayout layout_3pic = view_item.findViewById(R.id.layout_3pic);
            TextView txt_pic_num = view_item.findViewById(R.id.txt_pic_num);
            OvalImageView img_pic1 = view_item.findViewById(R.id.img_pic1);
            OvalImageView img_pic2 = view_item.findViewById(R.id.img_pic2);
            OvalImageView img_pic3 = view_item.findViewById(R.id.img_pic3);
            OvalImageView img_pic_only = view_item.findViewById(R.id.img_pic_only);
            //获取数据
            ZUtil.setTextOfTextView(txt_name, mItem.getAuthor_name());
            ZUtil.setTextOfTextView(txt_content, mItem.getContent());
            ZUtil.setTextOfTextView(txt_time, mItem.getCreate_time());
            // The badge depends only on the picture count: 2 gives "1+", 4 or more gives "3+", and
            // 0, 1 or 3 give an empty string. For example, 5 pictures show "3+" over the
            // three-image row, and 2 pictures show "1+" over the single image.
            String picShowNo = mItem.getPicture_list().size() == 2 ? "1+" : mItem.getPicture_list().size() > 3 ? "3+" : "";
            ZUtil.setTextOfTextView(txt_pic_num, picShowNo);
            ImageUtil.setImageByGlide(getActivity(), img_header, mItem.getAuthor_avatar(), 200, 200);
            // The like view is drawn as selected only when is_praise is exactly 1.
            txt_zan.setSelected(mItem.getIs_praise() == 1);
            // A row with no text hides the content view so the pictures sit directly under the
            // header.
            txt_content.setVisibility(ZUtil.isNullOrEmpty(mItem.getContent()) ? View.GONE : View.VISIBLE);
            // The picture area is hidden when there are no pictures. One or two pictures show only
            // the large single image, and three or more show the three-image row.
            layout_pic.setVisibility(mItem.getPicture_list().size() > 0 ? View.VISIBLE : View.GONE);
            img_pic_only.setVisibility(mItem.getPicture_list().size() == 1 || mItem.getPicture_list().size() == 2 ? View.VISIBLE : View.GONE);
            layout_3pic.setVisibility(mItem.getPicture_list().size() == 1 || mItem.getPicture_list().size() == 2 ? View.GONE : View.VISIBLE);
            if (mItem.getPicture_list().size() > 0) {
                // The first picture always goes into the single-image slot when any exist, even
                // when that slot is hidden for three or more pictures.
                ImageUtil.setImageByGlide(getActivity(), img_pic_only, mItem.getPicture_list().get(0), 900, 440);
                if (mItem.getPicture_list().size() > 2) {
                    // In the three-image row the first picture is requested larger, at 600x440,
                    // and the other two at 300x220.
                    ImageUtil.setImageByGlide(getActivity(), img_pic1, mItem.getPicture_list().get(0), 600, 440);
                    ImageUtil.setImageByGlide(getActivity(), img_pic2, mItem.getPicture_list().get(1), 300, 220);
                    ImageUtil.setImageByGlide(getActivity(), img_pic3, mItem.getPicture_list().get(2), 300, 220);
                }
            }

            txt_zan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking needs both the login flag and a non-empty token; failing either check
                    // opens LoginActivity sliding in from the bottom.
                    if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().overridePendingTransition(R.anim.bottom_enter,
                                R.anim.do_nothing);
                    } else {
                        //调用点赞
                        oService.addTimeZan(mItem.getId(), new HttpCallback<EntityString>() {
                            @Override
                            public void success(EntityString result) {
                                // A successful like reloads the whole page, so the row's selected
                                // state comes from the new response instead of being toggled
                                // locally.
                                loadData();
                            }

                            @Override
                            public void error(Exception e) {
                                // The error is shown as a toast, and the row keeps its current
                                // state.
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });

            // Tapping anywhere on the row body other than the like view opens the detail screen
            // with the item id under time_id.
            layout_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DetailTimeActivity.class);
                    intent.putExtra("time_id", mItem.getId());
                    startActivity(intent);
                }
            });

            layout_content.addView(view_item);
        }
    }

    @Override
    public void onClick(View v) {
        // The "more" link and the matching section tile share a case, so both open the same list
        // screen. The secondhand link has no tile case.
        switch (v.getId()) {
            case R.id.txt_more_huati: //更多话题
            case R.id.layout_htqz:
                startActivity(new Intent(getActivity(), ListHuatiActivity.class));
                break;
            case R.id.txt_more_shiguang: //更多时光
            case R.id.layout_syxz:
                startActivity(new Intent(getActivity(), ListTimeActivity.class));
                break;
            case R.id.txt_more_activity: //更多活动
            case R.id.layout_sqhd:
                startActivity(new Intent(getActivity(), ListActivityActivity.class));
                break;
            case R.id.txt_more_xianzhi: //二手闲置
                startActivity(new Intent(getActivity(), ListXianzhiActivity.class));
                break;
            case R.id.ibtn_sao: //扫一扫
                // Same login test as the like button: the flag and a non-empty token must both be
                // present before the camera flow starts.
                if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                } else {
                    // An explanatory dialog is shown before the system permission prompt and is
                    // dismissed on either outcome.
                    final PermissionsDialog dialog = new PermissionsDialog(getActivity(), getResources().getString(R.string.permissions_camera_1), getResources().getString(R.string.permissions_camera_2), R.style.dialog_center);
                    dialog.show();
                    RxPermissions rxPermission = new RxPermissions(getActivity());
                    // The request emits a single Boolean. True starts the scanner; false shows an
                    // alert saying the permission failed.
                    rxPermission.request(Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                        // The request code must match the check in
                                        // onActivityResult, or the scan result is ignored.
                                        startActivityForResult(intent, 20011);
                                    } else {
                                        dialog.dismiss();
                                        final MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity());
                                        myAlertDialog.builder();
                                        myAlertDialog.setTitle(getResources().getString(R.string.tip_title));
                                        myAlertDialog.setMsg(getResources().getString(R.string.permissions_failed));
                                        myAlertDialog.show();
                                    }
                                }
                            });
                }
                break;
            case R.id.ibtn_message:
                ((MainActivity) getActivity()).doCheckLoginIntent(new Intent(getActivity(), ListMessageActivity.class));
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only between onStart and onStop, so the banner does not keep scrolling
        // while the fragment is not visible.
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
        // Only a successful scan under request code 20011 is handled. The scanned text from the
        // codedContent extra is passed to SaoDetailActivity as goods_id.
        if (requestCode == 20011 && resultCode == Activity.RESULT_OK) {
            String resultString = data.getStringExtra("codedContent");
            Intent intent = new Intent(getActivity(), SaoDetailActivity.class);
            intent.putExtra("goods_id", resultString);
            startActivity(intent);
        }
    }
}
