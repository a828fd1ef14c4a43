/*
 * The ring is drawn, not laid out. onDraw fits a square of the smaller side, inset by half the
 * stroke so the round-capped arc isn't clipped, and draws the background arc, then the progress
 * arc from the same start angle. setProgressNum drives mProgressNum through a ValueAnimator that
 * invalidates on each frame, and initData can recolor and resize the stroke at any time.
 */
package com.lorvonix.biz.cargo.rn.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * An arc progress ring: a background arc of sweepAngle degrees from startAngle, and over it a
 * progress arc of sweepAngle * progress / max, animated to each new progress.
 */
public class CircleBarView extends View {
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mStartAngle;
    private float mSweepAngle;
    private float mMaxNum = 100;
    private float mProgressNum;
    private ValueAnimator mAnimator;

    public CircleBarView(Context context, int progressColor, int bgColor, float startAngle, float sweepAngle, int barWidth) {
        super(context);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        // Max starts at 100, so progress values read as percentages until setMaxNum changes it.
        initData(context, progressColor, bgColor, startAngle, sweepAngle, barWidth, mMaxNum);
    }

    public void initData(Context context, int progressColor, int bgColor, float startAngle, float sweepAngle, int barWidth, float maxNum) {
        mProgressPaint.setColor(progressColor);
        mBgPaint.setColor(bgColor);
        mProgressPaint.setStrokeWidth(barWidth);
        mBgPaint.setStrokeWidth(barWidth);
        mStartAngle = startAngle;
        mSweepAngle = sweepAngle;
        setMaxNum(maxNum);
    }

    public void setMaxNum(float maxNum) {
        mMaxNum = maxNum;
        // Only redraws; the current progress is kept and re-proportioned against the new max.
        invalidate();
    }

    /** Animates the ring from its current progress to this one over time ms. */
    public void setProgressNum(float progressNum, int time) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starting from mProgressNum, which a cancelled animation leaves at its last frame, keeps
        // the ring from jumping back.
        mAnimator = ValueAnimator.ofFloat(mProgressNum, progressNum);
        mAnimator.setDuration(time);
        mAnimator.addUpdateListener(animation -> {
            mProgressNum = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mBgPaint.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        mRect.set(inset, inset, side - inset, side - inset);
        canvas.drawArc(mRect, mStartAngle, mSweepAngle, false, mBgPaint);
        // A zero max skips the arc instead of drawing an infinite or NaN ratio, and the ratio caps
        // at 1. For example, with a sweep of 270, progress 50 of 100 draws 135 degrees, while 150
        // of 100 draws the full 270.
        if (mMaxNum > 0 && mProgressNum > 0) {
            canvas.drawArc(mRect, mStartAngle, mSweepAngle * Math.min(mProgressNum / mMaxNum, 1f), false, mProgressPaint);
        }
    }
}
