/*
 * Stand-in for the overlayutil WalkingRouteOverlay that Baidu Map apps copy in from the SDK
 * samples: shows a WalkingRouteLine on a BaiduMap (see OverlayManager).
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends OverlayManager {

    private WalkingRouteLine mRouteLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine routeLine) {
        mRouteLine = routeLine;
    }

    @Override
    RouteLine<? extends RouteStep> getRouteLine() {
        return mRouteLine;
    }
}
