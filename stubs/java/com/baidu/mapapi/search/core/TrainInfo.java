/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.TrainInfo. The route search
 * stand-in has no train network, so its transit steps never carry one; the app reads the type
 * through TransitStep.getTrainInfo(), which gives null.
 */
package com.baidu.mapapi.search.core;

public final class TrainInfo extends TransitBaseInfo {

    private TrainInfo() {
        super(null, null, null);
    }
}
