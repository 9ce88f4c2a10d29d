/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.WalkingRoutePlanOption: start and
 * end of a route search.
 */
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {

    PlanNode mFrom;
    PlanNode mTo;

    public WalkingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }
}
