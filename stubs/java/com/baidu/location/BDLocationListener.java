/*
 * Stand-in for the Baidu Location SDK's com.baidu.location.BDLocationListener: the callback a
 * LocationClient reports each position to.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
