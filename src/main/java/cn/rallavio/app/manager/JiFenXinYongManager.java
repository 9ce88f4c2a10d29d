/*
 * Pages through JiFenMingXiItem records from OthersService.getJiFenList, ten per request, and
 * keeps every page received so far. getList starts over at page 1, and searchMore asks for the
 * next page only while getTotlePage says one remains. Both go through the private getList, whose
 * callback stores the page and then hands it on to the caller's callback. getAllList, isLastPage
 * and getTotlePage read that same stored state, so they only mean something after a success has
 * arrived.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.jifen.JiFenMingXiItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class JiFenXinYongManager {
	private Context mContext;

	public static final int PAGESIZE = 10;
	private OthersService service;

	/**
	 * Every non-null page received since the last fresh load, in arrival order.
	 */
	private List<ListBean<JiFenMingXiItem>> mMoreResults;
	/**
	 * Latest response, even a null one; its total sets the page count.
	 */
	private ListBean<JiFenMingXiItem> result;

	private boolean mIsSearchMore = false;
	/**
	 * One-based number of the page last requested; searchMore raises it before the request and the
	 * error path lowers it again.
	 */
	private int mPage = 1;

	public JiFenXinYongManager(Context context) {
		mContext = context;
		service = new OthersService(context);
		mMoreResults = new ArrayList<ListBean<JiFenMingXiItem>>();
	}

	public void getList(HttpCallback<ListBean<JiFenMingXiItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean<JiFenMingXiItem>> callback) {
		// Before any response, result is null and the page count is 0, so this returns without
		// ever calling the callback.
		if (getTotlePage() < mPage + 1) {
			return;
		}
		mPage++;
		getList(callback, true);
	}

	private void getList(
			final HttpCallback<ListBean<JiFenMingXiItem>> callback,
			final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}
		service.getJiFenList(mPage, PAGESIZE,
				new HttpCallback<ListBean<JiFenMingXiItem>>() {
					@Override
					public void success(ListBean<JiFenMingXiItem> data) {
						// A fresh load drops the pages kept from the previous run before adding
						// the new first page.
						if (!isSearchMore) {
							mMoreResults.clear();
						}

						if (data != null)
							mMoreResults.add(data);
						result = data;
						if (callback != null) {
							callback.success(data);
						}
					}

					@Override
					public void error(Exception e) {
						if (callback != null) {
							callback.error(e);
						}

						// Undoes the increment made by searchMore, so the next call retries the
						// same page.
						if (mIsSearchMore) {

							mPage--;
						}
					}
				});
	}

	public ArrayList<JiFenMingXiItem> getAllList() {
		// Concatenates the kept pages in order; with none kept but data in result, it returns
		// result's own list rather than a new one.
		if (mMoreResults.size() > 0) {
			ArrayList<JiFenMingXiItem> info = new ArrayList<JiFenMingXiItem>();
			for (ListBean<JiFenMingXiItem> more : mMoreResults) {
				if (more.getData() != null) {
					info.addAll(more.getData());
				}
			}
			return info;
		} else if (result != null && result.getData() != null) {
			return (ArrayList<JiFenMingXiItem>) result.getData();
		}

		return new ArrayList<JiFenMingXiItem>();
	}

	public boolean isLastPage() {
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		if (result == null || result.getTotal() == 0) {
			return 0;
		} else {
			// Ceiling division, for example a total of 25 gives (24 / 10) + 1 = 3 pages and a
			// total of 10 gives 1.
			return ((result.getTotal() - 1) / PAGESIZE) + 1;
		}
	}

	public int getCurrentPage() {
		return mPage;
	}

	/**
	 * Leaves mPage as it is; getTotlePage returns 0 afterwards, so searchMore does nothing until
	 * getList runs again.
	 */
	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}

}
