// Stand-in for the AMap plug-in SDK's coordinate: latitude and longitude in degrees.
package com.solnorix.phantom.plugin.amap.mapsdk.bean;

public class MBLatLng {
    public double latitude;
    public double longitude;

    public MBLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
