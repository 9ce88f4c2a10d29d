/*
 * Loads CarPayHistoryItem records ten per request through ServiceService, filtered by the invoice
 * value, and gathers the pages into one list. getList resets to page 1 and remembers invoice;
 * searchMore advances one page with the same value. Both issue the request from the private
 * getList. Its callback stores the response before calling the caller's callback, so the caller
 * can call getAllList or isLastPage from inside success and see the new page.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.service.CarPayHistoryItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;

import java.util.ArrayList;
import java.util.List;

public class CarPayHistoryManager {

    public static final int PAGESIZE = 10;
    private boolean mIsSearchMore = false;
    private ListBean<CarPayHistoryItem> result;
    /**
     * Holds each successful non-null response in the order received; cleared when page 1 loads
     * again.
     */
    private List<ListBean<CarPayHistoryItem>> mMoreResults;
    private int mPage = 1;
    private ServiceService service;
    private Context mContext;

    private int invoice = 0;

    public CarPayHistoryManager(Context context) {
        super();
        this.mContext = context;
        this.service = new ServiceService(mContext);
        mMoreResults = new ArrayList<ListBean<CarPayHistoryItem>>();
    }


    public void getList(int invoice, HttpCallback<ListBean<CarPayHistoryItem>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        this.invoice = invoice;
        getList(callback, false);
    }

    public void searchMore(HttpCallback<ListBean<CarPayHistoryItem>> callback) {
        int totlePage = getTotlePage();
        if (totlePage < mPage + 1) {
            return;
        }
        this.mPage += 1;
        getList(callback, true);
    }

    /**
     * isSearchMore false means a fresh load: the page is forced to 1 and the stored pages are
     * replaced on success.
     */
    private void getList(final HttpCallback<ListBean<CarPayHistoryItem>> callback, final boolean isSearchMore) {
        mIsSearchMore = isSearchMore;
        if (!isSearchMore) {
            mPage = 1;
        }

        service.getCarPayHistory( invoice, mPage, PAGESIZE, new HttpCallback<ListBean<CarPayHistoryItem>>() {

            @Override
            public void success(ListBean<CarPayHistoryItem> data) {
                if (!isSearchMore) {
                    mMoreResults.clear();
                }
                if (data != null) {
                    mMoreResults.add(data);
                }
                // Stored even when null; getTotlePage then returns 0 and searchMore stops.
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
                    mPage--;
                }
            }
        });
    }

    public ArrayList<CarPayHistoryItem> getAllList() {
        // Joins the stored pages in order, skipping any page whose data is null.
        if (mMoreResults.size() > 0) {
            ArrayList<CarPayHistoryItem> items = new ArrayList<>();

            for (ListBean<CarPayHistoryItem> listBean : mMoreResults) {
                if (listBean.getData() != null) {
                    items.addAll(listBean.getData());
                }
            }

            return items;

        } else {
            if (result != null && result.getData() != null) {
                return (ArrayList<CarPayHistoryItem>) result.getData();
            } else {
                return new ArrayList<CarPayHistoryItem>();
            }
        }
    }

    public boolean isLastPage() {

        // Before any response the page count is 0, so this is already true at page 1.
        return mPage >= getTotlePage();
    }

    public int getTotlePage() {
        if (result == null || result.getTotal() == 0) {
            return 0;
        }
        return (result.getTotal() - 1) / PAGESIZE + 1;
    }

    public int getCurrentPage() {

        return mPage;
    }

    /**
     * The page number is not reset here; getCurrentPage still reports the old page until getList
     * runs.
     */
    public void clear() {
        mIsSearchMore = false;
        mMoreResults.clear();
        result = null;
    }
}
