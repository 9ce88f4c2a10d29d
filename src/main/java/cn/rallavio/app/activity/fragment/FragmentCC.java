/*
 * Shows a services home tab: an ad banner, two icon grids of service entries (community and rent),
 * a row of three team members and four text shortcuts, all filled from one ServiceDataNew
 * response. onCreateView registers with EventBus and reaches loadData through initView and
 * setListener. loadData requests the service data and, when logged in, four contract lists that
 * are kept in fields. fillData binds the service data to the views, and grid taps go through
 * onFunctionClick, which maps an identify string to an activity and hands contract-gated entries,
 * with the matching list, to MainActivity.doCheckHeTongIntent. A LOGIN event reruns loadData, so
 * the contract lists skipped while logged out are fetched after sign-in.
 */
package cn.rallavio.app.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.find.ListChangDiActivity;
import cn.rallavio.app.activity.mall.MallActivity;
import cn.rallavio.app.activity.mendian.ListMenDianActivity;
import cn.rallavio.app.activity.mendian.MenDianDetailActivity;
import cn.rallavio.app.activity.service.BaoJieActivity;
import cn.rallavio.app.activity.service.DetailTeamActivity;
import cn.rallavio.app.activity.service.DianBiaoActivity;
import cn.rallavio.app.activity.service.DianFeiActivity;
import cn.rallavio.app.activity.service.FixActivity;
import cn.rallavio.app.activity.service.ListShangPuActivity;
import cn.rallavio.app.activity.service.ListTeamActivity;
import cn.rallavio.app.activity.service.ParkingActivity;
import cn.rallavio.app.activity.service.ReShuiFeiActivity;
import cn.rallavio.app.activity.service.RoomLockActivity;
import cn.rallavio.app.activity.service.TousuActivity;
import cn.rallavio.app.activity.service.ZhiHuiRuZhuActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.adapter.IconGridViewAdapter;
import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.entity.ADItem;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.hetong.HeTongItem;
import cn.rallavio.app.entity.service.ServiceDataNew;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.HeTongListManager;
import cn.rallavio.app.service.MainService;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.UMengShareUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.MyGridView;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.media.UMImage;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Serves as the click listener for the four txt_ shortcuts and the team "more" link. Several paths
 * cast getActivity() to MainActivity, so the host activity must be a MainActivity.
 */
public class FragmentCC extends Fragment implements View.OnClickListener {

    /**
     * App id handed to WXAPIFactory.createWXAPI by both mini program launches: banner items of
     * url_type 2 and the txt_3 shortcut.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Root view inflated in onCreateView; fillData finds the banner, top, group and team views
     * through it.
     */
    private View fragmentView;

    /**
     * Grid positions index straight into detail.getCommunity() (sqfw) and detail.getRent() (zlfw),
     * the same lists their adapters are built from.
     */
    private MyGridView mGridview_sqfw, mGridview_zlfw;

    private MyApplication mApp;
    private Banner banner;
    private LoadStateView mLoadStateView;
    /**
     * Latest service data; stays null until the first successful response. The grid listeners, the
     * banner click handler and the team cells all read it at tap time.
     */
    private ServiceDataNew detail;
    private MainService mService;

    /**
     * mList comes from HeTongListManager with "0,1,2". dList and rList come from
     * getHeTongChooseListWithTongzhuren with "1" and "2" as last argument, and tList with "0,1,2"
     * as third argument. onFunctionClick uses mList for elec, door and clean_card, tList for
     * repair and complaint, dList for prepayment_2 and rList for prepayment_16.
     */
    private List<HeTongItem> dList, rList, tList, mList;

