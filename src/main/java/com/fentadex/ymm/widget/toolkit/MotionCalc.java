/*
 * Geometry helpers for touch handling: the Euclidean distance between two points, the mean spacing
 * of an event's pointers, and their centroid. The spacing and the centroid give the pinch factor
 * and its pivot.
 */
package com.fentadex.ymm.widget.toolkit;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 触摸相关辅助计算
 */
public class MotionCalc {

    /**
     * 点之间的距离
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        AppMethodBeat.i(601843);
        float distance = (float) Math.hypot(x2 - x1, y2 - y1);
        AppMethodBeat.o(601843);
        return distance;
    }

    /**
     * 多点时相邻点之间（首尾相连）的平均距离
     */
    public static float distance(MotionEvent event) {
        AppMethodBeat.i(601844);
        if (event.getPointerCount() <= 1) {
            AppMethodBeat.o(601844);
            // With one pointer there is no spread, and callers get 0.
            return 0;
        }
        double totalDistance = 0;
        for (int i = 0, count = event.getPointerCount(); i < count; i++) {
            int p = i + 1;
            // Wrapping the last pointer back to the first closes the loop. With two pointers 100
            // px apart, both edges measure 100, so the sum of 200 divided by 2 gives the plain
            // distance between them.
            if (p == count) {
                p = 0;
            }
            float distance = distance(event.getX(i), event.getY(i), event.getX(p), event.getY(p));
            totalDistance += distance;
        }
        float mean = (float) (totalDistance / event.getPointerCount());
        AppMethodBeat.o(601844);
        return mean;
    }

    /**
     * 多点时所有点的中心点
     */
    public static PointF center(MotionEvent event) {
        AppMethodBeat.i(601845);
        if (event.getPointerCount() <= 1) {
            // getX() and getY() without an index read the first pointer, so a single touch is its
            // own centroid.
            PointF point = new PointF(event.getX(), event.getY());
            AppMethodBeat.o(601845);
            return point;
        }
        float x = 0;
        float y = 0;
        for (int i = 0, count = event.getPointerCount(); i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        PointF point = new PointF(x / event.getPointerCount(), y / event.getPointerCount());
        AppMethodBeat.o(601845);
        return point;
    }
}
