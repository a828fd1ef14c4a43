// Stand-in for the AMap plug-in's map behind its service API: the plain map view of the SDK stand-in, with the service's
// listeners, the business key it was given, and the location dot at the host's fix.
package com.solnorix.phantom.plugin.amap.service.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.location.service.LocationService;
import com.solnorix.phantom.plugin.amap.mapsdk.MBMapView;
import com.solnorix.phantom.plugin.amap.service.bean.MBBizModel;
import com.solnorix.phantom.plugin.amap.service.bean.MBCameraPosition;
import com.solnorix.phantom.plugin.amap.service.bean.MBCameraUpdate;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBLocationStyle;
import com.solnorix.phantom.plugin.amap.service.bean.MBMarkerOptions;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;

import java.util.ArrayList;
import java.util.List;

public class MapViewImpl implements IMapView {
    private final MBMapView map;
    private OnMapClickListener clickListener;
    private OnMapLongClickListener longClickListener;

    MapViewImpl(Context context, MBBizModel bizModel) {
        map = new MBMapView(context);
        map.settings.put("biz", String.valueOf(bizModel));
        map.setPointListener((lat, lng, longPress) -> {
            if (longPress && longClickListener != null) {
                longClickListener.onMapLongClick(new MBLatLng(lat, lng));
            } else if (!longPress && clickListener != null) {
                clickListener.onMapClick(new MBLatLng(lat, lng));
            }
        });
    }

    private static com.solnorix.phantom.plugin.amap.mapsdk.bean.MBLatLng sdk(MBLatLng p) {
        return p == null ? null : new com.solnorix.phantom.plugin.amap.mapsdk.bean.MBLatLng(p.latitude, p.longitude);
    }

    @Override
    public void setPointToCenter(int x, int y) {
        map.setPointToCenter(x, y);
    }

    @Override
    public void setGestureScaleByMapCenter(boolean on) {
        map.setGestureScaleByMapCenter(on);
    }

    @Override
    public void setRotateGesturesEnabled(boolean on) {
        map.setRotateGesturesEnabled(on);
    }

    @Override
    public void setTiltGesturesEnabled(boolean on) {
        map.setTiltGesturesEnabled(on);
    }

    @Override
    public void setZoomControlsEnabled(boolean on) {
        map.setZoomControlsEnabled(on);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean on) {
        map.setMyLocationButtonEnabled(on);
    }

    @Override
    public void setScaleControlsEnabled(boolean on) {
        map.setScaleControlsEnabled(on);
    }

    @Override
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        map.setOnLoaded(listener::onMapLoaded);
    }

    @Override
    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        map.setCameraListener((lat, lng, zoom, finished) -> {
            MBCameraPosition position = new MBCameraPosition(new MBLatLng(lat, lng), zoom);
            if (finished) {
                listener.onCameraChangeFinish(position);
            } else {
                listener.onCameraChange(position);
            }
        });
    }

    @Override
    public MBCameraPosition getCameraPosition() {
        return new MBCameraPosition(new MBLatLng(map.cameraLat, map.cameraLng), map.zoom);
    }

    @Override
    public View getMapView() {
        return map;
    }

    @Override
    public void onCreate(Bundle state) {
        map.onCreate(state);
    }

    @Override
    public void onResume() {
        map.onResume();
    }

    @Override
    public void onPause() {
        map.onPause();
    }

    @Override
    public void onDestroy() {
        map.onDestroy();
    }

    @Override
    public void setMapBackground(int style, Context context) {
        map.setMapBackground(style, context);
    }

    @Override
    public void setApiKey(MBBizModel bizModel) {
        map.settings.put("apiKey", String.valueOf(bizModel));
    }

    @Override
    public Object addMarker(MBMarkerOptions options) {
        return map.addMarker(com.solnorix.phantom.plugin.amap.mapsdk.bean.MBMarkerOptions.build()
                .mbLatLng(sdk(options.position)).anchor(options.anchor).view(options.view), map.getContext());
    }

    /** The dot shows at the host's fix, once it comes. */
    @Override
    public void setMyLocationEnabled(boolean enabled) {
        map.settings.put("myLocation", enabled);
        map.myLocation = null;
        LocationService location = ApiManager.getImpl(LocationService.class);
        if (enabled && location != null) {
            location.getLocationManager().locateOnce(map.getContext(), info -> {
                if (info.isSuccess() && Boolean.TRUE.equals(map.settings.get("myLocation"))) {
                    map.myLocation = new com.solnorix.phantom.plugin.amap.mapsdk.bean.MBLatLng(info.getLatitude(), info.getLongitude());
                    map.invalidate();
                }
            });
        }
    }

    @Override
    public void setMyLocationStyle(MBLocationStyle style) {
        map.settings.put("myLocationType", style.locationType);
    }

    @Override
    public void newLatLngBoundsRect(int left, int right, int top, int bottom, List<MBLatLng> points) {
        List<com.solnorix.phantom.plugin.amap.mapsdk.bean.MBLatLng> sdkPoints = new ArrayList<>();
        for (MBLatLng point : points) {
            sdkPoints.add(sdk(point));
        }
        map.newLatLngBoundsRect(sdkPoints, left, right, top, bottom);
    }

    @Override
    public void moveCamera(MBCameraUpdate update) {
        map.moveCamera(sdk(update.target), update.zoom);
    }
}
