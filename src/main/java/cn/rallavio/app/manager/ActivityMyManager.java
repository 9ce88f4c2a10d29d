/*
 * Pages through the list returned by OthersService.getMyHuoDongList, ten per request, collecting
 * every successful page. getList resets to page 1; searchMore moves one page ahead only when the
 * total in the latest reply allows it, and a failed next-page request moves the counter back.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.quanzi.QuanziActivity;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

//我的活动Manager
public class ActivityMyManager {

	public static final int PAGESIZE = 10;

	private OthersService service;
	private Context mContext;

	private ListBean<QuanziActivity> result;

	private boolean mIsSearchMore = false;
	private int mPage = 1;// 当前搜索第几页

	private List<ListBean<QuanziActivity>> mMoreResults;

	public ActivityMyManager(Context context) {
		mContext = context;
		service = new OthersService(context);
		mMoreResults = new ArrayList<ListBean<QuanziActivity>>();
	}

	public void getList(final HttpCallback<ListBean<QuanziActivity>> callback) {
		mIsSearchMore = false;
		mPage = 1;

		getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean<QuanziActivity>> callback){
		int currentPage = getTotlePage();
		// getTotlePage gives the page total; e.g. a total of 15 is 2 pages, so from page 1 page 2
		// is fetched, and from page 2 nothing happens.
		if (currentPage < mPage+1) {
			return;// 当前请求的页数超过总页数
		} else {
			// Advanced before sending so the request carries the new page; the error handler
			// undoes it.
			mPage++;
			getList(callback, true);
		}
	}
	
	private void getList(final HttpCallback<ListBean<QuanziActivity>> callback, final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if(!mIsSearchMore)
			mPage=1;
		service.getMyHuoDongList(mPage, PAGESIZE,
				new HttpCallback<ListBean<QuanziActivity>>() {
					@Override
					public void success(ListBean<QuanziActivity> data) {
						// Uses the flag this request was sent with: a fresh load drops stored
						// pages, and a next page is appended.
						if (!isSearchMore) {
							mMoreResults.clear();
						}
						if (data != null)
							mMoreResults.add(data);
						
						result = data;

						if (callback != null)
							callback.success(data);
					}

					@Override
					public void error(Exception e) {
						if (callback != null)
							callback.error(e);
						//如果搜索下一页失败，当前页要减1
						if (mIsSearchMore) {
							mPage--;
						}
					}
				});
	}

	/**
	 * Joins stored pages in arrival order, skipping pages whose data is null.
	 */
	public ArrayList<QuanziActivity> getAllList() {
		if (mMoreResults.size() > 0) {
			ArrayList<QuanziActivity> datas = new ArrayList<QuanziActivity>();
			for (ListBean<QuanziActivity> tmp : mMoreResults) {
				if (tmp.getData() != null) {
					datas.addAll(tmp.getData());
				}
			}
			return datas;
		} else if (result != null && result.getData() != null) {
			return (ArrayList<QuanziActivity>) result.getData();
		} else {
			return new ArrayList<QuanziActivity>();
		}
	}

	/**
	 * True before any reply, since the total is then 0.
	 */
	public boolean isLastPage(){
		return mPage >= getTotlePage();
	}

	public int getTotlePage(){
		if(this.result==null || result.getTotal()==0 ){
			return 0;
		}
		return (this.result.getTotal()-1) / PAGESIZE +1;
	}
	
	public int getCurrentPage(){
		return mPage;
	}
	
	public void clear() {
		mIsSearchMore = false;

		mMoreResults.clear();
		result = null;
	}
}
