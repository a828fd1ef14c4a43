// Stand-in for the app's JS request framework: one registry of old-style handler methods keyed by group and
// methodName; a later registration of the same pair takes its place.
package com.lorvonix.lib.web.framework.impl;

import com.lorvonix.lib.web.framework.IJsRequestHandler;
import com.lorvonix.lib.web.framework.JsAsyncRequestMethod;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.RequestHandlerManager;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultRequestHandlerManager implements RequestHandlerManager {
    private static final DefaultRequestHandlerManager INSTANCE = new DefaultRequestHandlerManager();

    /** A handler object and its method for one (group, methodName). */
    public static class Entry {
        public final IJsRequestHandler handler;
        public final Method method;

        Entry(IJsRequestHandler handler, Method method) {
            this.handler = handler;
            this.method = method;
        }
    }

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    public static DefaultRequestHandlerManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void addRequestHandler(IJsRequestHandler handler) {
        String group = handler.getClass().getAnnotation(JsRequestHandler.class).group();
        for (Method method : handler.getClass().getMethods()) {
            JsAsyncRequestMethod jsMethod = method.getAnnotation(JsAsyncRequestMethod.class);
            if (jsMethod != null) {
                entries.put(group + "/" + jsMethod.methodName(), new Entry(handler, method));
            }
        }
    }

    public Entry find(String group, String methodName) {
        return entries.get(group + "/" + methodName);
    }
}
