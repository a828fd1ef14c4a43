// Stand-in for the cargo plug-in's service: hands out its cargo detail managers.
package com.solnorix.phantom.plugin.ymm.cargo;

import android.app.Activity;

import com.lorvonix.biz.cargo.api.CargoPluginService;
import com.lorvonix.biz.cargo.api.view.IRNCargoDetailManager;

public class CargoPluginServiceImpl implements CargoPluginService {
    @Override
    public IRNCargoDetailManager getRNCargoDetailManager(Activity activity) {
        return new RNCargoDetailManager(activity);
    }
}
