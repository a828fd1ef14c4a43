/*
 * An ImageSpan that reports line metrics so its drawable fits within the text line, and draws it
 * centred between the line's top and bottom. getSize sets the metrics and the width, and draw
 * places the image in the line those metrics produced.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class VerticalImageSpan extends ImageSpan {
  public VerticalImageSpan(Drawable drawable) {
    super(drawable);
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    AppMethodBeat.i(600932);
    Rect drawableBounds = getDrawable().getBounds();
    // The metrics place the drawable around a point fontHeight / 4 above the baseline: font height
    // 40 and drawable height 60 give top -20, bottom 40, so ascent -40 and descent 20.
    if (fm != null) {
      Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
      int fontHeight = fmPaint.bottom - fmPaint.top;
      int drHeight = drawableBounds.bottom - drawableBounds.top;

      int centerY = fontHeight / 4;
      int halfDrHeight = drHeight / 2;
      int top = centerY - halfDrHeight;
      int bottom = centerY + halfDrHeight;

      fm.ascent = -bottom;
      fm.top = fm.ascent;
      fm.bottom = -top;
      fm.descent = -top;
    }
    // Uses the right bound as the width, which equals the drawable width only when its left bound
    // is 0.
    int size = drawableBounds.right;
    AppMethodBeat.o(600932);
    return size;
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int lineTop, int y,
                   int lineBottom, Paint paint) {
    AppMethodBeat.i(600933);
    Drawable drawable = getDrawable();
    canvas.save();
    // Centres the drawable in the line: a line from 0 to 60 with a drawable bottom of 40 gives (60
    // - 40) / 2 + 0 = 10.
    int transY = (lineBottom - lineTop - drawable.getBounds().bottom) / 2 + lineTop;
    canvas.translate(x, transY);
    drawable.draw(canvas);
    canvas.restore();
    AppMethodBeat.o(600933);
  }
}
