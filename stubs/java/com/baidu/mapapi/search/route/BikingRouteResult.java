/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.BikingRouteResult: the answer of a
 * biking route search.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BikingRouteResult extends SearchResult {

    private final List<BikingRouteLine> mRouteLines;

    BikingRouteResult(ERRORNO error, List<BikingRouteLine> routeLines) {
        this.error = error;
        mRouteLines = routeLines;
    }

    public List<BikingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
