/*
 * Builds the discovery tab: creating the view inflates the layout, wires the click handlers and
 * asks MainService for one FindData bundle for a fixed city and area, with a load-state overlay
 * shown until the answer arrives. On success the bundle is kept in mData, and fillData passes six
 * of its lists to fill methods. Each fill method clears one LinearLayout container and inflates
 * one card per item, and each card opens a detail or web page for its item. On failure the overlay
 * shows the error text and a tap on it retries the same request. One onClick switch routes the
 * header buttons, shortcuts and "more" links; the scan button's result comes back through
 * onActivityResult.
 */
package cn.rallavio.app.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.ListMessageActivity;
import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.find.DetailChangDiActivity;
import cn.rallavio.app.activity.find.ListBangongActivity;
import cn.rallavio.app.activity.find.ListChangDiActivity;
import cn.rallavio.app.activity.find.ListHuXingActivity;
import cn.rallavio.app.activity.find.ListNewsActivity;
import cn.rallavio.app.activity.find.ListStoryActivity;
import cn.rallavio.app.activity.me.SaoDetailActivity;
import cn.rallavio.app.activity.mendian.FangXingDetailActivity;
import cn.rallavio.app.activity.mendian.ListMenDianActivity;
import cn.rallavio.app.activity.mendian.MDMapActivity;
import cn.rallavio.app.activity.mendian.MenDianDetailActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.dialog.PermissionsDialog;
import cn.rallavio.app.entity.find.FindData;
import cn.rallavio.app.entity.find.HuXingItem;
import cn.rallavio.app.entity.find.PublicArea;
import cn.rallavio.app.entity.main.NewsOrStoryItem;
import cn.rallavio.app.entity.mendian.MenDianItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.MainService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.OvalImageView;
import cn.rallavio.app.zxing.android.CaptureActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 发现
 */
public class FragmentFind extends Fragment implements View.OnClickListener  {

    /**
     * Root view inflated in onCreateView; fillData passes it to every fill call so each can look
     * up its own container by id.
     */
    private View fragmentView;
    /**
     * Application context cast to MyApplication when the view is created.
     */
    private MyApplication mApp;
    /**
     * Built again on every onCreateView with the current host activity; loadData uses it for the
     * only network request in this class.
     */
    private MainService mService;
    /**
     * Latest successful response, set just before fillData reads it, so fillData may only run
     * after a success callback.
     */
    private FindData mData;
    /**
     * Covers the page while loading and turns into a tap-to-retry error view when the request
     * fails.
     */
    private LoadStateView mLoadStateView;      //加载提示

