/*
 * Loads the list from OthersService.getXianZhiList in pages of ten and builds up every page
 * fetched since the last reset. getList restarts at page 1; searchMore raises mPage and fetches
 * the next page only when the latest response's total allows it. Successful responses are appended
 * to mMoreResults and kept as result, which drives getTotlePage and isLastPage, while getAllList
 * flattens the stored pages. If a next-page request fails, mPage is decremented so the same page
 * is asked for again.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.quanzi.QuanziXianZhi;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class XianzhiManager {

	public static final int PAGESIZE = 10;

	private Context mContext;

	private OthersService service = null;

	public XianzhiManager(Context mContext) {
		this.mContext = mContext;
		service = new OthersService(mContext);
		this.mMoreResults = new ArrayList<ListBean<QuanziXianZhi>>();
	}

	private boolean mIsSearchMore = false;
	private int mPage = 1;

	public void getList(HttpCallback<ListBean<QuanziXianZhi>> callback) {
		this.mIsSearchMore = false;
		this.mPage = 1;
		getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean<QuanziXianZhi>> callback) {
		// Example: a total of 10 gives 1 page, so at mPage 1 the test 1 < 2 returns without a
		// request or a callback.
		if (getTotlePage() < mPage + 1) {
			return;
		}
		mPage++;
		getList(callback, true);
	}

	private void getList(final HttpCallback<ListBean<QuanziXianZhi>> callback, final boolean isSearchMore) {
		this.mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			this.mPage = 1;
		}
		service.getXianZhiList(mPage, PAGESIZE,
				new HttpCallback<ListBean<QuanziXianZhi>>() {

					@Override
					public void success(ListBean<QuanziXianZhi> result) {
						// Loading page 1 discards the earlier pages before the new one is added.
						if (!isSearchMore) {
							mMoreResults.clear();
						}
						if (result != null) {
							mMoreResults.add(result);
						}
						XianzhiManager.this.result = result;
						if (callback != null) {
							callback.success(result);
						}
					}

					@Override
					public void error(Exception e) {
						if (callback != null) {
							callback.error(e);
						}
						// Rolling back keeps mPage equal to the last page that was actually
						// loaded.
						if (mIsSearchMore) {
							mPage--;
						}
					}
				});
	}

	private ListBean<QuanziXianZhi> result;
	private List<ListBean<QuanziXianZhi>> mMoreResults;
	public ArrayList<QuanziXianZhi> getAllList() {
		// Joins the data of all stored pages in fetch order, skipping pages whose data is null.
		if (mMoreResults.size() > 0) {
			ArrayList<QuanziXianZhi> moreList = new ArrayList<QuanziXianZhi>();
			for (ListBean<QuanziXianZhi> tmpResult : mMoreResults) {
				if (tmpResult.getData() != null) {
					moreList.addAll(tmpResult.getData());
				}
			}
			return moreList;
		}
		if (result != null && result.getData() != null) {
			return (ArrayList<QuanziXianZhi>) result.getData();
		} else {
			return new ArrayList<QuanziXianZhi>();
		}
	}

	public boolean isLastPage() {
		// True before the first load too, since getTotlePage is then 0.
		if (mPage >= getTotlePage()) {
			return true;
		}
		return false;
	}

	public int getTotlePage() {
		// Example: a total of 35 gives 34/10+1 = 4 pages; a total of 0 gives 0 pages.
		if (result != null && result.getTotal() != 0) {
			return (result.getTotal() - 1) / PAGESIZE + 1;
		} else {
			return 0;
		}
	}

	public int getCurrentPage() {
		return mPage;
	}

	/**
	 * This clears the loaded data but keeps mPage.
	 */
	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}


}
