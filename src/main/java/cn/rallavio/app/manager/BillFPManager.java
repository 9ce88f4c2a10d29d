/*
 * Pages through the list from PrivateService.getFPBillList for one id, ten per request. getList
 * saves the id and restarts at page 1; searchMore fetches the next page with the saved id only
 * while the latest reply's total says one remains. Each successful page is kept for getAllList,
 * and a failed next page steps the counter back.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.pay.FPBillItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;

import java.util.ArrayList;
import java.util.List;

public class BillFPManager {

	public static final int PAGESIZE = 10;

	private PrivateService service;
	private Context mContext;

	private ListBean<FPBillItem> result;

	private boolean mIsSearchMore = false;
	private int mPage = 1;// 当前搜索第几页
	private String order_id = "";

	private List<ListBean<FPBillItem>> mMoreResults;

	public BillFPManager(Context context) {
		mContext = context;
		service = new PrivateService(context);
		mMoreResults = new ArrayList<ListBean<FPBillItem>>();
	}

	public void getList(String hetong_id, final HttpCallback<ListBean<FPBillItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;

		order_id = hetong_id;

		getList(hetong_id, callback, false);
	}

	public void searchMore(HttpCallback<ListBean<FPBillItem>> callback) {
		int currentPage = getTotlePage();
		// Compares against the page total; e.g. a total of 9 is 1 page, so searchMore never
		// requests more.
		if (currentPage < mPage + 1) {
			return;// 当前请求的页数超过总页数
		} else {
			mPage++;
			getList(order_id, callback, true);
		}
	}

	private void getList(String hetong_id, final HttpCallback<ListBean<FPBillItem>> callback, final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!mIsSearchMore)
			mPage = 1;
		service.getFPBillList(hetong_id, mPage, PAGESIZE, new HttpCallback<ListBean<FPBillItem>>() {
			@Override
			public void success(ListBean<FPBillItem> data) {
				// Uses this request's own flag: a fresh load replaces stored pages, and a next
				// page is added after them.
				if (!isSearchMore) {
					mMoreResults.clear();
				}
				if (data != null)
					mMoreResults.add(data);

				// The newest reply alone sets the total used by getTotlePage and isLastPage.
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

	public ArrayList<FPBillItem> getAllList() {
		if (mMoreResults.size() > 0) {
			ArrayList<FPBillItem> datas = new ArrayList<FPBillItem>();
			for (ListBean<FPBillItem> tmp : mMoreResults) {
				if (tmp.getData() != null) {
					datas.addAll(tmp.getData());
				}
			}
			return datas;
		} else if (result != null && result.getData() != null) {
			return (ArrayList<FPBillItem>) result.getData();
		} else {
			return new ArrayList<FPBillItem>();
		}
	}

	/**
	 * Also true before any reply, when the total is 0.
	 */
	public boolean isLastPage() {
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		if (this.result == null || result.getTotal() == 0) {
			return 0;
		}
		return (this.result.getTotal() - 1) / PAGESIZE + 1;
	}

	public int getCurrentPage() {
		return mPage;
	}

	/**
	 * Drops stored pages and the last reply, but not mPage or order_id.
	 */
	public void clear() {
		mIsSearchMore = false;

		mMoreResults.clear();
		result = null;
	}
}
