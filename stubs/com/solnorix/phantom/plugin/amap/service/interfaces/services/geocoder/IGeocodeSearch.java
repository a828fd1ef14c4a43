// Stand-in for the AMap plug-in service API's reverse geocoder: the address at a point, on the main thread.
package com.solnorix.phantom.plugin.amap.service.interfaces.services.geocoder;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;

public interface IGeocodeSearch {
    /** radius: how far (metres) from the point a place may be to name it. */
    void reverseGeocode(MBLatLng point, int radius, OnReverseGeocodeListener listener);

    interface OnReverseGeocodeListener {
        /** code 0 when a place was found, with desc saying why not otherwise. */
        void onReverseGeocode(String province, String city, String district, String poiName, String address, int code, String desc);
    }
}
