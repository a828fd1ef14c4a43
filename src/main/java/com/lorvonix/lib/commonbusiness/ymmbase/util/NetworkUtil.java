/*
 * Each getInstance call builds a new instance that holds the application context. isNetworkAvaible
 * asks ConnectivityManager for the active network every time it is called.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public class NetworkUtil {
    private final Context mContext;

    private NetworkUtil(Context context) {
        // Keeping the application context means an instance never holds on to an activity.
        mContext = context.getApplicationContext();
    }

    public static NetworkUtil getInstance(Context context) {
        return new NetworkUtil(context);
    }

    /** Whether a network is connected. */
    public boolean isNetworkAvaible() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no manager or no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
