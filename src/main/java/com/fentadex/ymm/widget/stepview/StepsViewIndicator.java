package com.fentadex.ymm.widget.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.fentadex.ymm.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one icon per step in equal-width slots and joins neighbouring icons with lines. Which icon
 * and line color each step gets depends on currentPosition.
 */
public class StepsViewIndicator extends View {
    /**
     * thickness of the indicator line; unit:px
     */
    private float lineStrokeWidth;
    /**
     * color of uncompleted line
     */
    private int uncompletedLineColor;
    /**
     * color of completed line
     */
    private int completedLineColor;
    /**
     * half of the icon height; unit:px
     */
    private float circleRadius;
    /**
     * a Paint instance for drawing uncompleted lines
     */
    private Paint uncompletedPaint;
    /**
     * a Paint instance for drawing completed lines
     */
    private Paint completedPaint;
    /**
     * center point position of the y axis drawn indicator icon
     */
    private float centerY;
    /**
     * top point position of the y axis drawn indicator line
     */
    private float lineTopY;
    /**
     * bottom point position of the y axis drawn indicator line
     */
    private float lineBottomY;
    /**
     * the number of the steps
     */
    private int stepCount;
    /**
     * width of the entire indicator
     */
    private int viewWidth;
    /**
     * indicator line width
     */
    private float lineWidth;
    /**
     * list of indicator center x axis point position
     */
    private List<Float> circleCenterPoints;
    /**
     * listener notified when the indicator is drawn or resized
     */
    private OnDrawIndicatorListener drawIndicatorListener;

    public void setmComplectingPosition(int position) {
        currentPosition = position;
    }

    private int currentPosition = 0;

    private int iconHeight;

    /**
     * Half of the icon height, in px.
     */
    public float getmCircleRadius() {
        return circleRadius;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setIconHeight(int height) {
        this.iconHeight = height;
        // Integer division: a height of 15 gives a radius of 7.
        this.circleRadius = iconHeight / 2;
    }

    // 已完成状态
    private Drawable finishedIcon;
    // 当前状态
    private Drawable currentIcon;
    // 未进行状态
    private Drawable nextIcon;

    private List<StepStateBean> stepStates;

    public StepsViewIndicator(Context context) {
        this(context, null);
    }

    public StepsViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepsViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(601815);
        // Default 14dp in px. It is also the preferred height in onMeasure.
        iconHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        circleRadius = iconHeight / 2;
        // The cast truncates, e.g. 2dp at density 2.625 is 5.25, which becomes 5px.
        lineStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        stepCount = 0;
        uncompletedLineColor = ContextCompat.getColor(getContext(),R.color.uncompleted_color);
        completedLineColor = ContextCompat.getColor(getContext(),R.color.uncompleted_color);

        finishedIcon = ContextCompat.getDrawable(getContext(), R.drawable.indicator_finished_icon);
        currentIcon = ContextCompat.getDrawable(getContext(), R.drawable.indicator_current_icon);
        nextIcon = ContextCompat.getDrawable(getContext(), R.drawable.indicator_next_icon);
        initPaints();
        AppMethodBeat.o(601815);
    }

    private void initPaints() {
        AppMethodBeat.i(601816);
        stepStates = new ArrayList<>();
        circleCenterPoints = new ArrayList<>();
        uncompletedPaint = new Paint();
        completedPaint = new Paint();
        uncompletedPaint.setAntiAlias(true);
        uncompletedPaint.setColor(uncompletedLineColor);
        uncompletedPaint.setStyle(Paint.Style.STROKE);
        uncompletedPaint.setStrokeWidth(2);

        completedPaint.setAntiAlias(true);
        completedPaint.setColor(completedLineColor);
        completedPaint.setStyle(Paint.Style.STROKE);
        completedPaint.setStrokeWidth(2);

        // FILL replaces the STROKE set above. drawLine ignores the style, so the lines still use
        // the fixed 2px width, not lineStrokeWidth.
        completedPaint.setStyle(Paint.Style.FILL);
        uncompletedPaint.setStyle(Paint.Style.FILL);
        AppMethodBeat.o(601816);
    }

