/*
 * Loads JiuYePeiXunItem lists from OthersService.getJiuYePeiXun in pages of ten and accumulates
 * them for display. getList resets to page 1 and replaces what was kept, while searchMore appends
 * the next page as long as the last response's total allows one more. Each response passes through
 * the private getList callback, which updates the kept pages and the latest result before
 * forwarding to the caller. Paging queries such as isLastPage derive their answers from mPage and
 * that latest result.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.JiuYePeiXunItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class JiuYePeiXunManager {
	private Context mContext;

	public static final int PAGESIZE = 10;
	private OthersService service;

	/**
	 * Pages kept since the last fresh load; null responses are skipped.
	 */
	private List<ListBean<JiuYePeiXunItem>> mMoreResults;
	/**
	 * Most recent response; getTotlePage reads its total.
	 */
	private ListBean<JiuYePeiXunItem> result;

	private boolean mIsSearchMore = false;
	private int mPage = 1;

	public JiuYePeiXunManager(Context context) {
		mContext = context;
		service = new OthersService(context);
		mMoreResults = new ArrayList<ListBean<JiuYePeiXunItem>>();
	}

	public void getList(HttpCallback<ListBean<JiuYePeiXunItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean<JiuYePeiXunItem>> callback) {
		// Only asks for the next page if it exists, for example with 23 items and mPage 3 there
		// are 3 pages, so this returns silently.
		if (getTotlePage() < mPage + 1) {
			return;
		}
		mPage++;
		getList(callback, true);
	}

	private void getList(
			final HttpCallback<ListBean<JiuYePeiXunItem>> callback,
			final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}
		service.getJiuYePeiXun(mPage, PAGESIZE,
				new HttpCallback<ListBean<JiuYePeiXunItem>>() {
					@Override
					public void success(ListBean<JiuYePeiXunItem> data) {
						// Only a fresh load resets the accumulated pages; a searchMore result is
						// appended.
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

						// A failed searchMore lowers mPage again, so that page is requested once
						// more next time.
						if (mIsSearchMore) {

							mPage--;
						}
					}
				});
	}

	public ArrayList<JiuYePeiXunItem> getAllList() {
		// Joins the data lists of all kept pages, skipping pages whose data is null; it returns an
		// empty new list when there is nothing.
		if (mMoreResults.size() > 0) {
			ArrayList<JiuYePeiXunItem> info = new ArrayList<JiuYePeiXunItem>();
			for (ListBean<JiuYePeiXunItem> more : mMoreResults) {
				if (more.getData() != null) {
					info.addAll(more.getData());
				}
			}
			return info;
		} else if (result != null && result.getData() != null) {
			return (ArrayList<JiuYePeiXunItem>) result.getData();
		}

		return new ArrayList<JiuYePeiXunItem>();
	}

	public boolean isLastPage() {
		// True before any response too, since mPage starts at 1 and the page count is then 0.
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		if (result == null || result.getTotal() == 0) {
			return 0;
		} else {
			// Rounds up, so a total of 11 needs 2 pages and a total of 20 needs 2.
			return ((result.getTotal() - 1) / PAGESIZE) + 1;
		}
	}

	public int getCurrentPage() {
		return mPage;
	}

	/**
	 * Resets the stored pages and result but not mPage.
	 */
	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}

}
