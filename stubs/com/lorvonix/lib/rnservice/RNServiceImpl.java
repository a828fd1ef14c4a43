// Stand-in for the host's RN service: emits the event to JS as a device event of its name, on the RN instance the container
// (RNXRayManager) serves; nothing is sent while no instance runs.
package com.lorvonix.lib.rnservice;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lorvonix.lib.rn_minisdk.core.container.engine.RNXRayManager;
import com.lorvonix.lib.rnservice.event.ReactNativeEvent;

public class RNServiceImpl implements IRNService {
    @Override
    public void sendEventToContainer(ReactNativeEvent event) {
        ReactContext context = RNXRayManager.getInstance().getReactContext();
        if (context == null) {
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putString("container", event.container.name());
        params.putString("module", event.module);
        params.putString("data", event.data);
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event.name, params);
    }
}
