/*
 * Reaches the cargo plug-in through a named communication service. getService looks the service up
 * anew on every call, and getView asks it for a view by name with the plug-in context and a
 * callback, turning a missing service or method into null. getContext only forwards to
 * CargoDetailHandler.
 */
package com.lorvonix.biz.cargo.rn.util;

import android.content.Context;
import android.view.View;

import com.lorvonix.biz.cargo.api.ext.IExtension;
import com.lorvonix.biz.cargo.rn.bridge.newbridge.CargoDetailHandler;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;

/**
 * The cargo plug-in's shipper card: its service, the cargo plug-in's context for a host context, and
 * the plug-in's views by name.
 */
public class ShipperCardFetcher {
    private static final String SERVICE = "com.solnorix.phantom.plugin.ymm.cargo/ShipperCardService";

    public static IService getService() {
        return CommunicationServiceManager.getService(SERVICE);
    }

    public static Context getContext(Context context) {
        return CargoDetailHandler.getContext(context);
    }

    /** The plug-in's view of that name, or null when the plug-in or the view is missing. */
    public static View getView(Context pluginContext, String viewName, IExtension.Callback callback) {
        IService service = getService();
        if (service == null) {
            return null;
        }
        try {
            // The call's result is cast straight to View, so the service must return a View or
            // null for this method name.
            return (View) service.call("getView", pluginContext, viewName, callback);
        } catch (MethodNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
