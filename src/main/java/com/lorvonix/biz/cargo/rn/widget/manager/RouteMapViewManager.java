/*
 * Exposes a React Native view named "RouteMapView" backed by MapViewWrapper. The "route" prop
 * becomes a RoutePreviewBean of start and end coordinates and point names, which is passed to the
 * wrapper's updateView; updateView decides whether to redraw. Commands arrive through
 * receiveCommand, which casts the root and forwards to the typed overload, and one command,
 * "refresh", is exported with code 1.
 */
package com.lorvonix.biz.cargo.rn.widget.manager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.cargo.rn.bean.RoutePreviewBean;
import com.lorvonix.lib.rn_minisdk.util.NumberOperator;

import java.util.Map;

import javax.annotation.Nullable;

public class RouteMapViewManager extends SimpleViewManager {
    public static final String NAME = "RouteMapView";
    public static final int CODE_REFRESH = 1;

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        AppMethodBeat.i(602531);
        MapViewWrapper mapWrapper = createMapWrapper(reactContext);
        AppMethodBeat.o(602531);
        return mapWrapper;
    }

    @Override
    public void receiveCommand(View root, int commandId, @Nullable ReadableArray args) {
        AppMethodBeat.i(602530);
        // The cast makes Java pick the typed overload below instead of calling this method again.
        receiveCommand((MapViewWrapper) root, commandId, args);
        AppMethodBeat.o(602530);
    }

    protected MapViewWrapper createMapWrapper(ThemedReactContext reactContext) {
        AppMethodBeat.i(602526);
        // MapViewWrapper casts its context to Activity, so the wrapper is built on the current
        // activity rather than on the themed React context.
        MapViewWrapper wrapper = new MapViewWrapper(reactContext.getCurrentActivity());
        AppMethodBeat.o(602526);
        return wrapper;
    }

    @ReactProp(name = "route")
    public void initData(MapViewWrapper mapWrapper, ReadableMap route) {
        AppMethodBeat.i(602527);
        // Coordinates arrive as strings and are parsed here, and the four values go to the bean
        // constructor in start-lat, start-lng, end-lat, end-lng order.
        double fromLat = NumberOperator.parseDouble(route.getString("startLat"));
        double fromLng = NumberOperator.parseDouble(route.getString("startLng"));
        double toLat = NumberOperator.parseDouble(route.getString("endLat"));
        double toLng = NumberOperator.parseDouble(route.getString("endLng"));
        String startPointName = route.getString("startPointName");
        String endPointName = route.getString("endPointName");

        RoutePreviewBean bean = new RoutePreviewBean(fromLat, fromLng, toLat, toLng);
        bean.startPointName = startPointName;
        bean.endPointName = endPointName;
        // updateView compares this new bean with the stored one by equals, so resending an
        // unchanged route leaves the map as it is.
        mapWrapper.updateView(bean);
        AppMethodBeat.o(602527);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        AppMethodBeat.i(602528);
        Map<String, Integer> result = MapBuilder.of("refresh", CODE_REFRESH);
        AppMethodBeat.o(602528);
        return result;
    }

    public void receiveCommand(MapViewWrapper mapWrapper, int commandId, @Nullable ReadableArray args) {
        AppMethodBeat.i(602529);
        super.receiveCommand(mapWrapper, commandId, args);
        AppMethodBeat.o(602529);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
