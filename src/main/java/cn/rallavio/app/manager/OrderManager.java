/*
 * Fetches the user's order list a page at a time through PrivateService and keeps the pages loaded
 * since the last first-page request. getList restarts at page 1. searchMore moves to the next page
 * only if the last response's total says one exists. getAllList merges the kept pages in load
 * order. The page number, kept pages and last response are shared fields that every call reads or
 * writes.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.OrderItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;

import java.util.ArrayList;
import java.util.List;

/**
 * 【个人中心】-【我的订单】Manager
 *
 */
public class OrderManager {
    /**
     * Used both as the requested page size and to derive the page count from the total.
     */
    public static final int PAGESIZE = 10;

    private Context mContext;
    /**
     * Only non-null responses are added, in the order they arrive.
     */
    private List<ListBean<OrderItem>> mMoreResults;
    /**
     * Set on every success, including to null, which makes getTotlePage return 0.
     */
    private ListBean<OrderItem> result;
    private boolean mIsSearchMore = false;
    private int mPage = 1;
    private PrivateService service;

    public OrderManager(Context c) {
        mContext = c;
        service = new PrivateService(c);
        mMoreResults = new ArrayList<>();
    }

    public void getList(HttpCallback<ListBean<OrderItem>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        getList(callback, false);
    }

    public void searchMore(HttpCallback<ListBean<OrderItem>> callback) {
        // Nothing is requested until a response has reported a non-zero total, since the count is
        // 0 before that.
        if (getTotlePage() < (mPage + 1)) {
            return;
        }
        mPage++;
        getList(callback, true);
    }

    private void getList(final HttpCallback<ListBean<OrderItem>> callback, final boolean isSearchMore) {
        mIsSearchMore = isSearchMore;
        if (!isSearchMore) {
            mPage = 1;
        }

        service.getOrderList(mPage, PAGESIZE,
                new HttpCallback<ListBean<OrderItem>>() {
                    @Override
                    public void success(ListBean<OrderItem> data) {
                        // The flag is the one this request was sent with. A first-page load drops all
                        // earlier pages.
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
                    public void error(Exception e) {
                        // A failed refresh does not clear mMoreResults, so the earlier orders stay
                        // visible through getAllList.
                        if (callback != null) {
                            callback.error(e);
                        }
                        // The caller's error callback sees the failed page number; the step back
                        // afterwards makes the next searchMore retry that page.
                        if (mIsSearchMore) {
                            mPage--;
                        }
                    }
                });
    }

    public ArrayList<OrderItem> getAllList() {
        // Builds a new merged list on each call, leaving out pages with null data; the else branch
        // returns result's own list or a new empty one.
        if (mMoreResults.size() > 0) {
            ArrayList<OrderItem> list = new ArrayList<>();
            for (ListBean<OrderItem> listbases : mMoreResults) {
                if (listbases.getData() != null) {
                    list.addAll(listbases.getData());
                }
            }
            return list;
        } else {
            if (result != null && result.getData() != null) {
                return (ArrayList<OrderItem>) result.getData();
            }
            return new ArrayList<>();
        }
    }

    // 加载的是否是最后一页
    public boolean isLastPage() {
        // Compares the current page with the count, so it is true before any response, when the
        // count is 0.
        return mPage >= getTotlePage();
    }

    public int getTotlePage() {
        if (result == null || result.getTotal() == 0) {
            return 0;
        }
        // Rounds the total up to whole pages: 31 orders give 30 / 10 + 1 = 4 pages.
        return (result.getTotal() - 1) / PAGESIZE + 1;
    }

    public int getCurrentPage() {
        return mPage;
    }

    /**
     * mPage is kept; it is reset by the next getList.
     */
    public void clear() {
        mIsSearchMore = false;
        mMoreResults.clear();
        result = null;
    }
}
