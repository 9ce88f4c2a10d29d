/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.RoutePlanSearch. There is no road
 * or transit network here: a route is worked out from the two points alone. Its length is the
 * great-circle (haversine) distance, its time that length at a speed for the mode (walk 1.2 m/s,
 * bike 4 m/s, car 8 m/s, bus 5 m/s), and its instruction names the compass direction and the
 * length. Walking, riding and driving routes are one step. A public transport route up to 1.5 km
 * is one walk; a longer one is a walk to a stop, one direct bus ride over the middle of the way
 * (a stop every 800 m) and a walk from the last stop, since no real lines are known.
 * Every answer goes to the listener on the main looper; a search with a missing start or end
 * point answers RESULT_NOT_FOUND with no route.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.BusInfo;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the real RoutePlanSearch, which sends each search to Baidu's online route service, this
 * stub builds one route per search on the device from the two points, with no network access.
 */
public class RoutePlanSearch {

    private static final double EARTH_RADIUS = 6371000.0;
    private static final double WALK_SPEED = 1.2;
    private static final double BIKE_SPEED = 4.0;
    private static final double CAR_SPEED = 8.0;
    private static final double BUS_SPEED = 5.0;
    private static final double WALK_ONLY_LIMIT = 1500.0;
    private static final double STOP_SPACING = 800.0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    /** Ends the search: answers still on their way are dropped. */
    public void destroy() {
        mListener = null;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result;
        LatLng from = location(option.mFrom), to = location(option.mTo);
        if (from == null || to == null) {
            result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, Collections.<DrivingRouteLine>emptyList());
        } else {
            int distance = distance(from, to);
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
            steps.add(new DrivingRouteLine.DrivingStep(distance, seconds(distance, CAR_SPEED), node(from), node(to),
                    instruction(from, to, "行驶", distance, "终点")));
            List<DrivingRouteLine> lines = new ArrayList<>();
            lines.add(new DrivingRouteLine(node(from), node(to), steps));
            result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
        }
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetDrivingRouteResult(result);
            }
        });
        // This stub always returns true because nothing is sent. The real search returns whether
        // the request could be issued.
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result;
        LatLng from = location(option.mFrom), to = location(option.mTo);
        if (from == null || to == null) {
            result = new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, Collections.<WalkingRouteLine>emptyList());
        } else {
            int distance = distance(from, to);
            List<WalkingRouteLine.WalkingStep> steps = new ArrayList<>();
            steps.add(new WalkingRouteLine.WalkingStep(distance, seconds(distance, WALK_SPEED), node(from), node(to),
                    instruction(from, to, "步行", distance, "终点")));
            List<WalkingRouteLine> lines = new ArrayList<>();
            lines.add(new WalkingRouteLine(node(from), node(to), steps));
            result = new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
        }
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result;
        LatLng from = location(option.mFrom), to = location(option.mTo);
        if (from == null || to == null) {
            result = new BikingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, Collections.<BikingRouteLine>emptyList());
        } else {
            int distance = distance(from, to);
            List<BikingRouteLine.BikingStep> steps = new ArrayList<>();
            steps.add(new BikingRouteLine.BikingStep(distance, seconds(distance, BIKE_SPEED), node(from), node(to),
                    instruction(from, to, "骑行", distance, "终点")));
            List<BikingRouteLine> lines = new ArrayList<>();
            lines.add(new BikingRouteLine(node(from), node(to), steps));
            result = new BikingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
        }
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetBikingRouteResult(result);
            }
        });
        return true;
    }

    public boolean masstransitSearch(MassTransitRoutePlanOption option) {
        final MassTransitRouteResult result;
        LatLng from = location(option.mFrom), to = location(option.mTo);
        if (from == null || to == null) {
            result = new MassTransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, Collections.<MassTransitRouteLine>emptyList());
        } else {
            List<MassTransitRouteLine.TransitStep> steps = new ArrayList<>();
            double total = distanceMetres(from, to);
            if (total <= WALK_ONLY_LIMIT) {
                int distance = (int) Math.round(total);
                steps.add(walk(from, to, distance, instruction(from, to, "步行", distance, "终点")));
            } else {
                // 步行到上车站（全程的一成，最多500米），直达公交，再步行到终点
                double access = Math.min(500.0, total * 0.1);
                // Example for a 3000 m trip: access is min(500, 300) = 300, so boarding is at
                // fraction 0.1 and alighting at 0.9. The ride is then about 2400 m, with
                // round(2400 / 800) = 3 stops and 480 s at 5 m/s. The real service follows actual
                // lines instead.
                LatLng board = along(from, to, access / total);
                LatLng alight = along(from, to, 1 - access / total);
                String departure = "起点附近站";
                String arrive = "终点附近站";
                int walkIn = distance(from, board);
                int ride = distance(board, alight);
                int walkOut = distance(alight, to);
                int stops = Math.max(1, (int) Math.round(ride / STOP_SPACING));
                BusInfo bus = new BusInfo("直达公交", departure, arrive, stops);
                steps.add(walk(from, board, walkIn, instruction(from, board, "步行", walkIn, departure)));
                steps.add(new MassTransitRouteLine.TransitStep(ride, seconds(ride, BUS_SPEED), node(board), node(alight),
                        "乘坐直达公交，经过" + stops + "站，到达" + arrive,
                        MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_BUS, bus));
                steps.add(walk(alight, to, walkOut, instruction(alight, to, "步行", walkOut, "终点")));
            }
            List<MassTransitRouteLine> lines = new ArrayList<>();
            lines.add(new MassTransitRouteLine(node(from), node(to), steps));
            result = new MassTransitRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
        }
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetMassTransitRouteResult(result);
            }
        });
        return true;
    }

    private void post(final Runnable answer) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    answer.run();
                }
            }
        });
    }

    private static MassTransitRouteLine.TransitStep walk(LatLng from, LatLng to, int distance, String instructions) {
        return new MassTransitRouteLine.TransitStep(distance, seconds(distance, WALK_SPEED), node(from), node(to),
                instructions, MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_WALK, null);
    }

    private static LatLng location(PlanNode node) {
        return node != null ? node.mLocation : null;
    }

    private static RouteNode node(LatLng location) {
        return RouteNode.location(location);
    }

    private static int seconds(int metres, double speed) {
        return (int) Math.round(metres / speed);
    }

    private static int distance(LatLng a, LatLng b) {
        return (int) Math.round(distanceMetres(a, b));
    }

    /** Haversine great-circle distance in metres. */
    private static double distanceMetres(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** The point at the given fraction of the way from a to b (linear in degrees; short ways). */
    private static LatLng along(LatLng a, LatLng b, double fraction) {
        return new LatLng(a.latitude + (b.latitude - a.latitude) * fraction,
                a.longitude + (b.longitude - a.longitude) * fraction);
    }

    /** e.g. "向东北步行350米，到达终点". */
    private static String instruction(LatLng from, LatLng to, String verb, int metres, String destination) {
        if (metres == 0) {
            return "已到达" + destination;
        }
        return "向" + direction(from, to) + verb + metres + "米，到达" + destination;
    }

    /** Compass direction (8 sectors) of the initial bearing from a to b. */
    private static String direction(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        String[] names = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
        // A bearing of 350° gives round(7.78) = 8, and % 8 wraps it to index 0, north.
        return names[(int) Math.round(bearing / 45) % 8];
    }
}
