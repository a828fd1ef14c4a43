// Stand-in for the RN SDK's new-style bridge registry: bridge objects by module name (case-sensitive).
package com.lorvonix.lib.rn_minisdk.core.channel.bridge.register;

import com.lorvonix.lib.bridge_core.BridgeModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NewBridgeRegister {
    private static final Map<String, Object> BRIDGES = new ConcurrentHashMap<>();

    /** Under its {@link BridgeModule} name; a later bridge of the same name takes its place. */
    public static void register(Object bridge) {
        register(bridge.getClass().getAnnotation(BridgeModule.class).value(), bridge);
    }

    public static void register(String name, Object bridge) {
        BRIDGES.put(name, bridge);
    }

    public static Object find(String name) {
        return name == null ? null : BRIDGES.get(name);
    }
}
