// Stand-in for the RN SDK's old-style bridge registry: feeds the one JS request handler registry.
package com.lorvonix.lib.rn_minisdk.core.channel.bridge.register;

import com.lorvonix.lib.web.framework.IJsRequestHandler;
import com.lorvonix.lib.web.framework.impl.DefaultRequestHandlerManager;

public class BridgeRegister {
    private static final BridgeRegister INSTANCE = new BridgeRegister();

    public static BridgeRegister getInstance() {
        return INSTANCE;
    }

    public void addHandle(IJsRequestHandler handler) {
        DefaultRequestHandlerManager.getInstance().addRequestHandler(handler);
    }
}
