// Stand-in for the host RN service's event: for which container, from which module, its name and its data (JSON text).
package com.lorvonix.lib.rnservice.event;

public class ReactNativeEvent {
    public enum Container {
        ACTIVITY
    }

    public final Container container;
    public final String module;
    public final String name;
    public final String data;

    public ReactNativeEvent(Container container, String module, String name, String data) {
        this.container = container;
        this.module = module;
        this.name = name;
        this.data = data;
    }
}
