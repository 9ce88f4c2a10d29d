/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.CoachInfo. The route search
 * stand-in has no coach network, so its transit steps never carry one; the app reads the type
 * through TransitStep.getCoachInfo(), which gives null.
 */
package com.baidu.mapapi.search.core;

public final class CoachInfo extends TransitBaseInfo {

    private CoachInfo() {
        super(null, null, null);
    }
}
