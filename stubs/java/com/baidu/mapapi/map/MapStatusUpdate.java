/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdate: a change of the map
 * status (new centre, optionally a zoom; or a box to fit), made by MapStatusUpdateFactory.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    final LatLng mTarget;
    /** NaN keeps the current zoom. */
    final float mZoom;
    final LatLngBounds mBounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        mTarget = target;
        mZoom = zoom;
        mBounds = bounds;
    }
}
