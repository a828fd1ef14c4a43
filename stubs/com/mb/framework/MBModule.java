// Stand-in for the app's module framework: a named module and the core businesses it offers.
package com.mb.framework;

import com.mb.lib.bridge.service.RegisterBridgeCoreBiz;

public class MBModule {
    private final String name;

    private MBModule(String name) {
        this.name = name;
    }

    public static MBModule of(String name) {
        return new MBModule(name);
    }

    public <T> T getCoreBiz(Class<T> biz) {
        return biz == RegisterBridgeCoreBiz.class ? biz.cast(new RegisterBridgeCoreBiz(name)) : null;
    }
}
