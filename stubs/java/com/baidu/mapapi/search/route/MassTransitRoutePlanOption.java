/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.MassTransitRoutePlanOption: start and
 * end of a route search.
 */
package com.baidu.mapapi.search.route;

public class MassTransitRoutePlanOption {

    PlanNode mFrom;
    PlanNode mTo;

    public MassTransitRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public MassTransitRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }
}
