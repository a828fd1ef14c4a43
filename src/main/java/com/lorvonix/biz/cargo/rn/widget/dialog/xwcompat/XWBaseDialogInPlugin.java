/*
 * A dialog subclass whose Builder.create returns this type instead of the base dialog.
 */
package com.lorvonix.biz.cargo.rn.widget.dialog.xwcompat;

import android.content.Context;

import com.fentadex.ymm.widget.dialog.XWBaseDialog;

/** The plug-in's XWBaseDialog, whose builders create plug-in dialogs. */
public class XWBaseDialogInPlugin extends XWBaseDialog {

    protected XWBaseDialogInPlugin(Builder builder) {
        super(builder);
    }

    public static class Builder extends XWBaseDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public XWBaseDialogInPlugin create() {
            return new XWBaseDialogInPlugin(this);
        }

        /**
         * Gives the same dialog as create, with the return type widened to Object.
         */
        public Object create_2() {
            return create();
        }
    }
}
