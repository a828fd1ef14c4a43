// Stand-in for the AMap plug-in SDK's truck route calculator.
package com.solnorix.phantom.plugin.amap.mapsdk.interfaces;

import android.content.Context;

import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBVehicleInfo;

import java.util.List;

public interface IMBCalculate {
    void setStrategy(int strategy);

    void init(Context context, MBLatLng start, MBLatLng end, List<MBLatLng> waypoints, MBVehicleInfo vehicleInfo);

    void startCalculate(IMBCalculateCallback callback);
}
