/*
 * Fetches the renewal order list from OthersService in pages of ten and keeps every page loaded
 * since the last reset. getList resets to page 1, and searchMore requests the next page only when
 * the latest response's total shows one remains. Each success is appended to mMoreResults and kept
 * as result, the source of getTotlePage and isLastPage, and getAllList merges the stored pages
 * into one list. A failed next-page load decrements mPage so the page can be fetched again.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.dingdan.XuZuDanItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

/**
 * 续租单列表
 */
public class XuZuDanManager {
	
	public static final int PAGESIZE = 10;
	
	private Context mContext;
	
	private OthersService service = null;
	
	public XuZuDanManager(Context mContext) {
		this.mContext = mContext;
		service = new OthersService(mContext);
		this.mMoreResults = new ArrayList<ListBean<XuZuDanItem>>();
	}
	
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	
	public void getList(HttpCallback<ListBean<XuZuDanItem>> callback){
		this.mIsSearchMore = false;
		this.mPage = 1;
		getList(callback, false);
	}
	
	public void searchMore(HttpCallback<ListBean<XuZuDanItem>> callback){
		// Example: a total of 15 gives 2 pages, so at mPage 2 the test 2 < 3 returns early. Before
		// any load the count is 0, so nothing is sent.
		if(getTotlePage() < mPage + 1) {
			return;
		}
		mPage ++;
		getList(callback, true);
	}
	
	private void getList(final HttpCallback<ListBean<XuZuDanItem>> callback,final boolean isSearchMore){
		this.mIsSearchMore = isSearchMore;
		if(!isSearchMore){
			this.mPage = 1;
		}
		service.getXuZuDanList(mPage, PAGESIZE,
				new HttpCallback<ListBean<XuZuDanItem>>() {

					@Override
					public void success(ListBean<XuZuDanItem> result) {
			            // A fresh first page replaces what was stored; later pages accumulate
			            // behind it.
			            if(!isSearchMore){
			            	mMoreResults.clear();
			            }
			            if(result != null) {
			                mMoreResults.add(result);
			            }
			            XuZuDanManager.this.result = result;
			            if (callback != null) {
							callback.success(result);
						}
					}

					@Override
					public void error(Exception e) {
						if (callback != null) {
							callback.error(e);
						}
						// Only a next-page failure is rolled back, keeping mPage at the last page
						// that loaded.
						if(mIsSearchMore){
							mPage--;
						}
					}
				});
	}

	private ListBean<XuZuDanItem> result;
	private List<ListBean<XuZuDanItem>> mMoreResults;

	public ArrayList<XuZuDanItem> getAllList(){
		// Pages are concatenated in the order they arrived; null page data is skipped.
		if(mMoreResults.size() > 0) {
			ArrayList<XuZuDanItem> moreList = new ArrayList<XuZuDanItem>();
			for(ListBean<XuZuDanItem> tmpResult : mMoreResults) {
				if(tmpResult.getData() != null){
					moreList.addAll(tmpResult.getData());
				}
			}
			return moreList;
		}
		if(result!=null && result.getData()!=null){
			return (ArrayList<XuZuDanItem>)result.getData();
		}else{
			return new ArrayList<XuZuDanItem>();
		}
	}
	
	public boolean isLastPage(){
		// With no load yet, getTotlePage is 0, so this already reports the last page.
		if(mPage >= getTotlePage()){
			return true;
		}
		return false;
	}
	
	public int getTotlePage(){
		if(result!=null && result.getTotal()!=0){
			// Ceiling division: a total of 30 gives 29/10+1 = 3 pages, and 31 gives 4.
			return (result.getTotal()-1)/PAGESIZE +1;
		}else{
			return 0;
		}
	}
	
	public int getCurrentPage(){
		return mPage;
	}

	/**
	 * mPage is left as it is and is reset by the next getList.
	 */
	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}


}
