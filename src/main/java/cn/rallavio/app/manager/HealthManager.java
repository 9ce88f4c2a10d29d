/*
 * Pages through health entries ten at a time using OthersService. getList loads page 1 and
 * discards earlier pages. searchMore asks for the next page only while the total from the latest
 * response allows it. Loaded pages accumulate in mMoreResults for getAllList, and result supplies
 * the total for page arithmetic.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.main.HealthItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class HealthManager {

	public static final int PAGESIZE = 10;
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	private Context mContext;

	private OthersService service;
	/**
	 * Holds non-null pages in the order they arrived. It is reset on a successful first-page load
	 * or by clear.
	 */
	private List<ListBean2<HealthItem>> mMoreResults;

	private ListBean2<HealthItem> result;

	public HealthManager(Context context) {
		mContext = context;
		service = new OthersService(context);
		mMoreResults = new ArrayList<ListBean2<HealthItem>>();
	}

	public void getList(HttpCallback<ListBean2<HealthItem>> callback) {

		mIsSearchMore = false;
		mPage = 1;

		getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean2<HealthItem>> callback) {
		// Example: total 15 gives 2 pages; at mPage 2 the check 2 < 3 ends the call silently. With
		// no response yet the count is 0 and nothing is requested.
		int totlePage = getTotlePage();
		if (totlePage < mPage + 1)
			return;
		mPage++;
		getList(callback, true);
	}

	private void getList(final HttpCallback<ListBean2<HealthItem>> callback, final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;

		if (!isSearchMore) {
			mPage = 1;
		}

		service.getHealthList(mPage, PAGESIZE, new HttpCallback<ListBean2<HealthItem>>() {

			@Override
			public void success(ListBean2<HealthItem> listBean) {

				// The flag is the one this request was sent with.
				if (!isSearchMore) {
					mMoreResults.clear();
				}

				if (listBean != null) {
					mMoreResults.add(listBean);
				}
				// Assigned even when null, so a null response drops the page count to 0.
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

	public ArrayList<HealthItem> getAllList() {
		// Concatenates the data of each cached page into a fresh list, skipping null data.
		if (mMoreResults.size() > 0) {
			ArrayList<HealthItem> allData = new ArrayList<HealthItem>();
			for (ListBean2<HealthItem> listBean : mMoreResults) {
				if (listBean.getData() != null) {
					allData.addAll(listBean.getData());
				}
			}
			return allData;
		}

		if (result != null && result.getData() != null) {
			// Hands back the response's own list via a cast rather than a copy.
			return (ArrayList<HealthItem>) result.getData();
		}
		return new ArrayList<HealthItem>();
	}

	public boolean isLastPage() {
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		if (result == null || result.getTotal() == 0)
			return 0;
		// Rounds up: total 21 gives 20 / 10 + 1 = 3 pages, and total 1 gives 1 page.
		return (result.getTotal() - 1) / PAGESIZE + 1;

	}

	public int getCurrentPage() {
		return mPage;
	}

	/**
	 * mPage is not reset here; getList sets it back to 1.
	 */
	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}
}
