/*
 * A static facade over the short-distance plugin's communication service. Each method looks the
 * service up again, calls one remote method by name, and prints and swallows
 * MethodNotFoundException. When the service is missing, getNativeViewGroup returns null and the
 * other methods do nothing, so callers must tolerate both outcomes.
 */
package com.lorvonix.biz.cargo.rn.widget.manager.shortdistance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;
import com.lorvonix.lib.log.statistics.Ymmlog;

import javax.annotation.Nullable;

public class ShortDistanceViewService {
    /**
     * Only static members are used, so the constructor is private to prevent instances.
     */
    private ShortDistanceViewService() {
    }

    /**
     * These names must match the methods the plugin service exposes; a mismatch surfaces as
     * MethodNotFoundException at call time.
     */
    private static final String METHOD_GET_VIEW_GROUP = "getRefreshLayout";
    private static final String METHOD_ADD_VIEW = "addView";
    private static final String METHOD_SET_HEADER_HEIGHT = "setHeaderHeight";
    private static final String METHOD_SET_CONFIG_SETTING_DATA = "setConfigSettingData";


    public static IService getInstance() {
        // Looked up by plugin package and service path on each call, with no caching.
        return CommunicationServiceManager.getService("com.solnorix.phantom.plugin.shortdistance/ShortDistanceViewService");
    }

    @Nullable
    public static ViewGroup getNativeViewGroup(Context context) {
        IService service = ShortDistanceViewService.getInstance();
        Ymmlog.i("SDService", "getNativeViewGroup service is:" + service);
        if (service != null) {
            try {
                // The result is cast without a check, so a non-ViewGroup return would throw
                // ClassCastException here rather than return null.
                return (ViewGroup) service.call(METHOD_GET_VIEW_GROUP, context);
            } catch (MethodNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static void addView(ViewGroup viewGroup, View view, int index) {
        IService service = ShortDistanceViewService.getInstance();
        if (service != null) {
            try {
                // The arguments are passed positionally, with the index autoboxed to Integer for
                // the call.
                service.call(METHOD_ADD_VIEW, viewGroup, view, index);
            } catch (MethodNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setHeaderHeight(ViewGroup viewGroup, int headerHeight) {
        IService service = ShortDistanceViewService.getInstance();
        if (service != null) {
            try {
                // The height arrives already truncated to int by the caller.
                service.call(METHOD_SET_HEADER_HEIGHT, viewGroup, headerHeight);
            } catch (MethodNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setConfigSettingData(ViewGroup viewGroup, String configSettingData) {
        IService service = ShortDistanceViewService.getInstance();
        if (service != null) {
            try {
                // The string is passed through as-is.
                service.call(METHOD_SET_CONFIG_SETTING_DATA, viewGroup, configSettingData);
            } catch (MethodNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
