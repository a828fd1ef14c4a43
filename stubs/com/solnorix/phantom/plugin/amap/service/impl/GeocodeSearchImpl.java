// Stand-in for the AMap plug-in's reverse geocoder (an AMap server in the app): names the point by the nearest district of the
// region table and, within the radius, its place; code 1 when no region is known.
package com.solnorix.phantom.plugin.amap.service.impl;

import android.os.Handler;
import android.os.Looper;

import com.lorvonix.host.RegionTable;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.interfaces.services.geocoder.IGeocodeSearch;

public class GeocodeSearchImpl implements IGeocodeSearch {
    @Override
    public void reverseGeocode(MBLatLng point, int radius, OnReverseGeocodeListener listener) {
        double[] metres = new double[1];
        RegionTable.Row row = RegionTable.nearest(point.latitude, point.longitude, metres);
        Handler main = new Handler(Looper.getMainLooper());
        if (row == null) {
            main.post(() -> listener.onReverseGeocode("", "", "", "", "", 1, "no region"));
            return;
        }
        String place = metres[0] <= radius ? row.place : "";
        main.post(() -> listener.onReverseGeocode(row.provinceFull, row.cityFull, row.district, place,
                row.district + place, 0, place.isEmpty() ? "no place within " + radius + " m" : "ok"));
    }
}
