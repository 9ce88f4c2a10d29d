/*
 * Pages through the user's points records ten at a time from OthersService. getList reloads from
 * page 1, and searchMore loads the next page only while the last response's total reports one.
 * Each successful page is appended to mMoreResults, which getAllList flattens in order. result
 * keeps the latest response for page counting.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.main.JiFenItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class JiFenManager {

	public static final int PAGESIZE = 10;
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	private Context mContext;

	private OthersService service;
	/**
	 * Holds non-null pages in arrival order. It is emptied by a successful first-page load or by
	 * clear.
	 */
	private List<ListBean2<JiFenItem>> mMoreResults;

	private ListBean2<JiFenItem> result;

	public JiFenManager(Context context) {
		mContext = context;
		service = new OthersService(context);
		mMoreResults = new ArrayList<ListBean2<JiFenItem>>();
	}

	public void getList(HttpCallback<ListBean2<JiFenItem>> callback) {

		mIsSearchMore = false;
		mPage = 1;

		getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean2<JiFenItem>> callback) {
		// Example: total 7 gives 1 page; at mPage 1, 1 < 2 returns with no request and no
		// callback.
		int totlePage = getTotlePage();
		if (totlePage < mPage + 1)
			return;
		mPage++;
		getList(callback, true);
	}

	private void getList(final HttpCallback<ListBean2<JiFenItem>> callback, final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;

		if (!isSearchMore) {
			mPage = 1;
		}

		service.getMyJiFenList(mPage, PAGESIZE, new HttpCallback<ListBean2<JiFenItem>>() {

			@Override
			public void success(ListBean2<JiFenItem> listBean) {

				// The flag is the one this request was sent with.
				if (!isSearchMore) {
					mMoreResults.clear();
				}

				if (listBean != null) {
					mMoreResults.add(listBean);
				}
				// Stored even when null, in which case getTotlePage returns 0 and paging stops.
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

	public ArrayList<JiFenItem> getAllList() {
		// Concatenates each cached page's data into a fresh list, skipping pages whose data is
		// null.
		if (mMoreResults.size() > 0) {
			ArrayList<JiFenItem> allData = new ArrayList<JiFenItem>();
			for (ListBean2<JiFenItem> listBean : mMoreResults) {
				if (listBean.getData() != null) {
					allData.addAll(listBean.getData());
				}
			}
			return allData;
		}

		if (result != null && result.getData() != null) {
			// Returns the response's own list via a cast, not a copy.
			return (ArrayList<JiFenItem>) result.getData();
		}
		return new ArrayList<JiFenItem>();
	}

	public boolean isLastPage() {
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		if (result == null || result.getTotal() == 0)
			return 0;
		// Ceiling division: total 7 gives 6 / 10 + 1 = 1, and total 31 gives 30 / 10 + 1 = 4.
		return (result.getTotal() - 1) / PAGESIZE + 1;

	}

	public int getCurrentPage() {
		return mPage;
	}

	/**
	 * mPage is untouched; the next getList sets it back to 1.
	 */
	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}
}
