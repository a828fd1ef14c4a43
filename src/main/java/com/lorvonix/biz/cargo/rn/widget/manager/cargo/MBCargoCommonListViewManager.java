/*
 * A React Native view manager whose list view comes from the cargo plugin's communication service,
 * with JS props forwarded to that service. createViewInstance asks the service for a view, or uses
 * a blank View if none comes back. It also stores the JS event emitter weakly and gives each view
 * its own ViewLayoutListener. bindData turns the "data" prop into the arguments of the service's
 * bindData call. When the plugin reports a size, the listener points the shared mWeakView at its
 * own view, and the manager emits onSizeChange with width and height to that view's id.
 * mWeakEventEmitter and mWeakView are single fields shared by every view this manager creates.
 */
package com.lorvonix.biz.cargo.rn.widget.manager.cargo;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;
import com.lorvonix.biz.cargo.api.ext.ISubscribeRNViewExtension;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class MBCargoCommonListViewManager extends SimpleViewManager<View> implements ISubscribeRNViewExtension.OnRNViewLayoutListener {

    protected static final String NAME = "MBCargoCommonListViewManager";

    /**
     * Replaced on every createViewInstance call; it is held weakly, so sendEvent drops events once
     * the emitter has been collected.
     */
    protected WeakReference<RCTEventEmitter> mWeakEventEmitter;
    /**
     * The view sendEvent addresses. It is set when a view is created and set again by a listener
     * just before that listener's size event.
     */
    protected WeakReference<View> mWeakView;
    private static final String TAG = "MBCargoCommonListView";

    @Override
    public String getName() {
        return "MBCargoCommonListRNView";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        // Defaults to the React context and is swapped for a plugin-side context only when a
        // current activity exists.
        Context context = reactContext;
        mWeakEventEmitter = new WeakReference<>(reactContext
                .getJSModule(RCTEventEmitter.class));
        if (reactContext.getCurrentActivity() != null) {
            // IPluginController derives a context for the cargo plugin package from the host
            // activity, and the service builds its view with that context.
            context = ApiManager.getImpl(IPluginController.class)
                    .host2PluginContext(reactContext.getCurrentActivity(), "com.solnorix.phantom.plugin.ymm.cargo");
        }
        IService cargoService = CommunicationServiceManager.getService("com.solnorix.phantom.plugin.ymm.cargo/CommonListViewService");
        View result = null;
        ViewLayoutListener listener = new ViewLayoutListener();
        if (cargoService != null) {
            try {
                // The view's own listener lets the service report back through onSizeChanged.
                // result stays null if the service is absent or lacks the method.
                result = (View) cargoService.call("createListViewWithPageName", context, listener);
            } catch (MethodNotFoundException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "createViewInstance" + result);
        // Without the plugin's list, an empty view stands in its place.
        if (result == null) {
            result = new View(reactContext);
        }
        // The manager field and the listener share one WeakReference, so later size reports from
        // this view still reach its id after other views have been created.
        mWeakView = listener.view = new WeakReference<>(result);
        return result;
    }

    @ReactProp(name = "data")
    public void bindData(View view, ReadableMap data) {
        Log.d(TAG, "bindData data:" + data);
        IService cargoService = CommunicationServiceManager.getService("com.solnorix.phantom.plugin.ymm.cargo/CommonListViewService");
        // The blank fallback View is not a ViewGroup, so fallback views are never bound. A null
        // prop or an absent service also skips the call.
        if (cargoService != null && view instanceof ViewGroup && data != null) {
            try {
                Map<String, String> extendMap = new HashMap<>();
                // entries from "extend" may override this default
                extendMap.put("RNContainer", "true");
                if (data.getMap("extend") != null) {
                    Map srcMap = data.getMap("extend").toHashMap();
                    if (srcMap != null) {
                        for (Object entryObj : srcMap.entrySet()) {
                            Map.Entry entry = (Map.Entry) entryObj;
                            // Keys are cast to String and values flattened with toString. For
                            // example, {"a": 1} becomes "a" mapped to the string form of the
                            // number.
                            extendMap.put((String) entry.getKey(), entry.getValue().toString());
                        }
                    }
                }
                // Positional arguments, whose order must match the service's bindData signature.
                // cargoIds is converted to a plain ArrayList first.
                cargoService.call("bindData", view, data.getString("pageName"), data.getString("referPageName"),
                        data.getString("scene"), data.getArray("cargoIds").toArrayList(), extendMap);
            } catch (MethodNotFoundException e) {
                e.printStackTrace();
                Log.d(TAG, "bindData error:" + e.getMessage());
            }
        }
    }

    @Override
    public void onDropViewInstance(View view) {
        super.onDropViewInstance(view);
        Log.d(TAG, "onDropViewInstance");
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // The registrationName equals the event name, so JS receives it through an onSizeChange
        // prop on the component.
        builder.put("onSizeChange", MapBuilder.of("registrationName", "onSizeChange"));
        return builder.build();
    }

    protected void sendEvent(String eventName, @Nullable WritableMap params) {
        // Events are silently dropped until createViewInstance has set both references.
        if (mWeakEventEmitter == null || mWeakView == null) {
            return;
        }
        RCTEventEmitter emitter = mWeakEventEmitter.get();
        View view = mWeakView.get();
        if (emitter != null && view != null) {
            // Sent to the React tag of whichever view mWeakView currently holds.
            emitter.receiveEvent(view.getId(), eventName, params);
        }
    }

    @Override
    public void onSizeChanged(int[] sizes) {
        WritableMap params = Arguments.createMap();
        // sizes[0] is width and sizes[1] is height. For example, {320, 480} is sent as width 320,
        // height 480.
        params.putInt("width", sizes[0]);
        params.putInt("height", sizes[1]);
        sendEvent("onSizeChange", params);
    }

    @Override
    public void onLayout() {

    }

    /** One per view: what the plugin reports for a view is sent with that view's id. */
    private class ViewLayoutListener implements ISubscribeRNViewExtension.OnRNViewLayoutListener {
        private WeakReference<View> view;

        @Override
        public void onSizeChanged(int[] sizes) {
            // Retargets the shared mWeakView to this listener's view, so sendEvent uses this
            // view's id rather than that of the most recently created one.
            mWeakView = view;
            MBCargoCommonListViewManager.this.onSizeChanged(sizes);
        }

        @Override
        public void onLayout() {
            MBCargoCommonListViewManager.this.onLayout();
        }

        @Override
        public void onCommandToRn(String command, Object args) {
            MBCargoCommonListViewManager.this.onCommandToRn(command, args);
        }
    }

    /**
     * Commands the plugin sends through a listener end here and have no effect.
     */
    @Override
    public void onCommandToRn(String command, Object args) {

    }
}
