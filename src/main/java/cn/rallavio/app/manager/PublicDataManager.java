/*
 * Fetches shared public data once through MainService and caches it in mPublicData. loadPublicData
 * answers from the cache when it has a value and a callback is given; otherwise it requests again.
 * getPublicData returns whatever is cached, which is null before the first success.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.MainService;

/**
 * 公共公共数据Manager
 *
 */
public class PublicDataManager {

    private Context mContext;
    private MainService service;
    private PublicData mPublicData;

    public PublicDataManager(Context c) {
        mContext = c;
        service = new MainService(c);
    }

    public PublicData getPublicData() {
        return mPublicData;
    }

    public void loadPublicData(final HttpCallback<PublicData> callback) {
        // The cache is only used when a callback is given; with a null callback the data is
        // fetched again and overwrites the cache.
        if (mPublicData != null && callback != null) {
            callback.success(mPublicData);
            return;
        }
        service.getPublicData(new HttpCallback<PublicData>() {
            @Override
            public void success(PublicData result) {
                // Stores even a null result, in which case the next call requests again; errors
                // leave the cache unchanged.
                mPublicData = result;
                if (callback != null) {
                    callback.success(mPublicData);
                }
            }

            @Override
            public void error(Exception e) {
                if (callback != null) {
                    callback.error(e);
                }
            }
        });
    }
}
