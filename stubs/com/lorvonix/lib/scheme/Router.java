// Stand-in for the host's scheme router: the same router tree as XRouter.
package com.lorvonix.lib.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorvonix.lib.xavier.XRouter;

public class Router {
    /** The intent for the URI, or null when nothing serves it. */
    public static Intent route(Context context, Uri uri) {
        return XRouter.resolve(context, uri).route();
    }
}
