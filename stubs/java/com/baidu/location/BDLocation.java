/*
 * Stand-in for the Baidu Location SDK's com.baidu.location.BDLocation (the SDK is not served and
 * ships native code). A plain value: the position the device stand-in reports, with the address
 * fields the app reads (city, adcode). The setters are the stand-in's own hooks, used to give the
 * device a position (see LocationClient.setDeviceLocation).
 */
package com.baidu.location;

public class BDLocation {

    private double mLatitude;
    private double mLongitude;
    private String mCity;
    private String mAdCode;

    public BDLocation() {
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getAdCode() {
        return mAdCode;
    }

    public void setAdCode(String adCode) {
        mAdCode = adCode;
    }
}
