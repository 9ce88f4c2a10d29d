/*
 * Stand-in for the overlayutil MassTransitRouteOverlay that Baidu Map apps copy in from the SDK
 * samples: shows a public transport route (MassTransitRouteLine) on a BaiduMap (see OverlayManager).
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.MassTransitRouteLine;

public class MassTransitRouteOverlay extends OverlayManager {

    private MassTransitRouteLine mRouteLine;

    public MassTransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(MassTransitRouteLine routeLine) {
        mRouteLine = routeLine;
    }

    @Override
    RouteLine<? extends RouteStep> getRouteLine() {
        return mRouteLine;
    }
}
