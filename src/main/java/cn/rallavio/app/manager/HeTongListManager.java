/*
 * Requests one page of up to 1000 contracts filtered by status through PrivateService and caches
 * the first successful result. Later getHetongListData calls and getHeTongListBean read that
 * cache.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.hetong.HeTongItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;

public class HeTongListManager {

	private ListBean<HeTongItem> mListBean;
	private Context mContext;
	private PrivateService service;

	public HeTongListManager(Context context) {
		mContext = context;
		service = new PrivateService(context);
	}

	public ListBean<HeTongItem> getHeTongListBean() {

		return mListBean;
	}

	public void getHetongListData(String status, final HttpCallback<ListBean<HeTongItem>> callback) {
		// The cache is returned without checking whether status matches the earlier request. Only
		// a null callback forces a refetch while a list is cached.
		if (mListBean != null && callback != null) {
			callback.success(mListBean);
		} else {

			service.getHeTongList(1, 1000,status, "","",new HttpCallback<ListBean<HeTongItem>>() {

				@Override
				public void success(ListBean<HeTongItem> result) {
					
					// A null result clears nothing and caches null, so the next call asks the
					// server again.
					mListBean = result;
					if (callback != null) {
						callback.success(mListBean);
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
}
