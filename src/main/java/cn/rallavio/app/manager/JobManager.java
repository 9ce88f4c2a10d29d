/*
 * Pages through JobItem lists from OthersService.getJobList, ten per request, wrapping each reply
 * in ListBean2. getList starts a fresh run at page 1, and searchMore fetches the following page
 * when the last total shows one exists. The shared private getList sends the request, and its
 * callback records the reply before passing it to the caller. getAllList flattens every page kept
 * in the current run.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.main.JobItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class JobManager {
	private Context mContext;

	public static final int PAGESIZE = 10;
	private OthersService service;

	/**
	 * Replies received in the current run, oldest first, nulls excluded.
	 */
	private List<ListBean2<JobItem>> mMoreResults;
	/**
	 * Last reply received, possibly null; it decides the page count.
	 */
	private ListBean2<JobItem> result;

	private boolean mIsSearchMore = false;
	private int mPage = 1;

	public JobManager(Context context) {
		mContext = context;
		service = new OthersService(context);
		mMoreResults = new ArrayList<ListBean2<JobItem>>();
	}

	public void getList(HttpCallback<ListBean2<JobItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean2<JobItem>> callback) {
		// With no reply yet or a zero total the page count is 0, so nothing is requested and the
		// callback is not called.
		if (getTotlePage() < mPage + 1) {
			return;
		}
		mPage++;
		getList(callback, true);
	}

	private void getList(final HttpCallback<ListBean2<JobItem>> callback,
			final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}
		service.getJobList(mPage, PAGESIZE,
				new HttpCallback<ListBean2<JobItem>>() {
					@Override
					public void success(ListBean2<JobItem> data) {
						// A new run discards earlier pages so the list starts again from page 1.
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

						// Rolls back the page advanced by searchMore after a failure.
						if (mIsSearchMore) {

							mPage--;
						}
					}
				});
	}

	public ArrayList<JobItem> getAllList() {
		// Without kept pages it falls back to result's own data list, and otherwise to a new empty
		// list.
		if (mMoreResults.size() > 0) {
			ArrayList<JobItem> info = new ArrayList<JobItem>();
			for (ListBean2<JobItem> more : mMoreResults) {
				if (more.getData() != null) {
					info.addAll(more.getData());
				}
			}
			return info;
		} else if (result != null && result.getData() != null) {
			return (ArrayList<JobItem>) result.getData();
		}

		return new ArrayList<JobItem>();
	}

	public boolean isLastPage() {
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		if (result == null || result.getTotal() == 0) {
			return 0;
		} else {
			// Ceiling of total / 10, for example 31 items give (30 / 10) + 1 = 4 pages.
			return ((result.getTotal() - 1) / PAGESIZE) + 1;
		}
	}

	public int getCurrentPage() {
		return mPage;
	}

	/**
	 * After this, getTotlePage is 0, so only getList restarts loading.
	 */
	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}

}
