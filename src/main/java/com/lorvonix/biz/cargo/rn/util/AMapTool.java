/*
 * Helpers that build WritableMap values for JS: a point as lat/lon, and an address from a reverse
 * geocode handed to a callback. geocodeSearch looks up the map service through ApiManager on each
 * call, runs the geocoder, and moves the answer onto the main thread before calling back, so
 * callers can touch views in it.
 */
package com.lorvonix.biz.cargo.rn.util;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.lorvonix.biz.cargo.rn.widget.mapview.AddressEntity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.RNContextUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.solnorix.phantom.plugin.amap.service.bean.MBBizModel;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;
import com.solnorix.phantom.plugin.amap.service.interfaces.services.geocoder.IGeocodeSearch;

/**
 * Map points and addresses in the shapes sent to JS.
 */
public class AMapTool {

    public interface GeocodeCallback {
        void onResult(WritableMap result);
    }

    /** {lat, lon} of the point. */
    public static WritableMap createMapWithMBLatLng(MBLatLng latLng) {
        WritableMap map = Arguments.createMap();
        // The key is lon, not lng, so JS must read lon.
        map.putDouble("lat", latLng.latitude);
        map.putDouble("lon", latLng.longitude);
        return map;
    }

    /**
     * Reverse-geocodes the point through the map service's geocoder, a place counting within
     * sensitiveOffset of it, and calls back on the main thread with the address AddressEntity builds
     * (region ids included). Nothing comes back without a map service.
     */
    public static void geocodeSearch(MBLatLng target, int sensitiveOffset, GeocodeCallback callback) {
        IMapService mapService = ApiManager.getImpl(IMapService.class);
        if (mapService == null || target == null) {
            // Returns silently and the callback never runs, so a caller waiting on it must not
            // block.
            return;
        }
        IGeocodeSearch search = mapService.getGeocodeSearch(RNContextUtil.get(), new MBBizModel());
        search.reverseGeocode(target, sensitiveOffset, (province, city, district, poiName, address, code, desc) -> {
            Runnable answer = () -> callback.onResult(AddressEntity.buildWritableMap(province, city, district, poiName, address,
                    target.latitude, target.longitude, code, desc));
            // The geocoder's thread isn't fixed here: on the main thread the answer runs at once,
            // otherwise a fresh main-looper Handler posts it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                answer.run();
            } else {
                new Handler(Looper.getMainLooper()).post(answer);
            }
        });
    }
}
