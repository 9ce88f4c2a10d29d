/*
 * Loads TeJiaRoomItem entries page by page, ten per request, through
 * OthersService.getTeJiaRoomList, under a set of filter strings such as city, project, price,
 * area, sort order and coordinates. getList stores every filter in fields and asks for page 1.
 * searchMore asks for the next page with those same stored fields, so filters change only through
 * a fresh getList. Each successful reply is collected for getAllList, and the newest reply's total
 * limits further paging.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.tejiaroom.TeJiaRoomItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

/**
 * 特价房列表
 */
public class TeJiaRoomManager {

	public static final int PAGESIZE = 10;
	
	private Context mContext;
	private OthersService service;
	private List<ListBean<TeJiaRoomItem>> mMoreResults;
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	private ListBean<TeJiaRoomItem> result;
	
	public TeJiaRoomManager(Context context){
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<TeJiaRoomItem>>();
	}
	
	/**
	 * Filter values from the last getList call; none has a default, so they stay null until then.
	 */
	private String city_id;
	private String project_id;
	private String house_type_id;
	private String price;
	private String area;
	private String fengge;
	private String chaoxiang;
	private String paixu;
	private String tag_id;
	private String fangxing_id;
	private String sign_month;
	private String lat;
	private String lng;
	/**
	 * 获取数据
	 */
	public void getList(String city_id, String project_id, String fangxing_id, String house_type_id,
			String paixu, String price, String area, String fengge, String chaoxiang, String sign_month, String tag_id, String lat, String lng, HttpCallback<ListBean<TeJiaRoomItem>> callback){
		mIsSearchMore = false;
		mPage = 1;
		this.city_id = city_id;
		this.project_id = project_id;
		this.house_type_id = house_type_id;
		this.paixu = paixu;
		this.price = price;
		this.area = area;
		this.fengge = fengge;
		this.chaoxiang = chaoxiang;
		this.fangxing_id = fangxing_id;
		this.lat = lat;
		this.lng = lng;
		this.sign_month = sign_month;
		this.tag_id = tag_id;
		// The stored fields, not the arguments, are what the private getList sends.
		getList(callback, mIsSearchMore);
	}
	
	/**
	 * 查询更多的
	 */
	public void searchMore(HttpCallback<ListBean<TeJiaRoomItem>> callback){
		if (getTotlePage() < (mPage + 1)) {
			return;
		}
		// Raised before sending, so the request carries the next page number; the error path
		// lowers it again on failure.
		mPage = mPage + 1;
		getList(callback, true);
	}
	
	private void getList(final HttpCallback<ListBean<TeJiaRoomItem>> callback, final boolean isSearchMore){
		mIsSearchMore = isSearchMore;
		if (!mIsSearchMore) mPage = 1;
		// Sends the thirteen stored filters in the same order as the public getList parameters,
		// followed by the page and PAGESIZE.
		service.getTeJiaRoomList(city_id, project_id, fangxing_id, house_type_id, paixu, price, area, fengge, chaoxiang, sign_month, tag_id, lat, lng, mPage, PAGESIZE, new HttpCallback<ListBean<TeJiaRoomItem>>() {
			
			@Override
			public void success(ListBean<TeJiaRoomItem> t) {
				// Only a first-page load clears gathered pages.
				if (!isSearchMore) mMoreResults.clear();
				if (t != null) mMoreResults.add(t);
				result = t;
				if (callback != null) {
					callback.success(t);
				}
			}
			
			@Override
			public void error(Exception e) {
				if (callback != null) {
					callback.error(e);
				}
				// Only a load-more failure steps back; a first-page failure leaves mPage at 1.
				if (mIsSearchMore){
					mPage = mPage -1;
				}
			}
		});
	}
	
	/**
	 * 获取所有
	 */
	public ArrayList<TeJiaRoomItem> getAllList(){
		if (mMoreResults.size() > 0){
			ArrayList<TeJiaRoomItem> arrayList = new ArrayList<TeJiaRoomItem>();
			for (ListBean<TeJiaRoomItem> listBean : mMoreResults){
				if (listBean.getData()!=null) arrayList.addAll(listBean.getData());
			}
			return arrayList;
		}
		if (result == null || result.getData() == null) {			
			return new ArrayList<TeJiaRoomItem>();
		}
		// Reached only when no page is stored; the newest reply's own list is returned.
		return (ArrayList<TeJiaRoomItem>)result.getData();
	}
	
	/**
	 * 是不是最后一页
	 */
	public boolean isLastPage(){
		return mPage >= getTotlePage();
	}
	
	/**
	 * 计算总页数
	 */
	public int getTotlePage(){
		if (result == null || result.getTotal() == 0 ) {
			return 0;
		}
		return (result.getTotal() - 1) / PAGESIZE + 1;
	}
	
	/**
	 * 当前页面索引
	 */
	public int getCurrentPage(){
		return mPage;
	}
	
	/**
	 * 清除所有的list
	 */
	public void clear(){
		mIsSearchMore = false;
		this.mMoreResults.clear();
		this.result = null;
	}
}
