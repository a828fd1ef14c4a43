// Stand-in for the app's bridge service of a module: registers business bridges as "<module>.<business>".
package com.mb.lib.bridge.service;

import com.lorvonix.lib.bridge_core.BridgeBusiness;
import com.lorvonix.lib.rn_minisdk.core.channel.bridge.register.NewBridgeRegister;

public class RegisterBridgeCoreBiz {
    private final String module;

    public RegisterBridgeCoreBiz(String module) {
        this.module = module;
    }

    public void addBridge(Object bridge) {
        NewBridgeRegister.register(module + "." + bridge.getClass().getAnnotation(BridgeBusiness.class).value(), bridge);
    }
}