    /**
     * Kept so fillData can replace them on reload; each is null when its list is empty.
     */
    private IconGridViewAdapter mAdapter_sqfw, mAdapter_zlfw;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * mApp and mService are set before initView because initView leads through setListener into
     * loadData, which calls mService at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_cc, container, false);
        EventBus.getDefault().register(this);
        // The cast throws ClassCastException unless the application class is MyApplication.
        mApp = (MyApplication) getActivity().getApplicationContext();
        mService = new MainService(getActivity());
        initView(fragmentView);
        return fragmentView;
    }

    /**
     * Looks up the banner, state view and both grids before setListener, whose listeners and first
     * load need them.
     */
    private void initView(View v) {
        banner = (Banner) v.findViewById(R.id.banner);
        mLoadStateView = (LoadStateView) v.findViewById(R.id.load_state_view);
        mGridview_zlfw = (MyGridView) v.findViewById(R.id.gridview_zlfw);
        mGridview_sqfw = (MyGridView) v.findViewById(R.id.gridview_sqfw);

        setListener(v);
    }

    /**
     * The five views registered first all share this.onClick, which tells them apart by view id.
     */
    private void setListener(View v) {
        v.findViewById(R.id.txt_more_team).setOnClickListener(this);
        v.findViewById(R.id.txt_1).setOnClickListener(this);
        v.findViewById(R.id.txt_2).setOnClickListener(this);
        v.findViewById(R.id.txt_3).setOnClickListener(this);
        v.findViewById(R.id.txt_4).setOnClickListener(this);


        // Items with is_native == 1 go to onFunctionClick. Any other item opens its url in
        // WapActivity under its title, or shows a toast built from the title when the url is null
        // or empty.
        mGridview_sqfw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceDataNew.ServiceArea item = detail.getCommunity().get(position);
                if (item.getIs_native() == 1) {
                    onFunctionClick(item);
                } else {
                    if (!ZUtil.isNullOrEmpty(item.getUrl())) {
                        Intent intent = new Intent(getActivity(), WapActivity.class);
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("title", item.getTitle());
                        startActivity(intent);
                    } else {
                        DialogFactory.showToast(getActivity(), "暂无" + item.getTitle());
                    }
                }

            }
        });

        // Uses is_open instead of is_native, so rent items never open a web page from here. Open
        // items go through onFunctionClick, and closed ones get an alert that quotes the item
        // title.
        mGridview_zlfw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceDataNew.ServiceArea item = detail.getRent().get(position);

                if (item.getIs_open() == 1) {
                    onFunctionClick(item);
                } else {
                    MyAlertDialog dialog = new MyAlertDialog(getActivity());
                    dialog.builder();
                    dialog.setTitle("温馨提示");
                    dialog.setMsg("“" + detail.getRent().get(position).getTitle() + "”功能建设中...");
                    dialog.show();
                }

            }
        });

        // The first load starts only after every listener is attached. Later loads come from the
        // failure view's retry and from LOGIN events.
        loadData();
    }

    /**
     * Each call issues fresh requests. When the user is logged out the four contract requests are
     * skipped, and the lists keep whatever values they already had.
     */
    private void loadData() {

        // The five requests below are independent, and their callbacks can arrive in any order.
        // Each contract list stays null until its own response arrives. A failed request clears
        // it.
        mService.getServiceDataNew(new HttpCallback<ServiceDataNew>() {
            @Override
            public void success(ServiceDataNew result) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                // Hides the loading or failure view. detail is replaced before fillData reads it.
                mLoadStateView.setVisibility(View.GONE);
                detail = result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                // The state view stays visible, shows the error message and becomes a full-screen
                // retry. The retry calls loadData again, which reissues the contract requests as
                // well.
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });

        // The same login test guards each contract request. Each request builds its own
        // HeTongListManager or PrivateService from the current activity.
        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            HeTongListManager manager = new HeTongListManager(getActivity());
            manager.getHetongListData("0,1,2", new HttpCallback<ListBean<HeTongItem>>() {
                @Override
                public void success(ListBean<HeTongItem> result) {
                    // Overwrites the previous list. onFunctionClick reads whatever value is here
                    // at tap time, so a tap before this arrives sees the old list or null.
                    mList = result.getData();
                }

                @Override
                public void error(Exception e) {
                    mList = null;
                }
            });
        }

        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            PrivateService ps = new PrivateService(getActivity());

            // Same call as the rList and tList requests except for its arguments; here the fifth
            // argument is "1".
            ps.getHeTongChooseListWithTongzhuren(1, 1000, "", "", "1", new HttpCallback<ListBean<HeTongItem>>() {
                @Override
                public void success(ListBean<HeTongItem> result) {
                    dList = result.getData();
                }

                @Override
                public void error(Exception e) {
                    dList = null;
                }
            });
        }

        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            PrivateService ps = new PrivateService(getActivity());

            // Differs from the dList request only in its fifth argument, "2".
            ps.getHeTongChooseListWithTongzhuren(1, 1000, "", "", "2", new HttpCallback<ListBean<HeTongItem>>() {
                @Override
                public void success(ListBean<HeTongItem> result) {
                    rList = result.getData();
                }

                @Override
                public void error(Exception e) {
                    rList = null;
                }
            });
        }

        if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            PrivateService ps = new PrivateService(getActivity());

            // Here "0,1,2" is the third argument and the fifth is empty, unlike the dList and
            // rList calls.
            ps.getHeTongChooseListWithTongzhuren(1, 1000, "0,1,2", "", "", new HttpCallback<ListBean<HeTongItem>>() {
                @Override
                public void success(ListBean<HeTongItem> result) {
                    tList = result.getData();
                }

                @Override
                public void error(Exception e) {
                    tList = null;
                }
            });
        }
    }

    /**
     * Runs only from the success callback, so detail is non-null here. getAd, getCommunity,
     * getRent and getGroup must return non-null lists, because each is sized with no null check.
     */
    private void fillData() {

        // With at least one ad the banner is configured and started. With none, the banner layout
        // is hidden and layout_top is shown in its place.
        if (detail.getAd().size() != 0) {
            setViewpager();
        } else {
            fragmentView.findViewById(R.id.layout_banner).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.layout_top).setVisibility(View.VISIBLE);
        }

        // Adapters are only set for non-empty lists. An empty community or rent list clears its
        // grid.
        if (detail.getCommunity().size() != 0) {
            // The adapter wraps the very list the click listener indexes, so a tapped position
            // maps to the same item.
            mAdapter_sqfw = new IconGridViewAdapter<ServiceDataNew.ServiceArea>
                    (getActivity(), detail.getCommunity());
            mGridview_sqfw.setAdapter(mAdapter_sqfw);
        } else {
            mAdapter_sqfw = null;
            mGridview_sqfw.setAdapter(null);
        }

        if (detail.getRent().size() != 0) {
            mAdapter_zlfw = new IconGridViewAdapter<>(getActivity(), detail.getRent());
            mGridview_zlfw.setAdapter(mAdapter_zlfw);
        } else {
            mAdapter_zlfw = null;
            mGridview_zlfw.setAdapter(null);
        }

        // Clickable team cells, matched by index to group entries 0, 1 and 2.
        int[] ids = new int[]{R.id.layout1, R.id.layout2, R.id.layout3};

        // The team row needs at least three group entries, and only the first three are shown.
        // With two or fewer the whole row is hidden; for example, a group of 5 shows entries 0 to
        // 2.
        if (detail.getGroup().size() >= 3) {
            fragmentView.findViewById(R.id.layout_group).setVisibility(View.VISIBLE);
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_name1), detail.getGroup().get(0).getName());
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_name2), detail.getGroup().get(1).getName());
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_name3), detail.getGroup().get(2).getName());

            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_info1), detail.getGroup().get(0).getProject_name());
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_info2), detail.getGroup().get(1).getProject_name());
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_info3), detail.getGroup().get(2).getProject_name());

            ImageUtil.setImageNormal(getActivity(), (ImageView) fragmentView.findViewById(R.id.img_header1), detail.getGroup().get(0).getAvatar());
            ImageUtil.setImageNormal(getActivity(), (ImageView) fragmentView.findViewById(R.id.img_header2), detail.getGroup().get(1).getAvatar());
            ImageUtil.setImageNormal(getActivity(), (ImageView) fragmentView.findViewById(R.id.img_header3), detail.getGroup().get(2).getAvatar());

            // k holds a final copy of i for the listener. Each cell reads detail.getGroup().get(k)
            // when tapped, so after a reload it uses the newest data; tapping layout2 sends the
            // duty_id of entry 1.
            for (int i = 0; i < 3; i++) {
                final int k = i;
                fragmentView.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DetailTeamActivity.class);
                        intent.putExtra("duty_id", detail.getGroup().get(k).getDuty_id());
                        startActivity(intent);
                    }
                });
            }
        } else {
            fragmentView.findViewById(R.id.layout_group).setVisibility(View.GONE);
        }
    }

    /**
     * Configures the banner with an image loader, click handler and animation, then starts it on
     * detail.getAd().
     */
    private void setViewpager() {
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The cast holds because setImages is given the ADItem list, so each path object
                // is one ADItem.
                ADItem item = (ADItem) path;
                ImageUtil.setImageNormal(getActivity(), imageView, item.getPicture());
            }

            @Override
            public ImageView createImageView(Context context) {
                // Keeps the library's default ImageView.
                return super.createImageView(context);
            }
        }).setBannerStyle(1)
                .setIndicatorGravity(Gravity.CENTER)
                .setOnBannerListener(new OnBannerListener() {
                    // position indexes detail.getAd(). url_type 2 launches the mini program named
                    // by wx_appid with url as the page path. Type 3 opens ZhiHuiRuZhuActivity.
                    // Type 4 opens parking, or login with a bottom-enter animation when logged
                    // out. Any other type opens a non-empty url in WapActivity and otherwise does
                    // nothing; for example, type 5 with an empty url does nothing.
                    @Override
                    public void OnBannerClick(int position) {
                        ADItem item = detail.getAd().get(position);
                        if (item.getUrl_type() == 2) {
                            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), WECHAT_APP_ID);
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = item.getWx_appid(); // 填小程序原始id
                            req.path = item.getUrl();                  //拉起小程序页面的可带参路径
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
                            api.sendReq(req);
                        } else if (item.getUrl_type() == 3) {
                            startActivity(new Intent(getActivity(), ZhiHuiRuZhuActivity.class));
                        } else if (item.getUrl_type() == 4) {
                            if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                                startActivity(new Intent(getActivity(), ParkingActivity.class));
                            } else {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().overridePendingTransition(R.anim.bottom_enter,
                                        R.anim.do_nothing);
                            }
                        } else if (!ZUtil.isNullOrEmpty(item.getUrl())) {
                            Intent intent = new Intent(getActivity(), WapActivity.class);
                            intent.putExtra("url", item.getUrl());
                            intent.putExtra("title", item.getTitle());
                            startActivity(intent);
                        }
                    }
                })
                .setBannerAnimation(Transformer.Default)
                .setImages(detail.getAd())
                .start();
    }

    /**
     * Dispatches on item.getIdentify(). "meeting", "clean", "dryclean", "move" and any unknown
     * identify do nothing. Contract-gated cases pass their list, read at tap time, to
     * MainActivity.doCheckHeTongIntent together with the target intent.
     */
    private void onFunctionClick(ServiceDataNew.ServiceArea item) {
        switch (item.getIdentify()) {
            case "meeting":
                break;
            // elec and door both check mList, the list fetched through HeTongListManager.
            case "elec":
                ((MainActivity) getActivity()).doCheckHeTongIntent(mList, new Intent(getActivity(), DianBiaoActivity.class));
                break;
            case "door":
                ((MainActivity) getActivity()).doCheckHeTongIntent(mList, new Intent(getActivity(), RoomLockActivity.class));
                break;
            // repair and complaint both check tList.
            case "repair":
                ((MainActivity) getActivity()).doCheckHeTongIntent(tList, new Intent(getActivity(), FixActivity.class));
                break;
            case "complaint":
                ((MainActivity) getActivity()).doCheckHeTongIntent(tList, new Intent(getActivity(), TousuActivity.class));
                break;
            // The two prepayment cases check different lists: dList (fifth argument "1") and rList
            // (fifth argument "2").
            case "prepayment_2":
                ((MainActivity) getActivity()).doCheckHeTongIntent(dList, new Intent(getActivity(), DianFeiActivity.class));
                break;
            case "prepayment_16":
                ((MainActivity) getActivity()).doCheckHeTongIntent(rList, new Intent(getActivity(), ReShuiFeiActivity.class));
                break;
            case "findShop":
                startActivity(new Intent(getActivity(), ListShangPuActivity.class));
                break;
            // officeLease and fandHomestay share one branch. The item's project_id is sent under
            // the key "mendain_detail", spelled as MenDianDetailActivity reads it.
            case "officeLease":
            case "fandHomestay":
                Intent intent = new Intent(getActivity(), MenDianDetailActivity.class);
                intent.putExtra("mendain_detail", item.getProject_id());
                startActivity(intent);
                break;
            case "fandApartment":
                startActivity(new Intent(getActivity(), ListMenDianActivity.class));
                break;
            case "fandLocation":
                startActivity(new Intent(getActivity(), ListChangDiActivity.class));
                break;
            // Repeats the banner type 4 rule: parking when logged in, otherwise login with a
            // bottom-enter animation.
            case "parkpay":
                if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    startActivity(new Intent(getActivity(), ParkingActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.bottom_enter,
                            R.anim.do_nothing);
                }
                break;
            // Checks mList here directly. Logged out leads to login. Logged in with a null or
            // empty mList shows tip_no_hetong, where null covers both a request still pending and
            // a failed one. Otherwise BaoJieActivity opens.
            case "clean_card":
                if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    if (mList == null || mList.size() == 0) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.tip_no_hetong), Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(new Intent(getActivity(), BaoJieActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.bottom_enter,
                            R.anim.do_nothing);
                }
                break;
            case "clean":
            case "dryclean":
            case "move":
            default:
                break;
        }
    }

    /**
     * Handles only the five views registered in setListener; any other id falls through the
     * switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_1:
                startActivity(new Intent(getActivity(), ZhiHuiRuZhuActivity.class));
                break;
            // The dialog is final so the cancel listener can dismiss it. The share button posts
            // the parking image with a title, a text and a link through UMengShareUtil.
            case R.id.txt_2:
                final MyAlertDialog dialog = new MyAlertDialog(getActivity());
                dialog.builder();
                dialog.setTitle("温馨提示");
                dialog.setMsg("需要分享到微信进行支付！");
                dialog.setPositiveButton("分享", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMImage umImage = new UMImage(getActivity(), R.mipmap.icon_tcjf);
                        UMengShareUtil.doShareImage(getActivity(), "停车缴费", "点击进行停车缴费"
                                , "http://parking.example/BarCode/BarcodeScanResult.aspx?a=0&t=7&k=0&app=1", umImage);
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.txt_3:
                // Looks for the package "com.tencent.mm" before the SDK launch. When it is
                // missing, a toast is shown and no request is sent.
                if (ZUtil.isPackageInstalled(getActivity(), "com.tencent.mm")) {
                    IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), WECHAT_APP_ID);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                    req.path = "pages/index/index";                  //拉起小程序页面的可带参路径
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
                    api.sendReq(req);
                } else {
                    DialogFactory.showToast(getActivity(), "请先安装微信后进行操作!");
                }

                break;
            case R.id.txt_4:
                startActivity(new Intent(getActivity(), MallActivity.class));
                break;
            // Team list access is gated by MainActivity.doCheckLoginIntent and not by a local
            // login check.
            case R.id.txt_more_team:
                ((MainActivity) getActivity()).doCheckLoginIntent(new Intent(getActivity(), ListTeamActivity.class));
                break;
        }

    }

    /**
     * Receives BaseEvent posts while the fragment is registered. Only EventType.LOGIN is handled:
     * it reruns loadData so that the service data refreshes and the contract lists skipped while
     * logged out get requested.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        switch (event.what) {
            case EventType.LOGIN:
                loadData();
                break;

        }
    }

    /**
     * Reapplies the transparent status bar, dark status font, white navigation bar and dark
     * navigation icons each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(true)   //状态栏字体是深色
                .navigationBarColor(R.color.white) //导航栏颜色
                .navigationBarDarkIcon(true) //导航栏图标是深色
                .init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Pairs with the register call in onCreateView, so each created view registers exactly once
     * and a fragment without a view gets no more events.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Applies the same bar styling as onResume on both hide and show, since show and hide
     * transactions call this method and not onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(true)   //状态栏字体是深色
                .navigationBarColor(R.color.white) //导航栏颜色
                .navigationBarDarkIcon(true) //导航栏图标是深色
                .init();
    }
}
