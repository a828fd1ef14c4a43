// Stand-in for the AMap plug-in service API's coordinate: latitude and longitude in degrees.
package com.solnorix.phantom.plugin.amap.service.bean;

public class MBLatLng {
    public final double latitude;
    public final double longitude;

    public MBLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
