/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.WalkingRouteLine: a walking route,
 * its steps with their instructions.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    WalkingRouteLine(RouteNode starting, RouteNode terminal, List<WalkingStep> steps) {
        super(starting, terminal, steps);
    }

    public static class WalkingStep extends RouteStep {

        private final String mInstructions;

        WalkingStep(int distance, int duration, RouteNode entrance, RouteNode exit, String instructions) {
            super(distance, duration, entrance, exit);
            mInstructions = instructions;
        }

        public String getInstructions() {
            return mInstructions;
        }
    }
}
