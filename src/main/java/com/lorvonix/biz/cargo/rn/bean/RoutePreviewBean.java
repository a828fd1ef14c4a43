/*
 * Holds two coordinate pairs and optional place names; equality and hashing cover all six fields,
 * so two beans match only when both the points and the names match.
 */
package com.lorvonix.biz.cargo.rn.bean;

import java.util.Objects;

/**
 * A route to preview, as the map plug-in's RoutePreviewService reads it (JSON of these fields).
 */
public class RoutePreviewBean {
    public double fromLat;
    public double fromLng;
    public double toLat;
    public double toLng;
    public String startPointName;
    public String endPointName;

    /**
     * Leaves the coordinates at 0 and the names null.
     */
    public RoutePreviewBean() {
    }

    /**
     * Names stay null here; set them directly when they are needed.
     */
    public RoutePreviewBean(double fromLat, double fromLng, double toLat, double toLng) {
        this.fromLat = fromLat;
        this.fromLng = fromLng;
        this.toLat = toLat;
        this.toLng = toLng;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RoutePreviewBean)) {
            return false;
        }
        RoutePreviewBean that = (RoutePreviewBean) o;
        // Coordinates compare with ==, and Objects.equals treats two null names as equal.
        return fromLat == that.fromLat && fromLng == that.fromLng && toLat == that.toLat && toLng == that.toLng
                && Objects.equals(startPointName, that.startPointName) && Objects.equals(endPointName, that.endPointName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fromLat, fromLng, toLat, toLng, startPointName, endPointName);
    }
}
