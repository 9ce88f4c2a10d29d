/*
 * Pages through the EduItem list from OthersService, ten per request, and keeps each accepted page
 * so getAllList can return them as one list. getList resets to page 1, searchMore asks for the
 * next page while the last total allows, and the private getList sends the request. Answers are
 * applied in the order they arrive, whichever call sent them, and a failed request made while the
 * manager is in next-page mode lowers mPage again.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.main.EduItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class EduManager {
    private Context mContext;
    private boolean mIsSearchMore = false;
    private int mPage = 1;
    public static final int PAGESIZE = 10;

    /**
     * Latest accepted response, possibly null; its total drives getTotlePage.
     */
    private ListBean2<EduItem> result;
    /**
     * Pages accepted since the last page-1 answer, in arrival order.
     */
    private List<ListBean2<EduItem>> mMoreResults;
    private OthersService service;

    public EduManager(Context context){
        mContext = context;
        service = new OthersService(context);
        mMoreResults = new ArrayList<>();
    }


    /**
     * 获取列表
     *
     * @param callback
     */
    public void getList(final HttpCallback<ListBean2<EduItem>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        getList(callback, false);
    }

    /**
     * 加载更多
     *
     * @param callback
     */
    public void searchMore(final HttpCallback<ListBean2<EduItem>> callback) {
        // Example: a total of 15 gives 2 pages, so with mPage at 2 nothing is sent and the
        // callback is not called. Without a result the count is 0 and this returns as well.
        if (getTotlePage() < mPage + 1) {
            return;
        }
        // Raised before the request so it asks for the new page; the error path can lower it
        // again.
        mPage++;
        getList(callback, true);
    }

    private void getList(final HttpCallback<ListBean2<EduItem>> callback, final boolean isSearchMore) {
        // This field, unlike the captured flag, holds the mode of whichever request was started
        // last.
        mIsSearchMore = isSearchMore;
        if (!isSearchMore) {
            mPage = 1;
        }
        service.getEduList(mPage, PAGESIZE, new HttpCallback<ListBean2<EduItem>>() {
            @Override
            public void success(ListBean2<EduItem> data) {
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
                // Reads the field, so the rollback follows the mode of the latest request rather
                // than the one that failed.
                if (mIsSearchMore) {
                    mPage--;
                }
            }
        });
    }

    public ArrayList<EduItem> getAllList() {
        // Concatenates the data of all kept pages, skipping null data.
        if (mMoreResults.size() > 0) {
            ArrayList<EduItem> list = new ArrayList<>();
            for (ListBean2<EduItem> item : mMoreResults) {
                if (item.getData() != null) {
                    list.addAll(item.getData());
                }
            }
            return list;
        }

        if (result == null || result.getData() == null) {
            return new ArrayList<>();
        }
        return (ArrayList<EduItem>) result.getData();
    }

    public boolean isLastPage() {
        return mPage >= getTotlePage();
    }

    public int getTotlePage() {
        int totle = 0;
        if (result != null) {
            if (result.getTotal() != 0) {
                // Ceiling division: 15 gives 14 / 10 + 1 = 2 pages, and a total of 0 gives 0.
                totle = (result.getTotal() - 1) / PAGESIZE + 1;
            }
        }
        return totle;
    }

    public int getCurrentPage() {
        return mPage;
    }

    public void clear() {
        // mPage is kept, so a later searchMore starts from the old page once a new result arrives.
        mIsSearchMore = false;
        mMoreResults.clear();
        result = null;
    }
}
