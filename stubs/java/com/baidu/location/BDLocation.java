/*
 * Stand-in for the Baidu Location SDK's com.baidu.location.BDLocation (the SDK is not served and
 * ships native code). A plain value: the position the device stand-in reports, with the address
 * fields the app reads (city, adcode). The setters are the stand-in's own hooks, used to give the
 * device a position (see LocationClient.setDeviceLocation). A device with no fix reports nothing,
 * so every location delivered is a GPS fix.
 */
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;

    private double mLatitude;
    private double mLongitude;
    private String mCity;
    private String mAdCode;

    public BDLocation() {
    }

    public int getLocType() {
        return TypeGpsLocation;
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
