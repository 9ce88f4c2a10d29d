/*
 * Pages through the QuanziTime entries of one group id, ten per request, through
 * OthersService.getTimeList. getList stores the group id and restarts at page 1. searchMore sends
 * the stored id with the next page number, so it only does anything after a successful getList,
 * and the latest reply's total decides whether that page exists. Successful replies accumulate for
 * getAllList until the next first-page load or clear().
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.quanzi.QuanziTime;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子动态列表
 * 
 */
public class TimeManager {

	public static final int PAGESIZE = 10;
	
	private Context mContext;
	private OthersService service;
	private List<ListBean<QuanziTime>> mMoreResults;
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	private ListBean<QuanziTime> result;
	/**
	 * Set by getList and reused by every load-more request.
	 */
	private String group_id;
	
	public TimeManager(Context context){
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<QuanziTime>>();
	}
	
	/**
	 * 获取数据
	 */
	public void getList(String group_id, HttpCallback<ListBean<QuanziTime>> callback){
		this.group_id = group_id;
		mIsSearchMore = false;
		mPage = 1;
		getList(callback, mIsSearchMore);
	}
	
	/**
	 * 查询更多的
	 */
	public void searchMore(HttpCallback<ListBean<QuanziTime>> callback){
		if (getTotlePage() < (mPage + 1)) {
			return;
		}
		mPage = mPage + 1;
		// With total 12 there are 2 pages, so from page 1 this fetches page 2 and a second call
		// does nothing.
		getList(callback, true);
	}
	
	private void getList(final HttpCallback<ListBean<QuanziTime>> callback, final boolean isSearchMore){
		mIsSearchMore = isSearchMore;
		if (!mIsSearchMore) mPage = 1;
		service.getTimeList(group_id, mPage, PAGESIZE, new HttpCallback<ListBean<QuanziTime>>() {
			
			@Override
			public void success(ListBean<QuanziTime> t) {
				// A first-page load clears gathered pages, and load-more appends.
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
					// The caller's error callback runs before mPage is stepped back, so
					// getCurrentPage read inside it still shows the failed page.
					callback.error(e);
				}
				if (mIsSearchMore){
					mPage = mPage -1;
				}
			}
		});
	}
	
	/**
	 * 获取所有
	 */
	public ArrayList<QuanziTime> getAllList(){
		// Concatenates all stored pages: pages of 10 and 2 items give a list of 12.
		if (mMoreResults.size() > 0){
			ArrayList<QuanziTime> arrayList = new ArrayList<QuanziTime>();
			for (ListBean<QuanziTime> listBean : mMoreResults){
				if (listBean.getData()!=null) arrayList.addAll(listBean.getData());
			}
			return arrayList;
		}
		if (result == null || result.getData() == null) {			
			return new ArrayList<QuanziTime>();
		}
		return (ArrayList<QuanziTime>)result.getData();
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
