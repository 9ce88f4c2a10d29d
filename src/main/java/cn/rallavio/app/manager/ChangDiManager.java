/*
 * Pages through ChangDi entries from OthersService for a chosen city, area and region,
 * accumulating each page so the list can grow as more is requested. getList records the three ids
 * and starts at page 1, and searchMore requests the next page with the stored ids. Both go through
 * the private getList, which sends the request and updates the state. All page math depends on the
 * total in the most recent response.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.find.ChangDi;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class ChangDiManager {

    public static final int PAGESIZE = 10;
    private boolean mIsSearchMore = false;
    private ListBean<ChangDi> result;
    private List<ListBean<ChangDi>> mMoreResults;
    private int mPage = 1;
    private OthersService service;
    private Context mContext;

    /**
     * Filters kept for searchMore; they change only when getList is called.
     */
    private String mCityId = "0";
    private String mAreaId = "0";
    private String mRegion_id = "0";

    public ChangDiManager(Context context) {
        super();
        this.mContext = context;
        this.service = new OthersService(mContext);
        mMoreResults = new ArrayList<ListBean<ChangDi>>();
    }


    public void getList(String city_id, String area_id, String region_id, HttpCallback<ListBean<ChangDi>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        this.mCityId = city_id;
        this.mAreaId = area_id;
        this.mRegion_id = region_id;
        getList(city_id, area_id, region_id, callback, false);
    }

    public void searchMore(HttpCallback<ListBean<ChangDi>> callback) {
        int totlePage = getTotlePage();
        // Returns silently, with no callback, when no next page exists, including before the first
        // response, when the count is 0.
        if (totlePage < mPage + 1) {
            return;
        }
        this.mPage += 1;
        // mPage was raised first, so this request asks for the next page.
        getList(this.mCityId, this.mAreaId, this.mRegion_id, callback, true);
    }

    private void getList(String city_id, String area_id, String region_id, final HttpCallback<ListBean<ChangDi>> callback, final boolean isSearchMore) {
        mIsSearchMore = isSearchMore;
        if (!isSearchMore) {
            mPage = 1;
        }

        service.getChangDiList(city_id, area_id, region_id, mPage, PAGESIZE, new HttpCallback<ListBean<ChangDi>>() {

            @Override
            public void success(ListBean<ChangDi> data) {
                // Only page-one responses wipe the stored pages; later pages are appended.
                if (!isSearchMore) {
                    mMoreResults.clear();
                }
                if (data != null) {
                    mMoreResults.add(data);
                }
                result = data;
                if (callback != null) {
                    callback.success(data);
                }

            }

            @Override
            public void error(Exception exception) {
                if (callback != null) {
                    callback.error(exception);
                }
                if (mIsSearchMore) {
                    // A failed next-page request lowers the page again, so a later searchMore asks
                    // for the same page.
                    mPage--;
                }
            }
        });
    }

    public ArrayList<ChangDi> getAllList() {
        if (mMoreResults.size() > 0) {
            ArrayList<ChangDi> items = new ArrayList<>();

            for (ListBean<ChangDi> listBean : mMoreResults) {
                if (listBean.getData() != null) {
                    items.addAll(listBean.getData());
                }
            }

            return items;

        } else {
            if (result != null && result.getData() != null) {
                return (ArrayList<ChangDi>) result.getData();
            } else {
                return new ArrayList<ChangDi>();
            }
        }
    }

    public boolean isLastPage() {

        // Example: a total of 31 with page 4 gives true; page 3 gives false.
        return mPage >= getTotlePage();
    }

    public int getTotlePage() {
        if (result == null || result.getTotal() == 0) {
            return 0;
        }
        // Example: a total of 31 gives (31 - 1) / 10 + 1 = 4 pages; a total of 30 gives 3.
        return (result.getTotal() - 1) / PAGESIZE + 1;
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
