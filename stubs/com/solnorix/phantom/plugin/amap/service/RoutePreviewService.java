// Stand-in for the AMap plug-in's RoutePreviewService: a plain map of the route's start and end joined by a straight line,
// fitted in view; after each call it broadcasts route_success_action, or route_fail_action when an end has no coordinates.
package com.solnorix.phantom.plugin.amap.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.phantom.library.proxy.PluginInterceptApplication;
import com.solnorix.phantom.plugin.amap.mapsdk.MBMapView;
import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBMarkerOptions;
import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBPolylineOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class RoutePreviewService {
    private MBMapView last;

    public View getRoutePreviewView(String routeJson) {
        last = new MBMapView(PluginInterceptApplication.getHostApplication());
        show(last, routeJson);
        return last;
    }

    public void updateRoutePreview(String routeJson) {
        if (last != null) {
            show(last, routeJson);
        }
    }

    private static void show(MBMapView map, String routeJson) {
        Context app = PluginInterceptApplication.getHostApplication();
        map.clear();
        boolean routed = false;
        try {
            JSONObject route = new JSONObject(routeJson);
            MBLatLng start = new MBLatLng(route.getDouble("fromLat"), route.getDouble("fromLng"));
            MBLatLng end = new MBLatLng(route.getDouble("toLat"), route.getDouble("toLng"));
            routed = start.latitude != 0 && start.longitude != 0 && end.latitude != 0 && end.longitude != 0;
            if (routed) {
                map.addMarker(MBMarkerOptions.build().mbLatLng(start).view(label(app, route.optString("startPointName"), Color.rgb(0x2E, 0x7D, 0x32))), app);
                map.addMarker(MBMarkerOptions.build().mbLatLng(end).view(label(app, route.optString("endPointName"), Color.rgb(0xC6, 0x28, 0x28))), app);
                map.addPolyline(MBPolylineOptions.build().setColor(Color.rgb(0x4C, 0xC0, 0x84)).setWidth(8).setPoints(Arrays.asList(start, end)));
                map.newLatLngBoundsRect(Arrays.asList(start, end), 80, 80, 80, 80);
            }
        } catch (JSONException e) {
            routed = false;
        }
        app.sendBroadcast(new Intent(routed ? "route_success_action" : "route_fail_action").setPackage(app.getPackageName()));
    }

    private static View label(Context context, String text, int color) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(color);
        label.setPadding(8, 4, 8, 4);
        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return label;
    }
}
