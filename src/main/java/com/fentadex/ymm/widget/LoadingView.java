/*
 * Draws a centered loading indicator: an animated icon, an optional hint line below it, and an
 * optional background around both. It also consumes every touch event. init sizes the icon and the
 * text paint by screen density. setHint measures the text into hintBounds, onMeasure sizes a frame
 * that holds the icon and the hint, and onLayout centers that frame in the padded area, then moves
 * the icon to the frame's top and the hint to its bottom. show and hide switch visibility and
 * start or stop the animation, and setProgress passes a number through setHint as a percentage.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 加载进度条
 */
public class LoadingView extends View {

    /**
     * 动画
     */
    private Drawable loadingDrawable;

    /**
     * 区域
     */
    private Rect iconBounds = new Rect();
    /**
     * Rebuilt on each draw as frameBounds grown by 12 dp on every side; this is the area given to
     * loadBackground.
     */
    private Rect backgroundBounds = new Rect();
    /**
     * Area of the view inside its padding, set in onLayout; the frame is centered in it.
     */
    private Rect contentBounds = new Rect();
    /**
     * Box holding the icon above the hint. onMeasure sets it at the origin and onLayout shifts it
     * so its center matches contentBounds.
     */
    private Rect frameBounds = new Rect();
    /**
     * setHint sets the width to the measured hint width and the height to the text size, or zero
     * size for a null hint; only onLayout offsets position it.
     */
    private RectF hintBounds = new RectF();

    /**
     * 提示文本
     */
    private String hint;
    private Paint textPaint = new Paint();

    /**
     * Last value given to setProgress; the hint text shows it with a percent sign.
     */
    private int progress;

    /**
     * 背景
     */
    private Drawable loadBackground;

