/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapPoi: a point of interest tapped on the
 * map. The stand-in map shows no points of interest, so none is ever reported; the app only names
 * the type in its OnMapClickListener.
 */
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
