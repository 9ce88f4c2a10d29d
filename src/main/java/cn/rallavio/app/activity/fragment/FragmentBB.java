/*
 * Builds a community home tab from one server response: an ad list feeds an auto-playing banner,
 * and five further lists (groups, activities, second-hand items, topics and time posts) are each
 * rendered into their own container by a fill method. loadData is the single reload path; it is
 * called when the view is first created, on pull-to-refresh, from the retry tap on the error view,
 * after a successful like, and when a REFRESH event arrives on the event bus. Every fill method
 * clears its container before adding rows, so a reload replaces content instead of appending. Taps
 * open list, detail, web or scan screens. Scanning and liking check login first.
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
import cn.rallavio.app.activity.quanzi.ListSheQunActivity;
import cn.rallavio.app.activity.quanzi.ListSheQunDongTaiActivity;
import cn.rallavio.app.activity.quanzi.ListTimeActivity;
import cn.rallavio.app.activity.quanzi.ListXianzhiActivity;
import cn.rallavio.app.activity.service.ZhiHuiRuZhuActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.adapter.PictureShowAdapter;
import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.dialog.PermissionsDialog;
import cn.rallavio.app.entity.ADItem;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.quanzi.QuanziActivity;
import cn.rallavio.app.entity.quanzi.QuanziData;
import cn.rallavio.app.entity.quanzi.QuanziGroup;
import cn.rallavio.app.entity.quanzi.QuanziHuati;
import cn.rallavio.app.entity.quanzi.QuanziTime;
import cn.rallavio.app.entity.quanzi.QuanziXianZhi;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.MainService;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.CircleImageView;
import cn.rallavio.app.widget.FlowLayout;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.OvalImageView;
import cn.rallavio.app.zxing.android.CaptureActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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

import java.util.List;

/**
 * Acts as its own click listener for the fixed header buttons and "more" links, while each
 * rendered row gets an anonymous listener that captures that row's item.
 */
public class FragmentBB extends Fragment implements OnClickListener{

	/**
	 * Root view inflated in onCreateView; each fill method looks up its container inside it.
	 */
	private View fragmentView;
	/**
	 * Host activity captured in onAttach; the banner's image-view factory uses it to read theme
	 * attributes.
	 */
	private Activity mActivity;
	private MainService mService;
	private OthersService oService;
	/**
	 * Last successful response, replaced on each successful load; fillData renders it, and banner
	 * clicks index its ad list by position.
	 */
	private QuanziData mData;
	
	private LoadStateView mLoadStateView;
	private Banner banner;
	private PullToRefreshScrollView scrollview;
	
