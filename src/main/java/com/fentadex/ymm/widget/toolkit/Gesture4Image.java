/*
 * Turns touch events into pan and pinch-zoom calls on an ImageLocator, and SimpleImageLocator
 * keeps an image's on-screen rectangle and transform matrix inside a bounding area. onTouch tracks
 * finger state across events. Single-finger moves go to handleDrag, which calls move once the
 * touch slop is passed. Multi-finger moves go to handleZoom, which calls zoom with the ratio of
 * successive mean finger spreads around their centroid. SimpleImageLocator does nothing until it
 * has a non-empty bound and image, and each of its setters resets it to the image scaled to cover
 * the view rect and centered.
 */
package com.fentadex.ymm.widget.toolkit;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 图片手势
 */
public class Gesture4Image implements View.OnTouchListener {
    /**
     * SimpleImageLocator calls this with itself after every reset, move, zoom and rotate, so the
     * listener can read the new location or matrix.
     */
    public interface ImageLocateCallback {
        void onLocation(ImageLocator locator);
    }

    public interface ImageLocator {
        void reset();

        void move(float dx, float dy);

        void zoom(float scale, float pivotX, float pivotY);

        void getLocation(Rect rect);

        void getMatrix(Matrix matrix);

        void rotate(float degrees);
    }

    public static class SimpleImageLocator implements ImageLocator {
        private RectF boundRect = new RectF(); //显示区域
        private RectF imageRect = new RectF(); //图片区域
        private RectF locationRect = new RectF(); //当前位置
        private Matrix matrix = new Matrix();
        /**
         * The image fitted to cover viewRect, set by reset and rotated along with inverseMatrix by
         * rotate.
         */
        private RectF baseRect = new RectF();
        private Matrix inverseMatrix = new Matrix(); // viewRect到imageRect映射的逆矩阵
        /**
         * Reference for getScale: the image at its own size, or the bounding box of that image
         * after the rotations held in baseMatrix.
         */
        private RectF initialRect = new RectF();
        /**
         * Holds only the accumulated rotations, applied to imageRect to produce initialRect.
         */
        private Matrix baseMatrix = new Matrix();
        /**
         * Stays null until setView is called, and reset then defaults it to a copy of the bound.
         */
        private RectF viewRect;

        /**
         * An absolute limit on getScale, enforced by zoom: the default of 2 lets the image grow to
         * twice its own width.
         */
        private float maxScale = 2f;
        private float minScale = 1f;

        private ImageLocateCallback callback;

        public SimpleImageLocator() {
            AppMethodBeat.i(601825);
            AppMethodBeat.o(601825);
        }

        public void setCallback(ImageLocateCallback callback) {
            this.callback = callback;
        }

        /**
         * The rect is copied, and reset discards any pan, zoom and rotation done so far.
         */
        public void setBound(RectF boundRect) {
            AppMethodBeat.i(601826);
            this.boundRect.set(boundRect);
            reset();
            AppMethodBeat.o(601826);
        }

        public void setImage(RectF imageRect) {
            AppMethodBeat.i(601827);
            this.imageRect.set(imageRect);
            reset();
            AppMethodBeat.o(601827);
        }

        public void setMaxScale(float maxScale) {
            AppMethodBeat.i(601828);
            this.maxScale = maxScale;
            reset();
            AppMethodBeat.o(601828);
        }

        public void setView(RectF viewRect) {
            AppMethodBeat.i(601829);
            // Keeps the caller's RectF itself rather than a copy, so later edits to it take effect
            // on the next reset.
            this.viewRect = viewRect;
            reset();
            AppMethodBeat.o(601829);
        }

        public float getMaxScale() {
            return maxScale;
        }

        /**
         * 设置缩放比例
         */
        public void setScale(float scale) {
            AppMethodBeat.i(601830);
            if (!isValid()) {
                AppMethodBeat.o(601830);
                return;
            }
            // Turns the absolute target into a relative factor: at a current scale of 1.5,
            // setScale(3) zooms by 2, which zoom then clamps to maxScale.
            float s = scale / getScale();
            zoom(s, locationRect.centerX(), locationRect.centerY());
            AppMethodBeat.o(601830);
        }

        public float getScale() {
            AppMethodBeat.i(601831);
            if (!isValid()) {
                AppMethodBeat.o(601831);
                return 1f;
            }
            // Measured against the image's own size, not the fitted baseRect: a 200 px wide image
            // filling a 100 px view reads 0.5 straight after reset.
            float scale = locationRect.width() / initialRect.width();
            AppMethodBeat.o(601831);
            return scale;
        }

