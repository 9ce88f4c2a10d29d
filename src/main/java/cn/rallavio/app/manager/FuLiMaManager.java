/*
 * Pages through the FuLiMaItem list from OthersService for one status value, ten per request, and
 * keeps the accepted pages for one flat list. getList stores the status and restarts at page 1,
 * searchMore asks for the next page while the last total allows, and the private getList sends
 * both with the stored status. Answers are applied in arrival order, and a failed request made in
 * next-page mode lowers mPage again.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.jifen.FuLiMaItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class FuLiMaManager {
    private Context mContext;
    private boolean mIsSearchMore = false;
    private int mPage = 1;
    public static final int PAGESIZE = 10;

    /**
     * Latest accepted response, possibly null; its total drives getTotlePage.
     */
    private ListBean<FuLiMaItem> result;
    /**
     * Pages accepted since the last page-1 answer, in arrival order.
     */
    private List<ListBean<FuLiMaItem>> mMoreResults;
    private OthersService service;
    /**
     * Sent with every request, including next-page requests, until getList changes it.
     */
    private int status = 0;

    public FuLiMaManager(Context context){
        mContext = context;
        service = new OthersService(context);
        mMoreResults = new ArrayList<>();
    }


    /**
     * 获取福利码列表
     *
     * @param callback
     */
    public void getList(int id, final HttpCallback<ListBean<FuLiMaItem>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        status = id;
        getList(callback, false);
    }

    /**
     * 加载更多
     *
     * @param callback
     */
    public void searchMore(final HttpCallback<ListBean<FuLiMaItem>> callback) {
        // Example: a total of 9 gives 1 page, so with mPage at 1 nothing is sent and the callback
        // is not called.
        if (getTotlePage() < mPage + 1) {
            return;
        }
        // Raised before sending so the request asks for the new page.
        mPage++;
        getList(callback, true);
    }

    private void getList(final HttpCallback<ListBean<FuLiMaItem>> callback, final boolean isSearchMore) {
        // The field holds the mode of the latest request, and the error handler reads it.
        mIsSearchMore = isSearchMore;
        if (!isSearchMore) {
            mPage = 1;
        }
        service.getFuLiMaList(status, mPage, PAGESIZE, new HttpCallback<ListBean<FuLiMaItem>>() {
            @Override
            public void success(ListBean<FuLiMaItem> data) {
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

                // Follows the mode of the latest request, not the captured flag of this one.
                if (mIsSearchMore) {
                    mPage--;
                }
            }


        });
    }

    public ArrayList<FuLiMaItem> getAllList() {
        // Concatenates the data of the kept pages in order, skipping null data.
        if (mMoreResults.size() > 0) {
            ArrayList<FuLiMaItem> list = new ArrayList<>();
            for (ListBean<FuLiMaItem> item : mMoreResults) {
                if (item.getData() != null) {
                    list.addAll(item.getData());
                }
            }
            return list;
        }

        if (result == null || result.getData() == null) {
            return new ArrayList<>();
        }

        return (ArrayList<FuLiMaItem>) result.getData();
    }

    public boolean isLastPage() {
        return mPage >= getTotlePage();
    }

    public int getTotlePage() {
        int totle = 0;
        if (result != null) {
            if (result.getTotal() != 0) {
                // Ceiling division: 9 gives 8 / 10 + 1 = 1 page, 20 gives 2, and a total of 0
                // gives 0.
                totle = (result.getTotal() - 1) / PAGESIZE + 1;
            }
        }
        return totle;
    }

    public int getCurrentPage() {
        return mPage;
    }

    public void clear() {
        // status and mPage are left unchanged.
        mIsSearchMore = false;
        mMoreResults.clear();

        result = null;
    }
}
