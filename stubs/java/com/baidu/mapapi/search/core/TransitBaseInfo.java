/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.TransitBaseInfo: the line and
 * stations of a ride in a transit route.
 */
package com.baidu.mapapi.search.core;

public class TransitBaseInfo {

    private final String mName;
    private final String mDepartureStation;
    private final String mArriveStation;

    protected TransitBaseInfo(String name, String departureStation, String arriveStation) {
        mName = name;
        mDepartureStation = departureStation;
        mArriveStation = arriveStation;
    }

    public String getName() {
        return mName;
    }

    public String getDepartureStation() {
        return mDepartureStation;
    }

    public String getArriveStation() {
        return mArriveStation;
    }
}
