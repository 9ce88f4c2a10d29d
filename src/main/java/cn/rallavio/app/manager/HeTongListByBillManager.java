/*
 * Fetches the contract list filtered by status alone through PrivateService, as page 1 with up to
 * 1000 items. The first successful result is kept as an in-memory cache that later calls and
 * getHeTongListBean return.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.hetong.HeTongItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;

public class HeTongListByBillManager {

	private ListBean<HeTongItem> mListBean;
	private Context mContext;
	private PrivateService service;

	public HeTongListByBillManager(Context context) {
		mContext = context;
		service = new PrivateService(context);
	}

	public ListBean<HeTongItem> getHeTongListBean() {

		return mListBean;
	}

	public void getHetongListData(String status, final HttpCallback<ListBean<HeTongItem>> callback) {
		// A cached list is returned even if a different status is passed. A null callback bypasses
		// the cache and refreshes it from the network.
		if (mListBean != null && callback != null) {
			callback.success(mListBean);
		} else {

			service.getHeTongList(1, 1000,status,"","", new HttpCallback<ListBean<HeTongItem>>() {

				@Override
				public void success(ListBean<HeTongItem> result) {
					
					// Storing a null result leaves the cache empty, so the following call fetches
					// again.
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
