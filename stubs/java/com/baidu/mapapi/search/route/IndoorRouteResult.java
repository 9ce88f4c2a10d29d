/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.IndoorRouteResult. The app's
 * listener only names the type, so the stand-in never delivers one.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {

    private IndoorRouteResult() {
    }
}
