package com.lorvonix.biz.cargo.rn.util;

import android.content.Context;

import com.lorvonix.biz.cargo.rn.bridge.newbridge.CargoDetailHandler;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;

/**
 * The cargo plug-in's shipper card: its service, and the cargo plug-in's context for a host context.
 */
public class ShipperCardFetcher {
    private static final String SERVICE = "com.solnorix.phantom.plugin.ymm.cargo/ShipperCardService";

    public static IService getService() {
        return CommunicationServiceManager.getService(SERVICE);
    }

    public static Context getContext(Context context) {
        return CargoDetailHandler.getContext(context);
    }
}
