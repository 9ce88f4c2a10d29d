/*
 * Loads shop entries for one city a page at a time, ten per request, and keeps each received page
 * so the caller can read them as one list. getList starts over at page 1 and stores the city id
 * that searchMore reuses. The total in the reply decides whether a further page exists.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.service.ShangPu;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

/**
 * 商铺
 */
public class ShangPuManager {

	public static final int PAGESIZE = 10;
	
	private Context mContext;
	private OthersService service;
	private List<ListBean<ShangPu>> mMoreResults;
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	private ListBean<ShangPu> result;
	
	public ShangPuManager(Context context){
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<ShangPu>>();
	}
	
	private String mCityId = "0";
	
	/**
	 * 获取数据
	 */
	public void getList(String city_id, HttpCallback<ListBean<ShangPu>> callback){
		mIsSearchMore = false;
		mPage = 1;
		this.mCityId = city_id;
		getList(city_id, callback, mIsSearchMore);
	}
	
	/**
	 * 查询更多的
	 */
	public void searchMore(HttpCallback<ListBean<ShangPu>> callback){
		// Before any reply the page count is 0, so nothing is sent and the callback is not called;
		// at page 3 of 3 it also returns.
		if (getTotlePage() < (mPage + 1)) {
			return;
		}
		mPage = mPage + 1;
		getList(this.mCityId, callback, true);
	}
	
	private void getList(String city_id, final HttpCallback<ListBean<ShangPu>> callback, final boolean isSearchMore){
		mIsSearchMore = isSearchMore;
		if (!mIsSearchMore) mPage = 1;
		service.getShangPuList(city_id, mPage, PAGESIZE, new HttpCallback<ListBean<ShangPu>>() {
			
			@Override
			public void success(ListBean<ShangPu> t) {
				// A first-page reply drops earlier pages; storing happens before the caller's
				// callback, so getAllList called inside it already includes this page.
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
				if (mIsSearchMore){
					// Takes back the increment made by searchMore, so a retry asks for the same
					// page.
					mPage = mPage -1;
				}
			}
		});
	}
	
	/**
	 * 获取所有
	 */
	public ArrayList<ShangPu> getAllList(){
		if (mMoreResults.size() > 0){
			ArrayList<ShangPu> arrayList = new ArrayList<ShangPu>();
			for (ListBean<ShangPu> listBean : mMoreResults){
				if (listBean.getData()!=null) arrayList.addAll(listBean.getData());
			}
			return arrayList;
		}
		if (result == null || result.getData() == null) {			
			return new ArrayList<ShangPu>();
		}
		return (ArrayList<ShangPu>)result.getData();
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
		// Rounds up: total 25 gives 24 / 10 + 1 = 3 pages, total 10 gives 1.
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
