// Stand-in for the cargo plug-in's service: keeps the contact (call) history it is handed, in prefs "contact_history".
package com.lorvonix.biz.cargo.api;

import android.content.Context;

import com.solnorix.phantom.library.proxy.PluginInterceptApplication;

public class CargoPluginService {
    public void saveContactHistroy(String json) {
        PluginInterceptApplication.getHostApplication().getSharedPreferences("contact_history", Context.MODE_PRIVATE)
                .edit().putString(String.valueOf(System.currentTimeMillis()), json).apply();
    }
}
