/*
 * Loads a contract list through PrivateService with a single request for page 1 of up to 1000
 * items, filtered by status and card_id. The first successful result is kept in memory and reused
 * by later calls and by getHeTongListBean.
 */
package cn.rallavio.app.manager;

import android.content.Context;

import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.hetong.HeTongItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;

public class HeTongListByBaoJieManager {

	private ListBean<HeTongItem> mListBean;
	private Context mContext;
	private PrivateService service;

	public HeTongListByBaoJieManager(Context context) {
		mContext = context;
		service = new PrivateService(context);
	}

	public ListBean<HeTongItem> getHeTongListBean() {

		return mListBean;
	}

	public void getHetongListData(String status, String card_id,final HttpCallback<ListBean<HeTongItem>> callback) {
		// Once a list is cached, it is handed back whatever status or card_id is passed. A null
		// callback skips the cache and sends a new request whose result overwrites it.
		if (mListBean != null && callback != null) {
			callback.success(mListBean);
		} else {

			service.getHeTongList(1, 1000,status,card_id,"", new HttpCallback<ListBean<HeTongItem>>() {

				@Override
				public void success(ListBean<HeTongItem> result) {
					// If the service delivers null, null is stored, so the next call requests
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
