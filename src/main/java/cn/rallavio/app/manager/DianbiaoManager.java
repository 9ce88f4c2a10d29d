/*
 * Pages through InfoDianbiao responses for one hetong_id through ServiceService, ten per request,
 * and flattens the DataBean items of all accepted pages into one list. The public getList resets
 * to page 1 with a new id, searchMore moves to the next page while the last total allows it, and
 * both send through the private getList. Each page-1 load raises mGeneration, so success answers
 * from an older load are ignored, and a failed next-page request lowers mPage again.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.service.InfoDianbiao;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;

import java.util.ArrayList;
import java.util.List;

public class DianbiaoManager {
    private Context mContext;
    private boolean mIsSearchMore = false;
    private int mPage = 1;
    /**
     * Bumped on every page-1 load; responses from an older load are ignored.
     */
    private int mGeneration = 0;
    public static final int PAGESIZE = 10;

    /**
     * Latest accepted response, possibly null; its total gives the page count.
     */
    private InfoDianbiao result;
    /**
     * Responses accepted since the last page-1 load, in arrival order.
     */
    private List<InfoDianbiao> mMoreResults;
    private ServiceService service;
    private String hetong_id;

    public DianbiaoManager(Context context){
        mContext = context;
        service = new ServiceService(context);
        mMoreResults = new ArrayList<>();
    }


    /**
     * 获取列表
     *
     * @param callback
     */
    public void getList(String id, final HttpCallback<InfoDianbiao> callback) {
        mIsSearchMore = false;
        mPage = 1;
        hetong_id = id;
        // The stored hetong_id is passed on, and searchMore passes the same field.
        getList(hetong_id, callback, false);
    }

    /**
     * 加载更多
     *
     * @param callback
     */
    public void searchMore(final HttpCallback<InfoDianbiao> callback) {
        // Example: a total of 31 gives 4 pages, so with mPage at 4 nothing is sent and the
        // callback is not called; with no result yet the count is 0 and this also returns.
        if (getTotlePage() < mPage + 1) {
            return;
        }
        // Raised before sending so the request carries the new page number.
        mPage++;
        getList(hetong_id, callback, true);
    }

    private void getList(String id, final HttpCallback<InfoDianbiao> callback, final boolean isSearchMore) {
        mIsSearchMore = isSearchMore;
        if (!isSearchMore) {
            mPage = 1;
            mGeneration++;
        }
        // Snapshot of the counter that this request's answer is checked against.
        final int generation = mGeneration;
        service.getDianbiaoInfo(id, mPage, PAGESIZE, new HttpCallback<InfoDianbiao>() {
            @Override
            public void success(InfoDianbiao data) {
                // A response from a load older than the latest page-1 load is ignored.
                if (generation != mGeneration) {
                    return;
                }
                if (!isSearchMore) {
                    // A page-1 answer drops all pages kept from the previous load.
                    mMoreResults.clear();
                }
                if (data != null) {
                    mMoreResults.add(data);
                }
                // A null answer is stored too, setting the page count to 0.
                result = data;
                if (callback != null) {
                    callback.success(data);
                }
            }


            @Override
            public void error(Exception e) {
                // The callback runs before the rollback below, so getCurrentPage called from
                // inside it still returns the page that failed.
                if (callback != null) {
                    callback.error(e);
                }

                // Not lowered once a newer page-1 load has begun, since that load has already
                // reset mPage to 1.
                if (isSearchMore && generation == mGeneration) {
                    mPage--;
                }
            }


        });
    }

    public ArrayList<InfoDianbiao.DataBean> getAllList() {
        // Concatenates the DataBean lists of all kept responses in order.
        if (mMoreResults.size() > 0) {
            ArrayList<InfoDianbiao.DataBean> list = new ArrayList<>();
            for (InfoDianbiao item : mMoreResults) {
                if (item.getData() != null) {
                    list.addAll(item.getData());
                }
            }
            return list;
        }

        if (result == null || result.getData() == null) {
            return new ArrayList<>();
        }

        return (ArrayList<InfoDianbiao.DataBean>) result.getData();
    }

    public boolean isLastPage() {
        return mPage >= getTotlePage();
    }

    public int getTotlePage() {
        int totle = 0;
        if (result != null) {
            if (result.getTotal() != 0) {
                // Ceiling division: a total of 31 gives 30 / 10 + 1 = 4 pages; a total of 0 gives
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
        // mPage and mGeneration are not reset, so an answer still in flight is accepted
        // afterwards.
        mIsSearchMore = false;
        mMoreResults.clear();

        result = null;
    }
}
