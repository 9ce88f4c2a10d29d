/*
 * Pages through the history list from PrivateService.getFPBillHistoryList for one id, ten per
 * request. getList stores the id in order_id and restarts at page 1; searchMore sends the stored
 * id with the next page number, but only while the total from the latest reply shows another page.
 * Successful pages are kept in order for getAllList, and a failed next page rolls the counter
 * back.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.pay.FPBillHistoryItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;

import java.util.ArrayList;
import java.util.List;

//发票历史
public class BillFPHistoryManager {

	public static final int PAGESIZE = 10;

	private PrivateService service;
	private Context mContext;

	private ListBean<FPBillHistoryItem> result;

	private boolean mIsSearchMore = false;
	private int mPage = 1;// 当前搜索第几页
	/**
	 * Set by each getList call and reused by searchMore for later pages.
	 */
	private String order_id = "";

	private List<ListBean<FPBillHistoryItem>> mMoreResults;

	public BillFPHistoryManager(Context context) {
		mContext = context;
		service = new PrivateService(context);
		mMoreResults = new ArrayList<ListBean<FPBillHistoryItem>>();
	}

	public void getList(String hetong_id, final HttpCallback<ListBean<FPBillHistoryItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;

		order_id = hetong_id;

		getList(hetong_id, callback, false);
	}

	public void searchMore(HttpCallback<ListBean<FPBillHistoryItem>> callback) {
		int currentPage = getTotlePage();
		// E.g. a total of 20 is 2 pages: from page 1 page 2 is fetched; at page 2 this returns
		// silently.
		if (currentPage < mPage + 1) {
			return;// 当前请求的页数超过总页数
		} else {
			// Bumped before the request; the error handler undoes it when the next page fails.
			mPage++;
			getList(order_id, callback, true);
		}
	}

	private void getList(String hetong_id, final HttpCallback<ListBean<FPBillHistoryItem>> callback,
			final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!mIsSearchMore)
			mPage = 1;
		service.getFPBillHistoryList(hetong_id, mPage, PAGESIZE, new HttpCallback<ListBean<FPBillHistoryItem>>() {
			@Override
			public void success(ListBean<FPBillHistoryItem> data) {
				// The flag is the one this request was sent with, so a load-more answer that
				// arrives after a fresh getList started is not treated as fresh.
				if (!isSearchMore) {
					mMoreResults.clear();
				}
				if (data != null)
					mMoreResults.add(data);

				// Keeps only the newest reply; a null reply sets it to null and the page total to
				// 0.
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

	/**
	 * Returns a fresh list of all stored pages in order, skipping null data; it is empty when
	 * nothing is stored.
	 */
	public ArrayList<FPBillHistoryItem> getAllList() {
		if (mMoreResults.size() > 0) {
			ArrayList<FPBillHistoryItem> datas = new ArrayList<FPBillHistoryItem>();
			for (ListBean<FPBillHistoryItem> tmp : mMoreResults) {
				if (tmp.getData() != null) {
					datas.addAll(tmp.getData());
				}
			}
			return datas;
		} else if (result != null && result.getData() != null) {
			return (ArrayList<FPBillHistoryItem>) result.getData();
		} else {
			return new ArrayList<FPBillHistoryItem>();
		}
	}

	public boolean isLastPage() {
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		if (this.result == null || result.getTotal() == 0) {
			return 0;
		}
		// Ceiling division: a total of 20 gives 19/10+1 = 2; a total of 21 gives 3.
		return (this.result.getTotal() - 1) / PAGESIZE + 1;
	}

	public int getCurrentPage() {
		return mPage;
	}

	public void clear() {
		mIsSearchMore = false;

		mMoreResults.clear();
		result = null;
	}
}
