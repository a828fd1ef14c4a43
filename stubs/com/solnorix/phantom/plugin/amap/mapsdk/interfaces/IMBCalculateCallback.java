// Stand-in for the AMap plug-in SDK's route result: the route's points, time in seconds and length in metres, or why there is none.
package com.solnorix.phantom.plugin.amap.mapsdk.interfaces;

import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBLatLng;

import java.util.List;

public interface IMBCalculateCallback {
    void onCalculateSuccess(List<MBLatLng> points, int time, int distance);

    void onCalculateFailure(String errorCode, String message);
}
