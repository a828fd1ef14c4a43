/*
 * Builds alert dialogs on XWBaseDialog with defaults preset by the Builder: a positive button
 * colour, no close button, and cancelable. All builders share one static colour, which the first
 * builder fills from colorPrimary if it is still 0. simpleAlert assembles a message plus an OK
 * button through the Builder and returns the dialog without showing it.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;

import com.amh.lib.base.ui.R;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.fentadex.ymm.widget.dialog.XWBaseDialog;

public class XWAlertDialog extends XWBaseDialog {

  /**
   * Shared by every builder; 0 means not yet chosen, so a Builder created afterwards reloads
   * colorPrimary.
   */
  private static int positiveBtnColor;

  /**
   * Affects only builders created after this call, since the colour is applied in the Builder
   * constructor.
   */
  public static void setPositiveBtnColor(int color) {
    XWAlertDialog.positiveBtnColor = color;
  }

  protected XWAlertDialog(XWAlertDialog.Builder builder) {
    super(builder);
  }

  public static class Builder extends XWBaseDialog.Builder {

    public Builder(Context context) {
      super(context);
      AppMethodBeat.i(600934);
      if (positiveBtnColor == 0) {
        positiveBtnColor = context.getResources().getColor(R.color.colorPrimary);
      }
      setPositiveTextColor(positiveBtnColor)
          .setShowCloseBtn(false)
          .setCancelable(true);
      AppMethodBeat.o(600934);
    }

    @Override
    public XWBaseDialog create() {
      // Delegates to createDialog so both calls build the same type; this one only widens the
      // return type to XWBaseDialog.
      AppMethodBeat.i(600936);
      XWAlertDialog dialog = createDialog();
      AppMethodBeat.o(600936);
      return dialog;
    }

    public XWAlertDialog createDialog() {
      AppMethodBeat.i(600935);
      XWAlertDialog dialog = new XWAlertDialog(this);
      AppMethodBeat.o(600935);
      return dialog;
    }
  }

  public static XWAlertDialog simpleAlert(Context context, CharSequence msg) {
    AppMethodBeat.i(600938);
    // The chained setters return the base Builder type, so the cast restores access to
    // createDialog; the null listener gives the OK button no action of its own.
    XWAlertDialog dialog = ((XWAlertDialog.Builder) new XWAlertDialog.Builder(context)
        .setMessage(msg)
        .setPositiveButton(context.getString(R.string.dlg_ok), null))
        .createDialog();
    AppMethodBeat.o(600938);
    return dialog;
  }

  public static XWAlertDialog simpleAlert(Context context, CharSequence msg, String dialogName) {
    AppMethodBeat.i(600939);
    // Same as the two-argument form, but also sets the dialog name before the dialog is created.
    XWAlertDialog dialog = ((XWAlertDialog.Builder) new XWAlertDialog.Builder(context)
        .setMessage(msg)
        .setPositiveButton(context.getString(R.string.dlg_ok), null)
        .setDialogName(dialogName))
        .createDialog();
    AppMethodBeat.o(600939);
    return dialog;
  }
}
