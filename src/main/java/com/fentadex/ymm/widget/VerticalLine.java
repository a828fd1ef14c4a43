/*
 * Fills its whole bounds with one solid colour: onSizeChanged caches the size, onDraw paints a
 * rectangle over it, and tint changes the paint colour and asks for a redraw.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class VerticalLine extends View {
    /**
     * No colour is set here, so until tint is called the view draws with Paint's default black.
     */
    private Paint paint;
    private int width;
    private int height;

    public VerticalLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(601254);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        AppMethodBeat.o(601254);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        AppMethodBeat.i(601255);
        super.onSizeChanged(w, h, oldw, oldh);
        // Both stay 0 until the first layout, so nothing visible is drawn before then.
        width = w;
        height = h;
        AppMethodBeat.o(601255);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(601256);
        super.onDraw(canvas);
        canvas.drawRect(0, 0, width, height, paint);
        AppMethodBeat.o(601256);
    }

    public void tint(int color) {
        AppMethodBeat.i(601257);
        paint.setColor(color);
        // Without invalidate, the new colour would show only on the next unrelated redraw.
        invalidate();
        AppMethodBeat.o(601257);
    }
}
