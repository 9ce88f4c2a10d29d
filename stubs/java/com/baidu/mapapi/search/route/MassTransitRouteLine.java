/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.MassTransitRouteLine: a public
 * transport route. getNewSteps() gives the route as groups of alternative steps (the stand-in puts
 * one step in each group); each step is a walk or a ride with its line info.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.BusInfo;
import com.baidu.mapapi.search.core.CoachInfo;
import com.baidu.mapapi.search.core.PlaneInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.TrainInfo;

import java.util.ArrayList;
import java.util.List;

public class MassTransitRouteLine extends RouteLine<MassTransitRouteLine.TransitStep> {

    private final List<List<TransitStep>> mNewSteps;

    MassTransitRouteLine(RouteNode starting, RouteNode terminal, List<TransitStep> steps) {
        super(starting, terminal, steps);
        mNewSteps = new ArrayList<>();
        for (TransitStep step : steps) {
            List<TransitStep> group = new ArrayList<>();
            group.add(step);
            mNewSteps.add(group);
        }
    }

    public List<List<TransitStep>> getNewSteps() {
        return mNewSteps;
    }

    public static class TransitStep extends RouteStep {

        public enum StepVehicleInfoType {
            ESTEP_BUS,
            ESTEP_WALK
        }

        private final StepVehicleInfoType mVehicleType;
        private final String mInstructions;
        private final BusInfo mBusInfo;

        TransitStep(int distance, int duration, RouteNode entrance, RouteNode exit, String instructions,
                    StepVehicleInfoType vehicleType, BusInfo busInfo) {
            super(distance, duration, entrance, exit);
            mInstructions = instructions;
            mVehicleType = vehicleType;
            mBusInfo = busInfo;
        }

        public StepVehicleInfoType getVehileType() {
            return mVehicleType;
        }

        public String getInstructions() {
            return mInstructions;
        }

        /** The ride's line; null for a walk. */
        public BusInfo getBusInfo() {
            return mBusInfo;
        }

        /** The stand-in has no coach, plane or train network: always null. */
        public CoachInfo getCoachInfo() {
            return null;
        }

        public PlaneInfo getPlaneInfo() {
            return null;
        }

        public TrainInfo getTrainInfo() {
            return null;
        }
    }
}
