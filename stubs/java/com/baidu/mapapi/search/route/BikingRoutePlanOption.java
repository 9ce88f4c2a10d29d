/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.BikingRoutePlanOption: start and
 * end of a route search, and the riding type (kept; the stand-in rides the same either way).
 */
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {

    PlanNode mFrom;
    PlanNode mTo;
    int mRidingType;

    public BikingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }

    public BikingRoutePlanOption ridingType(int ridingType) {
        mRidingType = ridingType;
        return this;
    }
}
