/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MyLocationData: the data of the map's
 * my-location layer. The app only passes it to BaiduMap.setMyLocationData, which keeps it.
 */
package com.baidu.mapapi.map;

public class MyLocationData {
}
