// Stand-in for the AMap plug-in service API's map: settings, listeners, camera, markers, my location and lifecycle.
package com.solnorix.phantom.plugin.amap.service.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solnorix.phantom.plugin.amap.service.bean.MBBizModel;
import com.solnorix.phantom.plugin.amap.service.bean.MBCameraPosition;
import com.solnorix.phantom.plugin.amap.service.bean.MBCameraUpdate;
import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.service.bean.MBLocationStyle;
import com.solnorix.phantom.plugin.amap.service.bean.MBMarkerOptions;

import java.util.List;

public interface IMapView {
    void setPointToCenter(int x, int y);

    void setGestureScaleByMapCenter(boolean on);

    void setRotateGesturesEnabled(boolean on);

    void setTiltGesturesEnabled(boolean on);

    void setZoomControlsEnabled(boolean on);

    void setMyLocationButtonEnabled(boolean on);

    void setScaleControlsEnabled(boolean on);

    void setOnMapLoadedListener(OnMapLoadedListener listener);

    void setOnMapLongClickListener(OnMapLongClickListener listener);

    void setOnMapClickListener(OnMapClickListener listener);

    void setOnCameraChangeListener(OnCameraChangeListener listener);

    MBCameraPosition getCameraPosition();

    View getMapView();

    void onCreate(Bundle state);

    void onResume();

    void onPause();

    void onDestroy();

    void setMapBackground(int style, Context context);

    void setApiKey(MBBizModel bizModel);

    Object addMarker(MBMarkerOptions options);

    void setMyLocationEnabled(boolean enabled);

    void setMyLocationStyle(MBLocationStyle style);

    /** Fits the points inside the view less the paddings (left, right, top, bottom). */
    void newLatLngBoundsRect(int left, int right, int top, int bottom, List<MBLatLng> points);

    void moveCamera(MBCameraUpdate update);

    interface OnMapLoadedListener {
        void onMapLoaded();
    }

    interface OnMapLongClickListener {
        void onMapLongClick(MBLatLng latLng);
    }

    interface OnMapClickListener {
        void onMapClick(MBLatLng latLng);
    }

    interface OnCameraChangeListener {
        void onCameraChange(MBCameraPosition position);

        void onCameraChangeFinish(MBCameraPosition position);
    }
}
