/*
 * Builds a discovery screen that fetches one FindData bundle for a fixed city and area, then
 * renders store, room-type, venue, story and news sections into fixed container layouts, and
 * routes taps on header buttons and section links to other screens. Control runs onCreateView,
 * then initView, then setListener, and setListener ends by calling loadData, so the request only
 * starts once the views and click handlers exist. The async success callback stores the response
 * in mData and calls fillData, which hands each list to its own fill method. Each of those clears
 * its container before inflating one row per item, so a retried load replaces rows rather than
 * appending them. Scanning needs a login and camera permission, and the scan result comes back
 * through onActivityResult under request code 20011.
 */
package cn.rallavio.app.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import cn.rallavio.app.activity.mall.MallActivity;
import cn.rallavio.app.activity.me.SaoDetailActivity;
import cn.rallavio.app.activity.mendian.ListMenDianActivity;
import cn.rallavio.app.activity.mendian.MDMapActivity;
import cn.rallavio.app.activity.mendian.MenDianDetailActivity;
import cn.rallavio.app.activity.tejiaroom.RoomListActivity;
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

import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

public class FragmentDD extends Fragment implements OnClickListener {
	/**
	 * Root view kept for the fragment's lifetime so the fill methods can look up section titles
	 * and containers after the async answer arrives.
	 */
	private View fragmentView;
	private MyApplication mApp;
	/**
	 * Built anew in each onCreateView from the host activity; loadData uses it for the single
	 * network request this class makes.
	 */
	private MainService mService;
	private LoadStateView mLoadStateView;
	/**当前城市**/
	private String city_id = "330100";
	/**当前片区**/
	private String area_id = "18";

