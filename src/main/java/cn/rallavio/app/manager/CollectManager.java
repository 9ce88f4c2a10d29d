/*
 * Retrieves CollectItem records page by page through PrivateService, with no filter, and keeps the
 * pages loaded since the last page-1 request. Callers start with getList, then call searchMore for
 * each further page. The private getList sends the request and, on success, stores the page and
 * the response before passing it on. getAllList returns the items of all stored pages as one list.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.user.CollectItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;

import java.util.ArrayList;
import java.util.List;

public class CollectManager {

    /**
     * Sent as the page size and used as the divisor in getTotlePage.
     */
    public static final int PAGESIZE = 10;
    private boolean mIsSearchMore = false;
    private ListBean<CollectItem> result;
    private List<ListBean<CollectItem>> mMoreResults;
    private int mPage = 1;
    private PrivateService service;
    private Context mContext;


    public CollectManager(Context context) {
        super();
        this.mContext = context;
        this.service = new PrivateService(mContext);
        mMoreResults = new ArrayList<ListBean<CollectItem>>();
    }


    public void getList( HttpCallback<ListBean<CollectItem>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        getList( callback, false);
    }

    public void searchMore(HttpCallback<ListBean<CollectItem>> callback) {
        // The page count comes from the latest stored response; when the next page is past it, no
        // request is made and callback is not invoked.
        int totlePage = getTotlePage();
        if (totlePage < mPage + 1) {
            return;
        }
        this.mPage += 1;
        getList(callback, true);
    }

    private void getList(final HttpCallback<ListBean<CollectItem>> callback, final boolean isSearchMore) {
        mIsSearchMore = isSearchMore;
        if (!isSearchMore) {
            mPage = 1;
        }

        service.getCollectList(   mPage, PAGESIZE, new HttpCallback<ListBean<CollectItem>>() {

            @Override
            public void success(ListBean<CollectItem> data) {
                // Page-1 results replace the stored list; later pages add to it.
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
                // The caller's callback is told of the failure before the page is rolled back.
                if (callback != null) {
                    callback.error(exception);
                }
                if (mIsSearchMore) {
                    mPage--;
                }
            }
        });
    }

    public ArrayList<CollectItem> getAllList() {
        if (mMoreResults.size() > 0) {
            ArrayList<CollectItem> items = new ArrayList<>();

            for (ListBean<CollectItem> listBean : mMoreResults) {
                if (listBean.getData() != null) {
                    items.addAll(listBean.getData());
                }
            }

            return items;

        } else {
            if (result != null && result.getData() != null) {
                return (ArrayList<CollectItem>) result.getData();
            } else {
                return new ArrayList<CollectItem>();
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
        // Example: a total of 7 gives 6 / 10 + 1 = 1 page.
        return (result.getTotal() - 1) / PAGESIZE + 1;
    }

    public int getCurrentPage() {

        return mPage;
    }

    /**
     * Afterwards getAllList returns an empty list, and searchMore does nothing until getList runs.
     */
    public void clear() {
        mIsSearchMore = false;
        mMoreResults.clear();
        result = null;
    }
}
