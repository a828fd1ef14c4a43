// Stand-in for the AMap plug-in SDK's line options: points, colour, width, its ends, z order and texture.
package com.solnorix.phantom.plugin.amap.mapsdk.bean;

import java.util.ArrayList;
import java.util.List;

public class MBPolylineOptions {
    public List<MBLatLng> points = new ArrayList<>();
    public int color;
    public float width;
    public MBLatLng start;
    public MBLatLng end;
    public float zIndex;
    public boolean isUseTexture;

    public static MBPolylineOptions build() {
        return new MBPolylineOptions();
    }

    public MBPolylineOptions setColor(int color) {
        this.color = color;
        return this;
    }

    public MBPolylineOptions setWidth(float width) {
        this.width = width;
        return this;
    }

    public MBPolylineOptions setPoints(List<MBLatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }
}
