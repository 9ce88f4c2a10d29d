/*
 * Loads ChuangYeFuwuItem entries from OthersService ten at a time and merges the loaded pages for
 * display. A first load through getList starts again at page 1; searchMore fetches the next page
 * while the last reported total says one exists. The private getList's callback is where the
 * stored pages and the latest response are updated on success, and it does so before calling the
 * caller's callback.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.ChuangYeFuwuItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class ChuangYeFuwuManager {

    public static final int PAGESIZE = 10;
    private boolean mIsSearchMore = false;
    private ListBean<ChuangYeFuwuItem> result;
    private List<ListBean<ChuangYeFuwuItem>> mMoreResults;
    private int mPage = 1;
    private OthersService service;
    private Context mContext;

    public ChuangYeFuwuManager(Context context) {
        super();
        this.mContext = context;
        this.service = new OthersService(mContext);
        mMoreResults = new ArrayList<ListBean<ChuangYeFuwuItem>>();
    }


    public void getList(HttpCallback<ListBean<ChuangYeFuwuItem>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        getList(callback, false);
    }

    /**
     * The guard uses the total from the latest response; with a total of 20 and page 2, the test 2
     * < 3 stops here.
     */
    public void searchMore(HttpCallback<ListBean<ChuangYeFuwuItem>> callback) {
        int totlePage = getTotlePage();
        if (totlePage < mPage + 1) {
            return;
        }
        this.mPage += 1;
        getList(callback, true);
    }

    private void getList(final HttpCallback<ListBean<ChuangYeFuwuItem>> callback, final boolean isSearchMore) {
        mIsSearchMore = isSearchMore;
        if (!isSearchMore) {
            mPage = 1;
        }

        service.getChuangYeFuWu(  mPage, PAGESIZE, new HttpCallback<ListBean<ChuangYeFuwuItem>>() {

            @Override
            public void success(ListBean<ChuangYeFuwuItem> data) {
                // Without this, reloading page 1 would append it after the older pages.
                if (!isSearchMore) {
                    mMoreResults.clear();
                }
                if (data != null) {
                    mMoreResults.add(data);
                }
                // A null response still replaces result, leaving getTotlePage at 0.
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
                // Restores the page that searchMore raised, so the next searchMore asks for the
                // same page again.
                if (mIsSearchMore) {
                    mPage--;
                }
            }
        });
    }

    public ArrayList<ChuangYeFuwuItem> getAllList() {
        if (mMoreResults.size() > 0) {
            ArrayList<ChuangYeFuwuItem> items = new ArrayList<>();

            for (ListBean<ChuangYeFuwuItem> listBean : mMoreResults) {
                if (listBean.getData() != null) {
                    items.addAll(listBean.getData());
                }
            }

            return items;

        } else {
            if (result != null && result.getData() != null) {
                return (ArrayList<ChuangYeFuwuItem>) result.getData();
            } else {
                return new ArrayList<ChuangYeFuwuItem>();
            }
        }
    }

    public boolean isLastPage() {

        // True once the current page reaches the page count; with no response yet the count is 0,
        // so it is true.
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
     * Drops the stored pages and the latest response but keeps mPage.
     */
    public void clear() {
        mIsSearchMore = false;
        mMoreResults.clear();
        result = null;
    }
}
