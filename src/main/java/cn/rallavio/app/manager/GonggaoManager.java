/*
 * Pages through the GonggaoItem list from OthersService, ten per request, with no filter, and
 * keeps the accepted pages so getAllList can return them as one list. getList restarts at page 1,
 * searchMore asks for the next page while the last reported total allows, and both send through
 * the private getList. Answers are applied in the order they arrive, and a failed request made in
 * next-page mode lowers mPage again.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.service.GonggaoItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class GonggaoManager {
    private Context mContext;
    private boolean mIsSearchMore = false;
    private int mPage = 1;
    public static final int PAGESIZE = 10;

    /**
     * Latest accepted response, possibly null; its total sets the page count.
     */
    private ListBean<GonggaoItem> result;
    /**
     * Pages accepted since the last page-1 answer, in arrival order.
     */
    private List<ListBean<GonggaoItem>> mMoreResults;
    private OthersService service;

    public GonggaoManager(Context context){
        mContext = context;
        service = new OthersService(context);
        mMoreResults = new ArrayList<>();
    }


    /**
     * 获取列表
     *
     * @param callback
     */
    public void getList(final HttpCallback<ListBean<GonggaoItem>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        getList(callback, false);
    }

    /**
     * 加载更多
     *
     * @param callback
     */
    public void searchMore(final HttpCallback<ListBean<GonggaoItem>> callback) {
        // Example: a total of 35 gives 4 pages, so with mPage at 4 the test 4 < 5 holds and no
        // request or callback follows; with no result the count is 0 and this also returns.
        if (getTotlePage() < mPage + 1) {
            return;
        }
        // Raised before the request so it carries the next page number.
        mPage++;
        getList(callback, true);
    }

    private void getList(final HttpCallback<ListBean<GonggaoItem>> callback, final boolean isSearchMore) {
        // The field holds the mode of the request started last, which the error handler reads.
        mIsSearchMore = isSearchMore;
        if (!isSearchMore) {
            mPage = 1;
        }
        service.getGonggaoList(mPage, PAGESIZE, new HttpCallback<ListBean<GonggaoItem>>() {
            @Override
            public void success(ListBean<GonggaoItem> data) {
                // The flag is the one this request was sent with.
                if (!isSearchMore) {
                    mMoreResults.clear();
                }
                if (data != null) {
                    mMoreResults.add(data);
                }
                // Stored even when null, which sets the page count to 0.
                result = data;
                if (callback != null) {
                    callback.success(data);
                }
            }


            @Override
            public void error(Exception e) {
                if (callback != null) {
                    callback.error(e);
                }

                // Reads the field, so the rollback follows the latest request rather than this
                // one.
                if (mIsSearchMore) {
                    mPage--;
                }
            }


        });
    }

    public ArrayList<GonggaoItem> getAllList() {
        // Joins the data of all kept pages in order, skipping null data.
        if (mMoreResults.size() > 0) {
            ArrayList<GonggaoItem> list = new ArrayList<>();
            for (ListBean<GonggaoItem> item : mMoreResults) {
                if (item.getData() != null) {
                    list.addAll(item.getData());
                }
            }
            return list;
        }

        if (result == null || result.getData() == null) {
            return new ArrayList<>();
        }

        return (ArrayList<GonggaoItem>) result.getData();
    }

    public boolean isLastPage() {
        return mPage >= getTotlePage();
    }

    public int getTotlePage() {
        int totle = 0;
        if (result != null) {
            if (result.getTotal() != 0) {
                // Ceiling division: 35 gives 34 / 10 + 1 = 4 pages; a total of 0 gives 0.
                totle = (result.getTotal() - 1) / PAGESIZE + 1;
            }
        }
        return totle;
    }

    public int getCurrentPage() {
        return mPage;
    }

    public void clear() {
        // mPage is not reset here.
        mIsSearchMore = false;
        mMoreResults.clear();

        result = null;
    }
}
