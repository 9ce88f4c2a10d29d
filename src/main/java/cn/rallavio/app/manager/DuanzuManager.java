/*
 * Pages through the DuanZuItem list from OthersService, ten per request, with no filter, keeping
 * every accepted page to build one flat list. getList starts from page 1, searchMore moves on
 * while the last reported total allows, and both call the private getList, which sends the
 * request. A generation counter raised on each page-1 load discards late success answers from
 * older loads, and a failed next-page request lowers mPage again.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.dingdan.DuanZuItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class DuanzuManager {
    private Context mContext;
    private boolean mIsSearchMore = false;
    private int mPage = 1;
    /**
     * Bumped on every page-1 load; responses from an older load are ignored.
     */
    private int mGeneration = 0;
    public static final int PAGESIZE = 10;

    /**
     * Latest accepted response, possibly null; its total sets the page count.
     */
    private ListBean<DuanZuItem> result;
    /**
     * Pages accepted since the last page-1 load, in the order they arrived.
     */
    private List<ListBean<DuanZuItem>> mMoreResults;
    private OthersService service;

    public DuanzuManager(Context context){
        mContext = context;
        service = new OthersService(context);
        mMoreResults = new ArrayList<>();
    }


    /**
     * 获取列表
     *
     * @param callback
     */
    public void getList(final HttpCallback<ListBean<DuanZuItem>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        getList(callback, false);
    }

    /**
     * 加载更多
     *
     * @param callback
     */
    public void searchMore(final HttpCallback<ListBean<DuanZuItem>> callback) {
        // Example: a total of 10 gives 1 page, so with mPage at 1 the test 1 < 2 holds and no
        // request or callback follows.
        if (getTotlePage() < mPage + 1) {
            return;
        }
        // Raised before the request so that it carries the next page number.
        mPage++;
        getList(callback, true);
    }

    private void getList(final HttpCallback<ListBean<DuanZuItem>> callback, final boolean isSearchMore) {
        mIsSearchMore = isSearchMore;
        if (!isSearchMore) {
            mPage = 1;
            mGeneration++;
        }
        // Per-request copy of the counter, compared when the answer arrives.
        final int generation = mGeneration;
        service.getDuanZuList(mPage, PAGESIZE, new HttpCallback<ListBean<DuanZuItem>>() {
            @Override
            public void success(ListBean<DuanZuItem> data) {
                // A response from a load older than the latest page-1 load is ignored.
                if (generation != mGeneration) {
                    return;
                }
                if (!isSearchMore) {
                    // A page-1 answer clears what the previous load collected.
                    mMoreResults.clear();
                }
                if (data != null) {
                    mMoreResults.add(data);
                }
                // Kept even when null, which sets the page count to 0.
                result = data;
                if (callback != null) {
                    callback.success(data);
                }
            }


            @Override
            public void error(Exception e) {
                // Called before the rollback, so during the callback mPage still holds the failed
                // page.
                if (callback != null) {
                    callback.error(e);
                }

                // Left alone when a newer page-1 load has already reset mPage to 1.
                if (isSearchMore && generation == mGeneration) {
                    mPage--;
                }
            }


        });
    }

    public ArrayList<DuanZuItem> getAllList() {
        // Joins the data of the kept pages in order, skipping any with null data.
        if (mMoreResults.size() > 0) {
            ArrayList<DuanZuItem> list = new ArrayList<>();
            for (ListBean<DuanZuItem> item : mMoreResults) {
                if (item.getData() != null) {
                    list.addAll(item.getData());
                }
            }
            return list;
        }

        if (result == null || result.getData() == null) {
            return new ArrayList<>();
        }

        return (ArrayList<DuanZuItem>) result.getData();
    }

    public boolean isLastPage() {
        return mPage >= getTotlePage();
    }

    public int getTotlePage() {
        int totle = 0;
        if (result != null) {
            if (result.getTotal() != 0) {
                // Ceiling division by PAGESIZE: 41 gives 40 / 10 + 1 = 5 pages; a total of 0 gives
                // 0.
                totle = (result.getTotal() - 1) / PAGESIZE + 1;
            }
        }
        return totle;
    }

    public int getCurrentPage() {
        return mPage;
    }

    public void clear() {
        // Neither mPage nor mGeneration changes, so a pending answer is still accepted.
        mIsSearchMore = false;
        mMoreResults.clear();

        result = null;
    }
}
