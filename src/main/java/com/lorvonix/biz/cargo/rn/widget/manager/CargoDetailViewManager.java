/*
 * Registers a React Native view group that creates CargoDetailViewWrapper instances and forwards
 * each JS prop to the matching wrapper setter. Children added from JS go through addViewInner, so
 * the wrapper decides how each one is inserted. It exports one direct event, which lets JS receive
 * the content scroll offsets the wrapper sends, and it passes view dropping on to the wrapper.
 */
package com.lorvonix.biz.cargo.rn.widget.manager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * Description:货源详情页
 */
public class CargoDetailViewManager extends ViewGroupManager<CargoDetailViewWrapper> {

    /**
     * Shared by the exported event constants and by the wrapper's sendEvent; both must use the
     * same string, or JS stops receiving offset events.
     */
    public static final String METHOD_ON_OFFSET_CHANGED = "onContentOffsetChanged";

    /**
     * Returned by getName; JS must use this exact string as the component name.
     */
    private static final String NAME = "YMMCargoDetailView";

    @Override
    protected CargoDetailViewWrapper createViewInstance(ThemedReactContext reactContext) {
        return new CargoDetailViewWrapper(reactContext);
    }

    @Override
    public void addView(CargoDetailViewWrapper parent, View child, int index) {
        // Replaces the default child insertion: the wrapper passes index 0 to its detail manager,
        // and when the wrapper has no manager the child is not added at all.
        parent.addViewInner(child, index);
    }

    @ReactProp(name = "cargoId")
    public void setCargoId(CargoDetailViewWrapper view, String param) {
        view.setCargoId(param);
    }

    @ReactProp(name = "pageName")
    public void setPageName(CargoDetailViewWrapper view, String param) {
        view.setPageName(param);
    }

    @ReactProp(name = "headerHeight")
    public void setHeaderHeight(CargoDetailViewWrapper view, int param) {
        // The value goes to the manager as given; no dp conversion is done on this path.
        view.setHeaderHeight(param);
    }

    @ReactProp(name = "traceFrom")
    public void setTraceFrom(CargoDetailViewWrapper view, String param) {
        view.setTraceFrom(param);
    }

    @ReactProp(name = "referPageName")
    public void setReferPageName(CargoDetailViewWrapper view, String param) {
        view.setReferPageName(param);
    }

    @ReactProp(name = "otherProps")
    public void setOtherProps(CargoDetailViewWrapper view, ReadableMap param) {
        // Besides plain extra info, the map may carry the tab click keys, which the wrapper turns
        // into scroll commands.
        view.setOtherProps(param);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // registrationName ties the native event to the JS prop of the same name.
        builder.put(METHOD_ON_OFFSET_CHANGED, MapBuilder.of("registrationName", METHOD_ON_OFFSET_CHANGED));
        return builder.build();
    }

    @Override
    public void onDropViewInstance(@NonNull CargoDetailViewWrapper view) {
        // Gives the wrapper a chance to tell its detail manager that the view is gone.
        view.onDropViewInstance();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
