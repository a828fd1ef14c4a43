// Stand-in for the AMap plug-in SDK's line handle.
package com.solnorix.phantom.plugin.amap.mapsdk.interfaces;

public interface IMapPolyline {
}
