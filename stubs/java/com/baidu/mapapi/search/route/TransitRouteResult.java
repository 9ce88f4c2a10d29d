/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.TransitRouteResult. The app's
 * listener only names the type (its transit searches go through masstransitSearch), so the
 * stand-in never delivers one.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {

    private TransitRouteResult() {
    }
}
