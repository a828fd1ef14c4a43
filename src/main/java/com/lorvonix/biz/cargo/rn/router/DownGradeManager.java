/*
 * Eagerly built singleton that decides whether a bundle's page opens in the RN container. It
 * returns an intent, or null when the bundle is downgraded by either a local preference flag or
 * DownGradeCenter, which leaves any fallback to the caller.
 */
package com.lorvonix.biz.cargo.rn.router;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorvonix.lib.rn_minisdk.core.container.container.RNXRayActivity;
import com.lorvonix.lib.rn_minisdk.exceptionhandler.DownGradeCenter;

import java.util.HashMap;

public class DownGradeManager {
    /** Bundles marked downgraded by the downgrade options, one boolean key per bundle. */
    static final String DOWNGRADE_OPTIONS = "cargo_rn_downgrade_options_share_pref";

    private static final DownGradeManager INSTANCE = new DownGradeManager();

    public static DownGradeManager getInstance() {
        return INSTANCE;
    }

    /**
     * The RN container's intent for the bundle's page, carrying the route's data; null when there is
     * no bundle or context, or when the bundle is downgraded.
     */
    public Intent getRnIntent(String bundleName, String page, HashMap<String, String> uriData, Context context) {
        // The empty-bundle and null-context checks come first, so isDownGraded never gets a null
        // context.
        if (TextUtils.isEmpty(bundleName) || context == null || isDownGraded(context, bundleName)) {
            return null;
        }
        // uriData travels as a Serializable HashMap; page may be null.
        return new Intent(context, RNXRayActivity.class)
                .putExtra(RNXRayActivity.EXTRA_BUNDLE_NAME, bundleName)
                .putExtra(RNXRayActivity.EXTRA_PAGE_NAME, page)
                .putExtra(RNXRayActivity.EXTRA_DATA, uriData);
    }

    private boolean isDownGraded(Context context, String bundleName) {
        // A true preference flag wins without asking DownGradeCenter; missing keys read false.
        return context.getSharedPreferences(DOWNGRADE_OPTIONS, Context.MODE_PRIVATE).getBoolean(bundleName, false)
                || DownGradeCenter.getInstance().isDownGrade(bundleName);
    }
}
