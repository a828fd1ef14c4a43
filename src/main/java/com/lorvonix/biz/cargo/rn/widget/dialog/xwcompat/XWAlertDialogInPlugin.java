/*
 * Builds alert-style plugin dialogs. The Builder constructor applies the alert defaults: positive
 * text colour, no close button, and cancelable. Every create path funnels into createDialog, which
 * passes the builder to the base dialog constructor. A static colour shared across the process,
 * settable through setPositiveBtnColor, feeds each new Builder. Each method body is bracketed by
 * AppMethodBeat enter and exit calls carrying the same id.
 */
package com.lorvonix.biz.cargo.rn.widget.dialog.xwcompat;

import android.content.Context;
import android.graphics.Color;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 在XWPlugin中加入Alert类型，可以更简单的使用
 */
public class XWAlertDialogInPlugin extends XWBaseDialogInPlugin {
    public static class Builder extends XWBaseDialogInPlugin.Builder {
        public Builder(Context context) {
            super(context);
            AppMethodBeat.i(602402);

            // Zero counts as unset, so passing 0 to setPositiveBtnColor falls back to the default.
            // The default is written back into the static field, so later builders see it as
            // already set.
            if (positiveBtnColor == 0) {
                positiveBtnColor = Color.parseColor("#333333");
            }

            setPositiveTextColor(positiveBtnColor)
                .setShowCloseBtn(false)
                .setCancelable(true);
            AppMethodBeat.o(602402);
        }

        public XWAlertDialogInPlugin createDialog() {
            AppMethodBeat.i(602403);
            XWAlertDialogInPlugin dialog = new XWAlertDialogInPlugin(this);
            AppMethodBeat.o(602403);
            return dialog;
        }

        /**
         * Both inherited create paths delegate to createDialog, so callers always get an
         * XWAlertDialogInPlugin.
         */
        @Override
        public XWBaseDialogInPlugin create() {
            AppMethodBeat.i(602404);
            XWAlertDialogInPlugin dialog = createDialog();
            AppMethodBeat.o(602404);
            return dialog;
        }

        /**
         * Returns the same alert dialog as create, typed as Object.
         */
        @Override
        public Object create_2() {
            AppMethodBeat.i(602405);
            XWAlertDialogInPlugin dialog = createDialog();
            AppMethodBeat.o(602405);
            return dialog;
        }
    }
    /**
     * Shared by all builders and read only in the Builder constructor, so a change affects only
     * builders created afterwards.
     */
    private static int positiveBtnColor = 0;

    public static void setPositiveBtnColor(int color) {
        positiveBtnColor = color;
    }
    protected XWAlertDialogInPlugin(Builder builder) {
        super(builder);
    }

    /**
     * The positive button is passed a null listener.
     */
    public static XWAlertDialogInPlugin simpleAlert(Context context, CharSequence message) {
        AppMethodBeat.i(602406);
        // The cast is needed because the inherited setters return the base Builder type.
        XWAlertDialogInPlugin dialog = ((Builder) new Builder(context)
            .setMessage(message)
            .setPositiveButton("确定", null))
            .createDialog();
        AppMethodBeat.o(602406);
        return dialog;
    }

    // 允许自定义name
    public static XWAlertDialogInPlugin simpleAlert(Context context, CharSequence message, String name) {
        AppMethodBeat.i(602407);
        XWAlertDialogInPlugin dialog = ((Builder) new Builder(context)
            .setMessage(message)
            .setPositiveButton("确定", null)
            .setDialogName(name))
            .createDialog();
        AppMethodBeat.o(602407);
        return dialog;
    }

}
