// Stand-in for the host app router (xavier): the URI being routed and the context that asked.
package com.lorvonix.lib.xavier;

import android.content.Context;
import android.net.Uri;

import java.util.List;

public class RouterRequest {
    private final Context context;
    private final Uri uri;

    public RouterRequest(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public Context getContext() {
        return context;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Gives an empty string, never null, when the URI or its host is missing.
     */
    public String getHost() {
        String host = uri == null ? null : uri.getHost();
        return host == null ? "" : host;
    }

    public String getPathSegment(int index) {
        List<String> segments = uri == null ? null : uri.getPathSegments();
        return segments == null || index >= segments.size() ? null : segments.get(index);
    }
}
