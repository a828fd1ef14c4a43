/*
 * Adapts a platform AlertDialog.Builder to the DlgBuilder contract, so an AlertDialog can be built
 * the same way as the other dialogs; create delegates to the wrapped builder's current settings.
 */
package com.fentadex.ymm.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class AlertDlgBuilder extends DlgBuilder<AlertDialog> {
    private AlertDialog.Builder builder;

    public AlertDlgBuilder(Context context, AlertDialog.Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    public AlertDialog create() {
        AppMethodBeat.i(601258);
        AlertDialog dialog = builder.create();
        AppMethodBeat.o(601258);
        return dialog;
    }
}
