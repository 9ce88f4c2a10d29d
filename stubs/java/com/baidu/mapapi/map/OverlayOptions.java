/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.OverlayOptions: the description of an
 * overlay that BaiduMap.addOverlay turns into the overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay(BaiduMap map);
}
