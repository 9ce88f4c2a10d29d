/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.SearchResult: the base of the
 * search results, carrying the error state.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        AMBIGUOUS_ROURE_ADDR,
        /** The stand-in's answer when a start or end point is missing. */
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;

    public SearchResult() {
    }
}
