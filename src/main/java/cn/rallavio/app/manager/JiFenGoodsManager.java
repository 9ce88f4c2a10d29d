/*
 * Pages through points-shop goods of one type, ten at a time, via OthersService. getList records
 * the type and loads page 1. searchMore fetches the next page of that same type while the latest
 * total shows more pages. Successful pages collect in mMoreResults, and getAllList merges them in
 * load order.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.jifen.JifenGoodsItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class JiFenGoodsManager {

	public static final int PAGESIZE = 10;
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	/**
	 * Remembered so that searchMore keeps paging the type chosen by the last getList call.
	 */
	private int type = 0;
	private Context mContext;

	private OthersService service;
	private List<ListBean<JifenGoodsItem>> mMoreResults;

	private ListBean<JifenGoodsItem> result;

	public JiFenGoodsManager(Context context) {
		mContext = context;
		service = new OthersService(context);
		mMoreResults = new ArrayList<ListBean<JifenGoodsItem>>();
	}

	public void getList(int type, HttpCallback<ListBean<JifenGoodsItem>> callback) {

		mIsSearchMore = false;
		mPage = 1;
		this.type = type;
		getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean<JifenGoodsItem>> callback) {
		// Example: total 20 gives 2 pages; at mPage 2, 2 < 3 ends the call without a request or
		// callback. Before any response the page count is 0.
		int totlePage = getTotlePage();
		if (totlePage < mPage + 1)
			return;
		mPage++;
		getList(callback, true);
	}

	private void getList(final HttpCallback<ListBean<JifenGoodsItem>> callback, final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;

		if (!isSearchMore) {
			mPage = 1;
		}

		service.getJiFenGoods(type,mPage, PAGESIZE, new HttpCallback<ListBean<JifenGoodsItem>>() {

			@Override
			public void success(ListBean<JifenGoodsItem> listBean) {

				// The flag is the one this request was sent with.
				if (!isSearchMore) {
					mMoreResults.clear();
				}

				if (listBean != null) {
					mMoreResults.add(listBean);
				}
				// Even a null response replaces result, which sets the page count to 0.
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

	public ArrayList<JifenGoodsItem> getAllList() {
		// Merges the data of every cached page into a new list, skipping null data.
		if (mMoreResults.size() > 0) {
			ArrayList<JifenGoodsItem> allData = new ArrayList<JifenGoodsItem>();
			for (ListBean<JifenGoodsItem> listBean : mMoreResults) {
				if (listBean.getData() != null) {
					allData.addAll(listBean.getData());
				}
			}
			return allData;
		}

		if (result != null && result.getData() != null) {
			// Returns the response's own list object cast to ArrayList.
			return (ArrayList<JifenGoodsItem>) result.getData();
		}
		return new ArrayList<JifenGoodsItem>();
	}

	public boolean isLastPage() {
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		if (result == null || result.getTotal() == 0)
			return 0;
		// Rounds up: total 19 gives 18 / 10 + 1 = 2 pages.
		return (result.getTotal() - 1) / PAGESIZE + 1;

	}

	public int getCurrentPage() {
		return mPage;
	}

	/**
	 * The stored type and mPage are kept; getList replaces them.
	 */
	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}
}
