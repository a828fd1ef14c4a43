// Stand-in for the app's network library: an API interface's calls become JSON POSTs to
// <base URL>/<Interface>/<method>, the body being the Gson form of the one argument. The base URL is the
// setting "network.base.url" (system property), or what setBaseUrl was given.
package com.lorvonix.lib.network.core;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;

public class ServiceManager {
    private static volatile String sBaseUrl = System.getProperty("network.base.url", "http://127.0.0.1:8900");

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    public static <T> T getService(Class<T> api) {
        return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(api, args);
            }
            String url = sBaseUrl + "/" + api.getSimpleName() + "/" + method.getName();
            String body = args == null || args.length == 0 ? "{}" : new Gson().toJson(args[0]);
            return new Call<>(url, body, ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0]);
        }));
    }
}
