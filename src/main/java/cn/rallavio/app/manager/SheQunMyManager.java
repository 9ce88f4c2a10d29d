/*
 * Pages through the list from OthersService.getMySheQunList, ten per request, and keeps every page
 * received. Callers start with getList, which resets to page 1, then call searchMore for further
 * pages. The total in the latest reply limits how far that can go, and getAllList returns
 * everything loaded so far.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.quanzi.QuanziGroup;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

/**
 * 我参加的圈子列表
 * 
 */
public class SheQunMyManager {

	public static final int PAGESIZE = 10;
	
	private Context mContext;
	private OthersService service;
	/**
	 * Cleared on a first-page success or by clear(); each later success appends.
	 */
	private List<ListBean<QuanziGroup>> mMoreResults;
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	private ListBean<QuanziGroup> result;
	
	public SheQunMyManager(Context context){
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<QuanziGroup>>();
	}
	
	/**
	 * 获取数据
	 */
	public void getList(int type, HttpCallback<ListBean<QuanziGroup>> callback){
		mIsSearchMore = false;
		mPage = 1;
		getList(callback, mIsSearchMore);
	}
	
	/**
	 * 查询更多的
	 */
	public void searchMore(HttpCallback<ListBean<QuanziGroup>> callback){
		// With total 15 there are 2 pages: at page 1 the request goes out for page 2, and at page
		// 2 the call returns silently.
		if (getTotlePage() < (mPage + 1)) {
			return;
		}
		mPage = mPage + 1;
		getList(callback, true);
	}
	
	private void getList(final HttpCallback<ListBean<QuanziGroup>> callback, final boolean isSearchMore){
		mIsSearchMore = isSearchMore;
		if (!mIsSearchMore) mPage = 1;
		service.getMySheQunList(mPage, PAGESIZE, new HttpCallback<ListBean<QuanziGroup>>() {
			
			@Override
			public void success(ListBean<QuanziGroup> t) {
				// A non-null reply is stored even when its data is null; getAllList skips such
				// entries.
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
					mPage = mPage -1;
				}
			}
		});
	}
	
	/**
	 * 获取所有
	 */
	public ArrayList<QuanziGroup> getAllList(){
		if (mMoreResults.size() > 0){
			ArrayList<QuanziGroup> arrayList = new ArrayList<QuanziGroup>();
			for (ListBean<QuanziGroup> listBean : mMoreResults){
				if (listBean.getData()!=null) arrayList.addAll(listBean.getData());
			}
			return arrayList;
		}
		// Fallback when no page is stored; an empty list is returned instead of null.
		if (result == null || result.getData() == null) {			
			return new ArrayList<QuanziGroup>();
		}
		return (ArrayList<QuanziGroup>)result.getData();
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
		// Integer division rounds the page count up, e.g. total 21 gives 20 / 10 + 1 = 3.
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
