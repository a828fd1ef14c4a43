/*
 * Draws a translucent dark mask, and optionally a centered white label, over the rounded bitmap
 * drawn by the parent view. showMask, showBottomMask and removeMask change the shared mask state
 * and call invalidate. The overridden onDrawRoundRectBmp reads that state on the next draw and
 * covers either the whole rounded rectangle or a 24dp band along its bottom.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.fentadex.ymm.widget.CustomView;
import com.lorvonix.lib.util.DensityUtil;

public class MaskRoundImageView extends RoundImageView {

    public static final int MASK_TYPE_FULL = 1;
    public static final int MASK_TYPE_BOTTOM = 2;

    /**
     * ARGB black with partial alpha, so the image stays visible under the mask.
     */
    private static final int MASK_COLOR = 0x77000000;
    private String maskText = "";
    private Paint maskPaint;
    private Paint textPaint;
    private boolean showMask = false;
    /**
     * Only showBottomMask changes this; showMask and removeMask leave it, so after a bottom mask a
     * later showMask still draws the band.
     */
    private int maskType = MASK_TYPE_FULL;

    public MaskRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(600393);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(MASK_COLOR);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.sp2px(context, 12));
        AppMethodBeat.o(600393);
    }

    public void showMask(String maskText) {
        AppMethodBeat.i(600394);
        this.maskText = maskText;
        showMask = true;
        invalidate();
        AppMethodBeat.o(600394);
    }

    public void removeMask() {
        AppMethodBeat.i(600395);
        showMask = false;
        maskText = "";
        invalidate();
        AppMethodBeat.o(600395);
    }

    public void showBottomMask(String maskText) {
        AppMethodBeat.i(600396);
        this.maskText = maskText;
        showMask = true;
        this.maskType = MASK_TYPE_BOTTOM;
        invalidate();
        AppMethodBeat.o(600396);
    }

    @Override
    protected void onDrawRoundRectBmp(Canvas canvas, RectF rectF, float rx, float ry) {
        AppMethodBeat.i(600397);
        // The parent draws the bitmap first, so the mask and text paint over it.
        super.onDrawRoundRectBmp(canvas, rectF, rx, ry);
        if (showMask) {
            RectF textRect = null;
            if (maskType == MASK_TYPE_BOTTOM) {

                // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
                // only the bottom corners follow the image's rounding.
                float[] radii = new float[]{0, 0, 0, 0, rx, ry, rx, ry};

                Path path = new Path();
                float top = rectF.bottom - (float) DensityUtil.dip2px(getContext(), 24);
                textRect = new RectF(rectF.left, top, rectF.right, rectF.bottom);
                path.addRoundRect(textRect, radii, Path.Direction.CW);
                canvas.drawPath(path, maskPaint);
            } else {
                canvas.drawRoundRect(rectF, rx, ry, maskPaint);
            }

            if (!TextUtils.isEmpty(maskText)) {
                RectF rect = maskType == MASK_TYPE_BOTTOM && textRect != null ? textRect : rectF;
                // Horizontal midpoint; the paint's center alignment centers the text on it.
                float tx = (rect.right - rect.left) / 2.0f + rect.left;

                // Baseline offset from the vertical center is half the text height minus the
                // descent. For a band from 100 to 124 px with a ty of 4, the baseline is 112 + 4 =
                // 116.
                float ty = CustomView.getTextHeight(textPaint) / 2.0f - CustomView.getTextDecent(textPaint);
                float my = (rect.bottom - rect.top) / 2.0f + rect.top + ty;
                canvas.drawText(maskText, tx, my, textPaint);
            }
        }
        AppMethodBeat.o(600397);
    }

}
