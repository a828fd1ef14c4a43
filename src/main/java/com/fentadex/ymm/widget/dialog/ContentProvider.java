/*
 * One factory method: given a context, it returns the ViewGroup that wraps the content.
 */
package com.fentadex.ymm.widget.dialog;

import android.content.Context;
import android.view.ViewGroup;

/** Makes the container a dialog's or popup's content view is wrapped in; a fresh one each call. */
public interface ContentProvider {
    ViewGroup createContentView(Context context);
}
