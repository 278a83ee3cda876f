// Stand-in for the Shuwei location SDK's LocationData: one location result with its address.
package com.szshuwei.x.collect.entities;

public class LocationData {

    private final double latitude;
    private final double longitude;
    private final double accuracy;
    private final String city;
    private final String street;
    private final String name;
    private final String address;

    public LocationData(double latitude, double longitude, double accuracy, String city, String street, String name, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.city = city;
        this.street = street;
        this.name = name;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