    //默认城市与区域
    private String city_id="330100";
    /**
     * Together with city_id above, these are the fixed city and area codes sent with every
     * getFindData request; nothing in this class changes them.
     */
    private String area_id="18";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        fragmentView = inflater.inflate(R.layout.fragment_find, container, false);
        mApp = (MyApplication) getActivity().getApplicationContext();
        // A new service is created each time the view is created, bound to the activity that hosts
        // the fragment at that moment.
        mService = new MainService(getActivity());
        // initView reaches loadData through setListener, so the request starts before this method
        // even returns the view.
        initView(fragmentView);
        return fragmentView;
    }

    /**
     * Makes the overlay visible right away so the empty sections stay hidden until a successful
     * response hides it again.
     */
    private void initView(View v) {
        mLoadStateView = (LoadStateView) v.findViewById(R.id.load_state_view);
        mLoadStateView.setVisibility(View.VISIBLE);
        setListener(v);
    }

    /**
     * Every listed view shares this fragment's onClick, which tells them apart by id. The trailing
     * loadData call means registering the listeners also starts the first fetch.
     */
    private void setListener(View v){
        v.findViewById(R.id.ibtn_sao).setOnClickListener(this);
        v.findViewById(R.id.ibtn_message).setOnClickListener(this);

        v.findViewById(R.id.txt_mapfind).setOnClickListener(this);              //地图找房
        v.findViewById(R.id.txt_mendian).setOnClickListener(this);              //所有门店
        v.findViewById(R.id.txt_service).setOnClickListener(this);              //生活服务
        v.findViewById(R.id.txt_mall).setOnClickListener(this);                 //商城小程序

        v.findViewById(R.id.txt_more_mendian).setOnClickListener(this);         //更多门店
        v.findViewById(R.id.txt_more_huxing).setOnClickListener(this);          //更多户型
        v.findViewById(R.id.txt_more_bangong).setOnClickListener(this);         //更多办公
        v.findViewById(R.id.txt_more_kongjian).setOnClickListener(this);        //更多场地空间
        v.findViewById(R.id.txt_more_quanzi).setOnClickListener(this);          //更多圈子
        v.findViewById(R.id.txt_more_story).setOnClickListener(this);           //更多故事
        v.findViewById(R.id.txt_more_news).setOnClickListener(this);            //更多新闻

        v.findViewById(R.id.layout_biye).setOnClickListener(this);
        v.findViewById(R.id.layout_qiye).setOnClickListener(this);
        loadData();
    }


    /**
     * Fetches the discovery data asynchronously with the current city_id and area_id; the callback
     * decides whether the sections are filled or the error view is shown. A retry calls this same
     * method again with the same arguments.
     */
    private void loadData() {
        mService.getFindData(city_id,area_id,new HttpCallback<FindData>() {
            @Override
            public void success(FindData result) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                // The overlay is hidden before fillData runs, so the sections appear as they are
                // filled.
                mLoadStateView.setVisibility(View.GONE);
                // Stored before fillData because fillData reads the field, not the callback
                // argument.
                mData=result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                // The overlay stays visible and shows the fixed prefix followed by the exception
                // message, which replaces the loading state.
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                // The retry listener covers the whole overlay; a tap shows the overlay in its
                // loading state again and calls loadData, which may succeed or land back here.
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
     * Preconditions: every list getter must return a non-null list, because each fill method calls
     * size() on it directly. The order here only decides which section is built first, since each
     * section has its own container.
     */
    private void fillData(){
        fillMenDianData(fragmentView,mData.getProject());
        fillHuxingData(fragmentView,mData.getRoomtype());
        fillChangDiData(fragmentView,mData.getSpace());
        fillQuanziData(fragmentView,mData.getActivity());
        fillStoryData(fragmentView,mData.getStory());
        fillNewsData(fragmentView,mData.getNews());
    }

    /**
     * Rebuilds the store section with one card per MenDianItem. removeAllViews comes first so a
     * refill after a retry does not stack a second set of cards; an empty list leaves the section
     * empty.
     */
    private void fillMenDianData(View view,List<MenDianItem> list){
        LinearLayout layout=(LinearLayout) view.findViewById(R.id.layout_mendian);
        layout.removeAllViews();

        for (int i=0;i<list.size();i++){
            final MenDianItem mItem=list.get(i);
            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied; the explicit MATCH_PARENT parameters set below take their place before the
            // card is added.
            RelativeLayout layout1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_find_mendian,null);
            OvalImageView img1=(OvalImageView) layout1.findViewById(R.id.img_pic1);
            OvalImageView img2=(OvalImageView) layout1.findViewById(R.id.img_pic2);
            OvalImageView img3=(OvalImageView) layout1.findViewById(R.id.img_pic3);
            TextView txt_title = (TextView) layout1.findViewById(R.id.txt_title);
            TextView txt_price = (TextView) layout1.findViewById(R.id.txt_price);
            TextView txt_location = (TextView) layout1.findViewById(R.id.txt_location);

            layout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ZUtil.setTextOfTextView(txt_title,mItem.getName());
            // The minimum and maximum price are formatted into the sss_tip_yuan_zhi string
            // resource in that order, so the resource's placeholders must match that order.
            ZUtil.setTextOfTextView(txt_price,String.format(getResources().getString(R.string.sss_tip_yuan_zhi),mItem.getPrice_min(),mItem.getPrice_max()));
            ZUtil.setTextOfTextView(txt_location,mItem.getAddress());

            // Images load only when the item has at least three pictures. With, for example, two
            // pictures, none of the three image views receives an image and they keep their layout
            // defaults. The first picture is requested at 600x440 and the other two at 300x220.
            if(mItem.getPictures().size()>=3){
                ImageUtil.setImageByGlide(getActivity(), img1,mItem.getPictures().get(0), 600, 440);
                ImageUtil.setImageByGlide(getActivity(), img2,mItem.getPictures().get(1), 300, 220);
                ImageUtil.setImageByGlide(getActivity(), img3,mItem.getPictures().get(2), 300, 220);
            }

            // mItem is final so the anonymous listener captures this iteration's item; the store
            // id is sent as a string under the extra key mendain_detail.
            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), MenDianDetailActivity.class);
                    intent.putExtra("mendain_detail",String.valueOf(mItem.getId()));
                    startActivity(intent);
                }
            });
            layout.addView(layout1);
        }
    }

    /**
     * Same clear-and-rebuild pattern for room types. Each card gets a 5dp margin on its left and
     * right, and a tap opens FangXingDetailActivity with the id as a string and back_mendian set
     * to true.
     */
    private void fillHuxingData(View view,List<HuXingItem> list){
        LinearLayout layout=(LinearLayout) view.findViewById(R.id.layout_huxing);
        layout.removeAllViews();
        for (int i=0;i<list.size();i++){
            final HuXingItem mItem=list.get(i);
            RelativeLayout layout1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_find_huxing,null);
            ImageView img = (ImageView) layout1.findViewById(R.id.img);
            TextView txt_title = (TextView) layout1.findViewById(R.id.txt_title);
            TextView txt_type = (TextView) layout1.findViewById(R.id.txt_type);


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Margins are converted from dp to pixels with ZUtil.dp2px, so the spacing follows
            // screen density; top and bottom stay zero.
            layoutParams.setMargins(ZUtil.dp2px(5),0,ZUtil.dp2px(5),0);
             layout1.setLayoutParams(layoutParams);
            ZUtil.setTextOfTextView(txt_title,mItem.getProject_name());
            ZUtil.setTextOfTextView(txt_type,mItem.getName());
            ImageUtil.setImageByGlide(getActivity(), img, mItem.getCover_img(), 300, 220);
            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), FangXingDetailActivity.class);
                    intent.putExtra("room_detail_id",String.valueOf(mItem.getId()));
                    intent.putExtra("back_mendian",true);
                    startActivity(intent);
                }
            });
            layout.addView(layout1);
        }
    }

    /**
     * Builds office cards into layout_bangong using the venue card layout. Like a store card, a
     * tap opens MenDianDetailActivity with the id as a string under mendain_detail.
     */
    private void fillBangongData(View view,List<PublicArea> list){
        LinearLayout layout=(LinearLayout) view.findViewById(R.id.layout_bangong);
        layout.removeAllViews();

        for (int i=0;i<list.size();i++){
            final PublicArea mItem=list.get(i);
            RelativeLayout layout1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_find_changdi,null);
            ImageView img = (ImageView) layout1.findViewById(R.id.img);
            TextView txt_title = (TextView) layout1.findViewById(R.id.txt_title);
            TextView txt_price = (TextView) layout1.findViewById(R.id.txt_price);
            TextView txt_info = (TextView) layout1.findViewById(R.id.txt_info);

            layout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The single price value goes into the sss_danwei_yuan2 resource as its one format
            // argument.
            ZUtil.setTextOfTextView(txt_price,String.format(getResources().getString(R.string.sss_danwei_yuan2),mItem.getPrice()));
            ZUtil.setTextOfTextView(txt_title,mItem.getName());
            // The info line joins the formatted area and the formatted capacity with " | ".
            // Capacity is turned into a string first, so the sss_tip_rongna resource receives a
            // string argument.
            ZUtil.setTextOfTextView(txt_info,String.format(getResources().getString(R.string.sss_tip_area2),mItem.getArea())
                    + " | "
                    +  String.format(getResources().getString(R.string.sss_tip_rongna),String.valueOf(mItem.getPersion_num())));
            ImageUtil.setImageByGlide(getActivity(), img,mItem.getCover_img(), 300, 220);

            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), MenDianDetailActivity.class);
                    intent.putExtra("mendain_detail",String.valueOf(mItem.getId()));
                    startActivity(intent);
                }
            });

            layout.addView(layout1);
        }
    }

    /**
     * Same card building as fillBangongData, but into layout_kongjian and opening
     * DetailChangDiActivity. The id is put under changdi_id as getId returns it, without
     * String.valueOf, so the receiving screen must read that extra with the getter for that type.
     */
    private void fillChangDiData(View view,List<PublicArea> list){
        LinearLayout layout=(LinearLayout) view.findViewById(R.id.layout_kongjian);
        layout.removeAllViews();
        for (int i=0;i<list.size();i++){
            final PublicArea mItem=list.get(i);
            RelativeLayout layout1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_find_changdi,null);
            ImageView img = (ImageView) layout1.findViewById(R.id.img);
            TextView txt_title = (TextView) layout1.findViewById(R.id.txt_title);
            TextView txt_price = (TextView) layout1.findViewById(R.id.txt_price);
            TextView txt_info = (TextView) layout1.findViewById(R.id.txt_info);

            layout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ZUtil.setTextOfTextView(txt_price,String.format(getResources().getString(R.string.sss_danwei_yuan2),mItem.getPrice()));
            ZUtil.setTextOfTextView(txt_title,mItem.getName());
            ZUtil.setTextOfTextView(txt_info,String.format(getResources().getString(R.string.sss_tip_area2),mItem.getArea())
                    + " | "
                    +  String.format(getResources().getString(R.string.sss_tip_rongna),String.valueOf(mItem.getPersion_num())));
            ImageUtil.setImageByGlide(getActivity(), img,mItem.getCover_img(), 300, 220);

            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), DetailChangDiActivity.class);
                    intent.putExtra("changdi_id",mItem.getId());
                    startActivity(intent);
                }
            });

            layout.addView(layout1);
        }
    }

    /**
     * Circle items use the layout_main_areas card with 5dp side margins, and a tap opens
     * WapActivity with both the item's url and its title.
     */
    private void fillQuanziData(View view,List<NewsOrStoryItem> list){
        LinearLayout layout=(LinearLayout) view.findViewById(R.id.layout_quanzi);
        layout.removeAllViews();
        for (int i=0;i<list.size();i++){
            final NewsOrStoryItem mItem=list.get(i);
            RelativeLayout layout1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_main_areas,null);
            ImageView img = (ImageView) layout1.findViewById(R.id.img);
            TextView txt_title = (TextView) layout1.findViewById(R.id.txt_title);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(ZUtil.dp2px(5),0,ZUtil.dp2px(5),0);
            layout1.setLayoutParams(layoutParams);

            ZUtil.setTextOfTextView(txt_title,mItem.getTitle());
            ImageUtil.setImageByGlide(getActivity(), img,mItem.getPicture(), 300, 220);

            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // putExtra returns the same Intent, which lets the url and title be chained
                    // onto the new Intent in a single expression.
                    startActivity(new Intent(getActivity(), WapActivity.class).putExtra("url",mItem.getUrl()).putExtra("title",mItem.getTitle()));
                }
            });

            layout.addView(layout1);
        }
    }

    /**
     * Story cards show picture, title and content text. Unlike the circle and news cards, the
     * click passes only the url to WapActivity and no title.
     */
    private void fillStoryData(View view,List<NewsOrStoryItem> list){
        LinearLayout layout=(LinearLayout) view.findViewById(R.id.layout_story);
        layout.removeAllViews();
        for (int i=0;i<list.size();i++){
            final NewsOrStoryItem mItem=list.get(i);
            RelativeLayout layout1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_find_story,null);
            ImageView img_pic = (ImageView) layout1.findViewById(R.id.img_pic);
            TextView txt_title = (TextView) layout1.findViewById(R.id.txt_title);
            TextView txt_content = (TextView) layout1.findViewById(R.id.txt_content);

            layout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageUtil.setImageByGlide(getActivity(), img_pic, mItem.getPicture(), 300, 220);
            ZUtil.setTextOfTextView(txt_title,mItem.getTitle());
            ZUtil.setTextOfTextView(txt_content,mItem.getContent());

            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), WapActivity.class);
                    intent.putExtra("url",mItem.getUrl());
                    startActivity(intent);
                }
            });

            layout.addView(layout1);
        }

    }

    /**
     * Uses the same card layout, margins and click handling as fillQuanziData, here applied to the
     * news list and the layout_news container.
     */
    private void fillNewsData(View view,List<NewsOrStoryItem> list){
        LinearLayout layout=(LinearLayout) view.findViewById(R.id.layout_news);
        layout.removeAllViews();

        for (int i=0;i<list.size();i++){
            final NewsOrStoryItem mItem=list.get(i);
            RelativeLayout layout1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_main_areas,null);
            ImageView img = (ImageView) layout1.findViewById(R.id.img);
            TextView txt_title = (TextView) layout1.findViewById(R.id.txt_title);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(ZUtil.dp2px(5),0,ZUtil.dp2px(5),0);
            layout1.setLayoutParams(layoutParams);

            ZUtil.setTextOfTextView(txt_title,mItem.getTitle());
            ImageUtil.setImageByGlide(getActivity(), img,mItem.getPicture(), 300, 220);

            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), WapActivity.class).putExtra("url",mItem.getUrl()).putExtra("title",mItem.getTitle()));
                }
            });

            layout.addView(layout1);
        }
    }


    /**
     * One dispatcher for every view registered in setListener; any other id falls to default and
     * does nothing. The message and tab shortcuts cast the host to MainActivity, so this fragment
     * must be hosted by that activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // MainActivity.doCheckLoginIntent receives the intent for the message list and decides
            // how it is started.
            case R.id.ibtn_message://消息
                ((MainActivity)getActivity()).doCheckLoginIntent(new Intent(getActivity(), ListMessageActivity.class));
                break;

            case R.id.ibtn_sao://扫一扫
                // Scanning needs both the login flag and a non-empty user token. If either is
                // missing, the user is sent to LoginActivity instead.
                if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    // The explanatory dialog is shown before the system camera prompt, and it is
                    // dismissed in both branches of the permission result.
                    final PermissionsDialog dialog=new PermissionsDialog(getActivity(),
                            getResources().getString(R.string.permissions_camera_1),getResources().getString(R.string.permissions_camera_2), R.style.dialog_center);
                    dialog.show();

                    // RxPermissions emits true only when the camera permission is granted; the
                    // consumer below handles both outcomes.
                    new RxPermissions(getActivity())
                            .request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                dialog.dismiss();
                                Intent intent=new Intent(getActivity(),CaptureActivity.class);
                                // Started from the fragment rather than the activity so the result
                                // comes back to this fragment's onActivityResult with request code
                                // 20011.
                                FragmentFind.this.startActivityForResult(intent, 20011);
                            }else {
                                dialog.dismiss();
                                // This local dialog shadows the permission dialog of the same
                                // name, which was dismissed on the line above; it only tells the
                                // user the permission was refused.
                                MyAlertDialog dialog=new MyAlertDialog(getActivity());
                                dialog.builder();
                                dialog.setTitle(getResources().getString(R.string.tip_title));
                                dialog.setMsg(getResources().getString(R.string.permissions_failed));
                                dialog.show();
                            }
                        }
                    });

                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    // Called right after startActivity so the login screen slides in with
                    // bottom_enter while the current screen uses do_nothing.
                    getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                }
                break;

            case R.id.txt_mapfind://地图找房
                startActivity(new Intent(getActivity(), MDMapActivity.class));
                break;

            case R.id.txt_mendian:
            // The shortcut entry and the "more" link both open the same store list.
            case R.id.txt_more_mendian://所有门店
                startActivity(new Intent(getActivity(), ListMenDianActivity.class));
                break;

            // Switches the host's tab by index instead of starting a new screen.
            case R.id.txt_service://生活服务
                ((MainActivity)getActivity()).setTab(4);
                break;

            case R.id.txt_mall://商城小程序
                // A WeChat API object is created on every tap from the app id string, and the
                // request names the mini program by its id; sendReq hands it to the WeChat client
                // and its return value is not checked.
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;


            case R.id.txt_more_huxing://更多户型
                // Each "more" link below opens the full list screen for its section, except the
                // circle link, which switches a host tab like the service shortcut.
                startActivity(new Intent(getActivity(), ListHuXingActivity.class));
                break;

            case R.id.txt_more_bangong://更多办公
                startActivity(new Intent(getActivity(), ListBangongActivity.class));
                break;

            case R.id.txt_more_kongjian://更多场地空间
                startActivity(new Intent(getActivity(), ListChangDiActivity.class));
                break;

            case R.id.txt_more_quanzi://更多圈子
                ((MainActivity)getActivity()).setTab(3);
                break;

            case R.id.txt_more_story://更多故事
                startActivity(new Intent(getActivity(), ListStoryActivity.class));
                break;

            case R.id.txt_more_news://更多新闻
                startActivity(new Intent(getActivity(), ListNewsActivity.class));
                break;


            // Both campaign entries open WapActivity with sharing enabled. The share image is
            // passed as a drawable resource id under sharePic_int, along with a share title and
            // share text separate from the page title.
            case R.id.layout_biye://毕业生计划
                Intent intent1=new Intent(getActivity(), WapActivity.class);
                intent1.putExtra("url","https://m.app-host.example/student/index?app=1");
                intent1.putExtra("title","青鸟计划");
                intent1.putExtra("isShare",true);
                intent1.putExtra("share_Content","专享房源，毕业生专属优惠房源。好友拼租，老带新享优惠券。");
                intent1.putExtra("sharePic_int",R.mipmap.icon_biyeji);
                intent1.putExtra("shareTitle","青鸟计划");
                startActivity(intent1);

                break;

            // Same extras as the entry above with its own page, title, share text and image; the
            // keys must match what WapActivity reads.
            case R.id.layout_qiye://企寓会
                Intent intent2=new Intent(getActivity(), WapActivity.class);
                intent2.putExtra("url","https://m.app-host.example/qiyue/index?app=1");
                intent2.putExtra("title","企寓会");
                intent2.putExtra("isShare",true);
                intent2.putExtra("share_Content","优惠折扣，享房费额外优惠，租住禾木寓，服务费折扣可享8.6折。");
                intent2.putExtra("sharePic_int",R.mipmap.icon_qiye);
                intent2.putExtra("shareTitle","企寓会");
                startActivity(intent2);

                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Only defers to the Fragment base class; nothing here reloads data when the tab becomes
        // visible again.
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

    /**
     * Handles only a successful result for request code 20011, the code used by the scan button;
     * other codes and cancelled scans do nothing. The scanned text from the codedContent extra is
     * forwarded unchanged as goods_id to SaoDetailActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20011 && resultCode == Activity.RESULT_OK) {
            String codedContent = data.getStringExtra("codedContent");

            Intent intent=new Intent(getActivity(), SaoDetailActivity.class);
            intent.putExtra("goods_id",codedContent);
            startActivity(intent);
        }
    }
}
