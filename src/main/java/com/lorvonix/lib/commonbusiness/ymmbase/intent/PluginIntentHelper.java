/*
 * Checks for, and extracts, an intent carried under EXTRA_PLUGIN_INTENT.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.intent;

import android.content.Intent;

/**
 * The host hands a plug-in's intent on wrapped in one of its own, the real intent kept as an extra.
 */
public class PluginIntentHelper {
    public static final String EXTRA_PLUGIN_INTENT = "plugin_intent";

    public static boolean isWrapped(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_PLUGIN_INTENT);
    }

    public static Intent unwrapIntent(Intent intent) {
        // A null or unwrapped intent comes back unchanged, so callers can pass any intent through
        // this.
        return isWrapped(intent) ? (Intent) intent.getParcelableExtra(EXTRA_PLUGIN_INTENT) : intent;
    }
}
