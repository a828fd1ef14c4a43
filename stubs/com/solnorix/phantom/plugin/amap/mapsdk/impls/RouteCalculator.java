// Stand-in for the AMap plug-in's truck routing (a server in the app): a route from the start through the waypoints to the end,
// its length along the earth between the points and its time at 40 km/h; no route without a start or an end.
package com.solnorix.phantom.plugin.amap.mapsdk.impls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBVehicleInfo;
import com.solnorix.phantom.plugin.amap.mapsdk.interfaces.IMBCalculate;
import com.solnorix.phantom.plugin.amap.mapsdk.interfaces.IMBCalculateCallback;

import java.util.ArrayList;
import java.util.List;

public class RouteCalculator implements IMBCalculate {
    private static final double SPEED_METRES_PER_SECOND = 40_000 / 3600.0;
    private int strategy;
    private MBLatLng start;
    private MBLatLng end;
    private List<MBLatLng> waypoints;
    private MBVehicleInfo vehicleInfo;

    @Override
    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    @Override
    public void init(Context context, MBLatLng start, MBLatLng end, List<MBLatLng> waypoints, MBVehicleInfo vehicleInfo) {
        this.start = start;
        this.end = end;
        this.waypoints = waypoints;
        this.vehicleInfo = vehicleInfo;
    }

    @Override
    public void startCalculate(IMBCalculateCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (start == null || end == null) {
            main.post(() -> callback.onCalculateFailure("-1", start == null ? "no start" : "no end"));
            return;
        }
        List<MBLatLng> points = new ArrayList<>();
        points.add(start);
        if (waypoints != null) {
            for (MBLatLng point : waypoints) {
                if (!same(point, points.get(points.size() - 1)) && !same(point, end)) {
                    points.add(point);
                }
            }
        }
        points.add(end);
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += distance(points.get(i - 1), points.get(i));
        }
        int metres = (int) Math.round(length);
        int seconds = (int) Math.round(length / SPEED_METRES_PER_SECOND);
        main.post(() -> callback.onCalculateSuccess(points, seconds, metres));
    }

    private static boolean same(MBLatLng a, MBLatLng b) {
        return a.latitude == b.latitude && a.longitude == b.longitude;
    }

    /** Great-circle distance in metres. */
    public static double distance(MBLatLng a, MBLatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }
}
