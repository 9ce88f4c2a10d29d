/*
 * Pages through the contract list ten items at a time via PrivateService. getList restarts at page
 * 1, and searchMore fetches the next page while the last response's total says one exists. Each
 * successful page is appended to mMoreResults, and getAllList flattens those pages in load order.
 * result holds the latest response and drives the page count.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.hetong.HeTongItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;

import java.util.ArrayList;
import java.util.List;

public class HeTongManager {

	/**
	 * Holds one entry per successfully loaded non-null page, in request order. It is cleared when
	 * a first-page load succeeds.
	 */
	protected List<ListBean<HeTongItem>> mMoreResults;

	public static final int PAGESIZE = 10;
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	private Context mContext;

	private PrivateService service;

	private ListBean<HeTongItem> result;

	public HeTongManager(Context context) {
		mContext = context;
		service = new PrivateService(context);
		mMoreResults = new ArrayList<ListBean<HeTongItem>>();
	}

	public void getList(HttpCallback<ListBean<HeTongItem>> callback) {

		mIsSearchMore = false;
		mPage = 1;

		getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean<HeTongItem>> callback) {
		// Example: total 25 gives 3 pages; with mPage at 3, 3 < 4 returns without calling the
		// callback. Before any response the page count is 0, so nothing is fetched.
		int totlePage = getTotlePage();
		if (totlePage < mPage + 1)
			return;
		mPage++;
		getList(callback, true);
	}

	private void getList(final HttpCallback<ListBean<HeTongItem>> callback, final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;

		if (!isSearchMore) {
			mPage = 1;
		}

		service.getHeTongList(mPage, PAGESIZE, "","","", new HttpCallback<ListBean<HeTongItem>>() {

			@Override
			public void success(ListBean<HeTongItem> listBean) {

				// The flag is the one this request was sent with.
				if (!isSearchMore) {
					mMoreResults.clear();
				}

				if (listBean != null) {
					mMoreResults.add(listBean);
				}
				// A null response is stored too, making getTotlePage return 0 and stopping further
				// searchMore calls.
				result = listBean;

	
				if (callback != null) {
					callback.success(listBean);
				}

			}

			@Override
			public void error(Exception e) {

				if (callback != null) {
					callback.error(e);
				}
				// roll back the page that failed to load
				if (mIsSearchMore) {
					mPage--;
				}
			}
		});

	}

	public ArrayList<HeTongItem> getAllList() {
		// Builds a new list from every cached page, skipping pages whose data is null.
		if (mMoreResults.size() > 0) {
			ArrayList<HeTongItem> allData = new ArrayList<HeTongItem>();
			for (ListBean<HeTongItem> listBean : mMoreResults) {
				if (listBean.getData() != null) {
					allData.addAll(listBean.getData());
				}
			}
			return allData;
		}

		if (result != null && result.getData() != null) {
			// Returns the response's own list object cast to ArrayList, not a copy.
			return (ArrayList<HeTongItem>) result.getData();
		}
		return new ArrayList<HeTongItem>();
	}

	public boolean isLastPage() {
		// With no response yet the page count is 0, so this reports true even at page 1.
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		if (result == null || result.getTotal() == 0)
			return 0;
		// Ceiling division: total 25 gives 24 / 10 + 1 = 3, and total 10 gives 9 / 10 + 1 = 1.
		return (result.getTotal() - 1) / PAGESIZE + 1;

	}

	public int getCurrentPage() {
		return mPage;
	}

	/**
	 * mPage is left as it is; the next getList call resets it to 1.
	 */
	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}
}
