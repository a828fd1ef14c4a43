/*
 * Converts HTML-formatted text into styled Spanned text for display.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.remoteui.render;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RichTextUtil {
    public static CharSequence rich(String text) {
        AppMethodBeat.i(600708);
        // Null or empty input is returned unchanged, and this early exit still records the
        // AppMethodBeat exit mark so it matches the entry.
        if (TextUtils.isEmpty(text)) {
            AppMethodBeat.o(600708);
            return text;
        }
        Spanned result = Html.fromHtml(text);
        AppMethodBeat.o(600708);
        return result;
    }
}
