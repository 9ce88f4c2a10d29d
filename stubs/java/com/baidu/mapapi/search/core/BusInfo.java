/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.BusInfo: a bus ride, with the
 * number of stops.
 */
package com.baidu.mapapi.search.core;

public final class BusInfo extends TransitBaseInfo {

    private final int mStopNum;

    public BusInfo(String name, String departureStation, String arriveStation, int stopNum) {
        super(name, departureStation, arriveStation);
        mStopNum = stopNum;
    }

    public int getStopNum() {
        return mStopNum;
    }
}
