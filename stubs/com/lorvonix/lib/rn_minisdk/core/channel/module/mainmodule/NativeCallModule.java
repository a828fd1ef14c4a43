// Stand-in for the RN SDK's one native module that JS calls into the app through: it dispatches each call
// to the registered bridge method, replies once through the RN Callback, then again through an event keyed
// by the callback id, and hands activity results to the listeners in mActivityEventListenerMap.
package com.lorvonix.lib.rn_minisdk.core.channel.module.mainmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.bridge_core.BridgeDataCallback;
import com.lorvonix.lib.bridge_core.BridgeMethod;
import com.lorvonix.lib.rn_minisdk.core.channel.bridge.register.NewBridgeRegister;
import com.lorvonix.lib.rn_minisdk.core.channel.module.mainmodule.helper.OnNativeModuleInvokeListener;
import com.lorvonix.lib.rn_minisdk.core.channel.module.mainmodule.helper.RnRequest;
import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.impl.DefaultRequestHandlerManager;
import com.lorvonix.lib.web.framework.impl.JsResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class NativeCallModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    public static final Map<String, ActivityEventListener> mActivityEventListenerMap = new ConcurrentHashMap<>();

    private static volatile OnNativeModuleInvokeListener sInvokeListener;
    private static final AtomicLong CALLBACK_IDS = new AtomicLong();
    /** RN's native-modules thread: calls run off the UI thread, in order. */
    private static final ExecutorService NATIVE_MODULES_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "native-modules");
        thread.setDaemon(true);
        return thread;
    });
    private static final Gson GSON = new Gson();

    public NativeCallModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
    }

    public static void setNativeModuleInvokeListener(OnNativeModuleInvokeListener listener) {
        sInvokeListener = listener;
    }

    @Override
    public String getName() {
        return "NativeCallModule";
    }

    /**
     * request: {module: "picture" | "cargoDetail" | "app.ui" ... (new-style bridges) or group: "paydeposit" ...
     * (old-style handlers), method, params (object or JSON text), callbackId (optional)}.
     */
    @ReactMethod
    public void call(ReadableMap request, Callback callback) {
        String callbackId = request.hasKey("callbackId") ? request.getString("callbackId") : "native_call_" + CALLBACK_IDS.incrementAndGet();
        Reply reply = new Reply(callbackId, callback);
        NATIVE_MODULES_THREAD.execute(() -> {
            OnNativeModuleInvokeListener listener = sInvokeListener;
            if (listener != null) {
                listener.onNativeModuleInvokeStart(callbackId, request, getReactApplicationContext());
            }
            String method = request.hasKey("method") ? request.getString("method") : null;
            String params = paramsJson(request);
            try {
                if (request.hasKey("group")) {
                    invokeHandler(request.getString("group"), method, params, reply);
                    return;
                }
                Object bridge = NewBridgeRegister.find(request.hasKey("module") ? request.getString("module") : null);
                Method bridgeMethod = bridge == null ? null : findBridgeMethod(bridge, method);
                if (bridgeMethod == null) {
                    reply.error("no bridge method " + request.toHashMap().get("module") + "." + method);
                    return;
                }
                invokeBridge(bridge, bridgeMethod, params, reply);
            } catch (InvocationTargetException e) {
                reply.error(String.valueOf(e.getCause()));
            } catch (Exception e) {
                reply.error(String.valueOf(e));
            }
        });
    }

    /** Old style: the (group, methodName) handler gets an RnRequest; a non-null return is the answer. */
    private void invokeHandler(String group, String method, String params, Reply reply) throws Exception {
        DefaultRequestHandlerManager.Entry entry = DefaultRequestHandlerManager.getInstance().find(group, method);
        if (entry == null) {
            reply.error("no handler " + group + "." + method);
            return;
        }
        RnRequest rnRequest = new RnRequest(getReactApplicationContext().getCurrentActivity(), new JSONObject(params), reply.callbackId);
        IJsRequestRouter.ResultCallback resultCallback = response -> {
            response.setCallbackId(reply.callbackId);
            reply.send(response.toJson());
        };
        Object result = entry.method.invoke(entry.handler, rnRequest, resultCallback);
        if (result != null) {
            resultCallback.call((JsResponse) result);
        }
    }

    private static Method findBridgeMethod(Object bridge, String name) {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(BridgeMethod.class)) {
                return m;
            }
        }
        return null;
    }

    /** Arguments by declared type: Context, the params as JSON text, a number, the reply, or a bean from the params. */
    private void invokeBridge(Object bridge, Method method, String params, Reply reply) throws Exception {
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean answersLater = false;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            if (Context.class.isAssignableFrom(type)) {
                Activity activity = getReactApplicationContext().getCurrentActivity();
                args[i] = activity != null ? activity : getReactApplicationContext().getApplicationContext();
            } else if (type == BridgeDataCallback.class) {
                args[i] = (BridgeDataCallback<Object>) data -> reply.send(GSON.toJson(data));
                answersLater = true;
            } else if (type == String.class) {
                args[i] = params;
            } else if (type == long.class || type == int.class || type == double.class) {
                args[i] = number(params, type);
            } else {
                args[i] = GSON.fromJson(params, method.getGenericParameterTypes()[i]);
            }
        }
        Object result = method.invoke(bridge, args);
        if (!answersLater) {
            reply.send(GSON.toJson(result instanceof BridgeData ? result : new BridgeData<>()));
        }
    }

    /** A bare number, or the one value of a single-entry object. */
    private static Object number(String params, Class<?> type) throws Exception {
        Object value = new org.json.JSONTokener(params).nextValue();
        if (value instanceof JSONObject && ((JSONObject) value).length() == 1) {
            value = ((JSONObject) value).get(((JSONObject) value).keys().next());
        }
        Number number = value instanceof Number ? (Number) value : Double.valueOf(String.valueOf(value));
        return type == long.class ? (Object) number.longValue() : type == int.class ? (Object) number.intValue() : number.doubleValue();
    }

    private static String paramsJson(ReadableMap request) {
        if (!request.hasKey("params") || request.isNull("params")) {
            return "{}";
        }
        if (request.getType("params") == ReadableType.String) {
            return request.getString("params");
        }
        return String.valueOf(toJson(request.toHashMap().get("params")));
    }

    /** RN numbers are doubles: whole ones become longs, so "7" does not turn into "7.0". */
    static Object toJson(Object value) {
        if (value instanceof ReadableMap) {
            value = ((ReadableMap) value).toHashMap();
        } else if (value instanceof ReadableArray) {
            value = ((ReadableArray) value).toArrayList();
        }
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                try {
                    json.put(String.valueOf(e.getKey()), toJson(e.getValue()));
                } catch (org.json.JSONException ignored) {
                    // keys are strings, values JSON types
                }
            }
            return json;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value) && !((Double) value).isInfinite()) {
            return ((Double) value).longValue();
        }
        return value == null ? JSONObject.NULL : value;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : new ArrayList<>(mActivityEventListenerMap.values())) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /** The first answer goes through the RN Callback, which answers once; later ones go as events named by the callback id. */
    private class Reply {
        private final String callbackId;
        private final Callback callback;
        private boolean answered;

        Reply(String callbackId, Callback callback) {
            this.callbackId = callbackId;
            this.callback = callback;
        }

        void error(String reason) {
            send(GSON.toJson(new BridgeData<>(-1, reason)), reason);
        }

        void send(String json) {
            send(json, null);
        }

        private void send(String json, String errorInfo) {
            boolean first;
            synchronized (this) {
                first = !answered;
                answered = true;
            }
            if (!first) {
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(callbackId, json);
                return;
            }
            callback.invoke(json);
            OnNativeModuleInvokeListener listener = sInvokeListener;
            if (listener != null) {
                listener.onNativeModuleInvokeFinish(callbackId, errorInfo == null ? json : null, errorInfo, getReactApplicationContext());
            }
        }
    }
}