        public boolean isValid() {
            AppMethodBeat.i(601832);
            // viewRect is not checked here because reset falls back to the bound when it is null.
            boolean result = boundRect.width() > 0 && boundRect.height() > 0 && imageRect.width() > 0 && imageRect.height() > 0;
            AppMethodBeat.o(601832);
            return result;
        }

        @Override
        public void reset() {
            AppMethodBeat.i(601833);
            if (!isValid()) {
                inverseMatrix.reset();
                baseRect.set(0, 0, 0, 0);
                matrix.reset();
                locationRect.set(0f, 0f, 0f, 0f);
            } else {
                if (viewRect == null) {
                    viewRect = new RectF(boundRect);
                }
                final Matrix fitMatrix = new Matrix();
                // Fitting the view inside the image and inverting the result gives an
                // image-to-view mapping that scales the image to cover the view. For a 100x100
                // view and a 200x100 image, the image keeps scale 1 and spans -50 to 150
                // horizontally.
                fitMatrix.setRectToRect(viewRect, imageRect, Matrix.ScaleToFit.CENTER);
                fitMatrix.invert(inverseMatrix);
                inverseMatrix.mapRect(this.baseRect, imageRect);
                locationRect.set(this.baseRect);
                this.matrix.set(inverseMatrix);
                initialRect.set(imageRect);
                // Rotations start again from the new initial rect.
                this.baseMatrix.reset();
            }
            notifyLocation();
            AppMethodBeat.o(601833);
        }

        @Override
        public void move(float dx, float dy) {
            AppMethodBeat.i(601834);
            if (!isValid()) {
                AppMethodBeat.o(601834);
                return;
            }
            // The delta is clamped so that no edge of the image moves inside the bound. With the
            // bound at 0..100 and the image at -50..150, a drag of 80 becomes 50. If the image is
            // narrower than the bound, the lower limit wins and its right edge snaps to the
            // bound's right edge.
            dx = Math.max(Math.min(dx, boundRect.left - locationRect.left), boundRect.right - locationRect.right);
            dy = Math.max(Math.min(dy, boundRect.top - locationRect.top), boundRect.bottom - locationRect.bottom);
            locationRect.offset(dx, dy);
            matrix.postTranslate(dx, dy);
            notifyLocation();
            AppMethodBeat.o(601834);
        }

        @Override
        public void zoom(float scale, float pivotX, float pivotY) {
            AppMethodBeat.i(601835);
            if (!isValid()) {
                AppMethodBeat.o(601835);
                return;
            }
            if (scale <= 0) {
                IllegalArgumentException e = new IllegalArgumentException("Argument should be positive: scale=" + scale);
                AppMethodBeat.o(601835);
                throw e;
            }
            float currentScale = getScale();
            // The lower limit is the scale at which the image just covers the bound on both axes.
            // The factor is clamped so the absolute scale stays inside [that, maxScale]. For
            // example, at currentScale=1.5 and maxScale 2 the factor is at most 1.333.
            float minScale = Math.max(boundRect.width() / initialRect.width(),
                    boundRect.height() / initialRect.height());
            scale = Math.max(Math.min(scale, maxScale / currentScale), minScale / currentScale);
            // The factor is applied around the gesture's pivot, and locationRect is then
            // recomputed from the image through the whole matrix instead of being scaled directly.
            matrix.postScale(scale, scale, pivotX, pivotY);
            matrix.mapRect(locationRect, imageRect);
            // Pulls any edge that the pivoted zoom left inside the bound back out. move also
            // notifies, so the callback runs twice for each zoom.
            move(0, 0);
            notifyLocation();
            AppMethodBeat.o(601835);
        }

        @Override
        public void getLocation(Rect rect) {
            AppMethodBeat.i(601836);
            // Rounds each edge to the nearest integer, so the reported rect can differ from the
            // float location by up to half a pixel.
            locationRect.round(rect);
            AppMethodBeat.o(601836);
        }

        @Override
        public void getMatrix(Matrix matrix) {
            AppMethodBeat.i(601837);
            // The matrix is copied into the caller's object, so changing that object does not
            // affect the locator.
            matrix.set(this.matrix);
            AppMethodBeat.o(601837);
        }

