/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Marker: a marker on a BaiduMap, keeping
 * its position, icon and extra info. setToTop moves it to the top of the map's drawing order.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng mPosition;
    private BitmapDescriptor mIcon;
    private Bundle mExtraInfo;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
        super(map);
        mPosition = position;
        mIcon = icon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public void setToTop() {
        mMap.bringToTop(this);
    }
}