	private PictureShowAdapter mAdapter;
	/**
	 * Overwritten from the current city at the start of every load, so this value is replaced
	 * before it is ever sent.
	 */
	private String city_id = "330100";
	private MyApplication mApp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager attaches the returned view
		// itself.
		fragmentView=inflater.inflate(R.layout.fragment_bb, container,false);
		// Guarded because the event bus throws if the same subscriber registers twice, which can
		// happen when the view is recreated while this fragment instance lives on.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		mApp = (MyApplication) getActivity().getApplicationContext();
		mService = new MainService(getActivity());
		oService = new OthersService(getActivity());
		// The services must exist before initView, because initView starts the first load.
		initView(fragmentView);
		return fragmentView;
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// From here on getActivity is non-null, so mActivity holds the host for as long as the
		// fragment stays attached.
		mActivity = getActivity();
	}
	private void initView(View v){
		banner = (Banner) v.findViewById(R.id.banner);
		
		scrollview = (PullToRefreshScrollView) v.findViewById(R.id.scrollview);
		mLoadStateView = (LoadStateView) v.findViewById(R.id.load_state_view);
		// The loading overlay stays up until a load succeeds; on failure it turns into an error
		// message with a retry tap.
		mLoadStateView.setVisibility(View.VISIBLE);
		loadData();
		setListener(v);
	}
	
	private void setListener(View v){
		v.findViewById(R.id.txt_more_shequn).setOnClickListener(this);
		v.findViewById(R.id.txt_more_huati).setOnClickListener(this);
		v.findViewById(R.id.txt_more_shiguang).setOnClickListener(this);
		v.findViewById(R.id.txt_more_activity).setOnClickListener(this);
		v.findViewById(R.id.txt_more_xianzhi).setOnClickListener(this);
		
		v.findViewById(R.id.ibtn_sao).setOnClickListener(this);
		v.findViewById(R.id.ibtn_message).setOnClickListener(this);
		
		v.findViewById(R.id.layout_sqhd).setOnClickListener(this);
		v.findViewById(R.id.layout_syxz).setOnClickListener(this);
		v.findViewById(R.id.layout_htqz).setOnClickListener(this);
		
        
        // A pull reloads all sections, and the pull indicator is closed when the load succeeds
        // or fails.
        scrollview.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadData();
			}
		});
	}
	
	public void loadData(){
		// The city is read at call time, so a reload after the current city changes fetches that
		// city's data.
		city_id = Constant.currentCity.getId();
		mService.getQuanziDataNew(city_id, new HttpCallback<QuanziData>() {
			@Override
			public void success(QuanziData result) {
				// An answer that arrives after the fragment has left its activity is dropped.
				if (getActivity() == null) return;
				// Ends the pull indicator on every success, whether or not this load was started
				// by a pull.
				scrollview.onRefreshComplete();
				mLoadStateView.setVisibility(View.GONE);
				mData = result;
				fillData();
			}
			@Override
			public void error(Exception e) {
				scrollview.onRefreshComplete();
				// The overlay stays visible with the exception text after a fixed prefix, and
				// tapping it anywhere starts a retry.
				mLoadStateView.showCustomNullTextView("加载失败："+e.getMessage());
				mLoadStateView.setFullScreenListener(new OnClickListener() {
					public void onClick(View v) {
						// The overlay is shown again before the new request, so it stays in place
						// until the retry succeeds.
						mLoadStateView.setVisibility(View.VISIBLE);
						loadData();
					}
				});
			}
		});
	}
	
	private void fillData(){
		// The banner is hidden when the ad list is empty and is set up only when the list has
		// entries, so setViewpager never runs with an empty list.
		banner.setVisibility(mData.getAds().size()!=0?View.VISIBLE:View.GONE);
		if(mData.getAds().size()!=0)
		setViewpager();
		fillSheQuanData(fragmentView,mData.getGroups());
		fillActivityData(fragmentView,mData.getActivities());
		fillXianzhiData(fragmentView,mData.getSecondhand());
		fillHuatiData(fragmentView,mData.getCircle());
		fillTimeData(fragmentView,mData.getTime());
		// The time-section entry row is visible only when is_yulun_show equals 1; any other value
		// hides it.
		fragmentView.findViewById(R.id.layout_syxz).setVisibility(mData.getIs_yulun_show()==1?View.VISIBLE:View.GONE);
	}

	//轮播
	private void setViewpager() {
		//设置图片加载器
		banner.setImageLoader(new ImageLoader() {
			@Override
			public void displayImage(Context context, Object path, ImageView imageView) {
				// The banner passes back each element of the list given to setImages, so this cast
				// relies on setImages receiving mData's ad list.
				ImageUtil.setImageNormal(getActivity(), imageView, ((ADItem) path).getPicture());
			}
            //为Banner设置android:foreground，无边界水波纹效果
            @Override
            public ImageView createImageView(Context context) {
                ImageView imageView = super.createImageView(context);
                // View.setForeground is available only from API 23, so older devices get a plain
                // image view without the ripple.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                	// Reads the borderless selectable-background drawable from the host's theme;
                	// the typed array is recycled right after reading, as the platform requires.
                	TypedArray typedArray = mActivity.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
                    imageView.setForeground(typedArray.getDrawable(0));
                    typedArray.recycle();
                    
                }
                return imageView;
            }
		})
		.setBannerStyle(1)//设置显示形式
		.setIndicatorGravity(Gravity.CENTER)//指定圆点指示器的位置
		.setOnBannerListener(new OnBannerListener() {//设置Banner的点击事件监听
			@Override
			public void OnBannerClick(int position) {
				// position indexes the same ad list that is passed to setImages below.
				ADItem info=mData.getAds().get(position);
				// url_type selects the action: 2 launches a mini program, 3 opens
				// ZhiHuiRuZhuActivity, and any other value opens the URL in WapActivity, or does
				// nothing when the URL is empty.
				if(info.getUrl_type()==2){
					//开启小程序
					IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");					
					// The ad's wx_appid becomes the mini program's user name and its url becomes
					// the page path; the release build is always requested.
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		            req.userName =info.getWx_appid(); // 填小程序原始id
		            req.path = info.getUrl();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
		            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
		            api.sendReq(req);
				}
				else if(info.getUrl_type()==3){
					//开启智能管理入住申请
					startActivity(new Intent(getActivity(), ZhiHuiRuZhuActivity.class));
				}
				else{
					if(!ZUtil.isNullOrEmpty(info.getUrl()))
					{
						Intent mIntent=new Intent(getActivity(),WapActivity.class);
						mIntent.putExtra("url", info.getUrl());
						mIntent.putExtra("title", info.getTitle());
						startActivity(mIntent);
					}
				}
			}
		})
		.setBannerAnimation(Transformer.Default)//设置Banner动画效果
		.setImages(mData.getAds())//设置图片集合
		.start();//banner设置方法全部调用完毕时最后调用
	}
	
	private void fillSheQuanData(View view,List<QuanziGroup> list){
		//一行两个，均分宽度，高度60
		int item_width=(getResources().getDisplayMetrics().widthPixels-ZUtil.dp2px(20*2+5*2))/2;
		int item_height=ZUtil.dp2px(60);

		FlowLayout shequnLayout=(FlowLayout) view.findViewById(R.id.layout_shequn);
		// Cleared first so a reload replaces the previous cards instead of appending to them.
		shequnLayout.removeAllViews();
		// At most six groups are shown. A list of 9 yields 6 cards, a list of 4 yields 4, and an
		// empty list leaves the container empty.
		int max=list.size()>6?6:list.size();
		for(int i=0;i<max;i++){
			final QuanziGroup item=list.get(i);
			// Inflated without a parent, so the layout's own root params are dropped; the inner
			// item's size and margins are therefore set by hand below.
			RelativeLayout itemView=(RelativeLayout) getLayoutInflater().inflate(R.layout.layout_item_shequn, null);
			RelativeLayout itemLayout=(RelativeLayout) itemView.findViewById(R.id.layout_item);
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(item_width, item_height);
			lp.setMargins(ZUtil.dp2px(5), ZUtil.dp2px(2), ZUtil.dp2px(5), ZUtil.dp2px(2));
			itemLayout.setLayoutParams(lp);
			
			ZUtil.setTextOfTextView(itemView.findViewById(R.id.txt_info), item.getName());
			ZUtil.setTextOfTextView(itemView.findViewById(R.id.txt_num), item.getUser_num()+"成员");
			ImageUtil.setImageNormal(getActivity(), (ImageView)itemView.findViewById(R.id.img_pic), 
					item.getPicture());
			
			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(), ListSheQunDongTaiActivity.class);
					// The whole group object goes into the extra, so QuanziGroup must be
					// Parcelable or Serializable for putExtra to accept it.
					intent.putExtra("group_item", item);
					startActivity(intent);					
				}
			});
			shequnLayout.addView(itemView);
		}
	}
	
	private void fillActivityData(View view,List<QuanziActivity> list) {
		LinearLayout listLayout=(LinearLayout) view.findViewById(R.id.layout_activity);
		listLayout.removeAllViews();

		// Unlike the groups section, every activity in the list is rendered, with no cap.
		for(int i=0;i<list.size();i++){
			final QuanziActivity mItem=list.get(i);
			RelativeLayout itemView=(RelativeLayout) getLayoutInflater().inflate(R.layout.layout_hd_qz_news_ht, null);
			ImageView img=(ImageView) itemView.findViewById(R.id.img);
			TextView txt_title=(TextView) itemView.findViewById(R.id.txt_title);
			TextView txt_type=(TextView) itemView.findViewById(R.id.txt_type);
			// -1 is MATCH_PARENT for both width and height; only horizontal 5 dp margins are
			// added, and these params replace the ones lost by inflating without a parent.
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(-1, -1);
			lp.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
			itemView.setLayoutParams(lp);
			
			txt_type.setVisibility(View.VISIBLE);
			ZUtil.setTextOfTextView(txt_title, mItem.getTitle());
			ZUtil.setTextOfTextView(txt_type, mItem.getTag());
			ImageUtil.setImageByGlide(getActivity(), img, mItem.getPicture(), 300, 220);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Activities open as web pages, using the item's url and title.
					startActivity(new Intent(getActivity(), WapActivity.class)
							.putExtra("url", mItem.getUrl()).putExtra("title", mItem.getTitle()));
				}
			});
			listLayout.addView(itemView);
		}
	}
	
	private void fillXianzhiData(View view,List<QuanziXianZhi> list) {
		LinearLayout listLayout=(LinearLayout) view.findViewById(R.id.layout_xianzhi);
		listLayout.removeAllViews();

		for(int i=0;i<list.size();i++){
			final QuanziXianZhi mItem=list.get(i);
			RelativeLayout itemView=(RelativeLayout) getLayoutInflater().inflate(R.layout.layout_quanzi_xianzhi, null);
			ImageView img=(ImageView) itemView.findViewById(R.id.img);
			TextView txt_title=(TextView) itemView.findViewById(R.id.txt_title);
			TextView txt_price=(TextView) itemView.findViewById(R.id.txt_price);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(-1, -1);
			lp.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
			itemView.setLayoutParams(lp);
			
			ZUtil.setTextOfTextView(txt_title, mItem.getTitle());
			// The format specifier in the string resource must match the type returned by
			// getPrice, or String.format throws.
			ZUtil.setTextOfTextView(txt_price, String.format(getResources().getString(R.string.sss_danwei_yuan2), mItem.getPrice()));
			ImageUtil.setImageByGlide(getActivity(), img, mItem.getPicture(), 300, 220);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(), DetailXianZhiActivity.class);
					// The detail screen receives only the item's id, under the goods_id key.
					intent.putExtra("goods_id", mItem.getId());
					startActivity(intent);
				}
			});
			listLayout.addView(itemView);
		}
	}
	
	private void fillHuatiData(View view,List<QuanziHuati> list) {
		LinearLayout listLayout=(LinearLayout) view.findViewById(R.id.layout_huati);
		listLayout.removeAllViews();

		for(int i=0;i<list.size();i++){
			final QuanziHuati mItem=list.get(i);
			RelativeLayout itemView=(RelativeLayout) getLayoutInflater().inflate(R.layout.layout_hd_qz_news_ht, null);
			ImageView img=(ImageView) itemView.findViewById(R.id.img);
			TextView txt_title=(TextView) itemView.findViewById(R.id.txt_title);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(-1, -1);
			lp.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
			itemView.setLayoutParams(lp);
			
			ZUtil.setTextOfTextView(txt_title, mItem.getTitle());
			ImageUtil.setImageByGlide(getActivity(), img, mItem.getPicture(), 300, 220);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(), DetailHuatiActivity.class);
					// Topics open their detail screen by id, under the huati_id key.
					intent.putExtra("huati_id", mItem.getId());
					startActivity(intent);
				}
			});
			listLayout.addView(itemView);
		}
	}
	
	private void fillTimeData(View view,List<QuanziTime> list) {
		LinearLayout listLayout=(LinearLayout) view.findViewById(R.id.layout_time);
		listLayout.removeAllViews();

		for(int i=0;i<list.size();i++){
			final QuanziTime mItem=list.get(i);
			RelativeLayout itemView=(RelativeLayout) getLayoutInflater().inflate(R.layout.layout_quanzi_time, null);
			CircleImageView img_header=(CircleImageView) itemView.findViewById(R.id.img_header);
			TextView txt_name=(TextView) itemView.findViewById(R.id.txt_name);
			TextView txt_type=(TextView) itemView.findViewById(R.id.txt_type);
			TextView txt_content=(TextView) itemView.findViewById(R.id.txt_content);
			TextView txt_time=(TextView) itemView.findViewById(R.id.txt_time);
			TextView txt_zan=(TextView) itemView.findViewById(R.id.txt_zan);
			TextView txt_pinglun=(TextView) itemView.findViewById(R.id.txt_pinglun);
			
			RelativeLayout itemLayout=(RelativeLayout) itemView.findViewById(R.id.layout_item);
			RelativeLayout picLayout=(RelativeLayout) itemView.findViewById(R.id.layout_pic);
			LinearLayout layout3Pic=(LinearLayout) itemView.findViewById(R.id.layout_3pic);
			TextView txt_pic_num=(TextView) itemView.findViewById(R.id.txt_pic_num);
			OvalImageView img_pic1=(OvalImageView) itemView.findViewById(R.id.img_pic1);
			OvalImageView img_pic2=(OvalImageView) itemView.findViewById(R.id.img_pic2);
			OvalImageView img_pic3=(OvalImageView) itemView.findViewById(R.id.img_pic3);
			OvalImageView img_pic_only=(OvalImageView) itemView.findViewById(R.id.img_pic_only);
			
			ZUtil.setTextOfTextView(txt_name, mItem.getAuthor_name());
			ZUtil.setTextOfTextView(txt_content, mItem.getContent());
			ZUtil.setTextOfTextView(txt_time, mItem.getCreate_time());
			// Badge text by picture count: 2 gives "1+", 4 or more gives "3+", and 0, 1 or 3 give
			// an empty badge.
			ZUtil.setTextOfTextView(txt_pic_num, mItem.getPicture_list().size()==2?"1+":mItem.getPicture_list().size()>3?"3+":"");
			
			ImageUtil.setImageByGlide(getActivity(), img_header, mItem.getAuthor_avatar(), 200, 200);
			// The like button's selected state mirrors is_praise; only the value 1 counts as
			// liked.
			txt_zan.setSelected(mItem.getIs_praise()==1);
			
			txt_content.setVisibility(ZUtil.isNullOrEmpty(mItem.getContent())?View.GONE:View.VISIBLE);
			// Picture layout by count: 0 hides the whole picture area, 1 or 2 show only the single
			// large image, and 3 or more show the three-image row. For example, 5 pictures show
			// the first three in the row plus a "3+" badge.
			picLayout.setVisibility(mItem.getPicture_list().size()>0?View.VISIBLE:View.GONE);
			img_pic_only.setVisibility(mItem.getPicture_list().size()==1||mItem.getPicture_list().size()==2?View.VISIBLE:View.GONE);
			layout3Pic.setVisibility(mItem.getPicture_list().size()==1||mItem.getPicture_list().size()==2?View.GONE:View.VISIBLE);
			if(mItem.getPicture_list().size()>0){
				// The first picture is loaded into the single image whenever any picture exists,
				// even when that view is hidden because the three-image row is in use.
				ImageUtil.setImageByGlide(getActivity(), img_pic_only, mItem.getPicture_list().get(0), 900, 440);
				// The row is filled only when at least three pictures exist, which matches when it
				// is visible, so get(2) stays in range.
				if(mItem.getPicture_list().size()>2){
					ImageUtil.setImageByGlide(getActivity(), img_pic1, mItem.getPicture_list().get(0), 600, 440);
					ImageUtil.setImageByGlide(getActivity(), img_pic2, mItem.getPicture_list().get(1), 300, 220);
					ImageUtil.setImageByGlide(getActivity(), img_pic3, mItem.getPicture_list().get(2), 300, 220);
				}
			}
			
			//点赞
			txt_zan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Liking needs a logged-in user with a non-empty token; otherwise the login
					// screen slides in from the bottom and no request is sent.
					if(!Constant.isLogin||ZUtil.isNullOrEmpty(Constant.getUserToken())){
						startActivity(new Intent(getActivity(), LoginActivity.class));
		        		getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
		        		return;
		        	}
					oService.addTimeZan(mItem.getId(), new HttpCallback<EntityString>() {
						@Override
						public void success(EntityString result) {
							// After a successful like the whole page is reloaded, so the like
							// state comes from the server instead of being toggled locally.
							loadData();
						}
						@Override
						public void error(Exception e) {
							Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(), DetailTimeActivity.class);
					// The row body opens the post detail by id under time_id; the like button has
					// its own listener and does not trigger this one.
					intent.putExtra("time_id", mItem.getId());
					startActivity(intent);
				}
			});
			listLayout.addView(itemView);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches the fixed controls bound in setListener. Several ids lead to the same list
		// screen; for example, txt_more_activity and layout_sqhd both open ListActivityActivity.
		switch (v.getId()) {
		case R.id.txt_more_shequn:
			startActivity(new Intent(getActivity(),ListSheQunActivity.class));
			break;
		case R.id.txt_more_huati:
			startActivity(new Intent(getActivity(),ListHuatiActivity.class));
			break;
		case R.id.txt_more_shiguang:
			startActivity(new Intent(getActivity(),ListTimeActivity.class));
			break;
		case R.id.txt_more_activity:
			startActivity(new Intent(getActivity(),ListActivityActivity.class));
			break;
		case R.id.txt_more_xianzhi:
			startActivity(new Intent(getActivity(),ListXianzhiActivity.class));
			break;
		case R.id.ibtn_sao:
			// Scanning requires login, checked the same way as for liking.
			if(!Constant.isLogin||ZUtil.isNullOrEmpty(Constant.getUserToken())){
				startActivity(new Intent(getActivity(), LoginActivity.class));
        		getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
        		return;
        	}
			//扫描	
			final PermissionsDialog dialog1 = new PermissionsDialog(getActivity(),
					getResources().getString(R.string.permissions_camera_1),
					getResources().getString(R.string.permissions_camera_2),
				    R.style.dialog_center);
			// The explanation dialog is shown before the system permission prompt and is dismissed
			// on either outcome of the request.
			dialog1.show();
			new RxPermissions(getActivity())
			.request(Manifest.permission.CAMERA)
			.subscribe(new Consumer<Boolean>() {
				@Override
				public void accept(Boolean aBoolean) throws Exception {	
					if (aBoolean) {// Always true pre-M
						dialog1.dismiss();
						Intent intent = new Intent(getActivity(), CaptureActivity.class);
				        // 20011 is the request code that onActivityResult matches to pick up the
				        // scanned text.
				        startActivityForResult(intent, 20011);
					} else {
						dialog1.dismiss();
						// Oups permission denied
						final MyAlertDialog dialog = new MyAlertDialog(getActivity());
						dialog.builder();
						dialog.setTitle(getResources().getString(R.string.tip_title));
						dialog.setMsg(getResources().getString(R.string.permissions_failed));
						dialog.show();
					}
				}
			});
			break;
		// The intent is handed to the host's doCheckLoginIntent instead of being started here, so
		// this case requires the host to be MainActivity; any other host fails the cast.
		case R.id.ibtn_message:
			//消息
			((MainActivity) getActivity()).doCheckLoginIntent(
					new Intent(getActivity(), ListMessageActivity.class));
			break;
		case R.id.layout_sqhd:
			//社区活动
			startActivity(new Intent(getActivity(),ListActivityActivity.class));
			break;
		// The visibility of this row is set in fillData from is_yulun_show.
		case R.id.layout_syxz:
			//湖畔时光，舆论引导开启以后显示
			startActivity(new Intent(getActivity(),ListTimeActivity.class));
			break;
		case R.id.layout_htqz:
			//湖圈话题
			startActivity(new Intent(getActivity(),ListHuatiActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 轮播继续
	 */
	@Override
	public void onStart() {
		super.onStart();
		// banner is assigned in onCreateView, which runs before onStart, so it is non-null here.
		// Autoplay therefore runs only between onStart and onStop.
		banner.startAutoPlay();
	}

	/**
	 * 轮播停止
	 */
	@Override
	public void onStop() {
		super.onStop();
		banner.stopAutoPlay();
	}
	
	/**
	 * onResume是每次页面显示出来时执行的过程，所以需要在这里再次setStatusBar，解决直接按Home键后，沉浸式失败的问题。
	 */
	@Override
	public void onResume() {
		super.onResume();
		ImmersionBar.with(this)
			.transparentStatusBar()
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
		// Unregisters only when the fragment itself is destroyed, pairing with the guarded
		// registration in onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Subscribe
    public void onEvent(BaseEvent event) {
		// Only REFRESH events trigger a reload; other event types are ignored.
		if (event.what == EventType.REFRESH) {
			loadData();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 扫描二维码
		if (requestCode == 20011 && resultCode == Activity.RESULT_OK) {
			// The scanned text is passed on unchanged as goods_id to the scan detail screen.
			String code = data.getStringExtra("codedContent");
			Intent intent = new Intent(getActivity(), SaoDetailActivity.class);
			intent.putExtra("goods_id", code);
			startActivity(intent);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Applies the same bar styling as onResume. Switching fragments with show and hide does
		// not call onResume, so this keeps the bars right when the tab reappears. It runs on both
		// hiding and showing.
		ImmersionBar.with(this)
			.transparentStatusBar()
			.statusBarDarkFont(true)
			.navigationBarColor(R.color.white)
			.navigationBarDarkIcon(true)
			.init();
    }

}
