// Stand-in for the host's location service: the device's last known fix (GPS, else network) while location is on, named by
// the nearest district of the region table; no fix when location is off or unknown.
package com.lorvonix.lib.location.service;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.lorvonix.host.RegionTable;

public class LocationServiceImpl implements LocationService, LocationService.LocationManager {
    @Override
    public LocationManager getLocationManager() {
        return this;
    }

    @Override
    public void locateOnce(Context context, OnLocationResultListener listener) {
        android.location.LocationManager system = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            if (system.isLocationEnabled()) {
                fix = system.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
                if (fix == null) {
                    fix = system.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
                }
            }
        } catch (SecurityException e) {
            fix = null;
        }
        LocationInfo info;
        if (fix == null) {
            info = new LocationInfo(false, 0, 0, null);
        } else {
            RegionTable.Row row = RegionTable.nearest(fix.getLatitude(), fix.getLongitude(), new double[1]);
            info = new LocationInfo(true, fix.getLatitude(), fix.getLongitude(), row.provinceFull + row.cityFull + row.district);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetLocationResult(info));
    }
}
