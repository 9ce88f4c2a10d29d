/*
 * Wraps the location SDK's LocationClient for one-shot fixes. start builds and registers the
 * client once. The listener then stores the first non-null result, stops the client and posts a
 * LOCATION event on the default EventBus. Calling start again asks the same client for another
 * fix.
 */
package cn.rallavio.app.manager;

import android.content.Context;
import android.util.Log;

import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.utils.Constant;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import de.greenrobot.event.EventBus;

/**
 * 百度定位（注意：不是 android.location.LocationManager）。
 * 定位成功后保存到 Constant.Location，并发送 EventType.LOCATION 通知，随后停止定位。
 */
public class LocationManager {

	private Context mContext;
	private LocationClient mLocationClient;

	public LocationManager(Context context) {
		// Prefers the application context so the long-lived client does not keep the passed-in
		// component alive.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void start() {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(mContext);
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setCoorType("bd09ll");
			// 只定位一次
			option.setScanSpan(0);
			// 需要城市和行政区划代码
			option.setIsNeedAddress(true);
			mLocationClient.setLocOption(option);
			mLocationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					if (bdLocation == null) {
						return;
					}
					Log.i("xlianglocation", "onReceiveLocation: " + bdLocation.getCity() + " " + bdLocation.getAdCode());
					// Stored before the event is posted, so a subscriber reacting to LOCATION can
					// read Constant.Location at once.
					Constant.Location = bdLocation;
					stop();

					BaseEvent event = new BaseEvent();
					event.what = EventType.LOCATION;
					// 发送通知
					EventBus.getDefault().post(event);
				}
			});
		}
		mLocationClient.start();
	}

	public void stop() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}
}
