/*
 * Stand-in for the overlayutil DrivingRouteOverlay that Baidu Map apps copy in from the SDK
 * samples: shows a DrivingRouteLine on a BaiduMap (see OverlayManager).
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        mRouteLine = routeLine;
    }

    @Override
    RouteLine<? extends RouteStep> getRouteLine() {
        return mRouteLine;
    }
}
