/*
 * Pages through topic items ten per request from OthersService. getList starts again at page 1 and
 * replaces earlier pages once the response arrives. searchMore requests the following page only
 * while the latest response's total shows another page exists. getAllList returns every loaded
 * page's items in order, and result feeds the page arithmetic.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.quanzi.QuanziHuati;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class HuatiManager {


    public static final int PAGESIZE = 10;
    private boolean mIsSearchMore = false;
    private int mPage = 1;
    private Context mContext;

    private OthersService service;
    /**
     * Holds one entry per successfully loaded non-null page, in the order the responses arrived.
     */
    private List<ListBean<QuanziHuati>> mMoreResults;

    private ListBean<QuanziHuati> result;

    public HuatiManager(Context context) {
        mContext = context;
        service = new OthersService(context);
        mMoreResults = new ArrayList<ListBean<QuanziHuati>>();
    }

    public void getList(int type, HttpCallback<ListBean<QuanziHuati>> callback) {

        mIsSearchMore = false;
        mPage = 1;

        getList(callback, false);
    }

    public void searchMore(HttpCallback<ListBean<QuanziHuati>> callback) {
        // Example: total 45 gives 5 pages; at mPage 5, 5 < 6 makes this return without invoking
        // the callback. With no response yet the count is 0, so no request is made.
        int totlePage = getTotlePage();
        if (totlePage < mPage + 1)
            return;
        mPage++;
        getList(callback, true);
    }

    private void getList(final HttpCallback<ListBean<QuanziHuati>> callback, final boolean isSearchMore) {
        mIsSearchMore = isSearchMore;

        if (!isSearchMore) {
            mPage = 1;
        }

        service.getHuaTiList(mPage, PAGESIZE, new HttpCallback<ListBean<QuanziHuati>>() {
            @Override
            public void success(ListBean<QuanziHuati> listBean) {
                // The flag is the one this request was sent with.
                if (!isSearchMore) {
                    mMoreResults.clear();
                }

                if (listBean != null) {
                    mMoreResults.add(listBean);
                }

                // A null response is stored as well, so getTotlePage then returns 0 and searchMore
                // stops.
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

                // A failed searchMore steps mPage back, so the next searchMore requests that page
                // again; a failed first load leaves mPage at 1.
                if (mIsSearchMore) {
                    mPage--;
                }
            }
        });

    }

    public ArrayList<QuanziHuati> getAllList() {

        if (mMoreResults.size() > 0) {
            // Builds a fresh list from each cached page, skipping pages with null data.
            ArrayList<QuanziHuati> allData = new ArrayList<QuanziHuati>();
            for (ListBean<QuanziHuati> listBean : mMoreResults) {
                if (listBean.getData() != null) {
                    allData.addAll(listBean.getData());
                }
            }
            return allData;
        }

        if (result != null && result.getData() != null) {
            // Returns the response's own list object cast to ArrayList, not a copy.
            return (ArrayList<QuanziHuati>) result.getData();
        }

        return new ArrayList<QuanziHuati>();
    }

    public boolean isLastPage() {
        return mPage >= getTotlePage();
    }

    public int getTotlePage() {
        if (result == null || result.getTotal() == 0)
            return 0;
        // Ceiling division: total 45 gives 44 / 10 + 1 = 5, and total 50 gives 49 / 10 + 1 = 5.
        return (result.getTotal() - 1) / PAGESIZE + 1;
    }

    public int getCurrentPage() {
        return mPage;
    }

    /**
     * mPage keeps its value until the next getList sets it to 1.
     */
    public void clear() {
        mIsSearchMore = false;
        mMoreResults.clear();
        result = null;
    }

}
