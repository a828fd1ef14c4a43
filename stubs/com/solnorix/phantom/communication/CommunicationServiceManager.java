// Stand-in for the plug-in framework's cross-plug-in services: a registry of stand-in services under the names
// the code uses ("<plug-in package>/<Service>"), each answering call(method, args...) reflectively.
package com.solnorix.phantom.communication;

import com.lorvonix.host.YmmRegionService;
import com.solnorix.phantom.plugin.amap.service.RoutePreviewService;
import com.solnorix.phantom.plugin.shortdistance.ShortDistanceViewService;
import com.solnorix.phantom.plugin.ymm.cargo.CommonListViewService;
import com.solnorix.phantom.plugin.ymm.cargo.CargoDetailService;
import com.solnorix.phantom.plugin.ymm.cargo.DriverFindCargoService;
import com.solnorix.phantom.plugin.ymm.cargo.ShipperCardService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CommunicationServiceManager {
    private static final Map<String, Object> SERVICES = new HashMap<>();

    static {
        register("com.solnorix.phantom.plugin.ymm.cargo/CommonListViewService", new CommonListViewService());
        register("com.solnorix.phantom.plugin.shortdistance/ShortDistanceViewService", new ShortDistanceViewService());
        register("com.solnorix.phantom.plugin.ymm.cargo/DriverFindCargoService", new DriverFindCargoService());
        register("com.solnorix.phantom.plugin.ymm.cargo/CargoDetailService", new CargoDetailService());
        register("com.solnorix.phantom.plugin.ymm.cargo/ShipperCardService", new ShipperCardService());
        register("com.solnorix.phantom.plugin.amap/RoutePreviewService", new RoutePreviewService());
        register("com.lorvonix.host.YmmRegionService", new YmmRegionService());
    }

    public static synchronized void register(String name, Object service) {
        SERVICES.put(name, service);
    }

    /** The service under that name, or null when no plug-in offers it. */
    public static synchronized IService getService(String name) {
        Object service = SERVICES.get(name);
        return service == null ? null : new ReflectiveService(service);
    }

    private static class ReflectiveService implements IService {
        private final Object target;

        ReflectiveService(Object target) {
            this.target = target;
        }

        @Override
        public Object call(String method, Object... args) throws MethodNotFoundException {
            Object[] actual = args == null ? new Object[0] : args;
            // The first public method with this name whose parameters fit the arguments is used,
            // and getMethods has no fixed order, so two overloads that both fit may be picked
            // either way.
            for (Method m : target.getClass().getMethods()) {
                if (m.getName().equals(method) && accepts(m.getParameterTypes(), actual)) {
                    try {
                        return m.invoke(target, actual);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                                : new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            throw new MethodNotFoundException(target.getClass().getName() + "." + method);
        }

        private static boolean accepts(Class<?>[] types, Object[] args) {
            if (types.length != args.length) {
                return false;
            }
            for (int i = 0; i < types.length; i++) {
                if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Short, byte and char stay primitive here, and isInstance on a primitive class is always
         * false, so a parameter of those types matches only a null argument.
         */
        private static Class<?> box(Class<?> type) {
            if (!type.isPrimitive()) {
                return type;
            }
            if (type == boolean.class) return Boolean.class;
            if (type == int.class) return Integer.class;
            if (type == long.class) return Long.class;
            if (type == double.class) return Double.class;
            if (type == float.class) return Float.class;
            return type;
        }
    }
}
