/*
 * Fetches BillItem records page by page through PrivateService and keeps every page loaded since
 * the last first-page request. getList starts over at page 1 and stores order_id and type, which
 * searchMore reuses for the following page. Both go through the private getList, whose callback
 * updates the stored pages and the latest response before handing the data on. The page count,
 * isLastPage and getAllList read that state, so they reflect only responses that have already
 * arrived.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.pay.BillItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;

import java.util.ArrayList;
import java.util.List;

public class BillManager {

    public static final int PAGESIZE = 10;
    private boolean mIsSearchMore = false;
    private ListBean<BillItem> result;
    private List<ListBean<BillItem>> mMoreResults;
    private int mPage = 1;
    private PrivateService service;
    private Context mContext;

    private int type = 0;
    private String order_id = "";

    public BillManager(Context context) {
        super();
        this.mContext = context;
        this.service = new PrivateService(mContext);
        mMoreResults = new ArrayList<ListBean<BillItem>>();
    }


    /**
     * type goes into the field first because the request reads it from there, not from a
     * parameter.
     */
    public void getList(String order_id, int type, HttpCallback<ListBean<BillItem>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        this.order_id = order_id;
        this.type = type;
        getList(order_id, callback, false);
    }

    public void searchMore(HttpCallback<ListBean<BillItem>> callback) {
        int totlePage = getTotlePage();
        // Example: a total of 25 gives 3 pages; at page 3 the test 3 < 4 holds, so it returns
        // without calling callback.
        if (totlePage < mPage + 1) {
            return;
        }
        this.mPage += 1;
        getList(this.order_id, callback, true);
    }

    private void getList(String order_id, final HttpCallback<ListBean<BillItem>> callback, final boolean isSearchMore) {
        mIsSearchMore = isSearchMore;
        if (!isSearchMore) {
            mPage = 1;
        }

        service.getBillList(order_id, type, mPage, PAGESIZE, new HttpCallback<ListBean<BillItem>>() {

            @Override
            public void success(ListBean<BillItem> data) {
                // A first-page load drops earlier pages so that a refresh does not repeat items.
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
                // Undoes the increment searchMore made, so the next call retries the same page;
                // callback.error runs before this and still sees the raised page.
                if (mIsSearchMore) {
                    mPage--;
                }
            }
        });
    }

    public ArrayList<BillItem> getAllList() {
        if (mMoreResults.size() > 0) {
            ArrayList<BillItem> items = new ArrayList<>();

            for (ListBean<BillItem> listBean : mMoreResults) {
                if (listBean.getData() != null) {
                    items.addAll(listBean.getData());
                }
            }

            return items;

        } else {
            if (result != null && result.getData() != null) {
                return (ArrayList<BillItem>) result.getData();
            } else {
                return new ArrayList<BillItem>();
            }
        }
    }

    public boolean isLastPage() {

        return mPage >= getTotlePage();
    }

    public int getTotlePage() {
        if (result == null || result.getTotal() == 0) {
            return 0;
        }
        // Rounds up: a total of 25 gives 24 / 10 + 1 = 3, and a total of 10 gives 1.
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
