/*
 * Builds the user's "me" page: header with avatar and name, a credit-level panel, an ad banner,
 * red badges and a grid of entries that open other screens. onCreateView inflates the layout,
 * registers with EventBus and creates the MainService. It then binds views and listeners and
 * starts loadData (contract lists and badges) and loadAdData (banner). Network answers arrive
 * through HttpCallback and are written into fields such as the five contract lists, which onClick
 * later hands to MainActivity when an entry needs a contract. A LOGIN or CHANGE_USER_INFO event
 * refills the page, and the scan button's camera flow comes back through onActivityResult with
 * request code 20011.
 */
package cn.rallavio.app.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.ListMessageActivity;
import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.hetong.ListHetongActivity;
import cn.rallavio.app.activity.jifen.XinYongJifenActivity;
import cn.rallavio.app.activity.jifen.XinYongJifenGoodsListActivity;
import cn.rallavio.app.activity.me.ListCollectActivity;
import cn.rallavio.app.activity.me.ListDingDanActivity;
import cn.rallavio.app.activity.me.ListJiFenActivity;
import cn.rallavio.app.activity.me.ListOrderActivity;
import cn.rallavio.app.activity.me.ListXuZuDanActivity;
import cn.rallavio.app.activity.me.ListYHQActivity;
import cn.rallavio.app.activity.me.SaoDetailActivity;
import cn.rallavio.app.activity.pay.ListBillActivity;
import cn.rallavio.app.activity.pingjia.ListPingJiaActivity;
import cn.rallavio.app.activity.service.DianBiaoActivity;
import cn.rallavio.app.activity.service.DianFeiActivity;
import cn.rallavio.app.activity.service.ReShuiFeiActivity;
import cn.rallavio.app.activity.service.RoomLockActivity;
import cn.rallavio.app.activity.service.TousuActivity;
import cn.rallavio.app.activity.setting.AboutUsActivity;
import cn.rallavio.app.activity.setting.SettingActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.activity.user.PersonalActivity;
import cn.rallavio.app.activity.user.ZizhiActivity;
import cn.rallavio.app.dialog.ListViewDialog;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.dialog.PermissionsDialog;
import cn.rallavio.app.entity.ADItem;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.RedPointBaseData;
import cn.rallavio.app.entity.hetong.HeTongItem;
import cn.rallavio.app.entity.jifen.JiFenUserBaseInfo;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.HeTongListByBillManager;
import cn.rallavio.app.manager.HeTongListManager;
import cn.rallavio.app.service.MainService;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.MyScrollView;
import cn.rallavio.app.zxing.android.CaptureActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.rxbus2.Subscribe;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Every view given a listener in setListener is routed to the single onClick below, which switches
 * on the view id.
 */
