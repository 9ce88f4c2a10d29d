/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Overlay: something added to a BaiduMap.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

    final BaiduMap mMap;

    Overlay(BaiduMap map) {
        mMap = map;
    }
}
