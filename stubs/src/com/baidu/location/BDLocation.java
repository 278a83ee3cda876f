// Stand-in for the Baidu location SDK's BDLocation: a result built from Android's last known
// location, with its result code (61 GPS, 161 network, 66 offline, 62 no location); no address
// (Android's location carries none).
package com.baidu.location;

public class BDLocation {

    static final int TypeGpsLocation = 61;
    static final int TypeCriteriaException = 62;
    static final int TypeOffLineLocation = 66;
    static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;

    BDLocation(int locType, double latitude, double longitude, float radius) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }
}
