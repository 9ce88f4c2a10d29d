/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.TextureMapView: the same plain map view as
 * the MapView stand-in (draws nothing, keeps a BaiduMap; a tap reports a map click at the centre).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap(this);
    private boolean mShowZoomControls = true;

    public TextureMapView(Context context) {
        super(context);
        setClickable(true);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showZoomControls(boolean show) {
        mShowZoomControls = show;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        mMap.dispatchMapClick();
        return true;
    }
}
