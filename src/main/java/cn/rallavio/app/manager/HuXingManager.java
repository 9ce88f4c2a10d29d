/*
 * Pages through floor-plan items ten at a time via OthersService, filtered by city, area and
 * region ids. getList records the filter and loads page 1. searchMore reuses the recorded filter
 * for the next page while the latest total allows it. Each successful page is appended to
 * mMoreResults, which getAllList flattens.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.find.HuXingItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class HuXingManager {

	public static final int PAGESIZE = 10;
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	/**
	 * The filter ids default to "0" until getList records the caller's values.
	 */
	private String mCityId = "0";
	private String mAreaId = "0";
	private String mRegion_id = "0";

	private Context mContext;

	private OthersService service;
	private List<ListBean<HuXingItem>> mMoreResults;

	private ListBean<HuXingItem> result;

	public HuXingManager(Context context) {
		mContext = context;
		service = new OthersService(context);
		mMoreResults = new ArrayList<ListBean<HuXingItem>>();
	}

	public void getList(String city_id, String area_id, String region_id, HttpCallback<ListBean<HuXingItem>> callback) {

		mIsSearchMore = false;
		mPage = 1;
		// Saved so that searchMore requests later pages with the same filter instead of the
		// defaults.
		mCityId = city_id;
		mAreaId = area_id;
		mRegion_id = region_id;

		getList(city_id, area_id, region_id, callback, false);
	}

	public void searchMore(HttpCallback<ListBean<HuXingItem>> callback) {
		int totlePage = getTotlePage();
		// Example: total 30 gives 3 pages; at mPage 3, 3 < 4 returns without a request or
		// callback. Before any response the count is 0, so nothing happens.
		if (totlePage < mPage + 1)
			return;
		mPage++;
		getList(mCityId, mAreaId, mRegion_id, callback, true);
	}

	private void getList(String city_id, String area_id, String region_id,
			final HttpCallback<ListBean<HuXingItem>> callback, final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;

		if (!isSearchMore) {
			mPage = 1;
		}

		service.getHuXingList(city_id, area_id, region_id, mPage, PAGESIZE, new HttpCallback<ListBean<HuXingItem>>() {

			@Override
			public void success(ListBean<HuXingItem> listBean) {

				// The flag is the one this request was sent with.
				if (!isSearchMore) {
					mMoreResults.clear();
				}

				if (listBean != null) {
					mMoreResults.add(listBean);
				}
				// A null response is stored as well, which makes getTotlePage return 0.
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

	public ArrayList<HuXingItem> getAllList() {
		// Flattens all cached pages in arrival order into a new list, skipping pages with null
		// data.
		if (mMoreResults.size() > 0) {
			ArrayList<HuXingItem> allData = new ArrayList<HuXingItem>();
			for (ListBean<HuXingItem> listBean : mMoreResults) {
				if (listBean.getData() != null) {
					allData.addAll(listBean.getData());
				}
			}
			return allData;
		}

		if (result != null && result.getData() != null) {
			// Returns the response's own list object cast to ArrayList.
			return (ArrayList<HuXingItem>) result.getData();
		}
		return new ArrayList<HuXingItem>();
	}

	public boolean isLastPage() {
		// True when no response exists yet, since the page count is then 0 and mPage starts at 1.
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		if (result == null || result.getTotal() == 0)
			return 0;
		// Ceiling division: total 11 gives 10 / 10 + 1 = 2 pages.
		return (result.getTotal() - 1) / PAGESIZE + 1;

	}

	public int getCurrentPage() {
		return mPage;
	}

	/**
	 * The stored filter ids and mPage survive clear; only getList replaces them.
	 */
	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}
}
