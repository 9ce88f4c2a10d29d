/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.MassTransitRouteResult: the
 * answer of a public transport route search.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class MassTransitRouteResult extends SearchResult {

    private final List<MassTransitRouteLine> mRouteLines;

    MassTransitRouteResult(ERRORNO error, List<MassTransitRouteLine> routeLines) {
        this.error = error;
        mRouteLines = routeLines;
    }

    public List<MassTransitRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
