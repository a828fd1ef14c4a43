/*
 * Hosts a route preview view that a map plugin package supplies through a communication service
 * looked up by name, and keeps that view filled from a RoutePreviewBean. updateView stores a
 * changed bean and posts a delayed runnable. The runnable shows a loading dialog and either
 * updates the existing plugin view or loads the plugin and creates the view. getMapView serializes
 * the bean to JSON with Gson and calls the service to create or update the view. The dialog is
 * dismissed by success or failure broadcasts received while the view is attached, or when plugin
 * loading or a service call fails.
 */
package com.lorvonix.biz.cargo.rn.widget.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.lorvonix.biz.cargo.rn.bean.RoutePreviewBean;
import com.lorvonix.biz.cargo.rn.widget.dialog.SafeProgressDialog;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;

/**
 * 地图View.
 */
public class MapViewWrapper extends FrameLayout {
    public static final String HCB_AMAP_PLUGIN_PACKAGE = "com.solnorix.phantom.plugin.amap";
    public static final String SERVICE_NAME = HCB_AMAP_PLUGIN_PACKAGE + "/RoutePreviewService";
    private static final String BROADCAST_MAP_SUCCESS_ACTION = "route_success_action";
    private static final String BROADCAST_MAP_FAILED_ACTION = "route_fail_action";
    /**
     * False until the first delayed update has run; after that, later updates wait 200 ms before
     * starting instead of 0.
     */
    boolean hasUpdate = false;
    private SafeProgressDialog mLoading;
    private View mMapView;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Starts as a default bean, so updateView skips a first bean that equals it.
     */
    private RoutePreviewBean routePreviewBean = new RoutePreviewBean();

    public MapViewWrapper(Context context) {
        super(context);
        AppMethodBeat.i(602505);
        init();
        AppMethodBeat.o(602505);
    }

    public MapViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(602506);
        init();
        AppMethodBeat.o(602506);
    }

    private void init() {
        AppMethodBeat.i(602507);
        Context context = getContext();
        mLoading = new SafeProgressDialog(context, "正在规划");
        AppMethodBeat.o(602507);
    }

    /**
     * If the plugin is not loaded yet, the view is created in the load callback, so mMapView can
     * still be null right after this returns. On a load failure, mMapView stays null and the
     * loading dialog is dismissed.
     */
    private void addMapView() {
        AppMethodBeat.i(602508);
        if (!ApiManager.getImpl(IPluginController.class).hasLoadedPlugin(HCB_AMAP_PLUGIN_PACKAGE)) {
            ApiManager.getImpl(IPluginController.class).loadPluginAsync(HCB_AMAP_PLUGIN_PACKAGE, new IPluginController.OnPluginLoadListener() {
                @Override
                public void onLoadFinish(String packageName) {
                    AppMethodBeat.i(602500);
                    getMapView(false);
                    AppMethodBeat.o(602500);
                }

                @Override
                public void onLoadFail(String packageName, String failInfo) {
                    mLoading.dismissProgress();
                }
            });
        } else {
            getMapView(false);
        }
        AppMethodBeat.o(602508);
    }

    private void getMapView(boolean update) {
        AppMethodBeat.i(602509);
        IPluginController pluginController = ApiManager.getImpl(IPluginController.class);
        IService service = CommunicationServiceManager.getService(SERVICE_NAME);
        String routePreviewJson = new Gson().toJson(routePreviewBean);
        // The view's context must be an Activity; this cast runs before the try below.
        pluginController.host2PluginContext((Activity) getContext(), HCB_AMAP_PLUGIN_PACKAGE);
        try {
            // Updates in place only when asked and a view already exists; passing true before a
            // view exists falls back to creating one.
            if (update && mMapView != null) {
                service.call("updateRoutePreview", routePreviewJson);
            } else {
                mMapView = (View) service.call("getRoutePreviewView", routePreviewJson);
                // Removing all children first keeps at most one plugin view in this layout, sized
                // to fill it.
                removeAllViews();
                addView(mMapView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
            mLoading.dismissProgress();
        }
        AppMethodBeat.o(602509);
    }

    public void updateView(RoutePreviewBean routePreviewBean) {
        AppMethodBeat.i(602510);
        // Requires a non-null bean; equality comes from RoutePreviewBean.equals, and an equal bean
        // returns without showing the dialog or touching the view.
        if (routePreviewBean.equals(this.routePreviewBean)) {
            AppMethodBeat.o(602510);
            return;
        }
        this.routePreviewBean = routePreviewBean;
        // Example: the first call posts with 0 ms, and once that runnable has run, later calls
        // post with 200 ms; two calls made before the first runnable runs both use 0 ms.
        int delay = hasUpdate ? 200 : 0;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(602503);
                mLoading.showProgress();
                if (mMapView != null) {
                    // With a view present, the update is sent now and once more 300 ms later.
                    getMapView(true);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(602501);
                            getMapView(true);
                            AppMethodBeat.o(602501);
                        }
                    }, 300);
                } else {
                    // Without a view, addMapView creates it, possibly only after the plugin loads
                    // asynchronously; the check 300 ms later sends an update only if the view
                    // exists by then.
                    addMapView();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(602502);
                            if (mMapView != null) {
                                getMapView(true);
                            }
                            AppMethodBeat.o(602502);
                        }
                    }, 300);
                }
                hasUpdate = true;
                AppMethodBeat.o(602503);
            }
        }, delay);
        AppMethodBeat.o(602510);
    }

    /**
     * After the normal request, a view that already has a size is measured with EXACTLY specs at
     * its current width and height and laid out at its current bounds right away. This sizes a
     * child added or updated by getMapView without waiting for a later layout pass. A view with
     * zero width or height gets only the normal request.
     */
    @Override
    public void requestLayout() {
        AppMethodBeat.i(602511);
        super.requestLayout();
        if (getWidth() > 0 && getHeight() > 0) {
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY)
            );
            layout(getLeft(), getTop(), getLeft() + getWidth(), getTop() + getHeight());
        }
        AppMethodBeat.o(602511);
    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(602512);
        super.onAttachedToWindow();
        // A new receiver is created and registered on the Activity at every attach; either action,
        // success or failure, dismisses the loading dialog.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppMethodBeat.i(602504);
                if (mLoading != null) {
                    mLoading.dismissProgress();
                }
                AppMethodBeat.o(602504);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_MAP_SUCCESS_ACTION);
        intentFilter.addAction(BROADCAST_MAP_FAILED_ACTION);
        ((Activity) getContext()).registerReceiver(broadcastReceiver, intentFilter);
        AppMethodBeat.o(602512);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(602513);
        super.onDetachedFromWindow();
        // The receiver is unregistered from the same Activity; an exception here, such as one for
        // a receiver that is not registered, is printed and ignored.
        try {
            if (broadcastReceiver != null) {
                ((Activity) getContext()).unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(602513);
    }
}
