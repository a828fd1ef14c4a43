// Stand-in for the cargo plug-in's API: its services for the host and other plug-ins.
package com.lorvonix.biz.cargo.api;

import android.app.Activity;

import com.lorvonix.biz.cargo.api.view.IRNCargoDetailManager;

public interface CargoPluginService {
    /** The manager of the cargo detail content shown inside an RN page of that activity. */
    IRNCargoDetailManager getRNCargoDetailManager(Activity activity);
}
