/*
 * Loads a paged news or story list for one type id through OthersService, PAGESIZE items per
 * request, and accumulates pages until the next first-page load. getList records the type and
 * starts at page 1. searchMore reuses that type for later pages, but only once a response has
 * given a total. getAllList concatenates the kept pages. State lives in shared fields, so calling
 * getList with a new type discards the old type's pages only after its first page arrives.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.NewsOrStoryItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

/**
 * 【新闻轶事】Manager
 *
 */
public class NewsStoryManager {
    /**
     * Page size for each request and the divisor used by getTotlePage.
     */
    public static final int PAGESIZE = 10;

    private Context mContext;
    /**
     * Successful non-null responses in load order; never contains null.
     */
    private List<ListBean<NewsOrStoryItem>> mMoreResults;
    /**
     * Last response received, null included; its total decides how many pages exist.
     */
    private ListBean<NewsOrStoryItem> result;
    private boolean mIsSearchMore = false;
    private int mPage = 1;
    /**
     * Starts at 1 and is replaced on each public getList call, so searchMore always pages through
     * the most recently requested type.
     */
    private int typeId = 1;
    private OthersService service;

    public NewsStoryManager(Context c) {
        mContext = c;
        service = new OthersService(c);
        mMoreResults = new ArrayList<>();
    }

    public void getList(int itemId, HttpCallback<ListBean<NewsOrStoryItem>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        this.typeId = itemId;
        getList(itemId, callback, false);
    }

    public void searchMore(HttpCallback<ListBean<NewsOrStoryItem>> callback) {
        // Returns without a request when the next page would exceed the count, which is 0 until a
        // response with a non-zero total arrives.
        if (getTotlePage() < (mPage + 1)) {
            return;
        }
        mPage++;
        getList(typeId, callback, true);
    }

    private void getList(int itemId, final HttpCallback<ListBean<NewsOrStoryItem>> callback, final boolean isSearchMore) {
        mIsSearchMore = isSearchMore;
        if (!isSearchMore) {
            mPage = 1;
        }

        service.getNewsOrStoryList(itemId, mPage, PAGESIZE,
                new HttpCallback<ListBean<NewsOrStoryItem>>() {
                    @Override
                    public void success(ListBean<NewsOrStoryItem> data) {
                        // The flag is the one this request was sent with. A first-page load drops the
                        // pages of the previous type.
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
                        // Until a first-page load for a new type succeeds, the old type's pages
                        // remain in mMoreResults.
                        if (callback != null) {
                            callback.error(e);
                        }
                        // Done after the caller is told, so a retry of searchMore requests the
                        // page that failed rather than skipping it.
                        if (mIsSearchMore) {
                            mPage--;
                        }
                    }
                });
    }

    public ArrayList<NewsOrStoryItem> getAllList() {
        // Returns a fresh concatenation of the kept pages, ignoring pages with null data; with
        // none kept, it falls back to result's own list or an empty one.
        if (mMoreResults.size() > 0) {
            ArrayList<NewsOrStoryItem> list = new ArrayList<>();
            for (ListBean<NewsOrStoryItem> listbases : mMoreResults) {
                if (listbases.getData() != null) {
                    list.addAll(listbases.getData());
                }
            }
            return list;
        } else {
            if (result != null && result.getData() != null) {
                return (ArrayList<NewsOrStoryItem>) result.getData();
            }
            return new ArrayList<>();
        }
    }

    // 加载的是否是最后一页
    public boolean isLastPage() {
        // True before any response, because the page count is then 0 and mPage is at least 1.
        return mPage >= getTotlePage();
    }

    public int getTotlePage() {
        if (result == null || result.getTotal() == 0) {
            return 0;
        }
        // Rounds up: a total of 11 gives 10 / 10 + 1 = 2 pages, and a total of 10 gives 1.
        return (result.getTotal() - 1) / PAGESIZE + 1;
    }

    public int getCurrentPage() {
        return mPage;
    }

    /**
     * Does not reset mPage or typeId; a later getList sets both.
     */
    public void clear() {
        mIsSearchMore = false;
        mMoreResults.clear();
        result = null;
    }
}
