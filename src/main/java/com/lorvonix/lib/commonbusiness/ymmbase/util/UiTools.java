/*
 * Opens the dialer with the number filled in.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UiTools {

    /** Opens the dialer on the number. */
    public static void sendToCall(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer, so no call permission is used. The number goes
        // into the tel URI exactly as given.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
