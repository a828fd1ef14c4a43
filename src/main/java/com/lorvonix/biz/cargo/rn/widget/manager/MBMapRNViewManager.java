/*
 * Registers a React Native view manager that creates MBMapRNView instances, passes the "data" prop
 * to the view's update method and exports one direct event per MBMapRNView.Events value.
 * JavaScript sends commands by the names in getCommandsMap, which resolve to the ReceiveCommand
 * codes. receiveCommand casts the root to MBMapRNView and turns each code into a show, pause,
 * destroy, permission-check or camera-move call on that view.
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
import com.lorvonix.biz.cargo.rn.widget.mapview.MBMapRNView;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * View manager exposed to JavaScript as "MBMapRNView". Each created map view is also kept in
 * mMapRNView, which is replaced on every new instance.
 */
public class MBMapRNViewManager extends SimpleViewManager {
    public static final String NAME = "MBMapRNView";
    private MBMapRNView mMapRNView;

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        AppMethodBeat.i(602499);
        MBMapRNView mapRNView = createMapView(reactContext);
        AppMethodBeat.o(602499);
        return mapRNView;
    }

    @Override
    public void receiveCommand(View root, int commandId, @Nullable ReadableArray args) {
        AppMethodBeat.i(602498);
        // The cast makes Java pick the typed overload below instead of calling this method again.
        receiveCommand((MBMapRNView) root, commandId, args);
        AppMethodBeat.o(602498);
    }

    protected MBMapRNView createMapView(ThemedReactContext reactContext) {
        AppMethodBeat.i(602493);
        mMapRNView = new MBMapRNView(reactContext);
        AppMethodBeat.o(602493);
        return mMapRNView;
    }

    @ReactProp(name = "data")
    public void initData(MBMapRNView mapRNView, ReadableMap data) {
        AppMethodBeat.i(602494);
        // Any exception thrown while applying the map is printed and swallowed, so it does not
        // propagate out of the prop setter.
        try {
            mapRNView.update(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(602494);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        AppMethodBeat.i(602495);
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // Each event name serves both as the event key and as its registrationName, so an event
        // whose toString() is e is exported as e -> {registrationName: e}.
        for (MBMapRNView.Events event : MBMapRNView.Events.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        Map<String, Object> map = builder.build();
        AppMethodBeat.o(602495);
        return map;
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        AppMethodBeat.i(602496);
        Map<String, Integer> map = new HashMap<>();
        // Here "refresh" resolves to CODE_REFRESH, which is handled as a camera move, and
        // "moveCamera" resolves to CODE_LOCATE, which is handled as a permission check.
        map.put("onShow", ReceiveCommand.CODE_SHOW); //控制地图显示
        map.put("onHide", ReceiveCommand.CODE_HIDE); //控制地图隐藏
        map.put("onDestroy", ReceiveCommand.CODE_DESTROY);
        map.put("refresh", ReceiveCommand.CODE_REFRESH);
        map.put("moveCamera", ReceiveCommand.CODE_LOCATE);
        AppMethodBeat.o(602496);
        return map;
    }

    public void receiveCommand(MBMapRNView mapRNView, int commandId, @Nullable ReadableArray args) {
        AppMethodBeat.i(602497);
        super.receiveCommand(mapRNView, commandId, args);
        // Codes without a case, for example 0 or 6, fall through the switch and do nothing.
        switch (commandId) {
            case ReceiveCommand.CODE_REFRESH: {
                try {
                    // Expects args as [lat, lng]; null or too-short args throw inside the try, so
                    // the exception is printed and moveCamera is not called.
                    double lat = args.getDouble(0);
                    double lng = args.getDouble(1);
                    mapRNView.moveCamera(lat, lng);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case ReceiveCommand.CODE_LOCATE: {
                mapRNView.checkPermission();
                break;
            }

            case ReceiveCommand.CODE_SHOW: {
                mapRNView.show();
                break;
            }

            case ReceiveCommand.CODE_HIDE: {
                mapRNView.pause();
                break;
            }

            case ReceiveCommand.CODE_DESTROY: {
                mapRNView.destroy();
                break;
            }
        }
        AppMethodBeat.o(602497);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Codes 1 to 5 are what getCommandsMap exports and what JavaScript sends back as commandId.
     */
    private interface ReceiveCommand {
        int CODE_REFRESH = 1;
        int CODE_LOCATE = 2;
        int CODE_HIDE = 3;
        int CODE_SHOW = 4;
        int CODE_DESTROY = 5;
    }
}
