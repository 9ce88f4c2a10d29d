/*
 * Loads coupons from PrivateService in pages of ten, filtered by a bill id and a status, and keeps
 * every page fetched since the last reset. The public getList stores the filters and resets to
 * page 1, so searchMore reuses the same filters when it asks for the next page, and only if the
 * latest response's total shows one exists. Each success is appended to mMoreResults and kept as
 * result, which getTotlePage and isLastPage read. A failed next-page request steps mPage back.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.user.YHQItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class YHQManager {
	
	public static final int PAGESIZE = 10;
	
	private Context mContext;
	
	private PrivateService service = null;
	
	public YHQManager(Context mContext) {
		this.mContext = mContext;
		service = new PrivateService(mContext);
		this.mMoreResults = new ArrayList<ListBean2<YHQItem>>();
	}
	
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	private int mStatus = 1;
	private String bill_id = "";
	/**
	 * The filters are saved here so that later searchMore calls ask for the same bill and status.
	 */
	public void getList(String zhangdan_id, int status,HttpCallback<ListBean2<YHQItem>> callback){
		this.mIsSearchMore = false;
		this.mPage = 1;
		this.mStatus = status;
		this.bill_id = zhangdan_id;
		getList(zhangdan_id, status, callback, false);
	}
	
	public void searchMore(HttpCallback<ListBean2<YHQItem>> callback){
		// Example: a total of 12 gives 2 pages, so at mPage 2 the test 2 < 3 returns without a
		// request. With no load yet, nothing is requested.
		if(getTotlePage() < mPage + 1) {
			return;
		}
		mPage ++;
		getList(bill_id, mStatus, callback, true);
	}
	
	private void getList(String zhangdan_id, int status, final HttpCallback<ListBean2<YHQItem>> callback,final boolean isSearchMore){
		this.mIsSearchMore = isSearchMore;
		if(!isSearchMore){
			this.mPage = 1;
		}
		service.getYHQList(zhangdan_id,status,mPage, PAGESIZE,
				new HttpCallback<ListBean2<YHQItem>>() {

					@Override
					public void success(ListBean2<YHQItem> result) {
			            // A first-page response, such as one after the filters change, replaces
			            // the stored pages instead of mixing the old and new filters.
			            if(!isSearchMore){
			            	mMoreResults.clear();
			            }
			            if(result != null) {
			                mMoreResults.add(result);
			            }
			            YHQManager.this.result = result;
			            if (callback != null) {
							callback.success(result);
						}
					}

					@Override
					public void error(Exception e) {
						if (callback != null) {
							callback.error(e);
						}
						// Undoing the increment lets the next searchMore fetch the same page with
						// the same filters.
						if(mIsSearchMore){
							mPage--;
						}
					}
				});
	}

	private ListBean2<YHQItem> result;
	private List<ListBean2<YHQItem>> mMoreResults;
	public ArrayList<YHQItem> getAllList(){
		// Merges the items of all stored pages in fetch order and ignores pages with null data.
		if(mMoreResults.size() > 0) {
			ArrayList<YHQItem> moreList = new ArrayList<YHQItem>();
			for(ListBean2<YHQItem> tmpResult : mMoreResults) {
				if(tmpResult.getData() != null){
					moreList.addAll(tmpResult.getData());
				}
			}
			return moreList;
		}
		if(result!=null && result.getData()!=null){
			return (ArrayList<YHQItem>)result.getData();
		}else{
			return new ArrayList<YHQItem>();
		}
	}
	
	public boolean isLastPage(){
		if(mPage >= getTotlePage()){
			return true;
		}
		return false;
	}
	
	public int getTotlePage(){
		if(result!=null && result.getTotal()!=0){
			// Example: a total of 9 gives 8/10+1 = 1 page, and 10 still gives 1 page.
			return (result.getTotal()-1)/PAGESIZE +1;
		}else{
			return 0;
		}
	}
	
	public int getCurrentPage(){
		return mPage;
	}

	/**
	 * The saved filters and mPage survive this call; the next getList replaces them.
	 */
	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}


}
