/*
 * Stand-in for the overlayutil helper classes that Baidu Map apps copy in from the SDK samples:
 * the base of the route overlays. It adds a route's markers to a BaiduMap (start, the start of
 * each later step, end), fits the map to them, and as the map's OnMarkerClickListener claims the
 * taps on its own markers.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap mBaiduMap;
    private final List<Marker> mMarkers = new ArrayList<>();

    OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /** The route shown, or null before setData. */
    abstract RouteLine<? extends RouteStep> getRouteLine();

    public final void addToMap() {
        mMarkers.clear();
        RouteLine<? extends RouteStep> line = getRouteLine();
        if (line == null) {
            return;
        }
        add(line.getStarting() != null ? line.getStarting().getLocation() : null);
        List<? extends RouteStep> steps = line.getAllStep();
        for (int i = 1; i < steps.size(); i++) {
            RouteStep step = steps.get(i);
            add(step.getEntrance() != null ? step.getEntrance().getLocation() : null);
        }
        add(line.getTerminal() != null ? line.getTerminal().getLocation() : null);
    }

    public final void zoomToSpan() {
        if (mMarkers.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : mMarkers) {
            builder.include(marker.getPosition());
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return mMarkers.contains(marker);
    }

    private void add(LatLng position) {
        if (position == null) {
            return;
        }
        Overlay overlay = mBaiduMap.addOverlay(new MarkerOptions().position(position));
        mMarkers.add((Marker) overlay);
    }
}
