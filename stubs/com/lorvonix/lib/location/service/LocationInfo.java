// Stand-in for the host's location service: one fix, or a failed attempt.
package com.lorvonix.lib.location.service;

public class LocationInfo {
    private final boolean success;
    private final double latitude;
    private final double longitude;
    private final String address;

    public LocationInfo(boolean success, double latitude, double longitude, String address) {
        this.success = success;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public boolean isSuccess() {
        return success;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
