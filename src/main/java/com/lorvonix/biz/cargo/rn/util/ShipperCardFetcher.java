package com.lorvonix.biz.cargo.rn.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lorvonix.biz.cargo.api.ext.IExtension;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;

/**
 * The cargo plug-in's shipper card service: its views and calls, on the plug-in's context.
 */
public class ShipperCardFetcher {
    private static final String CARGO_PLUGIN = "com.solnorix.phantom.plugin.ymm.cargo";

    public static IService getService() {
        return CommunicationServiceManager.getService(CARGO_PLUGIN + "/ShipperCardService");
    }

    /** An activity maps to the cargo plug-in's context on it; any other context stays as it is. */
    public static Context getContext(Context context) {
        if (context instanceof Activity) {
            return ApiManager.getImpl(IPluginController.class).host2PluginContext((Activity) context, CARGO_PLUGIN);
        }
        return context;
    }

    /** The plug-in's view of that name, or null when the plug-in or the view is missing. */
    public static View getView(Context pluginContext, String viewName, IExtension.Callback callback) {
        IService service = getService();
        if (service == null) {
            return null;
        }
        try {
            return (View) service.call("getView", pluginContext, viewName, callback);
        } catch (MethodNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
