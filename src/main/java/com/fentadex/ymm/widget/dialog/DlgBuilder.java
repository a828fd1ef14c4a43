/*
 * Base class that holds the settings every dialog shares; each subclass adds its own fields and
 * builds its result in create.
 */
package com.fentadex.ymm.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** What every dialog builder collects: the content, whether it cancels, and its listeners. */
public abstract class DlgBuilder<T> {
    protected Context context;
    /**
     * Dialogs can be cancelled unless a builder turns this off.
     */
    protected boolean cancelable = true;
    protected DialogInterface.OnDismissListener dismissL;
    protected DialogInterface.OnCancelListener cancelL;
    protected DialogInterface.OnShowListener showL;
    protected DialogInterface.OnKeyListener keyL;
    protected View view;
    protected int viewLayoutId;

    public DlgBuilder(Context context) {
        this.context = context;
    }

    /**
     * Each subclass decides how the fields above become a T.
     */
    public abstract T create();
}
