/*
 * Pages through a MenDianItem list from OthersService, filtered by city, area and search text, ten
 * per request. getList saves the filters and restarts at page 1; searchMore reuses the saved
 * filters for the next page only if the latest reply's total says more remain. Each successful
 * page is kept so getAllList can return them as one list, and a failed next page moves the counter
 * back.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.mendian.MenDianItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class BangongManager {
	
	public static final int PAGESIZE = 10;
	
	private OthersService service;
	private Context mContext;
	
	private ListBean<MenDianItem> result;

	private boolean mIsSearchMore = false;
	private int mPage = 1;// 当前搜索第几页
	private String mCityId = "0";
	private String mAreaId = "0";
	private String seachTxt = "";
	
	private List<ListBean<MenDianItem>> mMoreResults;

	public BangongManager(Context context) {
		mContext = context;
		service = new OthersService(context);
		mMoreResults = new ArrayList<ListBean<MenDianItem>>();
	}

	/**
	 * Saves the filters before the request so searchMore queries the same set.
	 */
	public void getList(String city_id, String area_id, String seachStr,final HttpCallback<ListBean<MenDianItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		
		mCityId = city_id;
		mAreaId = area_id;
		seachTxt = seachStr;
		
		getList(city_id, area_id, seachStr, callback, false);
	}

	public void searchMore(HttpCallback<ListBean<MenDianItem>> callback){
		int currentPage = getTotlePage();
		// E.g. a total of 31 is 4 pages; at page 4 this returns with no request and no callback.
		if (currentPage < mPage+1) {
			return;// 当前请求的页数超过总页数
		} else {
			mPage++;
			getList(mCityId, mAreaId, seachTxt, callback, true);
		}
	}
	
	private void getList(String city_id, String area_id, String seachStr,
			final HttpCallback<ListBean<MenDianItem>> callback, final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if(!mIsSearchMore)
			mPage=1;
		service.getMenDianList(city_id, area_id, seachStr, mPage, PAGESIZE,
				new HttpCallback<ListBean<MenDianItem>>() {
					@Override
					public void success(ListBean<MenDianItem> data) {
						// Checks the flag this request was sent with, so a fresh search replaces
						// stored pages while a next page is appended.
						if (!isSearchMore) {
							mMoreResults.clear();
						}
						if (data != null)
							mMoreResults.add(data);
						
						// The latest reply wins; its total drives getTotlePage.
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

	public ArrayList<MenDianItem> getAllList() {
		if (mMoreResults.size() > 0) {
			ArrayList<MenDianItem> datas = new ArrayList<MenDianItem>();
			for (ListBean<MenDianItem> tmp : mMoreResults) {
				if (tmp.getData() != null) {
					datas.addAll(tmp.getData());
				}
			}
			return datas;
		} else if (result != null && result.getData() != null) {
			return (ArrayList<MenDianItem>) result.getData();
		} else {
			return new ArrayList<MenDianItem>();
		}
	}	
	
	public boolean isLastPage(){
		return mPage >= getTotlePage();
	}

	public int getTotlePage(){
		if(this.result == null || result.getTotal()==0 ){
			return 0;
		}
		// Rounds up: a total of 31 gives 30/10+1 = 4; a total of 1 gives 1.
		return (this.result.getTotal()-1) / PAGESIZE +1;
	}
	
	public int getCurrentPage(){
		return mPage;
	}
	
	/**
	 * Keeps the page counter and filters; only the stored results are dropped.
	 */
	public void clear() {
		mIsSearchMore = false;
		
		mMoreResults.clear();
		result = null;
	}
}
