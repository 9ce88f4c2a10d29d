/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap: the map state behind a map view.
 * It keeps the overlays added (in drawing order, last on top), the marker and map click listeners,
 * the map status (centre and zoom) and the my-location settings. Nothing is drawn.
 * Test hooks of the stand-in: getMarkers(), getOnMarkerClickListener(), getOnMapClickListener().
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    private final View mHost;
    private final List<Overlay> mOverlays = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    /** Before the app sets one: centre (0,0) at zoom 12. */
    private MapStatus mMapStatus = new MapStatus(new LatLng(0, 0), 12f);
    private boolean mBuildingsEnabled;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;

    BaiduMap(View host) {
        mHost = host;
    }

    public void setBuildingsEnabled(boolean enabled) {
        mBuildingsEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        mOverlays.add(overlay);
        return overlay;
    }

    /** Removes every overlay. */
    public void clear() {
        mOverlays.clear();
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /** No animation in a view that draws nothing: the status is set at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    /** Test hook: the markers on the map, bottom first (a marker put on top comes last). */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : mOverlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /** Test hook: the listener a tap on a marker is reported to. */
    public OnMarkerClickListener getOnMarkerClickListener() {
        return mOnMarkerClickListener;
    }

    /** Test hook: the listener a tap on the map is reported to. */
    public OnMapClickListener getOnMapClickListener() {
        return mOnMapClickListener;
    }

    void bringToTop(Overlay overlay) {
        if (mOverlays.remove(overlay)) {
            mOverlays.add(overlay);
        }
    }

    /** A tap on the map view: reported as a click at the map's centre. */
    void dispatchMapClick() {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(mMapStatus.target);
        }
    }

    private void apply(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (update.mBounds != null) {
            LatLng center = update.mBounds.getCenter();
            if (center != null) {
                mMapStatus = new MapStatus(center, zoomToFit(update.mBounds));
            }
            return;
        }
        LatLng target = update.mTarget != null ? update.mTarget : mMapStatus.target;
        float zoom = Float.isNaN(update.mZoom) ? mMapStatus.zoom : update.mZoom;
        mMapStatus = new MapStatus(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
    }

    /**
     * The largest zoom at which the bounds fit the view (web-mercator tiles of 256 px); the current
     * zoom while the view has no size yet.
     */
    private float zoomToFit(LatLngBounds bounds) {
        int width = mHost.getWidth();
        int height = mHost.getHeight();
        if (width <= 0 || height <= 0) {
            return mMapStatus.zoom;
        }
        double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
        double latFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
        double zoom = MAX_ZOOM;
        if (lngFraction > 0) {
            zoom = Math.min(zoom, log2(width / (256.0 * lngFraction)));
        }
        if (latFraction > 0) {
            zoom = Math.min(zoom, log2(height / (256.0 * latFraction)));
        }
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.floor(zoom)));
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
