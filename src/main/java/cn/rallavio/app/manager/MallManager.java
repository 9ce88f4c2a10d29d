/*
 * Fetches GoodsNew lists for one menu_id from OthersService.getMallGoodsList in pages of ten and
 * keeps them across loads. getList records the menu_id and restarts at page 1, and searchMore
 * reuses that stored menu_id for the next page while the total allows one. The private getList's
 * callback stores each reply before forwarding it, and getAllList joins all stored pages. The page
 * count and the last-page check come from the latest reply's total.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.mall.GoodsNew;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class MallManager {
	private Context mContext;

	public static final int PAGESIZE = 10;
	private OthersService service;

	private List<ListBean<GoodsNew>> mMoreResults;
	private ListBean<GoodsNew> result;

	private boolean mIsSearchMore = false;
	private int mPage = 1;
	/**
	 * Menu used by every request; set by getList and reused by searchMore, starting at "0".
	 */
	private String menu_id = "0";

	public MallManager(Context context) {
		mContext = context;
		service = new OthersService(context);
		mMoreResults = new ArrayList<ListBean<GoodsNew>>();
	}

	public void getList(String menu_id,HttpCallback<ListBean<GoodsNew>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		this.menu_id=menu_id;
		getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean<GoodsNew>> callback) {
		// Returns silently when the next page would exceed the count, for example a total of 20
		// with mPage 2.
		if (getTotlePage() < mPage + 1) {
			return;
		}
		mPage++;
		getList(callback, true);
	}

	private void getList(final HttpCallback<ListBean<GoodsNew>> callback,
			final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}
		service.getMallGoodsList(menu_id, mPage, PAGESIZE,
				new HttpCallback<ListBean<GoodsNew>>() {
					@Override
					public void success(ListBean<GoodsNew> data) {
						// A fresh load for the new menu drops pages from the previous one.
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

						// A failed searchMore gives back its page increment, so the next call asks
						// for it again.
						if (mIsSearchMore) {

							mPage--;
						}
					}
				});
	}

	public ArrayList<GoodsNew> getAllList() {
		// Pages are joined in arrival order; if none are kept, result's own data list is returned
		// as is.
		if (mMoreResults.size() > 0) {
			ArrayList<GoodsNew> info = new ArrayList<GoodsNew>();
			for (ListBean<GoodsNew> more : mMoreResults) {
				if (more.getData() != null) {
					info.addAll(more.getData());
				}
			}
			return info;
		} else if (result != null && result.getData() != null) {
			return (ArrayList<GoodsNew>) result.getData();
		}

		return new ArrayList<GoodsNew>();
	}

	public boolean isLastPage() {
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		if (result == null || result.getTotal() == 0) {
			return 0;
		} else {
			// Rounds up: 9 items give 1 page and 19 give 2.
			return ((result.getTotal() - 1) / PAGESIZE) + 1;
		}
	}

	public int getCurrentPage() {
		return mPage;
	}

	/**
	 * menu_id and mPage survive this; only the stored replies are dropped.
	 */
	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}

}
