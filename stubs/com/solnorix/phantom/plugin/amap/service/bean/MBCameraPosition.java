// Stand-in for the AMap plug-in service API's camera position: target and zoom.
package com.solnorix.phantom.plugin.amap.service.bean;

public class MBCameraPosition {
    public final MBLatLng target;
    public final float zoom;

    public MBCameraPosition(MBLatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
