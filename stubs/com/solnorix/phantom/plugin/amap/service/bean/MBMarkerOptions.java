// Stand-in for the AMap plug-in service API's marker options: position, anchor and view.
package com.solnorix.phantom.plugin.amap.service.bean;

import android.graphics.PointF;
import android.view.View;

public class MBMarkerOptions {
    public MBLatLng position;
    public PointF anchor = new PointF(0.5f, 1f);
    public View view;

    public static MBMarkerOptions build() {
        return new MBMarkerOptions();
    }

    public MBMarkerOptions mbLatLng(MBLatLng position) {
        this.position = position;
        return this;
    }

    public MBMarkerOptions anchor(PointF anchor) {
        this.anchor = anchor;
        return this;
    }

    public MBMarkerOptions view(View view) {
        this.view = view;
        return this;
    }
}
