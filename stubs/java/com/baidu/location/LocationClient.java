/*
 * Stand-in for the Baidu Location SDK's com.baidu.location.LocationClient. There is no positioning
 * hardware here: the client reports the position the device stand-in is given through
 * setDeviceLocation (set by a test or the launcher). start() delivers it on the main looper to the
 * registered listeners; with a scan span of 1000 ms or more it is delivered again every span until
 * stop(). With no device position set, nothing is reported (the device has no fix).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static volatile BDLocation sDeviceLocation;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = sDeviceLocation;
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (mStarted && mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    /** Test/launcher hook: the position this device reports from now on (null: no fix). */
    public static void setDeviceLocation(BDLocation location) {
        sDeviceLocation = location;
    }

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option != null ? option : new LocationClientOption();
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mReport);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }
}
