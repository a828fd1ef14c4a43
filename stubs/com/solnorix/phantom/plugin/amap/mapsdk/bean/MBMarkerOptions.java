// Stand-in for the AMap plug-in SDK's marker options: position, anchor and an icon resource or a view.
package com.solnorix.phantom.plugin.amap.mapsdk.bean;

import android.graphics.PointF;
import android.view.View;

public class MBMarkerOptions {
    public MBLatLng position;
    public PointF anchor = new PointF(0.5f, 1f);
    public int iconResId;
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

    public MBMarkerOptions iconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public MBMarkerOptions view(View view) {
        this.view = view;
        return this;
    }
}
