// Stand-in for the AMap plug-in service API's camera update: target and, if set, zoom.
package com.solnorix.phantom.plugin.amap.service.bean;

public class MBCameraUpdate {
    public MBLatLng target;
    public Float zoom;

    public static MBCameraUpdate build() {
        return new MBCameraUpdate();
    }

    public MBCameraUpdate setTarget(MBLatLng target) {
        this.target = target;
        return this;
    }

    public MBCameraUpdate setZoom(float zoom) {
        this.zoom = zoom;
        return this;
    }
}
