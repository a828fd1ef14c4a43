/*
 * Exposes a layout built by the short-distance plugin to React Native as
 * MBShortDistanceRNListView. View creation, child insertion and both props are all delegated to
 * ShortDistanceViewService. A FrameLayout is used when the plugin returns no layout.
 */
package com.lorvonix.biz.cargo.rn.widget.manager.shortdistance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.ReactRootView;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class ShortDistanceLayoutManager extends ViewGroupManager<ViewGroup> {

    @Override
    public String getName() {
        return "MBShortDistanceRNListView";
    }

    public boolean needRootView() {
        return true;
    }

    /**
     * Takes its context from the root view, unlike the overload below, which uses the current
     * activity.
     */
    protected ViewGroup createViewInstance(ThemedReactContext reactContext, ReactRootView reactRootView) {
        ViewGroup viewGroup = ShortDistanceViewService.getNativeViewGroup(reactRootView.getContext());
        // Without the plugin's layout, an empty one stands in its place.
        return viewGroup != null ? viewGroup : new FrameLayout(reactContext);
    }

    @Override
    protected ViewGroup createViewInstance(ThemedReactContext reactContext) {
        // getCurrentActivity can be null, and that null is passed straight to the plugin service.
        ViewGroup viewGroup = ShortDistanceViewService.getNativeViewGroup(reactContext.getCurrentActivity());
        return viewGroup != null ? viewGroup : new FrameLayout(reactContext);
    }

    @Override
    public void addView(ViewGroup parent, View view, int index) {
        // Insertion is left entirely to the plugin. If the service is absent, the child is never
        // attached, even to the fallback FrameLayout.
        ShortDistanceViewService.addView(parent, view, index);
    }

    @ReactProp(name = "headerHeight")
    public void setHeaderHeight(ViewGroup viewGroup, float headerHeight) {
        // The float is truncated, not rounded, and not unit-converted: 44.7 becomes 44.
        ShortDistanceViewService.setHeaderHeight(viewGroup, (int) headerHeight);
    }


    @ReactProp(name = "configSettingData")
    public void setConfigSettingData(ViewGroup viewGroup, String configSettingData) {
        // The JSON-like string is handed over unparsed.
        ShortDistanceViewService.setConfigSettingData(viewGroup, configSettingData);
    }
}
