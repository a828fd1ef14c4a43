// Stand-in for the host app router (xavier): resolves a URI through its scheme's branch.
package com.lorvonix.lib.xavier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class XRouter {

    public static Resolved resolve(Context context, String uri) {
        return resolve(context, Uri.parse(uri));
    }

    public static Resolved resolve(Context context, Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        return new Resolved(XRouterTree.getBranch(scheme == null ? "" : scheme).route(context, uri));
    }

    public static class Resolved {
        private final RouterResponse response;

        Resolved(RouterResponse response) {
            this.response = response;
        }

        public RouterResponse getResponse() {
            return response;
        }

        /** The intent of a 200 route, else null. */
        public Intent route() {
            return response.getCode() == 200 ? response.getIntent() : null;
        }

        public void start(Context context) {
            Intent intent = route();
            if (intent == null) {
                return;
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context, such as the application.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
