/*
 * Drives NativeCallModule as JS would. The constructor builds a context resumed with the given
 * page and takes the module from RNXRayManager. call sends one request and returns a live list of
 * its answers, and await pumps the main looper until they arrive. Answers come from two places:
 * the callback passed to module.call, and the JS_CALLS log that RnRuntime's shadow fills.
 */
package com.solnorix.phantom.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lorvonix.lib.rn_minisdk.core.channel.module.mainmodule.NativeCallModule;
import com.lorvonix.lib.rn_minisdk.core.container.engine.RNXRayManager;

import org.robolectric.RuntimeEnvironment;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * JS calling into the plug-in as an RN page does: through NativeCallModule, with the page's activity
 * current. Answers are what the RN Callback got, then the events sent under the callback id.
 */
public class JsCaller {
    public final ReactApplicationContext reactContext;
    public final NativeCallModule module;

    public JsCaller(Activity activity) {
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Makes the activity current for the context before any module is made.
        reactContext.onHostResume(activity);
        // the RN instance is built through the RN container, whose page hands it activity results
        module = (NativeCallModule) RNXRayManager.getInstance().createNativeModules(reactContext).get(0);
    }

    /** key is "module" for new-style bridges or "group" for old-style handlers; params a map or JSON text. */
    public List<String> call(String key, String target, String method, Object params) {
        List<String> answers = new CopyOnWriteArrayList<>();
        // nanoTime gives each call its own id, so events from earlier calls are not counted.
        String callbackId = "cb_" + System.nanoTime();
        JavaOnlyMap request = JavaOnlyMap.of(key, target, "method", method, "callbackId", callbackId);
        if (params != null) {
            if (params instanceof String) {
                request.putString("params", (String) params);
            } else {
                // Any value that is not a String must be a JavaOnlyMap, or this cast throws.
                request.putMap("params", (JavaOnlyMap) params);
            }
        }
        // Only the first callback argument is kept, as text; null becomes "null".
        module.call(request, args -> answers.add(String.valueOf(args[0])));
        // later answers arrive as events named by the callback id
        return new AbstractList<String>() {
            // Rebuilt on every get and size, with callback answers first and then matching events
            // in order. The list therefore grows as answers come in, and two reads may see
            // different lengths.
            private List<String> all() {
                List<String> all = new ArrayList<>(answers);
                for (RnRuntime.JsCall event : RnRuntime.JS_CALLS) {
                    // An event counts only when it has exactly two arguments: the callback id and
                    // the answer.
                    if (event.args.size() == 2 && callbackId.equals(event.args.get(0))) {
                        all.add(String.valueOf(event.args.get(1)));
                    }
                }
                return all;
            }

            @Override
            public String get(int index) {
                return all().get(index);
            }

            @Override
            public int size() {
                return all().size();
            }
        };
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Runs the tasks due now; the 5 ms sleep then lets background threads move on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
