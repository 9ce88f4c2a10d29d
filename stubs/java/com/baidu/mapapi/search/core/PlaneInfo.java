/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.PlaneInfo. The route search
 * stand-in has no plane network, so its transit steps never carry one; the app reads the type
 * through TransitStep.getPlaneInfo(), which gives null.
 */
package com.baidu.mapapi.search.core;

public final class PlaneInfo extends TransitBaseInfo {

    private PlaneInfo() {
        super(null, null, null);
    }
}