	/**
	 * Last successful response; assigned only in the success callback and read only by fillData
	 * right after.
	 */
	private FindData mData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		fragmentView = inflater.inflate(R.layout.fragment_dd, container, false);
		// The cast requires the application object to be MyApplication; mApp is later used for its
		// config store when opening the room list.
		mApp = (MyApplication) getActivity().getApplicationContext();
		mService = new MainService(getActivity());
		initView(fragmentView);
		return fragmentView;
	}

	private void initView(View v){
		mLoadStateView = v.findViewById(R.id.load_state_view);
		// The load-state view covers the content until success hides it, or until an error turns
		// it into a tap-to-retry message.
		mLoadStateView.setVisibility(View.VISIBLE);
		setListener(v);
	}

	private void setListener(View v){
		v.findViewById(R.id.ibtn_sao).setOnClickListener(this);
		v.findViewById(R.id.ibtn_message).setOnClickListener(this);
		v.findViewById(R.id.txt_tejiafang).setOnClickListener(this);
		v.findViewById(R.id.txt_mapfind).setOnClickListener(this);
		v.findViewById(R.id.txt_mendian).setOnClickListener(this);
		v.findViewById(R.id.txt_haowu).setOnClickListener(this);
		v.findViewById(R.id.txt_xiangmu).setOnClickListener(this);
		v.findViewById(R.id.txt_more_mendian).setOnClickListener(this);
		v.findViewById(R.id.txt_more_huxing).setOnClickListener(this);
		v.findViewById(R.id.txt_more_bangong).setOnClickListener(this);
		v.findViewById(R.id.txt_more_kongjian).setOnClickListener(this);
		v.findViewById(R.id.txt_more_quanzi).setOnClickListener(this);
		v.findViewById(R.id.txt_more_story).setOnClickListener(this);
		v.findViewById(R.id.txt_more_news).setOnClickListener(this);
		v.findViewById(R.id.layout_biye).setOnClickListener(this);
		v.findViewById(R.id.layout_qiye).setOnClickListener(this);
		// Loading is kicked off here, at the end of listener setup, so every onCreateView issues a
		// fresh request.
		loadData();
	}

	private void loadData(){
		// city_id and area_id start with fixed values and nothing in this class changes them, so
		// each request sends the same pair.
		mService.getFindData(city_id, area_id, new HttpCallback<FindData>(){
			@Override
			public void success(FindData result) {
				// An answer that arrives after the fragment has left its activity is dropped.
				if (getActivity() == null) return;
				mLoadStateView.setVisibility(View.GONE);
				mData = result;
				fillData();
			}

			@Override
			public void error(Exception e) {
				// The failure text is a fixed label followed by the exception's message.
				mLoadStateView.showCustomNullTextView("加载失败："+e.getMessage());
				// Tapping the full-screen state view shows it again and calls loadData, which
				// builds a new callback, so each further failure re-arms the same retry.
				mLoadStateView.setFullScreenListener(new OnClickListener() {
					public void onClick(View v) {
						mLoadStateView.setVisibility(View.VISIBLE);
						loadData();
					}
				});
			}
		});
	}

	/**
	 * Each section reads one list from mData; the call order only decides which section is filled
	 * first.
	 */
	private void fillData(){
		fillMenDianData(fragmentView, mData.getProject());
		fillHuxingData(fragmentView, mData.getRoomtype());
		fillChangDiData(fragmentView, mData.getSpace());
		fillStoryData(fragmentView, mData.getStory());
		fillNewsData(fragmentView, mData.getNews());
	}
	
	private void fillMenDianData(View view, List<MenDianItem> list){
		// The header follows the list size: an empty list hides the title, and the loop below adds
		// no rows.
		fragmentView.findViewById(R.id.layout_title_mendian).setVisibility(list.size()>0?View.VISIBLE:View.GONE);
		LinearLayout containerLayout = (LinearLayout) view.findViewById(R.id.layout_mendian);
		// Old rows are removed first so a second fill, for example after a retry, does not stack
		// duplicates.
		containerLayout.removeAllViews();
		for(int i=0;i<list.size();i++){
			MenDianItem mItem = list.get(i);
			// Inflated with a null parent, so the layout file's own root params are not applied;
			// params are set explicitly a few lines below.
			final RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_find_mendian, null);
			OvalImageView picBig = (OvalImageView)itemLayout.findViewById(R.id.img_pic1);
			OvalImageView picSmall1 = (OvalImageView)itemLayout.findViewById(R.id.img_pic2);
			OvalImageView picSmall2 = (OvalImageView)itemLayout.findViewById(R.id.img_pic3);
			TextView title = (TextView)itemLayout.findViewById(R.id.txt_title);
			TextView price = (TextView)itemLayout.findViewById(R.id.txt_price);
			TextView location = (TextView)itemLayout.findViewById(R.id.txt_location);
			ImageView img_video = (ImageView)itemLayout.findViewById(R.id.img_video);
			ImageView img_vr = (ImageView)itemLayout.findViewById(R.id.img_vr);
			// The VR and video badges show only when the flag equals 1; any other value, including
			// 0, hides them.
			img_vr.setVisibility(mItem.getIs_vr()==1? View.VISIBLE: View.GONE);
			img_video.setVisibility(mItem.getIs_video()==1? View.VISIBLE: View.GONE);
			// -1 is LayoutParams.MATCH_PARENT, used for both width and height.
			itemLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
			ZUtil.setTextOfTextView(title, mItem.getName());
			// The string resource is used as a format pattern with the minimum price as its first
			// argument and the maximum as its second.
			ZUtil.setTextOfTextView(price, String.format(getResources().getString(R.string.sss_tip_yuan_zhi), mItem.getPrice_min(), mItem.getPrice_max()));
			ZUtil.setTextOfTextView(location, mItem.getAddress());
			// Pictures are loaded only when the item has at least three; with five, the first
			// three are used, and with two, none of the three images are set. The large one is
			// requested at 600x440, the small ones at 300x220.
			if(mItem.getPictures().size()>=3){
				ImageUtil.setImageByGlide(getActivity(), picBig, mItem.getPictures().get(0), 600, 440);
				ImageUtil.setImageByGlide(getActivity(), picSmall1, mItem.getPictures().get(1), 300, 220);
				ImageUtil.setImageByGlide(getActivity(), picSmall2, mItem.getPictures().get(2), 300, 220);
			}
			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), MenDianDetailActivity.class);
					// The store id is turned into a String before being put under the key
					// "mendain_detail".
					intent.putExtra("mendain_detail", String.valueOf(mItem.getId()));
					startActivity(intent);
				}
			});
			containerLayout.addView(itemLayout);
		}
	}
	
	private void fillHuxingData(View view, List<HuXingItem> list){
		fragmentView.findViewById(R.id.layout_title_fangxing).setVisibility(list.size()>0?View.VISIBLE:View.GONE);
		LinearLayout containerLayout = (LinearLayout) view.findViewById(R.id.layout_huxing);
		containerLayout.removeAllViews();
		for(int i=0;i<list.size();i++){
			HuXingItem mItem = list.get(i);
			final RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_find_huxing, null);
			ImageView imageView = (ImageView)itemLayout.findViewById(R.id.img);
			TextView title = (TextView)itemLayout.findViewById(R.id.txt_title);
			TextView type = (TextView)itemLayout.findViewById(R.id.txt_type);
			LinearLayout.LayoutParams mPara = new LinearLayout.LayoutParams(-1,-1);
			// dp2px turns 5dp into pixels for the left and right margins, spacing the room-type
			// cards apart horizontally.
			mPara.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
			itemLayout.setLayoutParams(mPara);
			ZUtil.setTextOfTextView(title, mItem.getProject_name());
			ZUtil.setTextOfTextView(type, mItem.getName());
			ImageUtil.setImageByGlide(getActivity(), imageView, mItem.getCover_img(), 300, 220);
			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selection is stored in mApp's config instead of as intent extras: the
					// city comes from Constant.currentCity, and the project and style ids become
					// strings through concatenation with an empty string.
					mApp.getConfig().setString("city_id", Constant.currentCity.getId());
					mApp.getConfig().setString("project_id", mItem.getProject_id()+"");
					mApp.getConfig().setString("fangxing_id", mItem.getStyle_id()+"");
					Intent intent = new Intent(getActivity(), RoomListActivity.class);
					startActivity(intent);
				}
			});
			containerLayout.addView(itemLayout);
		}
	}
	
	private void fillBangongData(View view, List<PublicArea> list){
		fragmentView.findViewById(R.id.layout_title_bangong).setVisibility(list.size()>0?View.VISIBLE:View.GONE);
		LinearLayout containerLayout = (LinearLayout) view.findViewById(R.id.layout_bangong);
		containerLayout.removeAllViews();
		for(int i=0;i<list.size();i++){
			PublicArea mItem = list.get(i);
			final RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_find_changdi, null);
			ImageView imageView = (ImageView)itemLayout.findViewById(R.id.img);
			TextView title = (TextView)itemLayout.findViewById(R.id.txt_title);
			TextView price = (TextView)itemLayout.findViewById(R.id.txt_price);
			TextView info = (TextView)itemLayout.findViewById(R.id.txt_info);
			itemLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
			ZUtil.setTextOfTextView(price, String.format(getResources().getString(R.string.sss_danwei_yuan2), mItem.getPrice()));
			ZUtil.setTextOfTextView(title, mItem.getName());
			ZUtil.setTextOfTextView(info, String.format(getResources().getString(R.string.sss_tip_area2), mItem.getArea()) + " | " + String.format(getResources().getString(R.string.sss_tip_rongna), String.valueOf(mItem.getPersion_num())));
			ImageUtil.setImageByGlide(getActivity(), imageView, mItem.getCover_img(), 300, 220);
			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), MenDianDetailActivity.class);
					intent.putExtra("mendain_detail", String.valueOf(mItem.getId()));
					startActivity(intent);
				}
			});
			containerLayout.addView(itemLayout);
		}
	}
	
	/**
	 * Venue rows follow the same clear-then-inflate pattern as the store rows but use the venue
	 * card layout and open the venue detail screen.
	 */
	private void fillChangDiData(View view, List<PublicArea> list){
		fragmentView.findViewById(R.id.layout_title_changdi).setVisibility(list.size()>0?View.VISIBLE:View.GONE);
		LinearLayout containerLayout = (LinearLayout) view.findViewById(R.id.layout_kongjian);
		containerLayout.removeAllViews();
		for(int i=0;i<list.size();i++){
			final PublicArea mItem = list.get(i);
			final RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_find_changdi, null);
			ImageView imageView = (ImageView)itemLayout.findViewById(R.id.img);
			TextView title = (TextView)itemLayout.findViewById(R.id.txt_title);
			TextView price = (TextView)itemLayout.findViewById(R.id.txt_price);
			TextView info = (TextView)itemLayout.findViewById(R.id.txt_info);
			itemLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
			// The price format receives the item's price as its only argument.
			ZUtil.setTextOfTextView(price, String.format(getResources().getString(R.string.sss_danwei_yuan2), mItem.getPrice()));
			ZUtil.setTextOfTextView(title, mItem.getName());
			// The info line joins two formatted pieces, area and capacity, with " | "; capacity is
			// turned into a String before formatting.
			ZUtil.setTextOfTextView(info, String.format(getResources().getString(R.string.sss_tip_area2), mItem.getArea()) + " | " + String.format(getResources().getString(R.string.sss_tip_rongna), String.valueOf(mItem.getPersion_num())));
			ImageUtil.setImageByGlide(getActivity(), imageView, mItem.getCover_img(), 300, 220);
			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), DetailChangDiActivity.class);
					// Unlike the store rows, the venue id goes into the intent in its own type
					// under "changdi_id", without conversion to a String.
					intent.putExtra("changdi_id", mItem.getId());
					startActivity(intent);
				}
			});
			containerLayout.addView(itemLayout);
		}
	}
	
	private void fillQuanziData(View view, List<NewsOrStoryItem> list){
		fragmentView.findViewById(R.id.layout_title_quanzi).setVisibility(list.size()>0?View.VISIBLE:View.GONE);
		LinearLayout containerLayout = (LinearLayout) view.findViewById(R.id.layout_quanzi);
		containerLayout.removeAllViews();
		for(int i=0;i<list.size();i++){
			final NewsOrStoryItem mItem = list.get(i);
			final RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_main_areas, null);
			ImageView imageView = (ImageView)itemLayout.findViewById(R.id.img);
			TextView title = (TextView)itemLayout.findViewById(R.id.txt_title);
			LinearLayout.LayoutParams mPara = new LinearLayout.LayoutParams(-1,-1);
			mPara.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
			itemLayout.setLayoutParams(mPara);
			ZUtil.setTextOfTextView(title, mItem.getTitle());
			ImageUtil.setImageByGlide(getActivity(), imageView, mItem.getPicture(), 300, 220);
			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					FragmentDD.this.startActivity(new Intent(getActivity(),WapActivity.class).putExtra("url", mItem.getUrl()).putExtra("title", mItem.getTitle()));
				}
			});
			containerLayout.addView(itemLayout);
		}
	}
	
	/**
	 * Story rows show a picture, a title and body text; a tap opens the web screen with only the
	 * item's url, and no title extra.
	 */
	private void fillStoryData(View view, List<NewsOrStoryItem> list){
		fragmentView.findViewById(R.id.layout_title_gushi).setVisibility(list.size()>0?View.VISIBLE:View.GONE);
		LinearLayout containerLayout = (LinearLayout) view.findViewById(R.id.layout_story);
		containerLayout.removeAllViews();
		for(int i=0;i<list.size();i++){
			final NewsOrStoryItem mItem = list.get(i);
			final RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_find_story, null);
			ImageView imageView = (ImageView)itemLayout.findViewById(R.id.img_pic);
			TextView title = (TextView)itemLayout.findViewById(R.id.txt_title);
			TextView content = (TextView)itemLayout.findViewById(R.id.txt_content);
			itemLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
			ImageUtil.setImageByGlide(getActivity(), imageView, mItem.getPicture(), 300, 220);
			ZUtil.setTextOfTextView(title, mItem.getTitle());
			ZUtil.setTextOfTextView(content, mItem.getContent());

			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),WapActivity.class);
					intent.putExtra("url", mItem.getUrl());
					startActivity(intent);
				}
			});
			containerLayout.addView(itemLayout);
		}
	}

	/**
	 * News rows use the compact card with 5dp side margins and pass both the url and the title to
	 * the web screen.
	 */
	private void fillNewsData(View view, List<NewsOrStoryItem> list){
		fragmentView.findViewById(R.id.layout_title_news).setVisibility(list.size()>0?View.VISIBLE:View.GONE);
		LinearLayout containerLayout = (LinearLayout) view.findViewById(R.id.layout_news);
		containerLayout.removeAllViews();
		for(int i=0;i<list.size();i++){
			final NewsOrStoryItem mItem = list.get(i);
			final RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_main_areas, null);
			ImageView imageView = (ImageView)itemLayout.findViewById(R.id.img);
			TextView title = (TextView)itemLayout.findViewById(R.id.txt_title);
			LinearLayout.LayoutParams mPara = new LinearLayout.LayoutParams(-1,-1);
			mPara.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
			itemLayout.setLayoutParams(mPara);
			ZUtil.setTextOfTextView(title, mItem.getTitle());
			ImageUtil.setImageByGlide(getActivity(), imageView, mItem.getPicture(), 300, 220);
			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					FragmentDD.this.startActivity(new Intent(getActivity(),WapActivity.class).putExtra("url", mItem.getUrl()).putExtra("title", mItem.getTitle()));
				}
			});
			containerLayout.addView(itemLayout);
		}
	}

	/**
	 * One handler serves every view registered in setListener and dispatches on the view id; ids
	 * not listed fall through and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_sao:
				// Scanning needs both the login flag and a non-empty user token; if either is
				// missing, the login screen opens instead with a bottom-enter animation.
				if(Constant.isLogin&&!ZUtil.isNullOrEmpty(Constant.getUserToken())){
					// An explanation dialog is shown before the system permission prompt and is
					// dismissed whether the permission is granted or refused.
					final PermissionsDialog dialog = new PermissionsDialog(getActivity(), getResources().getString(
							R.string.permissions_camera_1), getResources().getString(R.string.permissions_camera_2), R.style.dialog_center);
					dialog.show();
					RxPermissions permissions = new RxPermissions(getActivity());
					permissions.request(Manifest.permission.CAMERA)
							.subscribe(new Consumer<Boolean>() {
								public void accept(Boolean aBoolean) throws Exception {
									// The consumer receives true only when the camera permission
									// is granted; a refusal leads to an alert built from the tip
									// and failure strings.
									if(aBoolean){
										dialog.dismiss();
										Intent intent = new Intent(getActivity(),CaptureActivity.class);
										// 20011 is the request code that onActivityResult matches
										// to recognise a returning scan.
										startActivityForResult(intent, 20011);
									}else{
										dialog.dismiss();
										//提示
										MyAlertDialog alertDialog = new MyAlertDialog(getActivity());
										alertDialog.builder();
										alertDialog.setTitle(getResources().getString(R.string.tip_title));
										alertDialog.setMsg(getResources().getString(R.string.permissions_failed));
										alertDialog.show();
									}
								}
							});
				}else{
					startActivity(new Intent(getActivity(),LoginActivity.class));
					getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
				}
				break;
			// The message list is opened through the host's doCheckLoginIntent, so this branch
			// requires the host activity to be MainActivity.
			case R.id.ibtn_message:
				((MainActivity)getActivity()).doCheckLoginIntent(new Intent(getActivity(),ListMessageActivity.class));
				break;
			case R.id.txt_tejiafang:
				// The config's tag_id is set to an empty string before the room list opens from
				// the special-offer entry.
				mApp.getConfig().setString("tag_id","");
				startActivity(new Intent(getActivity(),RoomListActivity.class));
				break;
			case R.id.txt_mapfind:
				//地图检索
				startActivity(new Intent(getActivity(),MDMapActivity.class));
				break;
			// This entry and the store "more" link below open the same store list screen.
			case R.id.txt_mendian:
				startActivity(new Intent(getActivity(),ListMenDianActivity.class));
				break;
			case R.id.txt_more_mendian:
				//门店列表
				startActivity(new Intent(getActivity(),ListMenDianActivity.class));
				break;
			case R.id.txt_more_huxing:
				//户型列表
				startActivity(new Intent(getActivity(),ListHuXingActivity.class));
				break;
			case R.id.txt_more_bangong:
				//办公列表
				startActivity(new Intent(getActivity(),ListBangongActivity.class));
				break;
			case R.id.txt_more_kongjian:
				//公共空间列表
				startActivity(new Intent(getActivity(),ListChangDiActivity.class));
				break;
			// This "more" link starts no activity; it asks the host MainActivity to switch to tab
			// index 2.
			case R.id.txt_more_quanzi:
				//生活圈
				((MainActivity) getActivity()).setTab(2);
				break;
			case R.id.txt_more_story:
				//列表
				startActivity(new Intent(getActivity(),ListStoryActivity.class));
				break;
			case R.id.txt_more_news:
				//列表
				startActivity(new Intent(getActivity(),ListNewsActivity.class));
				break;
			// Opens a fixed web page in the web screen with a fixed title and no share extras.
			case R.id.txt_xiangmu:
				Intent intent_xiangmu = new Intent(getActivity(), WapActivity.class);
				intent_xiangmu.putExtra("url", "https://mp.weixin.qq.com/s/GViernMHCweVDZN1whM-ZA?app=1");
				intent_xiangmu.putExtra("title", "项目合作");
				startActivity(intent_xiangmu);
				break;
			case R.id.txt_haowu:
				//好物
				startActivity(new Intent(getActivity(),MallActivity.class));
				break;
			// Both guide banners open a fixed web page with sharing turned on, passing the share
			// text, a drawable resource id under "sharePic_int" and a share title along with the
			// url and title.
			case R.id.layout_biye:
				//毕业引导
				Intent intent_biye = new Intent(getActivity(), WapActivity.class);
				intent_biye.putExtra("url", "https://m.company.example/student/index?app=1");
				intent_biye.putExtra("title", "青鸟计划");
				intent_biye.putExtra("isShare", true);
				intent_biye.putExtra("share_Content", "青鸟计划 学生认证租房专享2%额外房租优惠");
				intent_biye.putExtra("sharePic_int", R.mipmap.icon_biyeji);
				intent_biye.putExtra("shareTitle", "学生租房");
				startActivity(intent_biye);
				break;
			case R.id.layout_qiye:
				//企业引导
				Intent intent_qiye = new Intent(getActivity(), WapActivity.class);
				intent_qiye.putExtra("url", "https://m.company.example/qiyue/index?app=1");
				intent_qiye.putExtra("title", "企寓会");
				intent_qiye.putExtra("isShare", true);
				intent_qiye.putExtra("share_Content", "企业租房优选示例家园，员工认证专享额外2%优惠");
				intent_qiye.putExtra("sharePic_int", R.mipmap.icon_qiye);
				intent_qiye.putExtra("shareTitle", "企业租房");
				startActivity(intent_qiye);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The status and navigation bar style is set again on each resume, because another screen
		// may have changed it while this one was in the background.
		ImmersionBar
				.with(this)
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
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scan result is used only for request code 20011 with RESULT_OK; the "codedContent"
		// string is forwarded to the scan detail screen as "goods_id".
		if(requestCode==20011&&resultCode==Activity.RESULT_OK){
			String codedContent = data.getStringExtra("codedContent");
			Intent intent = new Intent(getActivity(),SaoDetailActivity.class);
			intent.putExtra("goods_id",codedContent);
			startActivity(intent);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing or hiding a fragment through a transaction does not trigger onResume, so the
		// same bar styling is repeated here on each visibility change.
		ImmersionBar
				.with(this)
				.transparentStatusBar()
				.statusBarDarkFont(true)
				.navigationBarColor(R.color.white)
				.navigationBarDarkIcon(true)
				.init();
	}
}
