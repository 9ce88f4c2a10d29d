/*
 * Loads shop items page by page, ten per request, filtered by an industry value and a picture
 * flag, through OthersService.getBlockStreetShops. getList saves both filters and starts at page
 * 1, so later searchMore calls request further pages under the same filters. Every successful
 * reply is kept, which lets getAllList return all items loaded so far, and the latest reply's
 * total bounds paging.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.ShopsItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

/**
 * 商铺
 */
public class ShopsManager {

	public static final int PAGESIZE = 10;
	
	private Context mContext;
	private OthersService service;
	private List<ListBean<ShopsItem>> mMoreResults;
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	private ListBean<ShopsItem> result;
	
	public ShopsManager(Context context){
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<ShopsItem>>();
	}
	
	/**
	 * Saved filters reused by searchMore; they hold -1 and 0 until getList sets them.
	 */
	private int industry = -1;
	private int has_picture = 0;
	/**
	 * 获取数据
	 * 
	 * @param industry
	 *            行业分类，默认为-1
	 */
	public void getList(int has_picture, int industry, HttpCallback<ListBean<ShopsItem>> callback){
		mIsSearchMore = false;
		mPage = 1;
		this.industry = industry;
		this.has_picture = has_picture;
		getList(industry, callback, mIsSearchMore);
	}
	
	/**
	 * 查询更多的
	 */
	public void searchMore(HttpCallback<ListBean<ShopsItem>> callback){
		if (getTotlePage() < (mPage + 1)) {
			return;
		}
		mPage = mPage + 1;
		getList(industry, callback, true);
	}
	
	/**
	 * The industry comes in as a parameter, while has_picture is read from the field at send time.
	 */
	private void getList(int industry, final HttpCallback<ListBean<ShopsItem>> callback, final boolean isSearchMore){
		mIsSearchMore = isSearchMore;
		if (!mIsSearchMore) mPage = 1;
		service.getBlockStreetShops(has_picture, industry, mPage, PAGESIZE, new HttpCallback<ListBean<ShopsItem>>() {
			
			@Override
			public void success(ListBean<ShopsItem> t) {
				if (!isSearchMore) mMoreResults.clear();
				if (t != null) mMoreResults.add(t);
				// result always holds the newest reply, even when it is null, which makes
				// getTotlePage return 0.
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
	public ArrayList<ShopsItem> getAllList(){
		if (mMoreResults.size() > 0){
			ArrayList<ShopsItem> arrayList = new ArrayList<ShopsItem>();
			for (ListBean<ShopsItem> listBean : mMoreResults){
				if (listBean.getData()!=null) arrayList.addAll(listBean.getData());
			}
			return arrayList;
		}
		if (result == null || result.getData() == null) {			
			return new ArrayList<ShopsItem>();
		}
		return (ArrayList<ShopsItem>)result.getData();
	}
	
	/**
	 * 是不是最后一页
	 */
	public boolean isLastPage(){
		// Compares the current page with the page count: page 2 with total 15 (2 pages) is the
		// last.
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
		// mPage is left as is; the next getList sets it back to 1.
		mIsSearchMore = false;
		this.mMoreResults.clear();
		this.result = null;
	}
}
