// Stand-in for the AMap plug-in SDK's factory: makes route calculators.
package com.solnorix.phantom.plugin.amap.mapsdk.impls;

import com.solnorix.phantom.plugin.amap.mapsdk.interfaces.IMBCalculate;

public class MapFactory {
    public static IMBCalculate createCalculateSearch() {
        return new RouteCalculator();
    }
}
