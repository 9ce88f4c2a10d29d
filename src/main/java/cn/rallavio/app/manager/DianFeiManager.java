/*
 * Pages through the YuJiaoDianFei list for one hetong_id through ServiceService, ten records per
 * request, and keeps every accepted page so they can be read back as one flat list. The public
 * getList starts again from page 1, searchMore asks for the next page while the last reported
 * total says one exists, and both go through the private getList that sends the request. A
 * generation counter, raised on every page-1 load, makes answers from an earlier load drop out,
 * and a failed next-page request steps mPage back.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.service.YuJiaoDianFei;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;

import java.util.ArrayList;
import java.util.List;

/**
 * 预交电费
 */
public class DianFeiManager {
    private Context mContext;
    private boolean mIsSearchMore = false;
    private int mPage = 1;
    /**
     * Bumped on every page-1 load; responses from an older load are ignored.
     */
    private int mGeneration = 0;
    public static final int PAGESIZE = 10;

    /**
     * Latest accepted response, possibly null; only its total is used for the page count.
     */
    private ListBean2<YuJiaoDianFei> result;
    /**
     * Pages accepted since the last page-1 load, kept in arrival order for getAllList.
     */
    private List<ListBean2<YuJiaoDianFei>> mMoreResults;
    private ServiceService service;
    /**
     * Kept so that searchMore asks for more of the same contract without taking the id again.
     */
    private String hetong_id;

    public DianFeiManager(Context context){
        mContext = context;
        service = new ServiceService(context);
        mMoreResults = new ArrayList<>();
    }


    /**
     * 获取列表
     *
     * @param callback
     */
    public void getList(String id, final HttpCallback<ListBean2<YuJiaoDianFei>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        // Stored before the request so the private getList and every later searchMore send this
        // id.
        hetong_id = id;
        getList(callback, false);
    }

    /**
     * 加载更多
     *
     * @param callback
     */
    public void searchMore(final HttpCallback<ListBean2<YuJiaoDianFei>> callback) {
        // Example: total 25 gives 3 pages, so with mPage at 3 the test 3 < 4 holds and nothing is
        // sent, and the callback is not called. Before any success, result is null, the page count
        // is 0, and this returns too.
        if (getTotlePage() < mPage + 1) {
            return;
        }
        // Raised before the request so that the private getList sends the new number; the error
        // path lowers it again.
        mPage++;
        getList(callback, true);
    }

    private void getList(final HttpCallback<ListBean2<YuJiaoDianFei>> callback, final boolean isSearchMore) {
        mIsSearchMore = isSearchMore;
        if (!isSearchMore) {
            mPage = 1;
            mGeneration++;
        }
        // Captured per request so that both callbacks can compare it with the counter at the time
        // the answer arrives.
        final int generation = mGeneration;
        service.getDianFeiYuJiaoList(hetong_id, mPage, PAGESIZE, new HttpCallback<ListBean2<YuJiaoDianFei>>() {
            @Override
            public void success(ListBean2<YuJiaoDianFei> data) {
                // A response from a load older than the latest page-1 load is ignored.
                if (generation != mGeneration) {
                    return;
                }
                if (!isSearchMore) {
                    // A page-1 answer replaces all kept pages instead of adding to them.
                    mMoreResults.clear();
                }
                if (data != null) {
                    mMoreResults.add(data);
                }
                // Set even when data is null, which drops the page count to 0 and stops
                // searchMore.
                result = data;
                if (callback != null) {
                    callback.success(data);
                }
            }


            @Override
            public void error(Exception e) {
                // Rolled back before reporting, so a retry from the callback asks for the same page.
                if (isSearchMore && generation == mGeneration) {
                    // Skipped when a newer page-1 load has started, because that load has already
                    // set mPage to 1.
                    mPage--;
                }

                if (callback != null) {
                    callback.error(e);
                }
            }


        });
    }

    public ArrayList<YuJiaoDianFei> getAllList() {
        // Joins the data of every kept page in order, skipping pages with no data.
        if (mMoreResults.size() > 0) {
            ArrayList<YuJiaoDianFei> list = new ArrayList<>();
            for (ListBean2<YuJiaoDianFei> item : mMoreResults) {
                if (item.getData() != null) {
                    list.addAll(item.getData());
                }
            }
            return list;
        }

        if (result == null || result.getData() == null) {
            return new ArrayList<>();
        }

        return (ArrayList<YuJiaoDianFei>) result.getData();
    }

    public boolean isLastPage() {
        // With no result the page count is 0, so this is true until a page with a nonzero total
        // arrives.
        return mPage >= getTotlePage();
    }

    public int getTotlePage() {
        int totle = 0;
        if (result != null) {
            if (result.getTotal() != 0) {
                // Ceiling division by PAGESIZE: 25 gives 24 / 10 + 1 = 3, 10 gives 1, and a total
                // of 0 stays at 0 pages.
                totle = (result.getTotal() - 1) / PAGESIZE + 1;
            }
        }
        return totle;
    }

    public int getCurrentPage() {
        return mPage;
    }

    /**
     * mPage and mGeneration are left as they are, so the answer to a request already in flight is
     * still accepted and fills the lists again.
     */
    public void clear() {
        mIsSearchMore = false;
        mMoreResults.clear();

        result = null;
    }

}