        @Override
        public void rotate(float degrees){
            AppMethodBeat.i(601838);
            if(!isValid()){
                AppMethodBeat.o(601838);
                return;
            }
            // The same rotation about the bound's center goes into all three matrices, so getScale
            // keeps comparing boxes of the same orientation.
            matrix.postRotate(degrees, boundRect.centerX(), boundRect.centerY());
            // mapRect of a rotated matrix yields the axis-aligned bounding box: a 200x100 image
            // turned 90 degrees gives a 100x200 locationRect.
            matrix.mapRect(locationRect,imageRect);
            inverseMatrix.postRotate(degrees, boundRect.centerX(), boundRect.centerY());
            inverseMatrix.mapRect(baseRect,imageRect);
            baseMatrix.postRotate(degrees, boundRect.centerX(), boundRect.centerY());
            baseMatrix.mapRect(initialRect,imageRect);
            // Re-clamps the rotated bounding box against the bound.
            move(0,0);
            notifyLocation();
            AppMethodBeat.o(601838);
        }

        private void notifyLocation() {
            AppMethodBeat.i(601839);
            if (null != callback) {
                callback.onLocation(this);
            }
            AppMethodBeat.o(601839);
        }
    }

    /**
     * Used only to read the system touch slop in handleDrag.
     */
    private Context context;
    private ImageLocator locator;

    private boolean dragging = false;
    private boolean zooming = false;
    private float lastDistance = 0f;
    /**
     * A value of -1 means there is no anchor: the next drag move adopts its own position as the
     * anchor and starts dragging at once, without the slop check.
     */
    private float lastX = -1f;
    private float lastY = -1f;

    public Gesture4Image(Context context, ImageLocator locator) {
        this.context = context;
        this.locator = locator;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppMethodBeat.i(601840);
        // getActionMasked strips the pointer index, so the POINTER_DOWN and POINTER_UP cases match
        // whichever finger changes.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                dragging = false;
                zooming = false;
                lastDistance = 0;
                lastX = event.getX();
                lastY = event.getY();
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger ends any drag and clears the anchor, so that dragging resumes
                // from wherever the remaining finger is after the pinch.
                if (event.getPointerCount() >= 2) {
                    dragging = false;
                    lastX = -1;
                    lastY = -1;
                }
                lastDistance = MotionCalc.distance(event);
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The event still counts the finger being lifted, so a count of 2 or less means at
                // most one finger stays and the pinch ends.
                if (event.getPointerCount() <= 2) {
                    zooming = false;
                } else {
                    lastDistance = MotionCalc.distance(event);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE:
                // 缩放
                if (event.getPointerCount() > 1) {
                    handleZoom(event);
                }
                // 拖动
                else {
                    handleDrag(event);
                }
                break;
        }
        AppMethodBeat.o(601840);
        // Returning true for every event, ACTION_DOWN included, keeps the later move and pointer
        // events of the gesture coming to this listener.
        return true;
    }

    private boolean handleDrag(MotionEvent event) {
        AppMethodBeat.i(601841);
        if (!dragging) {
            if (lastX < 0 || lastY < 0) {
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
            } else {
                float distance = MotionCalc.distance(event.getX(), event.getY(), lastX, lastY);
                // With a slop of 8 px, dragging begins only once the finger is more than 8 px from
                // where it went down.
                dragging = distance > ViewConfiguration.get(context).getScaledTouchSlop();
            }
        }
        if (dragging) {
            // lastX is not advanced before the drag begins, so the first move applies the whole
            // distance from the down point: 10 px past the anchor moves the image 10 px.
            locator.move(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
        }
        boolean result = dragging;
        AppMethodBeat.o(601841);
        return result;
    }

    private boolean handleZoom(MotionEvent event) {
        AppMethodBeat.i(601842);
        if (!zooming) {
            zooming = true;
            // The first multi-finger move only records the spread, so a pinch that starts after a
            // drag does not jump.
            lastDistance = MotionCalc.distance(event);
        } else {
            float distance = MotionCalc.distance(event);
            PointF center = MotionCalc.center(event);
            // A spread that grows from 200 to 250 px zooms by 1.25 about the fingers' centroid,
            // and storing the new spread makes each step relative to the last one.
            locator.zoom(distance / lastDistance, center.x, center.y);
            lastDistance = distance;
        }
        boolean result = zooming;
        AppMethodBeat.o(601842);
        return result;
    }
}
