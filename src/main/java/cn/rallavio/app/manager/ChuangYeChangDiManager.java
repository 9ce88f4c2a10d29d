/*
 * Requests ChuangYeChangDiItem pages from OthersService without filters and collects them into one
 * growing list. getList restarts at page 1, and searchMore moves one page forward when the last
 * response's total allows it. The private getList sends the request and records the result before
 * forwarding it to the caller. The other methods only read the page number, the stored pages and
 * the latest response.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.ChuangYeChangDiItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class ChuangYeChangDiManager {

    public static final int PAGESIZE = 10;
    private boolean mIsSearchMore = false;
    private ListBean<ChuangYeChangDiItem> result;
    /**
     * Holds one entry per successful non-null page; getAllList flattens it.
     */
    private List<ListBean<ChuangYeChangDiItem>> mMoreResults;
    private int mPage = 1;
    private OthersService service;
    private Context mContext;

    public ChuangYeChangDiManager(Context context) {
        super();
        this.mContext = context;
        this.service = new OthersService(mContext);
        mMoreResults = new ArrayList<ListBean<ChuangYeChangDiItem>>();
    }


    /**
     * The page is reset here and again in the private getList, so page 1 is requested whatever
     * came before.
     */
    public void getList(HttpCallback<ListBean<ChuangYeChangDiItem>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        getList(callback, false);
    }

    public void searchMore(HttpCallback<ListBean<ChuangYeChangDiItem>> callback) {
        int totlePage = getTotlePage();
        if (totlePage < mPage + 1) {
            return;
        }
        // Raised before the request is sent; the error path lowers it again on failure.
        this.mPage += 1;
        getList(callback, true);
    }

    private void getList(final HttpCallback<ListBean<ChuangYeChangDiItem>> callback, final boolean isSearchMore) {
        mIsSearchMore = isSearchMore;
        if (!isSearchMore) {
            mPage = 1;
        }

        service.getChuangYeChangdi(  mPage, PAGESIZE, new HttpCallback<ListBean<ChuangYeChangDiItem>>() {

            @Override
            public void success(ListBean<ChuangYeChangDiItem> data) {
                if (!isSearchMore) {
                    mMoreResults.clear();
                }
                if (data != null) {
                    mMoreResults.add(data);
                }
                // result tracks the newest successful response, so the page count follows the
                // latest server total.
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

    public ArrayList<ChuangYeChangDiItem> getAllList() {
        // With stored pages, returns a new list holding all their items in load order; otherwise
        // falls back to result's data or an empty list.
        if (mMoreResults.size() > 0) {
            ArrayList<ChuangYeChangDiItem> items = new ArrayList<>();

            for (ListBean<ChuangYeChangDiItem> listBean : mMoreResults) {
                if (listBean.getData() != null) {
                    items.addAll(listBean.getData());
                }
            }

            return items;

        } else {
            if (result != null && result.getData() != null) {
                return (ArrayList<ChuangYeChangDiItem>) result.getData();
            } else {
                return new ArrayList<ChuangYeChangDiItem>();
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
        // Integer math rounds up: a total of 11 gives 10 / 10 + 1 = 2.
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
