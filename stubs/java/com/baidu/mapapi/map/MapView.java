/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView (the SDK is not served and ships
 * native code). A real View that draws no map: it keeps a BaiduMap holding the overlays, listeners
 * and map status the app sets. A tap (or performClick) on it reports a map click at the map's
 * centre to the map's OnMapClickListener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap(this);
    private boolean mShowZoomControls = true;
    private boolean mShowScaleControl = true;

    public MapView(Context context) {
        super(context);
        setClickable(true);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showZoomControls(boolean show) {
        mShowZoomControls = show;
    }

    public void showScaleControl(boolean show) {
        mShowScaleControl = show;
    }

    /** Nothing is drawn, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.clear();
    }

    @Override
    public boolean performClick() {
        super.performClick();
        mMap.dispatchMapClick();
        return true;
    }
}
