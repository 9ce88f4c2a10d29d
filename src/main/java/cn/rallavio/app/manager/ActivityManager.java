/*
 * Pages through a remote activity list from OthersService, ten items per request, and keeps each
 * successful page so the screen can show them as one list. getList starts over at page 1 with new
 * filters; searchMore asks for the next page only while the total in the latest reply says it
 * exists. The service callback keeps the stored pages, the last reply and the page counter in
 * step.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.quanzi.QuanziActivity;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

	public static final int PAGESIZE = 10;

	private OthersService service;
	private Context mContext;

	private ListBean<QuanziActivity> result;

	private boolean mIsSearchMore = false;
	private int mPage = 1;// 当前搜索第几页
	private int status = -1;
	private int isHot = 0;

	private List<ListBean<QuanziActivity>> mMoreResults;

	public ActivityManager(Context context) {
		mContext = context;
		service = new OthersService(context);
		mMoreResults = new ArrayList<ListBean<QuanziActivity>>();
	}

	/**
	 * Stores both filters so searchMore resends them.
	 */
	public void getList(int isHot_, int status_, final HttpCallback<ListBean<QuanziActivity>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		status = status_;
		isHot = isHot_;

		getList(status_, callback, false);
	}

	public void searchMore(HttpCallback<ListBean<QuanziActivity>> callback) {
		// Holds the page total, not the current page; before any reply it is 0, so searchMore does
		// nothing.
		int currentPage = getTotlePage();
		// E.g. a total of 25 gives 3 pages: on page 2 the check passes and page 3 is requested; on
		// page 3 it returns without calling back.
		if (currentPage < mPage + 1) {
			return;// 当前请求的页数超过总页数
		} else {
			mPage++;
			getList(status, callback, true);
		}
	}

	private void getList(final int status, final HttpCallback<ListBean<QuanziActivity>> callback, final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!mIsSearchMore)
			mPage = 1;
		service.getHuoDongList(isHot, status, mPage, PAGESIZE, new HttpCallback<ListBean<QuanziActivity>>() {
			@Override
			public void success(ListBean<QuanziActivity> data) {
				// The flag is the one this request was sent with. A fresh load replaces
				// collected pages; a next-page load appends.
				if (!isSearchMore) {
					mMoreResults.clear();
				}
				if (data != null)
					mMoreResults.add(data);

				// A null reply makes result null, so getTotlePage returns 0 and searchMore stops.
				result = data;

				if (callback != null)
					callback.success(data);
			}

			@Override
			public void error(Exception e) {
				if (callback != null)
					callback.error(e);
				// 如果搜索下一页失败，当前页要减1
				if (mIsSearchMore) {
					mPage--;
				}
			}
		});
	}


	public ArrayList<QuanziActivity> getAllList() {
		if (mMoreResults.size() > 0) {
			ArrayList<QuanziActivity> datas = new ArrayList<QuanziActivity>();
			for (ListBean<QuanziActivity> tmp : mMoreResults) {
				if (tmp.getData() != null) {
					datas.addAll(tmp.getData());
				}
			}
			return datas;
		} else if (result != null && result.getData() != null) {
			return (ArrayList<QuanziActivity>) result.getData();
		} else {
			return new ArrayList<QuanziActivity>();
		}
	}

	public boolean isLastPage() {
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		if (this.result == null || result.getTotal() == 0) {
			return 0;
		}
		// Ceiling division: a total of 25 gives 24/10+1 = 3; a total of 10 gives 1.
		return (this.result.getTotal() - 1) / PAGESIZE + 1;
	}

	public int getCurrentPage() {
		return mPage;
	}

	/**
	 * Leaves mPage and the filters as they are.
	 */
	public void clear() {
		mIsSearchMore = false;

		mMoreResults.clear();
		result = null;
	}
}
