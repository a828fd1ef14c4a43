/*
 * Adds nothing of its own: every behaviour, including delayed show and event pass-through, comes
 * from YmmLoadingDialogV2.
 */
package com.fentadex.ymm.widget.loading;

import android.content.Context;

import com.lorvonix.biz.cargo.rn.bridge.newbridge.YmmLoadingDialogV2;

/** The loading dialog of the fragment bases: the plug-in's loading spinner, shown at once. */
public class YmmLoadingDialog extends YmmLoadingDialogV2 {
    public YmmLoadingDialog(Context context) {
        super(context);
    }
}
