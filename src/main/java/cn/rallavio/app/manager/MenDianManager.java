/*
 * Pages through MenDianItem lists from OthersService.getMenDianList, filtered by city id, area id
 * and search text, ten per request. getList stores those three filters and restarts at page 1, and
 * searchMore replays the stored filters for the next page while the total allows one. Both pass
 * the filters explicitly to the private getList, whose callback keeps each reply and then forwards
 * it. getAllList flattens the kept replies, and the paging queries read mPage and the latest
 * reply.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.mendian.MenDianItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class MenDianManager {
	private Context mContext;

	public static final int PAGESIZE = 10;
	private OthersService service;

	private List<ListBean<MenDianItem>> mMoreResults;
	private ListBean<MenDianItem> result;

	private boolean mIsSearchMore = false;
	private int mPage = 1;
	/**
	 * Filters kept from the last getList so searchMore requests the same query; they start at "0",
	 * "0" and "".
	 */
	private String mCityId="0";
	private String mAreaId="0";
	private String seachTxt="";

	public MenDianManager(Context context) {
		mContext = context;
		service = new OthersService(context);
		mMoreResults = new ArrayList<ListBean<MenDianItem>>();
	}

	public void getList(String city_id, String area_id, String seachStr,HttpCallback<ListBean<MenDianItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		mCityId=city_id;
		mAreaId = area_id;
		seachTxt = seachStr;
		// The filters are also passed directly, so this request uses them even though they were
		// just stored.
		getList(city_id, area_id, seachStr ,callback, false);
	}

	public void searchMore(HttpCallback<ListBean<MenDianItem>> callback) {
		// No reply yet means a page count of 0, so searchMore does nothing and its callback never
		// fires.
		if (getTotlePage() < mPage + 1) {
			return;
		}
		mPage++;
		getList(mCityId, mAreaId, seachTxt, callback, true);
	}

	private void getList(String city_id,String area_id, String seachStr,final HttpCallback<ListBean<MenDianItem>> callback,
			final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}
		service.getMenDianList(city_id, area_id, seachStr, mPage, PAGESIZE,
				new HttpCallback<ListBean<MenDianItem>>() {
					@Override
					public void success(ListBean<MenDianItem> data) {
						// A new search replaces all kept pages; a more-request appends to them.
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

						// On failure of a more-request mPage is lowered again, so the same page
						// can be retried.
						if (mIsSearchMore) {

							mPage--;
						}
					}
				});
	}

	public ArrayList<MenDianItem> getAllList() {
		// Collects items from every kept page; without kept pages it returns result's own list or
		// a new empty one.
		if (mMoreResults.size() > 0) {
			ArrayList<MenDianItem> info = new ArrayList<MenDianItem>();
			for (ListBean<MenDianItem> more : mMoreResults) {
				if (more.getData() != null) {
					info.addAll(more.getData());
				}
			}
			return info;
		} else if (result != null && result.getData() != null) {
			return (ArrayList<MenDianItem>) result.getData();
		}

		return new ArrayList<MenDianItem>();
	}

	public boolean isLastPage() {
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		if (result == null || result.getTotal() == 0) {
			return 0;
		} else {
			// For example 42 stores give (41 / 10) + 1 = 5 pages.
			return ((result.getTotal() - 1) / PAGESIZE) + 1;
		}
	}

	public int getCurrentPage() {
		return mPage;
	}

	/**
	 * The stored filters and mPage are kept; only the pages and result are reset.
	 */
	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}

}
