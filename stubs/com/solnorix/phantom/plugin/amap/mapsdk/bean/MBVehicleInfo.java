// Stand-in for the AMap plug-in SDK's truck description for truck routing.
package com.solnorix.phantom.plugin.amap.mapsdk.bean;

public class MBVehicleInfo {
    public String carType;
    public String load;
    public String vehicleWidth;
    public String vehicleHeight;
    public String vehicleLength;
    public int truckType;
}
