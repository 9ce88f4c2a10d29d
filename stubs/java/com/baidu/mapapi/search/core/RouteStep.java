/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.RouteStep: one leg of a route,
 * with its length (m), time (s) and end points.
 */
package com.baidu.mapapi.search.core;

public class RouteStep {

    private final int mDistance;
    private final int mDuration;
    private final RouteNode mEntrance;
    private final RouteNode mExit;

    protected RouteStep(int distance, int duration, RouteNode entrance, RouteNode exit) {
        mDistance = distance;
        mDuration = duration;
        mEntrance = entrance;
        mExit = exit;
    }

    public int getDistance() {
        return mDistance;
    }

    public int getDuration() {
        return mDuration;
    }

    public RouteNode getEntrance() {
        return mEntrance;
    }

    public RouteNode getExit() {
        return mExit;
    }
}