public class FragmentMe extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView. fillUser and the badge callbacks look up further views
     * through it, so it must be assigned before initView runs.
     */
    private View fragmentView;
    /**
     * Host activity captured in initView and read later by the banner's createImageView for theme
     * attributes.
     */
    private Activity mActivity;

    /**
     * Container around the banner; hidden when the ad request fails or returns no items.
     */
    private ConstraintLayout layoutAd;
    private Banner banner;
    private TextView txt_jifen;
    private MainService mService;
    /**
     * Items shown in the banner. Starts empty and is replaced only by a non-empty ad response;
     * OnBannerClick indexes it by banner position, which matches because the same list is passed
     * to setImages.
     */
    private List<ADItem> adList = new ArrayList<>();
    /**
     * City id sent with the banner request; nothing in this class changes it.
     */
    private String city_id = "330100";

    private TextView txt_username;
    private ImageView img_header;
    private ImageButton ibtn_setting;
    private ImageButton ibtn_message;
    private ImageButton ibtn_sao;

    private MyScrollView scrollView;
    private ImageView img;

    /**
     * Contract lists filled by loadData and passed to MainActivity when an entry is tapped. Each
     * stays null until its request succeeds; a failed request clears it.
     */
    private List<HeTongItem> mList;
    /**
     * Contracts for the bill entry; doZhangdanIntent uses it to pick one contract or offer a
     * choice.
     */
    private List<HeTongItem> mListZhangdan;
    /**
     * Passed for the electricity fee entry.
     */
    private List<HeTongItem> dList;
    /**
     * Passed for the hot water fee entry.
     */
    private List<HeTongItem> rList;
    /**
     * Passed for the complaint entry.
     */
    private List<HeTongItem> tList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(R.layout.fragment_me, container, false);
        //注册事件
        EventBus.getDefault().register(this);
        // Created before loadAdData, which calls it.
        mService = new MainService(getActivity());
        // Must follow the inflate, since initView calls fillUser, which reads fragmentView.
        initView(fragmentView);
        // loadData does nothing when signed out, while the banner request in loadAdData runs
        // either way.
        loadData();
        loadAdData();
        return fragmentView;
    }

    private void initView(View v) {
        // Kept for createImageView, which runs later inside the banner callbacks.
        mActivity = getActivity();
        layoutAd = (ConstraintLayout) v.findViewById(R.id.layout_ad);
        banner = (Banner) v.findViewById(R.id.banner);
        scrollView = (MyScrollView) v.findViewById(R.id.scrollView);

        img = (ImageView) v.findViewById(R.id.img);

        txt_jifen = v.findViewById(R.id.txt_jifen);
        txt_username = v.findViewById(R.id.txt_username);
        img_header = (ImageView) v.findViewById(R.id.img_header);
        ibtn_setting = (ImageButton) v.findViewById(R.id.ibtn_setting);
        ibtn_message = (ImageButton) v.findViewById(R.id.ibtn_message);
        ibtn_sao = v.findViewById(R.id.ibtn_sao);
        // Fills the header with either the signed-out defaults or the current user's data before
        // the listeners are attached.
        fillUser();
        setListener(v);
    }

    private void setListener(View v) {
        ibtn_setting.setOnClickListener(this);
        ibtn_message.setOnClickListener(this);
        ibtn_sao.setOnClickListener(this);
        txt_username.setOnClickListener(this);
        img_header.setOnClickListener(this);
        txt_jifen.setOnClickListener(this);
        // Views needed only for their clicks are looked up here without being kept in fields.
        v.findViewById(R.id.txt_aboutus).setOnClickListener(this);
        v.findViewById(R.id.txt_pingjia).setOnClickListener(this);
        v.findViewById(R.id.txt_gongyue).setOnClickListener(this);
        v.findViewById(R.id.txt_kefu).setOnClickListener(this);
        v.findViewById(R.id.ibtn_kefu).setOnClickListener(this);

        v.findViewById(R.id.txt_zhinan).setOnClickListener(this);
        v.findViewById(R.id.txt_wenti).setOnClickListener(this);
        v.findViewById(R.id.txt_wenti_zixun).setOnClickListener(this);
        v.findViewById(R.id.txt_quanyi).setOnClickListener(this);
        v.findViewById(R.id.txt_hetong).setOnClickListener(this);
        v.findViewById(R.id.txt_dingdan).setOnClickListener(this);
        v.findViewById(R.id.txt_zhangdan).setOnClickListener(this);
        v.findViewById(R.id.txt_dianbiao).setOnClickListener(this);
        v.findViewById(R.id.txt_mensuo).setOnClickListener(this);
        v.findViewById(R.id.txt_yuyue).setOnClickListener(this);
        v.findViewById(R.id.txt_collect).setOnClickListener(this);
        v.findViewById(R.id.txt_xu).setOnClickListener(this);
        v.findViewById(R.id.txt_dianfei).setOnClickListener(this);
        v.findViewById(R.id.txt_reshuifei).setOnClickListener(this);
        v.findViewById(R.id.txt_youhuiquan).setOnClickListener(this);
        v.findViewById(R.id.txt_yijian).setOnClickListener(this);
        v.findViewById(R.id.ibtn_infomation).setOnClickListener(this);
        v.findViewById(R.id.layout_quanyi).setOnClickListener(this);
        v.findViewById(R.id.txt_zhuanshuhaoquan).setOnClickListener(this);
        v.findViewById(R.id.txt_wanzhuanjifen).setOnClickListener(this);
    }

    private void loadData() {
        // The five requests and the badge refresh need a signed-in user with a non-empty token;
        // when signed out the lists keep whatever values they already had.
        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            HeTongListManager hm = new HeTongListManager(getActivity());
            // The requests run independently and may finish in any order, so a list can still be
            // null when its entry is tapped. An error sets the list to null instead of keeping an
            // earlier result.
            hm.getHetongListData("0,1,2", new HttpCallback<ListBean<HeTongItem>>() {
                @Override
                public void success(ListBean<HeTongItem> result) {
                    mList = result.getData();
                }

                @Override
                public void error(Exception e) {
                    mList = null;
                }
            });

            // Bill contracts come from a separate manager and are stored apart from the other
            // lists for doZhangdanIntent.
            HeTongListByBillManager hbm = new HeTongListByBillManager(getActivity());
            hbm.getHetongListData("", new HttpCallback<ListBean<HeTongItem>>() {
                @Override
                public void success(ListBean<HeTongItem> result) {
                    mListZhangdan = result.getData();
                }

                @Override
                public void error(Exception e) {
                    mListZhangdan = null;
                }
            });

            // The three getHeTongChooseListWithTongzhuren calls all ask for page 1 with size 1000
            // and differ only in their filter strings. Their results go to dList, rList and tList.
            new PrivateService(getActivity()).getHeTongChooseListWithTongzhuren(1, 1000, "", "", "1", new HttpCallback<ListBean<HeTongItem>>() {
                @Override
                public void success(ListBean<HeTongItem> result) {
                    dList = result.getData();
                }

                @Override
                public void error(Exception e) {
                    dList = null;
                }
            });
            new PrivateService(getActivity()).getHeTongChooseListWithTongzhuren(1, 1000, "", "", "2", new HttpCallback<ListBean<HeTongItem>>() {
                @Override
                public void success(ListBean<HeTongItem> result) {
                    rList = result.getData();
                }

                @Override
                public void error(Exception e) {
                    rList = null;
                }
            });
            new PrivateService(getActivity()).getHeTongChooseListWithTongzhuren(1, 1000, "0,1,2", "", "", new HttpCallback<ListBean<HeTongItem>>() {
                @Override
                public void success(ListBean<HeTongItem> result) {
                    tList = result.getData();
                }

                @Override
                public void error(Exception e) {
                    tList = null;
                }
            });

            // Badges are refreshed right after the list requests are sent, without waiting for
            // them to finish.
            loadRedPointData();
        }
    }

    /**
     * Public so it can be called from outside this fragment. When signed out it hides all four
     * badges without making a request.
     */
    public void loadRedPointData() {
        if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            fragmentView.findViewById(R.id.txt_unread_num).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.txt_dian_qian).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.txt_shui_qian).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.txt_xu_dian).setVisibility(View.GONE);
        } else {
            new PrivateService(getActivity()).getRedPointData(new HttpCallback<RedPointBaseData>() {
                @Override
                public void success(RedPointBaseData result) {
                    // A comment count above 99 is capped in the text: 150 shows "99+", 7 shows
                    // "7", and 0 hides the badge.
                    if (result.getComment() > 0) {
                        fragmentView.findViewById(R.id.txt_unread_num).setVisibility(View.VISIBLE);
                        ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_unread_num), (result.getComment() > 99 ? "99+" : result.getComment()) + "");
                    } else {
                        fragmentView.findViewById(R.id.txt_unread_num).setVisibility(View.GONE);
                    }

                    // The renewal, electricity and hot water badges each show only when their
                    // value is greater than zero.
                    fragmentView.findViewById(R.id.txt_xu_dian).setVisibility(result.getRenewal() > 0 ? View.VISIBLE : View.GONE);
                    fragmentView.findViewById(R.id.txt_dian_qian).setVisibility(result.getElec() > 0 ? View.VISIBLE : View.GONE);
                    // For electricity and hot water, a value of exactly 2 then swaps the badge
                    // image to icon_qian, and any other positive value keeps icon_point; elec = 1
                    // shows the point, elec = 2 the other icon.
                    fragmentView.findViewById(R.id.txt_shui_qian).setVisibility(result.getHotwater() > 0 ? View.VISIBLE : View.GONE);

                    ((ImageView) fragmentView.findViewById(R.id.txt_dian_qian)).setImageResource(result.getElec() == 2 ? R.mipmap.icon_qian : R.mipmap.icon_point);
                    ((ImageView) fragmentView.findViewById(R.id.txt_shui_qian)).setImageResource(result.getHotwater() == 2 ? R.mipmap.icon_qian : R.mipmap.icon_point);
                }

                @Override
                public void error(Exception e) {
                    // On failure every badge is hidden, so no count from an earlier answer stays
                    // on screen.
                    fragmentView.findViewById(R.id.txt_unread_num).setVisibility(View.GONE);
                    fragmentView.findViewById(R.id.txt_dian_qian).setVisibility(View.GONE);
                    fragmentView.findViewById(R.id.txt_shui_qian).setVisibility(View.GONE);
                    fragmentView.findViewById(R.id.txt_xu_dian).setVisibility(View.GONE);
                }
            });
        }
    }

    // 加载轮播图图片
    public void loadAdData() {
        // Sent whether or not the user is signed in.
        mService.getMyPageAd(city_id, new HttpCallback<List<ADItem>>() {

            @Override
            public void success(List<ADItem> result) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                // An empty list hides the ad area. A non-empty one replaces adList and rebuilds
                // the banner through setViewpager.
                if (result.size() == 0) {
                    //如果广告请求成功，并且没有广告
                    layoutAd.setVisibility(View.GONE);
                } else {
                    layoutAd.setVisibility(View.VISIBLE);
                    adList = result;
                    setViewpager();
                }
            }

            @Override
            public void error(Exception e) {
                // A failed request hides the whole ad area.
                layoutAd.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the loader, style, click listener, animation and images, then starts the banner; it
     * runs again each time a non-empty ad list arrives.
     */
    private void setViewpager() {
        // The banner hands each element of adList to displayImage as the path object, so only
        // ADItem values are drawn.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                if (path instanceof ADItem) {
                    // The picture URL gets a resize query sized to the banner's current pixel
                    // height and width; a banner 300 high and 1000 wide yields h_300,w_1000. The
                    // image is center-cropped with 5 dp rounded corners.
                    Glide.with(context).load(
                            ((ADItem) path).getPicture() + String.format("?x-oss-process=image/resize,m_fill,h_%d,w_%d", banner.getHeight(), banner.getWidth()))
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(ZUtil.dp2px(5))).centerCrop())
                            .into(imageView);
                }
            }

            @Override
            public ImageView createImageView(Context context) {
                ImageView imageView = super.createImageView(context);
                // View.setForeground needs API 23, so older versions keep the plain image view
                // without the touch ripple.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Reads the borderless selectable background from the theme and recycles the
                    // TypedArray once the drawable at index 0 has been taken.
                    TypedArray typedArray = mActivity.obtainStyledAttributes(new int[]{
                            android.R.attr.selectableItemBackgroundBorderless
                    });
                    imageView.setForeground(typedArray.getDrawable(0));
                    typedArray.recycle();
                }
                return imageView;
            }
        }).setBannerStyle(1).setIndicatorGravity(Gravity.CENTER) // 居中显示小圆点；
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // position indexes adList, the list handed to setImages.
                        ADItem item = adList.get(position);
                        // url_type 2 launches a release mini program, with the item's wx_appid as
                        // user name and its url as page path. Every other type opens the url in
                        // WapActivity, and an empty url does nothing.
                        if (item.getUrl_type() == 2) {
                            // 微信小程序
                            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = item.getWx_appid();
                            req.path = item.getUrl();
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                            api.sendReq(req);
                        } else {
                            if (!ZUtil.isNullOrEmpty(item.getUrl())) {
                                Intent intent = new Intent(getActivity(), WapActivity.class);
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("title", item.getTitle());
                                startActivity(intent);
                            }
                        }
                    }
                })
                .setBannerAnimation(Transformer.Default).setImages(adList).start();
    }

    //填充用户信息
    public void fillUser() {
        // Signed out: reset avatar and name to defaults and hide the score, info button and credit
        // panel.
        if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            //清除原有的头像
            img_header.setImageResource(R.mipmap.icon_header_default);
            fragmentView.findViewById(R.id.ibtn_infomation).setVisibility(View.GONE);
            ZUtil.setTextOfTextView(txt_username, getActivity().getResources().getString(R.string.unlogin));
            txt_jifen.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.layout_quanyi).setVisibility(View.GONE);
        } else {
            // The credit panel shows only when the response's show flag is 1, filled with the
            // level icon, level name and score text; any other flag or an error hides it.
            new OthersService(getActivity()).getUserXinYongJiFen(new HttpCallback<JiFenUserBaseInfo>() {
                @Override
                public void success(JiFenUserBaseInfo result) {
                    // Drops the answer if the fragment is no longer attached, because the image
                    // load below needs the activity.
                    if (getActivity() == null) return;
                    if (result.getShow() == 1) {
                        fragmentView.findViewById(R.id.layout_quanyi).setVisibility(View.VISIBLE);
                        ImageUtil.setImageNormal(getActivity(), (ImageView) fragmentView.findViewById(R.id.img_xingji), result.getLevel_icon());
                        ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_info1), result.getLevel_name());
                        ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_info2), "信用积分" + result.getIntegral());
                    } else {
                        fragmentView.findViewById(R.id.layout_quanyi).setVisibility(View.GONE);
                    }
                }

                @Override
                public void error(Exception e) {
                    fragmentView.findViewById(R.id.layout_quanyi).setVisibility(View.GONE);
                }
            });

            // An empty avatar leaves whatever image the header view already shows.
            if (!ZUtil.isNullOrEmpty(Constant.getUserInfo().getInfo().getAvatar()))
                ImageUtil.setImageByGlide(getActivity(), img_header, Constant.getUserInfo().getInfo().getAvatar(), 300, 300);

            // Name and avatar come from the locally stored user info, not from a request.
            String tempname = Constant.getUserInfo().getInfo().getNickname();
            // 没有昵称时显示打码的手机号
            if (ZUtil.isNullOrEmpty(tempname)) {
                tempname = ZUtil.getSecretPhone(Constant.getUserInfo().getInfo().getMobile());
            }
            ZUtil.setTextOfTextView(txt_username, tempname);
            txt_jifen.setVisibility(View.GONE);
            ZUtil.setTextOfTextView(txt_jifen,
                    String.format(getResources().getString(R.string.sss_tip_jifen), Constant.getUserInfo().getInfo().getIntegral()));

            // The info button appears only when newperson_coupon is 0 and is hidden for any other
            // value.
            fragmentView.findViewById(R.id.ibtn_infomation).setVisibility(Constant.getUserInfo().getInfo().getNewperson_coupon() ==
                    0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Entries that need a login go through MainActivity.doCheckLoginIntent, and entries that
        // need a contract go through doCheckHeTongIntent with one of the stored lists. The rest
        // start their screen directly. Each of those calls casts the host activity to
        // MainActivity.
        switch (v.getId()) {
            case R.id.ibtn_setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ibtn_message:
                intent = new Intent(getActivity(), ListMessageActivity.class);
                ((MainActivity) getActivity()).doCheckLoginIntent(intent);
                break;
            case R.id.ibtn_sao:
                // Scanning needs a signed-in user; otherwise the login screen opens with a
                // bottom-enter animation.
                if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                } else {
                    // The explanation dialog stays up while the camera permission request is
                    // pending and is dismissed however the request ends.
                    PermissionsDialog dialog = new PermissionsDialog(getActivity(),
                            getResources().getString(R.string.permissions_camera_1),
                            getResources().getString(R.string.permissions_camera_2),
                            R.style.dialog_center);
                    dialog.show();
                    RxPermissions permissions = new RxPermissions(getActivity());
                    permissions.request(Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                        // 20011 is the request code that onActivityResult matches.
                                        startActivityForResult(intent, 20011);
                                    } else {
                                        dialog.dismiss();
                                        // A refused camera permission shows a notice and does not
                                        // open the scanner.
                                        MyAlertDialog alertDialog = new MyAlertDialog(getActivity());
                                        alertDialog.builder();
                                        alertDialog.setTitle(getResources().getString(R.string.tip_title));
                                        alertDialog.setMsg(getResources().getString(R.string.permissions_failed));
                                        alertDialog.show();
                                    }
                                }
                            });
                }
                break;
            case R.id.img_header:
                intent = new Intent(getActivity(), PersonalActivity.class);
                ((MainActivity) getActivity()).doCheckLoginIntent(intent);
                break;
            case R.id.txt_username:
                intent = new Intent(getActivity(), PersonalActivity.class);
                ((MainActivity) getActivity()).doCheckLoginIntent(intent);
                break;
            case R.id.txt_collect:
                intent = new Intent(getActivity(), ListCollectActivity.class);
                ((MainActivity) getActivity()).doCheckLoginIntent(intent);
                break;
            case R.id.txt_jifen:
                intent = new Intent(getActivity(), ListJiFenActivity.class);
                ((MainActivity) getActivity()).doCheckLoginIntent(intent);
                break;
            case R.id.txt_yuyue:
                intent = new Intent(getActivity(), ListOrderActivity.class);
                ((MainActivity) getActivity()).doCheckLoginIntent(intent);
                break;
            case R.id.txt_dingdan:
                intent = new Intent(getActivity(), ListDingDanActivity.class);
                ((MainActivity) getActivity()).doCheckLoginIntent(intent);
                break;
            case R.id.txt_youhuiquan:
                intent = new Intent(getActivity(), ListYHQActivity.class);
                ((MainActivity) getActivity()).doCheckLoginIntent(intent);
                break;
            case R.id.txt_xu:
                intent = new Intent(getActivity(), ListXuZuDanActivity.class);
                ((MainActivity) getActivity()).doCheckLoginIntent(intent);
                break;
            case R.id.txt_hetong:
                intent = new Intent(getActivity(), ListHetongActivity.class);
                ((MainActivity) getActivity()).doCheckLoginIntent(intent);
                break;
            case R.id.txt_dianfei:
                intent = new Intent(getActivity(), DianFeiActivity.class);
                ((MainActivity) getActivity()).doCheckHeTongIntent(dList, intent);
                break;
            case R.id.txt_reshuifei:
                intent = new Intent(getActivity(), ReShuiFeiActivity.class);
                ((MainActivity) getActivity()).doCheckHeTongIntent(rList, intent);
                break;
            case R.id.txt_dianbiao:
                intent = new Intent(getActivity(), DianBiaoActivity.class);
                ((MainActivity) getActivity()).doCheckHeTongIntent(mList, intent);
                break;
            case R.id.txt_yijian:
                intent = new Intent(getActivity(), TousuActivity.class);
                ((MainActivity) getActivity()).doCheckHeTongIntent(tList, intent);
                break;
            case R.id.txt_mensuo:
                intent = new Intent(getActivity(), RoomLockActivity.class);
                ((MainActivity) getActivity()).doCheckHeTongIntent(mList, intent);
                break;
            case R.id.txt_pingjia:
                intent = new Intent(getActivity(), ListPingJiaActivity.class);
                ((MainActivity) getActivity()).doCheckLoginIntent(intent);
                break;
            case R.id.txt_zhangdan:
                intent = new Intent(getActivity(), ListBillActivity.class);
                // Bills use the contract chooser in doZhangdanIntent instead of MainActivity's
                // checks.
                doZhangdanIntent(intent);
                break;
            case R.id.txt_aboutus:
                intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.ibtn_kefu:
            case R.id.txt_kefu:
                intent = new Intent(getActivity(), WapActivity.class);
                intent.putExtra("url", "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
                intent.putExtra("title", getActivity().getResources().getString(R.string.me_lianxikefu));
                // The support page is the only web entry here that also sends is_auto_close.
                intent.putExtra("is_auto_close", 10);
                startActivity(intent);
                break;
            case R.id.txt_gongyue:
                intent = new Intent(getActivity(), WapActivity.class);
                // These web pages open in WapActivity with a fixed url and a title from string
                // resources, with no login check.
                intent.putExtra("url", "https://wap.rental-app.example/news/standard.html");
                intent.putExtra("title", getActivity().getResources().getString(R.string.me_linligongyue));
                startActivity(intent);
                break;

            case R.id.txt_zhinan:
                intent = new Intent(getActivity(), WapActivity.class);
                intent.putExtra("url", "https://wap.rental-app.example/news/checkInGuide.html");
                intent.putExtra("title", getActivity().getResources().getString(R.string.me_ruzhuzhinan));
                startActivity(intent);
                break;
            case R.id.txt_wenti:
                intent = new Intent(getActivity(), WapActivity.class);
                intent.putExtra("url", "https://wap.rental-app.example/news/normalQuestion.html");
                intent.putExtra("title", getActivity().getResources().getString(R.string.me_changjian));
                startActivity(intent);
                break;
            case R.id.txt_wenti_zixun:
                intent = new Intent(getActivity(), WapActivity.class);
                intent.putExtra("url", "https://m.rental-app.example/news/complaintQuestion");
                intent.putExtra("title", getActivity().getResources().getString(R.string.me_changjian_zixun));
                startActivity(intent);
                break;
            case R.id.ibtn_infomation:
                intent = new Intent(getActivity(), ZizhiActivity.class);
                ((MainActivity) getActivity()).doCheckLoginIntent(intent);
                break;
            case R.id.layout_quanyi:
            case R.id.txt_wanzhuanjifen:
                // The credit panel and the text entry below it open the same screen.
                Intent intent0 = new Intent(getActivity(), XinYongJifenActivity.class);
                ((MainActivity) getActivity()).doCheckLoginIntent(intent0);
                break;
            case R.id.txt_quanyi:
                intent = new Intent(getActivity(), WapActivity.class);
                intent.putExtra("url", "https://wap.rental-app.example/news/interests.html");
                intent.putExtra("title", getActivity().getResources().getString(R.string.me_shiyouquanyi));
                startActivity(intent);
                break;
            case R.id.txt_zhuanshuhaoquan:
                intent = new Intent(getActivity(), XinYongJifenGoodsListActivity.class);
                intent.putExtra("TITLE", "专属好券");
                intent.putExtra("type", 0);
                ((MainActivity) getActivity()).doCheckLoginIntent(intent);
                break;
        }
    }

    private void doZhangdanIntent(Intent intent) {
        // A missing bill list is treated as empty, so a tap before the request returns, or after
        // it failed, shows the no-contract toast.
        if (mListZhangdan == null) {
            mListZhangdan = new ArrayList<>();
        }
        // A null intent also sends the user to the login screen.
        if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken()) || intent == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
        } else {
            // Zero contracts show a toast, exactly one is used directly, and two or more open a
            // chooser built from the same list.
            if (mListZhangdan.size() == 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.tip_no_hetong), Toast.LENGTH_SHORT).show();
            } else if (mListZhangdan.size() == 1) {
                intent.putExtra(Constant.PARAMS_HETONG_ID, mListZhangdan.get(0).getId());
                startActivity(intent);
            } else {
                final ListViewDialog dialog = new ListViewDialog(getActivity(), R.style.dialog_center, mListZhangdan);
                dialog.setTitle(getResources().getString(R.string.choose_hetong));
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The dialog was built from mListZhangdan, so the clicked position indexes
                        // it. The shared intent receives the chosen contract id before the screen
                        // starts.
                        HeTongItem item = mListZhangdan.get(position);
                        intent.putExtra(Constant.PARAMS_HETONG_ID, item.getId());
                        Log.i("FragmentMe", "hetong_id1: " + item.getId());
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * 事件定义
     */
    @Subscribe
    public void onEvent(final BaseEvent event) {
        // LOGIN reloads the contract lists and badges and refills the header, while
        // CHANGE_USER_INFO only refills the header.
        if (event.what == EventType.LOGIN) {
            loadData();
            fillUser();
        }
        if (event.what == EventType.CHANGE_USER_INFO) {
            fillUser();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar styling is applied here and again in onHiddenChanged, because showing or
        // hiding a fragment in a transaction calls onHiddenChanged but not onResume.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request code is handled, and only with RESULT_OK; a cancelled scan
        // starts nothing.
        if (requestCode == 20011) {
            if (resultCode == Activity.RESULT_OK) {
                // The scanned text from the codedContent extra is passed on as goods_id.
                String result = data.getStringExtra("codedContent");
                Intent intent = new Intent(getActivity(), SaoDetailActivity.class);
                intent.putExtra("goods_id", result);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the same bar styling each time the fragment is shown or hidden.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
    }

}
