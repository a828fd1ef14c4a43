/*
 * Serializes any object to JSON with a new default Gson on each call.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import com.google.gson.Gson;

public class JsonUtil {
    public static String toJson(Object value) {
        return new Gson().toJson(value);
    }
}
