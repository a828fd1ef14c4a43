// Stand-in for the cargo plug-in's service: keeps the contact (call) history it is handed, in prefs "contact_history", and hands out its cargo detail managers.
package com.lorvonix.biz.cargo.api;

import android.app.Activity;
import android.content.Context;

import com.lorvonix.biz.cargo.api.view.IRNCargoDetailManager;
import com.solnorix.phantom.library.proxy.PluginInterceptApplication;
import com.solnorix.phantom.plugin.ymm.cargo.RNCargoDetailManager;

public class CargoPluginService {
    public void saveContactHistroy(String json) {
        PluginInterceptApplication.getHostApplication().getSharedPreferences("contact_history", Context.MODE_PRIVATE)
                .edit().putString(String.valueOf(System.currentTimeMillis()), json).apply();
    }

    /** The manager of the cargo detail content shown inside an RN page of that activity. */
    public IRNCargoDetailManager getRNCargoDetailManager(Activity activity) {
        return new RNCargoDetailManager(activity);
    }
}