    /**
     * Lets an animated drawable drive this view: frame changes trigger a redraw, and scheduled
     * frames are posted on the view's message queue. It is attached only to Animatable drawables,
     * in init and setDrawable.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            AppMethodBeat.i(601168);
            invalidate();
            AppMethodBeat.o(601168);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            AppMethodBeat.i(601169);
            // The drawable passes an absolute uptime, but postDelayed needs a delay. For example,
            // when = 10,050 ms at an uptime of 10,000 ms posts the frame after 50 ms.
            postDelayed(what, when - SystemClock.uptimeMillis());
            AppMethodBeat.o(601169);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            AppMethodBeat.i(601170);
            removeCallbacks(what);
            AppMethodBeat.o(601170);
        }
    };

    public LoadingView(Context context) {
        super(context);
        AppMethodBeat.i(601171);
        init(null, 0, 0);
        AppMethodBeat.o(601171);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(601172);
        init(attrs, 0, 0);
        AppMethodBeat.o(601172);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(601173);
        init(attrs, defStyle, 0);
        AppMethodBeat.o(601173);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        AppMethodBeat.i(601174);
        init(attrs, defStyle, defStyleRes);
        AppMethodBeat.o(601174);
    }

    /**
     * The attribute and style arguments are not read, so every constructor gives the same setup.
     */
    private void init(AttributeSet attrs, int defStyle, int defStyleRes) {
        AppMethodBeat.i(601175);
        // Load the loading animation
        Resources res = getContext().getResources();
        loadingDrawable = res.getDrawable(R.drawable.bg_widget_loading);
        // Only animated drawables get the callback, and setOneShot(false) makes a frame animation
        // loop instead of stopping on its last frame.
        if (loadingDrawable instanceof Animatable) {
            loadingDrawable.setCallback(drawableCallback);
            if (loadingDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) loadingDrawable).setOneShot(false);
            }
        }
        // Icon size and text paint, scaled by screen density
        float density = getResources().getDisplayMetrics().density;
        // The icon is a 30 dp square anchored at the origin, for example 90 px at density 3;
        // onLayout moves it into place.
        iconBounds.set(0, 0, (int) (30 * density), (int) (30 * density));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(16 * density);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        // Center alignment makes the x passed to drawText the midpoint of the text, which onDraw
        // takes from hintBounds.
        textPaint.setTextAlign(Paint.Align.CENTER);
        AppMethodBeat.o(601175);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(601176);
        // Content size: icon on top, hint below
        int contentWidth = (int) Math.ceil(Math.max(iconBounds.width(), hintBounds.width()));
        // Twice the hint height is reserved under the icon. With a 90 px icon and a 48 px hint,
        // the frame is 90 + 96 = 186 px tall. The width is the wider of the icon and the hint,
        // rounded up.
        int contentHeight = (int) Math.ceil(iconBounds.height() + hintBounds.height() * 2);
        frameBounds.set(0, 0, contentWidth, contentHeight);
        // getDefaultSize uses the content size only for an UNSPECIFIED spec; for AT_MOST and
        // EXACTLY it takes the spec size.
        int w = getDefaultSize(contentWidth, widthMeasureSpec);
        int h = getDefaultSize(contentHeight, heightMeasureSpec);
        setMeasuredDimension(w, h);
        AppMethodBeat.o(601176);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(601177);
        super.onLayout(changed, left, top, right, bottom);
        contentBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Offsets are worked out from current centers, so repeated layout passes land the frame,
        // icon and hint in the same place.
        frameBounds.offset(contentBounds.centerX() - frameBounds.centerX(), contentBounds.centerY() - frameBounds.centerY());
        // Centers the icon horizontally in the frame and lines its top up with the frame's top.
        iconBounds.offset(frameBounds.centerX() - iconBounds.centerX(), frameBounds.top - iconBounds.top);
        if (loadingDrawable != null) {
            loadingDrawable.setBounds(iconBounds);
        }
        // Lines the hint's bottom up with the frame's bottom, which leaves one hint height of
        // space between icon and hint.
        hintBounds.offset(frameBounds.centerX() - hintBounds.centerX(), frameBounds.bottom - hintBounds.bottom);
        AppMethodBeat.o(601177);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(601178);
        super.onDraw(canvas);
        // The background's bounds are derived from frameBounds at draw time, so setLoadBackground
        // needs no layout pass.
        if (loadBackground != null) {
            float density = getResources().getDisplayMetrics().density;
            backgroundBounds.set(frameBounds);
            // A negative inset grows the rect; at density 3, each side moves out by 36 px.
            backgroundBounds.inset(-(int) (12 * density), -(int) (12 * density));
            loadBackground.setBounds(backgroundBounds);
            loadBackground.draw(canvas);
        }
        if (loadingDrawable != null) {
            loadingDrawable.draw(canvas);
        }
        if (hint != null) {
            // Lowers the baseline by a sixth of the text size below the box center so the glyphs
            // sit near the middle; for 48 px text that is 8 px.
            canvas.drawText(hint, hintBounds.centerX(), hintBounds.centerY() + textPaint.getTextSize() / 6, textPaint);
        }
        AppMethodBeat.o(601178);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(601179);
        super.onTouchEvent(event);
        // 重要的，捕获事件，阻止触摸传递到本View的下层View
        AppMethodBeat.o(601179);
        // Ignores the result of super and returns true for every event, so touches never reach the
        // views beneath, even when the view is not clickable.
        return true;
    }

    public void show() {
        AppMethodBeat.i(601180);
        // Making the view visible comes first; the animation starts only if the drawable is
        // Animatable.
        setVisibility(VISIBLE);
        if (loadingDrawable != null && loadingDrawable instanceof Animatable) {
            ((Animatable) loadingDrawable).start();
        }
        AppMethodBeat.o(601180);
    }

    public void hide() {
        AppMethodBeat.i(601181);
        // GONE also takes the view out of layout, and stopping the animation ends the frame posts
        // made through the callback.
        setVisibility(GONE);
        if (loadingDrawable != null && loadingDrawable instanceof Animatable) {
            ((Animatable) loadingDrawable).stop();
        }
        AppMethodBeat.o(601181);
    }

    public boolean isLoading() {
        AppMethodBeat.i(601182);
        // Only VISIBLE counts as loading; both INVISIBLE and GONE report false.
        boolean isShowing = getVisibility() == VISIBLE;
        AppMethodBeat.o(601182);
        return isShowing;
    }

    /**
     * The old drawable is detached and stopped only if it was animated. The new one gets no bounds
     * here (onLayout sets them) and is not started here (show starts it).
     */
    public void setDrawable(Drawable drawable) {
        AppMethodBeat.i(601183);
        if (loadingDrawable != null) {
            if (loadingDrawable instanceof Animatable) {
                loadingDrawable.setCallback(null);
                ((Animatable) loadingDrawable).stop();
            }
            loadingDrawable = null;
        }
        loadingDrawable = drawable;
        if (loadingDrawable != null && loadingDrawable instanceof Animatable) {
            loadingDrawable.setCallback(drawableCallback);
            if (loadingDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) loadingDrawable).setOneShot(false);
            }
        }
        AppMethodBeat.o(601183);
    }

    public void setHint(String hint) {
        AppMethodBeat.i(601184);
        this.hint = hint;
        if (hint == null) {
            hintBounds.set(0, 0, 0, 0);
        } else {
            // Hint size feeds onMeasure and onLayout positions, so a layout pass is requested as
            // well as a redraw.
            hintBounds.set(0, 0, textPaint.measureText(hint), textPaint.getTextSize());
        }
        requestLayout();
        invalidate();
        AppMethodBeat.o(601184);
    }

    public void setLoadBackground(Drawable loadBackground) {
        AppMethodBeat.i(601185);
        // Only a redraw is requested, because the background's bounds are computed while drawing.
        this.loadBackground = loadBackground;
        invalidate();
        AppMethodBeat.o(601185);
    }

    public String getHint() {
        return hint;
    }

    public void setProgress(int progress) {
        AppMethodBeat.i(601186);
        this.progress = progress;
        // For example, 45 becomes the hint "45%", which remeasures and relays out through setHint.
        setHint(String.valueOf(progress) + "%");
        AppMethodBeat.o(601186);
    }

    public int getProgress() {
        return progress;
    }
}
