/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.UiSettings: the map's gesture switches.
 */
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean mAllGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mAllGesturesEnabled = enabled;
    }
}
