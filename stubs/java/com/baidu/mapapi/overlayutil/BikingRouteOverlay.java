/*
 * Stand-in for the overlayutil BikingRouteOverlay that Baidu Map apps copy in from the SDK
 * samples: shows a BikingRouteLine on a BaiduMap (see OverlayManager).
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.BikingRouteLine;

public class BikingRouteOverlay extends OverlayManager {

    private BikingRouteLine mRouteLine;

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine routeLine) {
        mRouteLine = routeLine;
    }

    @Override
    RouteLine<? extends RouteStep> getRouteLine() {
        return mRouteLine;
    }
}
