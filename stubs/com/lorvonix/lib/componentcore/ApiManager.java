// Stand-in for the host's service locator: the stand-in host holds one stand-in for each service the code asks for.
package com.lorvonix.lib.componentcore;

import com.lorvonix.biz.host.api.HostCargoService;
import com.lorvonix.biz.host.api.HostCargoServiceImpl;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.lorvonix.lib.plugin.service.PluginControllerImpl;

import java.util.HashMap;
import java.util.Map;

public class ApiManager {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        register(IPluginController.class, new PluginControllerImpl());
        register(HostCargoService.class, new HostCargoServiceImpl());
    }

    public static synchronized <T> void register(Class<T> service, T impl) {
        SERVICES.put(service, impl);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getImpl(Class<T> service) {
        return (T) SERVICES.get(service);
    }
}
