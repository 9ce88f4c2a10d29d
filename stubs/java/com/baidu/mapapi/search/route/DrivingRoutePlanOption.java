/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.DrivingRoutePlanOption: start and
 * end of a route search.
 */
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {

    PlanNode mFrom;
    PlanNode mTo;

    public DrivingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }
}
