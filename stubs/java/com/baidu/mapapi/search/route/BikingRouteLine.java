/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.BikingRouteLine: a biking route,
 * its steps with their instructions.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {

    BikingRouteLine(RouteNode starting, RouteNode terminal, List<BikingStep> steps) {
        super(starting, terminal, steps);
    }

    public static class BikingStep extends RouteStep {

        private final String mInstructions;

        BikingStep(int distance, int duration, RouteNode entrance, RouteNode exit, String instructions) {
            super(distance, duration, entrance, exit);
            mInstructions = instructions;
        }

        public String getInstructions() {
            return mInstructions;
        }
    }
}
