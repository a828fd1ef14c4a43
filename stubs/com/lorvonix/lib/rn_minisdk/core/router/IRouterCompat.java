// Stand-in for the RN SDK's router compat hook: maps an RN route to the bundle that now holds it.
package com.lorvonix.lib.rn_minisdk.core.router;

import android.net.Uri;

public interface IRouterCompat {
    /** The bundle for this route, or null when the mapping does not apply. */
    String compat(String packageName, String page, Uri uri);
}
