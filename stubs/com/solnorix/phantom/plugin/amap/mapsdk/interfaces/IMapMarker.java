// Stand-in for the AMap plug-in SDK's marker handle.
package com.solnorix.phantom.plugin.amap.mapsdk.interfaces;

public interface IMapMarker {
    void setRotateAngle(float angle);
}
