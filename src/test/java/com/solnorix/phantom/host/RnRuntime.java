/*
 * Two shadows feed one static log. ShadowArguments backs the factories of Arguments.
 * ShadowReactContext answers getJSModule with a proxy per interface that appends every call to
 * JS_CALLS. JsCaller and HostExample read that log, and nothing shown clears it, so it gathers
 * calls from every context in the JVM.
 */
package com.solnorix.phantom.host;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * React Native's runtime as the tests and the host example play it on a JVM, where RN's native bridge
 * and JS engine do not run: maps and arrays are JavaOnly ones, and each call on a JS module is
 * recorded in {@link #JS_CALLS} so what is sent to JS can be read. Use with
 * {@code @Config(shadows = {RnRuntime.ShadowArguments.class, RnRuntime.ShadowReactContext.class},
 * instrumentedPackages = "com.facebook.react.bridge")}.
 */
public class RnRuntime {
    /** One call on a JS module: module, method and arguments. */
    public static class JsCall {
        public final Class<?> module;
        public final String method;
        public final List<Object> args;

        JsCall(Class<?> module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            // Proxy passes null args for a method without parameters; an empty list keeps args
            // usable.
            this.args = args == null ? new ArrayList<>() : Arrays.asList(args);
        }

        @Override
        public String toString() {
            // For module Foo, method bar and arguments 1 and "x", this gives Foo.bar[1, x].
            return module.getSimpleName() + "." + method + args;
        }
    }

    /**
     * Copy-on-write, so callers can iterate the list while other threads add calls.
     */
    public static final List<JsCall> JS_CALLS = new CopyOnWriteArrayList<>();

    @Implements(Arguments.class)
    public static class ShadowArguments {
        @Implementation
        public static WritableMap createMap() {
            return new JavaOnlyMap();
        }

        @Implementation
        public static WritableArray createArray() {
            return new JavaOnlyArray();
        }
    }

    @Implements(ReactContext.class)
    public static class ShadowReactContext {
        // one instance per module, held by the context as RN's module registry holds it
        private final Map<Class<?>, Object> modules = new HashMap<>();

        @Implementation
        public <T extends JavaScriptModule> T getJSModule(Class<T> module) {
            // computeIfAbsent keeps one proxy per interface, so repeated lookups return the same
            // object.
            return module.cast(modules.computeIfAbsent(module, m -> Proxy.newProxyInstance(module.getClassLoader(), new Class<?>[]{module}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    // Object's own methods do not count as JS calls: equals is identity, and
                    // hashCode and toString run on this shadow.
                    return method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args);
                }
                JS_CALLS.add(new JsCall(module, method.getName(), args));
                // Every recorded call returns null.
                return null;
            })));
        }

        @Implementation
        public boolean hasActiveReactInstance() {
            // Reports a live instance, though no JS engine runs here.
            return true;
        }

        @Implementation
        public boolean hasActiveCatalystInstance() {
            return true;
        }
    }
}
