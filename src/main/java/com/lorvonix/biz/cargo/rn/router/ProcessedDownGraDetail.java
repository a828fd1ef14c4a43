/*
 * Turns a URI's query into a new mutable map on every call.
 */
package com.lorvonix.biz.cargo.rn.router;

import android.net.Uri;

import java.util.HashMap;

public class ProcessedDownGraDetail {

    /** The URI's query parameters; empty for a null URI or one with no query. */
    public static HashMap<String, String> getUriDataMap(Uri uri) {
        HashMap<String, String> data = new HashMap<>();
        // Opaque URIs are skipped because their query methods throw UnsupportedOperationException.
        if (uri == null || uri.isOpaque()) {
            return data;
        }
        for (String name : uri.getQueryParameterNames()) {
            // A repeated name keeps its first decoded value: ?a=1&a=2&b= gives {a=1, b=}.
            data.put(name, uri.getQueryParameter(name));
        }
        return data;
    }
}
