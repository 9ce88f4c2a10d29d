/*
 * Pages through FixOrTousuItem history from ServiceService, ten per request, and picks the request
 * by typeId: 1 calls getBaoxiuHistory and 2 calls getTousuHistory. The public getList stores
 * typeId and starts from page 1, searchMore moves on while the last total allows, and both go
 * through the private getList. Accepted pages are kept in order for getAllList, and a failed
 * request made in next-page mode lowers mPage again. Answers are applied in arrival order, with no
 * check of which load sent them.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.service.FixOrTousuItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;

import java.util.ArrayList;
import java.util.List;

public class FixOrTousuManager {
    private Context mContext;
    private boolean mIsSearchMore = false;
    private int mPage = 1;
    public static final int PAGESIZE = 10;

    /**
     * Latest accepted response, possibly null; its total sets the page count.
     */
    private ListBean<FixOrTousuItem> result;
    /**
     * Pages accepted since the last page-1 answer, in arrival order.
     */
    private List<ListBean<FixOrTousuItem>> mMoreResults;
    private ServiceService service;
    /**
     * Starts at -1, which matches neither branch, so nothing is sent until getList sets a value of
     * 1 or 2.
     */
    private int typeId = -1;

    public FixOrTousuManager(Context context){
        mContext = context;
        service = new ServiceService(context);
        mMoreResults = new ArrayList<>();
    }


    /**
     * 获取列表
     *
     * @param callback
     */
    public void getList(int id, final HttpCallback<ListBean<FixOrTousuItem>> callback) {
        mIsSearchMore = false;
        // Stored so that searchMore keeps asking the same history.
        typeId = id;
        mPage = 1;
        getList(typeId, callback, false);
    }

    /**
     * 加载更多
     *
     * @param callback
     */
    public void searchMore(final HttpCallback<ListBean<FixOrTousuItem>> callback) {
        // Example: a total of 22 gives 3 pages, so with mPage at 3 the test 3 < 4 holds and no
        // request or callback follows.
        if (getTotlePage() < mPage + 1) {
            return;
        }
        // Raised before sending so the request carries the next page number.
        mPage++;
        getList(typeId, callback, true);
    }

    private void getList(int id, final HttpCallback<ListBean<FixOrTousuItem>> callback, final boolean isSearchMore) {
        // The field holds the mode of the request started last, which the error handlers read.
        mIsSearchMore = isSearchMore;
        if (!isSearchMore) {
            mPage = 1;
        }
        // The branch is chosen by the typeId field. Any value other than 1 or 2 sends nothing, and
        // the callback is never called.
        if (typeId == 1) {
            service.getBaoxiuHistory(mPage, PAGESIZE, new HttpCallback<ListBean<FixOrTousuItem>>() {
                @Override
                public void success(ListBean<FixOrTousuItem> data) {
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

                    // Reads the field rather than the captured flag, so it follows the mode of the
                    // latest request.
                    if (mIsSearchMore) {
                        mPage--;
                    }
                }


            });
        }
        // Only one of the two tests can match, because typeId holds a single value.
        if (typeId == 2) {
            service.getTousuHistory(mPage, PAGESIZE, new HttpCallback<ListBean<FixOrTousuItem>>() {
                @Override
                public void success(ListBean<FixOrTousuItem> data) {
                    // A page-1 answer replaces all kept pages.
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
                    if (callback != null) {
                        callback.error(e);
                    }

                    // Same rollback as the other branch, driven by the field.
                    if (mIsSearchMore) {
                        mPage--;
                    }
                }


            });
        }
    }

    public ArrayList<FixOrTousuItem> getAllList() {
        // Joins the data of all kept pages in order, skipping null data.
        if (mMoreResults.size() > 0) {
            ArrayList<FixOrTousuItem> list = new ArrayList<>();
            for (ListBean<FixOrTousuItem> item : mMoreResults) {
                if (item.getData() != null) {
                    list.addAll(item.getData());
                }
            }
            return list;
        }

        if (result == null || result.getData() == null) {
            return new ArrayList<>();
        }

        return (ArrayList<FixOrTousuItem>) result.getData();
    }

    public boolean isLastPage() {
        return mPage >= getTotlePage();
    }

    public int getTotlePage() {
        int totle = 0;
        if (result != null) {
            if (result.getTotal() != 0) {
                // Ceiling division: 22 gives 21 / 10 + 1 = 3 pages; a total of 0 gives 0.
                totle = (result.getTotal() - 1) / PAGESIZE + 1;
            }
        }
        return totle;
    }

    public int getCurrentPage() {
        return mPage;
    }

    public void clear() {
        // typeId and mPage are kept, so searchMore still targets the same history once a new
        // result arrives.
        mIsSearchMore = false;
        mMoreResults.clear();

        result = null;
    }
}
