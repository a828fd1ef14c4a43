// Stand-in for the AMap plug-in SDK's camera update: where the camera should look.
package com.solnorix.phantom.plugin.amap.mapsdk.bean;

public class MBCameraUpdate {
    public MBLatLng target;

    public static MBCameraUpdate build() {
        return new MBCameraUpdate();
    }

    public MBCameraUpdate setTarget(MBLatLng target) {
        this.target = target;
        return this;
    }
}
