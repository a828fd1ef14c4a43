/*
 * Subclasses only supply bundle names. compat lowercases the page and returns the first listed
 * bundle the page starts with, or null when nothing matches or there is no page.
 */
package com.lorvonix.biz.cargo.rn.router.compat;

import android.net.Uri;

import com.lorvonix.lib.rn_minisdk.core.router.IRouterCompat;

import java.util.Locale;

/**
 * Pages that moved out of the package they are routed under into a biz's own bundle: a page whose
 * name begins with one of these bundles' names is sent to that bundle.
 */
abstract class PagePrefixRouterCompat implements IRouterCompat {
    private final String[] bundles;

    PagePrefixRouterCompat(String... bundles) {
        this.bundles = bundles;
    }

    @Override
    public String compat(String packageName, String page, Uri uri) {
        if (page == null) {
            return null;
        }
        // Locale.ROOT keeps the lowercasing the same on every device locale; bundle names must be
        // lowercase to ever match.
        String name = page.toLowerCase(Locale.ROOT);
        for (String bundle : bundles) {
            if (name.startsWith(bundle)) {
                return bundle;
            }
        }
        return null;
    }
}
