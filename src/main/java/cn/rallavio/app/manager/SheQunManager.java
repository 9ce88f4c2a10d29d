/*
 * Pages through the circle group list, ten per request, via OthersService, and collects each reply
 * so getAllList can hand back every loaded group in order. getList resets to page 1, and
 * searchMore moves one page further only while the last reply's total shows another page. A failed
 * load-more steps the page back.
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
 * 圈子列表
 * 
 */
public class SheQunManager {

	public static final int PAGESIZE = 10;
	
	private Context mContext;
	private OthersService service;
	/**
	 * One entry per successful non-null reply since the last first-page load.
	 */
	private List<ListBean<QuanziGroup>> mMoreResults;
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	private ListBean<QuanziGroup> result;
	
	public SheQunManager(Context context){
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
		if (getTotlePage() < (mPage + 1)) {
			return;
		}
		// Incremented before the request so the private getList sends the new page number.
		mPage = mPage + 1;
		getList(callback, true);
	}
	
	private void getList(final HttpCallback<ListBean<QuanziGroup>> callback, final boolean isSearchMore){
		mIsSearchMore = isSearchMore;
		if (!mIsSearchMore) mPage = 1;
		service.getSheQunList(mPage, PAGESIZE, new HttpCallback<ListBean<QuanziGroup>>() {
			
			@Override
			public void success(ListBean<QuanziGroup> t) {
				// The flag is the one this request was sent with.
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
				// A failed load-more returns mPage to the page already shown, so getCurrentPage
				// and isLastPage stay consistent with the loaded data.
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
		// Joins the stored pages in arrival order, skipping any whose data is null.
		if (mMoreResults.size() > 0){
			ArrayList<QuanziGroup> arrayList = new ArrayList<QuanziGroup>();
			for (ListBean<QuanziGroup> listBean : mMoreResults){
				if (listBean.getData()!=null) arrayList.addAll(listBean.getData());
			}
			return arrayList;
		}
		if (result == null || result.getData() == null) {			
			return new ArrayList<QuanziGroup>();
		}
		return (ArrayList<QuanziGroup>)result.getData();
	}
	
	/**
	 * 是不是最后一页
	 */
	public boolean isLastPage(){
		// With no reply yet the page count is 0, so this is true from the start.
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
