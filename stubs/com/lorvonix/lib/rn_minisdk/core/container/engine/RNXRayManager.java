// Stand-in for the RN SDK's container: keeps the React packages it is given and hands their view managers and native modules to whoever builds the RN instance,
// whose context it then serves to the host's RN service and to its page container. Its own NativeCallModule comes first.
package com.lorvonix.lib.rn_minisdk.core.container.engine;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.lorvonix.lib.rn_minisdk.core.channel.module.mainmodule.NativeCallModule;

import java.util.ArrayList;
import java.util.List;

public class RNXRayManager {
    private static final RNXRayManager INSTANCE = new RNXRayManager();
    private final List<ReactPackage> packages = new ArrayList<>();
    private ReactApplicationContext reactContext;

    public static RNXRayManager getInstance() {
        return INSTANCE;
    }

    /** One package of each class: a plug-in started again replaces its earlier package. */
    public synchronized void addReactPackages(ReactPackage... reactPackages) {
        for (ReactPackage reactPackage : reactPackages) {
            packages.removeIf(p -> p.getClass() == reactPackage.getClass());
            packages.add(reactPackage);
        }
    }

    public synchronized List<ReactPackage> getReactPackages() {
        return new ArrayList<>(packages);
    }

    /** The context of the RN instance built last, or null before one is built. */
    public synchronized ReactApplicationContext getReactContext() {
        return reactContext;
    }

    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
        synchronized (this) {
            reactContext = context;
        }
        List<ViewManager> managers = new ArrayList<>();
        for (ReactPackage reactPackage : getReactPackages()) {
            managers.addAll(reactPackage.createViewManagers(context));
        }
        return managers;
    }

    /** The RN instance's native modules: the SDK's own NativeCallModule, then the packages' modules. */
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        synchronized (this) {
            reactContext = context;
        }
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new NativeCallModule(context));
        for (ReactPackage reactPackage : getReactPackages()) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        return modules;
    }
}
