/*
 * Exposes a React Native view named "RCTMBCargoComponentView" backed by CargoComponentViewWrapper
 * and passes the "param_user_id" string from the "data" prop to the view's initData.
 */
package com.lorvonix.biz.cargo.rn.widget.manager;

import android.view.View;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RecyclerViewControManager extends SimpleViewManager<View> {

    private final static String NAME = "RCTMBCargoComponentView";

    public ReactApplicationContext context;

    public RecyclerViewControManager(ReactApplicationContext context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return NAME;
    }


    /**
     * Builds the wrapper on the given root view's context instead of the current activity that the
     * single-argument version uses.
     */
    protected View createViewInstance(ThemedReactContext reactContext, ReactRootView reactRootView) {
        AppMethodBeat.i(602523);
        CargoComponentViewWrapper componentViewWrapper = new CargoComponentViewWrapper(reactRootView.getContext());
        AppMethodBeat.o(602523);
        return componentViewWrapper;
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        AppMethodBeat.i(602524);
        CargoComponentViewWrapper componentViewWrapper = new CargoComponentViewWrapper(reactContext.getCurrentActivity());
        AppMethodBeat.o(602524);
        return componentViewWrapper;
    }

    @ReactProp(name = "data")
    public void initData(CargoComponentViewWrapper view, ReadableMap data) {
        AppMethodBeat.i(602525);
        // Only the "param_user_id" entry of the data map is read; other keys are ignored.
        view.initData(data.getString("param_user_id"));
        AppMethodBeat.o(602525);
    }

    public boolean needRootView() {
        return true;
    }
}
