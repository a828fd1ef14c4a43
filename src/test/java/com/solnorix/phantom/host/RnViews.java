/*
 * Builds React Native views on the JVM and drives Robolectric until they settle. The constructor
 * sets up the shadow environment and resumes the React context on a fresh activity. It then
 * gathers every view manager the RN container offers, keyed by name, and clears the shared JS call
 * record, so events() only reports what happened after the latest instance was built. create and
 * update reach a manager by that name, and show puts a view under the activity's root and runs a
 * frame. The static helpers run the main looper, set a location fix, read the sent events, search
 * a view tree and turn org.json values into RN maps and arrays.
 */
package com.solnorix.phantom.host;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lorvonix.lib.rn_minisdk.core.container.engine.RNXRayManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * An RN page as the host builds it on a JVM (with {@link RnRuntime}'s shadows): the view managers come
 * from the RN container that the started plug-in filled, views are made and updated as RN makes them
 * and shown in an activity; events sent to JS are read from {@link RnRuntime#JS_CALLS}.
 */
public class RnViews {
    /**
     * Field initializers run before the constructor body, so this activity is already created,
     * started and resumed when the choreographer is paused and storage is set up below.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Built on the application, not the activity; the activity only becomes its current one
     * through onHostResume in the constructor.
     */
    public final ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    public final ThemedReactContext themedContext;
    /**
     * Keyed by each manager's getName(); a later manager with the same name replaces an earlier
     * one in place.
     */
    public final Map<String, ViewManager> managers = new LinkedHashMap<>();
    private final FrameLayout root = new FrameLayout(activity);

    public RnViews() {
        // frames come at the display's pace, as on a device: views that ask for a frame on every frame
        // then wait for the clock instead of running at once without end
        ShadowChoreographer.setPaused(true);
        // a phone's external storage: mounted, with 400 MB free
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Total, free and available block counts are equal, so the volume reads as wholly unused.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        // Done before any manager is created, so code that asks the React context for its current
        // activity finds this one.
        reactContext.onHostResume(activity);
        // Views are created with this context, whose base is the activity rather than the
        // application.
        themedContext = new ThemedReactContext(reactContext, activity);
        // Managers are built once per instance from what the container holds now; if it holds
        // none, the map stays empty and every create call throws NullPointerException.
        for (ViewManager manager : RNXRayManager.getInstance().createViewManagers(reactContext)) {
            managers.put(manager.getName(), manager);
        }
        // The root joins the window here, so views added by show are attached and laid out.
        activity.setContentView(root);
        // Cleared last so calls made while the managers were built are not read as events; the
        // list is static, so this also drops what earlier instances recorded.
        RnRuntime.JS_CALLS.clear();
    }

    /**
     * Props are applied at creation, with no state wrapper or JS responder handler. An unknown
     * name throws NullPointerException, and V is unchecked, so a wrong type fails with
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V create(String name, int tag, ReadableMap props) {
        return (V) managers.get(name).createView(tag, themedContext, new ReactStylesDiffMap(props), null, null);
    }

    /**
     * Only the keys present in props are applied; other properties keep their current values.
     */
    @SuppressWarnings("unchecked")
    public void update(String name, View view, ReadableMap props) {
        managers.get(name).updateProperties(view, new ReactStylesDiffMap(props));
    }

    /** Adds the view to the page at that size (px; -1 fills) and lets the main looper run. */
    public <V extends View> V show(V view, int width, int height) {
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT; other values are pixel sizes.
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        // One frame lets the view be measured and laid out before it is returned.
        idle();
        return view;
    }

    /** The device's location switch on, with its last fix there (GPS). */
    public static void locate(double lat, double lon) {
        // Acts on the application's LocationManager, so every context sees the same fix; only the
        // GPS provider gets one.
        ShadowLocationManager location = Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // Stamped with the current time, so code that rejects old fixes accepts this one.
        fix.setTime(System.currentTimeMillis());
        location.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Runs the main looper through the next frame. */
    public static void idle() {
        // Advances the main looper's clock by one frame delay and runs everything due by then;
        // with the choreographer paused, this delivers one frame's callbacks.
        ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds, or the time is up; returns the condition. */
    public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The deadline is wall-clock time, and the 20 ms sleep gives other threads, such as HTTP
        // replies, time to post work to the main looper; with millis 1000 this makes at most about
        // 50 rounds.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that turns true in the last round still
        // counts.
        return condition.getAsBoolean();
    }

    /** Events sent to JS, as "tag name payload". */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        for (RnRuntime.JsCall call : RnRuntime.JS_CALLS) {
            // Matched by class identity and method name; the args are the target tag, event name
            // and payload, so a press on tag 12 reads "12 topPress " followed by the payload's
            // toString. JS_CALLS is not cleared here, so repeated calls also return earlier
            // events.
            if (call.module == RCTEventEmitter.class && call.method.equals("receiveEvent")) {
                events.add(call.args.get(0) + " " + call.args.get(1) + " " + call.args.get(2));
            }
        }
        return events;
    }

    /** The texts of the TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth first, parents before children; TextView subclasses such as Button count, and
        // visibility is not checked, so hidden text is listed too. A leaf that is not a TextView
        // adds nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first view of that class under the view (itself included). */
    public static <T> T find(View view, Class<T> type) {
        // Depth first with the view itself checked before its children; null when nothing in the
        // tree matches, and type may be an interface the view implements.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** JSON as RN hands it to native code: maps, arrays, strings, booleans and doubles. */
    public static Object fromJson(Object json) throws Exception {
        // Each value is converted first, then put picks the typed setter for it.
        if (json instanceof JSONObject) {
            JavaOnlyMap map = new JavaOnlyMap();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(map, key, fromJson(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JavaOnlyArray array = new JavaOnlyArray();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                Object value = fromJson(((JSONArray) json).get(i));
                // Same order of checks as put: maps, arrays, doubles, booleans, null, and anything
                // else as its string.
                if (value instanceof ReadableMap) array.pushMap((ReadableMap) value);
                else if (value instanceof JavaOnlyArray) array.pushArray((JavaOnlyArray) value);
                else if (value instanceof Double) array.pushDouble((Double) value);
                else if (value instanceof Boolean) array.pushBoolean((Boolean) value);
                else if (value == null) array.pushNull();
                else array.pushString(value.toString());
            }
            return array;
        }
        // Every number becomes a Double, as RN hands numbers to native code: 3 becomes 3.0, and
        // longs beyond 2^53 lose precision.
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        // JSONObject.NULL becomes null, which callers store with putNull or pushNull; strings and
        // booleans pass through unchanged.
        return json == JSONObject.NULL ? null : json;
    }

    private static void put(JavaOnlyMap map, String key, Object value) {
        // instanceof is false for null, so null reaches its own branch; since fromJson turns every
        // number into a Double, normally only strings reach the last branch.
        if (value instanceof ReadableMap) map.putMap(key, (ReadableMap) value);
        else if (value instanceof JavaOnlyArray) map.putArray(key, (JavaOnlyArray) value);
        else if (value instanceof Double) map.putDouble(key, (Double) value);
        else if (value instanceof Boolean) map.putBoolean(key, (Boolean) value);
        else if (value == null) map.putNull(key);
        else map.putString(key, value.toString());
    }
}
