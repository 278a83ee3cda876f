/*
 * Holds one location fix in a form that does not depend on the provider. Coordinates are set once,
 * in the constructor. Accuracy and time can be set afterwards, and the address fields are
 * optional. The class is Serializable, so a fix can be put into a Bundle or Intent extra.
 */
package com.galvonex.location.data;

import java.io.Serializable;

/**
 * A location fix, whichever provider gave it.
 */
public class YZJLocation implements Serializable {

    /**
     * Latitude and longitude have no setters, so they keep the values given to the constructor.
     */
    private double latitude;
    private double longitude;
    /** Error radius in metres. */
    private float accuracy;
    /** When the fix was taken, in milliseconds. */
    private long time;
    /**
     * The address fields stay null unless a setter is called, and toString then prints them as
     * "null". They have no getters, so toString is the only way they are read.
     */
    private String city;
    private String street;
    private String featureName;
    private String address;

    public YZJLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // The time defaults to when the object is built. A provider that never calls setTime
        // therefore reports the conversion moment rather than the time the fix was taken.
        this.time = System.currentTimeMillis();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "latitude=" + latitude + ", longitude=" + longitude + ", accuracy=" + accuracy
                + ", time=" + time + ", city=" + city + ", street=" + street
                + ", featureName=" + featureName + ", address=" + address;
    }
}
