/*
 * Mutable record of one location result with Wi-Fi and network details, filled field by field
 * through setters. Numeric fields start at -1 and text fields at null until a setter runs. ssid
 * and bssid have no accessors here, and altitude, signal, accuracy and extra can be set but not
 * read. toString prints a subset of the fields, one "name = value;" line each.
 */
package com.sn.camera.model;

public class LocationInfo {

    private String ssid = null;

    private String bssid = null;

    private String wifiName = null;

    private String time = null;

    private String operators = null;

    private String address = null;

    /**
     * setAltitude writes this field, but no member here reads it, toString included; signal,
     * accuracy and extra are the same.
     */
    private double altitude = -1;

    private int errorCode = -1;

    private float radius = -1;

    private double latitude = -1;

    private double longitude = -1;

    private int signal = -1;

    private double accuracy = -1;

    private String extra = null;

    public LocationInfo() {
        super();
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getTime() {
        return time;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getRadius() {
        return radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Prints wifiName, time, errorcode, operators, address, radius, latitude and longitude, each
     * on its own line ending in ";". Unset values show as null, -1 for errorcode, or -1.0 for the
     * floating-point fields.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("wifiName = " + getWifiName() + ";\n");
        sb.append("time = " + getTime() + ";\n");
        sb.append("errorcode = " + getErrorCode() + ";\n");
        sb.append("operators = " + getOperators() + ";\n");
        sb.append("address = " + getAddress() + ";\n");
        sb.append("radius = " + getRadius() + ";\n");
        sb.append("latitude = " + getLatitude() + ";\n");
        sb.append("longitude = " + getLongitude() + ";\n");

        return sb.toString();
    }
}
