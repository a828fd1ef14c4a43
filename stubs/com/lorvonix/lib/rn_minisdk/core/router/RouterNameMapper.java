// Stand-in for the RN SDK's RouterNameMapper: the first registered compat that maps a route names its bundle.
package com.lorvonix.lib.rn_minisdk.core.router;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class RouterNameMapper {
    private static final List<IRouterCompat> COMPATS = new ArrayList<>();

    /** A compat of a class already registered takes its place, so a restart adds none twice. */
    public static synchronized void addRouterCompat(IRouterCompat compat) {
        COMPATS.removeIf(c -> c.getClass() == compat.getClass());
        COMPATS.add(compat);
    }

    public static synchronized String filterBundleName(String packageName, String page, Uri uri) {
        for (IRouterCompat compat : COMPATS) {
            String bundle = compat.compat(packageName, page, uri);
            if (bundle != null) {
                return bundle;
            }
        }
        return packageName;
    }
}
