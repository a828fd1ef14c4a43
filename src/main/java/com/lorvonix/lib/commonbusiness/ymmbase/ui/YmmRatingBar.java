/*
 * Draws a horizontal score bar as two rounded rectangles: a full-size track, then a fill whose
 * width is the view width times the current progress divided by maxScore. XML attributes supply
 * the colours, the maximum, the starting score and the animation flag. setScore either jumps to
 * the score and redraws, or hands it to an inner Runnable that reposts itself on the view's queue,
 * moving the shared progress one step per frame until it lands. The size fields stay zero until
 * onSizeChanged runs.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.amh.lib.base.ui.R;

/**
 * 评分进度条
 */
public class YmmRatingBar extends View {

    private static final int DEFAULT_BOTTOM_LAYER_COLOR = 0xfff5f5f5;
    private static final int DEFAULT_TOP_LAYER_COLOR = 0xfffdc78e;
    private static final int MIN_SCORE = 0;
    private static final int DEFAULT_MAX_SCORE = 100;
    /**
     * Number of steps an animation is split into: each step moves by the remaining distance
     * divided by this value.
     */
    private static final int DRAWING_TIMES = 36;
    /**
     * 进度条是否需要动画（默认为true）
     */
    private boolean useAnimation = true;
    private Paint bottomLayerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint topLayerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int bottomLayerColor;
    private int topLayerColor;
    private int width;
    private int height;
    private int mCornerRadius;
    private RectF mBarRect = new RectF();
    private RectF mTopLayerRect = new RectF();
    private int maxScore;
    private int initialScore;
    /**
     * A float, so fractional animation steps accumulate; onDraw reads it and AnimationTask
     * advances it.
     */
    private float mCurrentDrawingProgress;
    private AnimationTask animationTask = new AnimationTask();

    public YmmRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getResources().obtainAttributes(attrs, R.styleable.YmmRatingBar);
        bottomLayerColor = a.getColor(R.styleable.YmmRatingBar_bottomLayerColor, DEFAULT_BOTTOM_LAYER_COLOR);
        topLayerColor = a.getColor(R.styleable.YmmRatingBar_topLayerColor, DEFAULT_TOP_LAYER_COLOR);
        maxScore = a.getInt(R.styleable.YmmRatingBar_maxScore, DEFAULT_MAX_SCORE);
        initialScore = a.getInt(R.styleable.YmmRatingBar_initialScore, MIN_SCORE);
        useAnimation = a.getBoolean(R.styleable.YmmRatingBar_useAnimation, true);
        a.recycle();
        bottomLayerPaint.setColor(bottomLayerColor);
        topLayerPaint.setColor(topLayerColor);
        // The starting score is shown immediately, without animation.
        mCurrentDrawingProgress = initialScore;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        mBarRect.set(0, 0, w, h);
        // Half the height makes both ends of the track and the fill semicircular.
        mCornerRadius = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(mBarRect, mCornerRadius, mCornerRadius, bottomLayerPaint);
        // Example: width 300, maxScore 100 and progress 50 give a 150-pixel fill.
        float scopeWidth = (width) * mCurrentDrawingProgress / maxScore;
        // A positive fill is widened to at least the height, so score 1 on a 300-wide, 20-high bar
        // (3 pixels) still draws as a full 20-pixel pill; zero stays empty.
        if (scopeWidth > 0) {
            scopeWidth = Math.max(scopeWidth, height);
        }
        mTopLayerRect.set(0, 0, scopeWidth, height);
        canvas.drawRoundRect(mTopLayerRect, mCornerRadius, mCornerRadius, topLayerPaint);
    }

    public void setScore(int score) {
        setScore(score, useAnimation);
    }

    private void setScore(int score, boolean useAnim) {
        // Cancels a step already queued, so only one animation chain drives the progress.
        removeCallbacks(animationTask);
        if (useAnim) {
            // The step size is computed from the current progress, so a score set mid-animation
            // continues from the drawn position.
            animationTask.setTarget(score);
            post(animationTask);
        } else {
            mCurrentDrawingProgress = score;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps posted steps from running after the view leaves the window.
        removeCallbacks(animationTask);
        super.onDetachedFromWindow();
    }

    public boolean isUseAnimation() {
        return useAnimation;
    }

    public void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    public int getBottomLayerColor() {
        return bottomLayerColor;
    }

    public void setBottomLayerColor(int bottomLayerColor) {
        this.bottomLayerColor = bottomLayerColor;
        bottomLayerPaint.setColor(bottomLayerColor);
        invalidate();
    }

    public int getTopLayerColor() {
        return topLayerColor;
    }

    public void setTopLayerColor(int topLayerColor) {
        this.topLayerColor = topLayerColor;
        topLayerPaint.setColor(topLayerColor);
        invalidate();
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public int getInitialScore() {
        return initialScore;
    }

    public void setInitialScore(int initialScore) {
        this.initialScore = initialScore;
    }

    private class AnimationTask implements Runnable {

        private float delta;
        private int target;

        public void setTarget(int score) {
            target = score;
            // Example: from 20 to 92, delta is 72 / 36 = 2 per frame; a lower target gives a
            // negative delta.
            delta = (target - mCurrentDrawingProgress) / DRAWING_TIMES;
        }

        @Override
        public void run() {
            // While more than one step remains, advance by delta; otherwise snap to the target so
            // float error cannot overshoot. A target equal to the progress gives delta 0 and
            // finishes on the first run.
            boolean isFaster = Math.abs(mCurrentDrawingProgress - target) > Math.abs(delta);
            if (isFaster) {
                mCurrentDrawingProgress += delta;
            } else {
                mCurrentDrawingProgress = target;
            }
            invalidate();
            // Reposts itself until the exact target is reached.
            if (mCurrentDrawingProgress != target) {
                post(this);
            }
        }
    }
}