    /**
     * Without a size constraint the width is twice the icon height and the height is the icon height
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(601817);
        int preferredWidth = iconHeight*2;
        int preferredHeight = iconHeight;
        // The size super computes is overwritten by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = 0;
        int measuredHeight = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Under UNSPECIFIED the preferred width is used, for the centers too.
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewWidth = measuredWidth;
        }else {
            measuredWidth = preferredWidth;
            viewWidth = measuredWidth;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            // Height never exceeds the icon height, even under EXACTLY, e.g. icon 37px with
            // AT_MOST 100 gives 37, and EXACTLY 20 gives 20.
            measuredHeight = Math.min(preferredHeight, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            measuredHeight = preferredHeight;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
        AppMethodBeat.o(601817);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        AppMethodBeat.i(601818);
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed only on a size change, so icons and lines stay vertically centered.
        centerY = getHeight() * 0.5f;
        lineTopY = centerY - lineStrokeWidth / 2;
        lineBottomY = centerY + lineStrokeWidth / 2;

        // The listener is called here and again on every onDraw.
        if (drawIndicatorListener != null) drawIndicatorListener.ondrawIndicator();
        AppMethodBeat.o(601818);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        AppMethodBeat.i(601819);
        super.onDraw(canvas);
        if(drawIndicatorListener!=null) drawIndicatorListener.ondrawIndicator();

        circleCenterPoints.clear();
        // Integer division, e.g. 1000px over 3 steps gives 333, centers at 166.5, 499.5 and 832.5,
        // and the leftover pixel at the right edge is unused. Zero steps avoids dividing by zero
        // and adds no centers.
        lineWidth = viewWidth / (stepCount == 0 ? 1 : stepCount);
        //which step center point positions you are drawing circle in x axis
        float circleCenterX = lineWidth / 2.0f;
        for (int s = 0; s < stepCount; s++) {
            circleCenterPoints.add(circleCenterX + s * lineWidth);
        }

        //draw step lines
        uncompletedPaint.setColor(uncompletedLineColor);
        completedPaint.setColor(completedLineColor);

        // n steps get n-1 segments. Segment i is completed when i < currentPosition, i.e. every
        // segment before the current step.
        for (int i = 0; i < circleCenterPoints.size() - 1; i++) {
            float startX = circleCenterPoints.get(i);
            float endX = circleCenterPoints.get(i + 1);
            if (i < currentPosition) {
                //完成的
                canvas.drawLine(startX, centerY, endX, centerY, completedPaint);
            } else {
                //未完成的
                canvas.drawLine(startX, centerY, endX, centerY, uncompletedPaint);
            }
        }

        //draw step complete indicators
        for (int i = 0; i < circleCenterPoints.size(); i++) {
            float startX = circleCenterPoints.get(i);
            // Float bounds are truncated to int pixels.
            Rect rect = new Rect((int)(startX-circleRadius),(int)(centerY-circleRadius),(int)(startX+circleRadius),(int)(centerY+circleRadius));
            // Steps before currentPosition get finishedIcon, the current step gets currentIcon, and
            // later steps get nextIcon. A position past the last step marks all of them finished,
            // and a negative one marks none.
            if (i < currentPosition) {
                // 已经完成的步骤
                finishedIcon.setBounds(rect);
                finishedIcon.draw(canvas);
            } else if (i == currentPosition) {
                // 现在正在进行的步骤
                currentIcon.setBounds(rect);
                currentIcon.draw(canvas);
            } else {
                 // 尚未开始的步骤
                nextIcon.setBounds(rect);
                nextIcon.draw(canvas);
            }

        }
        AppMethodBeat.o(601819);
    }

    /**
     * Returns the live list, which is cleared and refilled on every draw.
     */
    public List<Float> getCircleCenterPointPositionList() {
        return circleCenterPoints;
    }

    /**
     * stepStates must not be null. Only its size is used for drawing.
     */
    public void setStepNum(List<StepStateBean> stepStates) {
        AppMethodBeat.i(601820);
        this.stepStates = stepStates;
        this.stepCount = stepStates.size();
        requestLayout();
        AppMethodBeat.o(601820);
    }

    /**
     * Read on the next onDraw, but no redraw is requested here.
     */
    public void setUnCompletedLineColor(int unCompletedLineColor) {
        this.uncompletedLineColor = unCompletedLineColor;
    }

    /**
     * Read on the next onDraw, but no redraw is requested here.
     */
    public void setCompletedLineColor(int completedLineColor) {
        this.completedLineColor = completedLineColor;
    }

    /**
     * callback for the draw event of the indicator
     */
    public interface OnDrawIndicatorListener{
        /**
         * callback method
         */
        void ondrawIndicator();
    }

    public void setmOnDrawListener(OnDrawIndicatorListener listener){
        this.drawIndicatorListener = listener;
    }

}
