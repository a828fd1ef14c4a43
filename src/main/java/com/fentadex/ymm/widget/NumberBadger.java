/*
 * Shows a count as a rounded badge. The number appears in bold centered text, or upperLimit
 * followed by "+" above the limit, or a small plain dot for the red-dot marker. At or below
 * lowerLimit the badge has zero size. onMeasure works out the badge size from the text and
 * padding, ignoring the size the parent offers, and stores the bounds and baseline that onDraw
 * paints from. setBadgerNumber and showRedDot store the value and request layout so the size is
 * recomputed.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class NumberBadger extends CustomView {
    /**
     * 小红点数字
     */
    public static final int RED_DOT_NUMBER = 0x7FFFFFF5;

    public static final int DEFAULT_UPPER_LIMIT= 99;
    public static final int DEFAULT_LOWER_LIMIT= 0;

    private String displayText = "";
    private int badgerNumber;
    private int textBaseline;
    private Paint numberPaint;
    private Paint backgroundPaint;
    private RectF badgeBounds;

    //上限值，超过这个值显示x+
    private int upperLimit = DEFAULT_UPPER_LIMIT;
    //小于或等于此值不显示
    private int lowerLimit = DEFAULT_LOWER_LIMIT;
    private int badgeWidth, badgeHeight;
    /**
     * Padding added above and below the text; text longer than one character also gets three times
     * this on each side.
     */
    private int padding = dp(2);

    public NumberBadger(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(601187);
        badgeBounds = new RectF();
        // Resources.obtainAttributes reads only values written on the tag, without theme or style
        // defaults.
        TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.NumberBadger);
        int textColor = a.getColor(R.styleable.NumberBadger_badgerTextColor, 0xFFFFFFFF);
        int backgroundColor = a.getColor(R.styleable.NumberBadger_badgerBgColor, 0xFFE55858);
        int textSize = a.getDimensionPixelSize(R.styleable.NumberBadger_badgerTextSize, sp(14));
        // Only the upper limit comes from XML; lowerLimit keeps its default unless setLowerLimit
        // is called.
        upperLimit = a.getInt(R.styleable.NumberBadger_maxLimit, DEFAULT_UPPER_LIMIT);
        a.recycle();

        numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        numberPaint.setColor(textColor);
        numberPaint.setFakeBoldText(true);
        numberPaint.setTextSize(textSize);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        backgroundPaint.setColor(backgroundColor);
        AppMethodBeat.o(601187);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(601188);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        badgeWidth = MeasureSpec.getSize(widthMeasureSpec);
        badgeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // With the default lower limit, a count of 0 or below shrinks the badge to 0 by 0, so
        // nothing shows.
        if (badgerNumber <= lowerLimit) {
            badgeWidth = badgeHeight = 0;
        } else {
            displayText = "" + badgerNumber;
            // For example, 150 with a limit of 99 shows "99+".
            if (badgerNumber > upperLimit) {
                displayText = upperLimit + "+";
            }
            if(badgerNumber == RED_DOT_NUMBER){
                displayText = " ";
            }
            float textHeight = getTextHeight(numberPaint);
            int textWidth = getTextWidth(numberPaint, displayText);
            badgeHeight = (int) (textHeight + padding * 2);

            // One character gives a circle whose width equals its height; longer text gives a pill
            // with 6 times the padding added, so "99+" is its text width plus 12 dp.
            badgeWidth = (displayText.length() == 1) ? badgeHeight : textWidth + (padding * 6);
            if (badgerNumber == RED_DOT_NUMBER) {
                badgeWidth = dp(8);
                badgeHeight = dp(8);
            }
            // Centers the text height in the badge, then lifts the baseline by the descent so the
            // glyphs, not the descenders, sit on the midline.
            textBaseline = (int) (badgeHeight / 2 + textHeight / 2 - getTextDecent(numberPaint));

        }
        // Bounds start at the origin, so drawing fills exactly the measured size.
        badgeBounds.set(0, 0, badgeWidth, badgeHeight);
        setMeasuredDimension(badgeWidth, badgeHeight);
        AppMethodBeat.o(601188);
    }

    /**
     * 设置数字大小
     *
     * @param size dp
     */
    public void setNumberTextSize(int size) {
        AppMethodBeat.i(601189);
        // The size is taken in dp, unlike the XML attribute, which is a pixel dimension. No layout
        // is requested, so the change shows after the next measure.
        numberPaint.setTextSize(dp(size));
        AppMethodBeat.o(601189);
    }

    /**
     * 设置数字颜色
     */
    public void setNumberTextColor(int color) {
        AppMethodBeat.i(601190);
        numberPaint.setColor(color);
        AppMethodBeat.o(601190);
    }

    /**
     * 设置通知标记的背景色
     */
    public void setBadgerBackgroundColor(int color) {
        AppMethodBeat.i(601191);
        backgroundPaint.setColor(color);
        AppMethodBeat.o(601191);
    }

    /**
     * 设置标记的数字
     */
    public void setBadgerNumber(int number) {
        AppMethodBeat.i(601192);
        badgerNumber = number;
        requestLayout();
        invalidate();
        AppMethodBeat.o(601192);
    }

    public int getBadgerNumber() {
        return badgerNumber;
    }

    /**
     * 显示小红点
     */
    public void showRedDot() {
        AppMethodBeat.i(601193);
        badgerNumber = RED_DOT_NUMBER;
        requestLayout();
        invalidate();
        AppMethodBeat.o(601193);
    }

    public void setUpperLimit(int upperLimit) {
        // Read only in onMeasure, so the new limit applies from the next layout pass.
        this.upperLimit = upperLimit;
    }

    public void setLowerLimit(int lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(601194);
        drawBackground(canvas);
        // The red dot is just the background, with no text.
        if (badgerNumber != RED_DOT_NUMBER) {
            drawNumber(canvas);
        }
        AppMethodBeat.o(601194);
    }

    private void drawBackground(Canvas canvas) {
        AppMethodBeat.i(601195);
        // A corner radius of half the height makes the ends semicircles, and a square badge a
        // circle.
        canvas.drawRoundRect(badgeBounds, badgeHeight / 2, badgeHeight / 2, backgroundPaint);
        AppMethodBeat.o(601195);
    }

    private void drawNumber(Canvas canvas) {
        AppMethodBeat.i(601196);
        canvas.drawText(displayText, badgeWidth / 2, textBaseline, numberPaint);
        AppMethodBeat.o(601196);
    }
}
