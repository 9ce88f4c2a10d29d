/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.DrivingRouteLine: a driving route,
 * its steps with their instructions.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    DrivingRouteLine(RouteNode starting, RouteNode terminal, List<DrivingStep> steps) {
        super(starting, terminal, steps);
    }

    public static class DrivingStep extends RouteStep {

        private final String mInstructions;

        DrivingStep(int distance, int duration, RouteNode entrance, RouteNode exit, String instructions) {
            super(distance, duration, entrance, exit);
            mInstructions = instructions;
        }

        public String getInstructions() {
            return mInstructions;
        }
    }
}
