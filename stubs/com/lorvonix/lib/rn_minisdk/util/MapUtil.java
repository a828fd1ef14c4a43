// Stand-in for the RN SDK's map helper: typed reads of a ReadableMap, the default when the key is missing or null.
package com.lorvonix.lib.rn_minisdk.util;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public class MapUtil {
    private static boolean has(ReadableMap map, String key) {
        return map != null && map.hasKey(key) && !map.isNull(key);
    }

    public static String getString(ReadableMap map, String key, String defaultValue) {
        return has(map, key) ? map.getString(key) : defaultValue;
    }

    public static int getInt(ReadableMap map, String key, int defaultValue) {
        return has(map, key) ? (int) map.getDouble(key) : defaultValue;
    }

    public static double getDouble(ReadableMap map, String key, double defaultValue) {
        return has(map, key) ? map.getDouble(key) : defaultValue;
    }

    public static boolean getBoolean(ReadableMap map, String key, boolean defaultValue) {
        return has(map, key) ? map.getBoolean(key) : defaultValue;
    }

    public static ReadableArray getArray(ReadableMap map, String key) {
        return has(map, key) ? map.getArray(key) : null;
    }

    public static ReadableMap getMap(ReadableMap map, String key) {
        return has(map, key) ? map.getMap(key) : null;
    }
}
