// Stand-in for the AMap plug-in SDK's map view (a renderer, not rebuilt): a plain view that keeps the camera, markers, lines
// and bounds it is given, draws them on a Web Mercator projection, and turns taps, long presses, double taps (zoom in)
// and drags into the listener calls. Camera listeners hear of a change before the camera takes it.
package com.solnorix.phantom.plugin.amap.mapsdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBCameraUpdate;
import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBLatLng;
import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBMarkerOptions;
import com.solnorix.phantom.plugin.amap.mapsdk.bean.MBPolylineOptions;
import com.solnorix.phantom.plugin.amap.mapsdk.interfaces.IMapMarker;
import com.solnorix.phantom.plugin.amap.mapsdk.interfaces.IMapPolyline;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MBMapView extends FrameLayout {
    public interface CameraListener {
        void onChange(double lat, double lng, float zoom, boolean finished);
    }

    public interface PointListener {
        void onPoint(double lat, double lng, boolean longPress);
    }

    public static class Marker implements IMapMarker {
        public final MBLatLng position;
        public final PointF anchor;
        public final int iconResId;
        public final View view;
        public float rotateAngle;

        Marker(MBMarkerOptions options) {
            position = options.position;
            anchor = options.anchor;
            iconResId = options.iconResId;
            view = options.view;
        }

        @Override
        public void setRotateAngle(float angle) {
            rotateAngle = angle;
        }
    }

    public static class Polyline implements IMapPolyline {
        public final MBPolylineOptions options;

        Polyline(MBPolylineOptions options) {
            this.options = options;
        }
    }

    public double cameraLat = 39.9;
    public double cameraLng = 116.4;
    public float zoom = 10;
    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    /** The settings it was given, by name. */
    public final Map<String, Object> settings = new LinkedHashMap<>();
    public String state = "new";
    public MBLatLng myLocation;
    private int centerX = -1;
    private int centerY = -1;
    private Runnable pendingFit;
    private boolean loaded;
    private Runnable onLoaded;
    private CameraListener cameraListener;
    private PointListener pointListener;
    private boolean dragging;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    public MBMapView(Context context) {
        super(context);
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                point(e, false);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                point(e, true);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                move(cameraLat, cameraLng, Math.min(zoom + 1, 20), true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                dragging = true;
                // The scroll distances are the old touch position less the new one, so moving the
                // camera target by them keeps the map under the finger.
                double[] target = unproject(centerX() + dx, centerY() + dy);
                move(target[0], target[1], zoom, false);
                return true;
            }
        });
    }

    private void point(MotionEvent e, boolean longPress) {
        if (pointListener != null) {
            double[] p = unproject(e.getX(), e.getY());
            pointListener.onPoint(p[0], p[1], longPress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        // Scroll steps report the camera as unfinished; lifting the finger after a drag reports
        // the same camera once more with finished true.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
            dragging = false;
            move(cameraLat, cameraLng, zoom, true);
        }
        return handled;
    }

    public void setCameraListener(CameraListener listener) {
        cameraListener = listener;
    }

    public void setPointListener(PointListener listener) {
        pointListener = listener;
    }

    /** Runs once the map has a size, as a map does when its first frame is loaded. */
    public void setOnLoaded(Runnable onLoaded) {
        this.onLoaded = onLoaded;
        if (loaded) {
            post(onLoaded);
        }
    }

    /** Creates the map's surface, which asks for a layout. */
    public void onCreate(Bundle state) {
        this.state = "created";
        requestLayout();
    }

    public void onResume() {
        state = "resumed";
    }

    public void onPause() {
        state = "paused";
    }

    public void onDestroy() {
        state = "destroyed";
        clear();
    }

    private void set(String name, Object value) {
        settings.put(name, value);
        invalidate();
    }

    public void setGestureScaleByMapCenter(boolean on) {
        set("gestureScaleByMapCenter", on);
    }

    public void setRotateGesturesEnabled(boolean on) {
        set("rotateGestures", on);
    }

    public void setTiltGesturesEnabled(boolean on) {
        set("tiltGestures", on);
    }

    public void setZoomControlsEnabled(boolean on) {
        set("zoomControls", on);
    }

    public void setMyLocationButtonEnabled(boolean on) {
        set("myLocationButton", on);
    }

    public void setScaleControlsEnabled(boolean on) {
        set("scaleControls", on);
    }

    public void setLogoBottomMargin(int margin) {
        set("logoBottomMargin", margin);
    }

    /**
     * This stub ignores the context and only keeps the style for onDraw.
     */
    public void setMapBackground(int style, Context context) {
        set("mapStyle", style);
    }

    /** The screen point the camera target shows at; the view centre until set. */
    public void setPointToCenter(int x, int y) {
        centerX = x;
        centerY = y;
        invalidate();
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        invalidate();
    }

    public IMapPolyline addPolyline(MBPolylineOptions options) {
        Polyline line = new Polyline(options);
        polylines.add(line);
        invalidate();
        return line;
    }

    public IMapMarker addMarker(MBMarkerOptions options, Context context) {
        Marker marker = new Marker(options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    /**
     * Only each update's target is read, and the two are fitted with no padding.
     */
    public void moveCameraBound(MBCameraUpdate first, MBCameraUpdate second) {
        List<MBLatLng> points = new ArrayList<>();
        points.add(first.target);
        points.add(second.target);
        newLatLngBoundsRect(points, 0, 0, 0, 0);
    }

    /** Moves the camera to the point, at the zoom when one is given. */
    public void moveCamera(MBLatLng target, Float newZoom) {
        move(target == null ? cameraLat : target.latitude, target == null ? cameraLng : target.longitude,
                newZoom == null ? zoom : newZoom, true);
    }

    /** Fits the points (nulls left out) inside the view less the paddings; kept until the view has a size. */
    public void newLatLngBoundsRect(List<MBLatLng> points, int left, int right, int top, int bottom) {
        List<MBLatLng> given = new ArrayList<>();
        for (MBLatLng point : points) {
            if (point != null) {
                given.add(point);
            }
        }
        settings.put("bounds", given + " padding " + left + "," + right + "," + top + "," + bottom);
        if (given.isEmpty()) {
            return;
        }
        pendingFit = () -> fit(given, left, right, top, bottom);
        // With no size yet the fit waits in pendingFit until onSizeChanged posts it; a later call
        // replaces a fit that is still waiting.
        if (getWidth() > 0 && getHeight() > 0) {
            Runnable fit = pendingFit;
            pendingFit = null;
            fit.run();
        }
    }

    private void fit(List<MBLatLng> points, int left, int right, int top, int bottom) {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (MBLatLng p : points) {
            minX = Math.min(minX, worldX(p.longitude, 0));
            maxX = Math.max(maxX, worldX(p.longitude, 0));
            minY = Math.min(minY, worldY(p.latitude, 0));
            maxY = Math.max(maxY, worldY(p.latitude, 0));
        }
        int width = Math.max(getWidth() - left - right, 1);
        int height = Math.max(getHeight() - top - bottom, 1);
        float newZoom = zoom;
        // If every point maps to the same world position, neither span is positive and the zoom
        // stays as it was; a span on one axis alone decides it, since the other axis gives 20.
        if (maxX > minX || maxY > minY) {
            // At zoom 0 the world is 256 px wide, so a span of 1 world px in a 512 px wide area
            // gives log2(512) = 9, which is then clamped to 3..20.
            double zx = maxX > minX ? Math.log(width / (maxX - minX)) / Math.log(2) : 20;
            double zy = maxY > minY ? Math.log(height / (maxY - minY)) / Math.log(2) : 20;
            newZoom = (float) Math.max(3, Math.min(20, Math.min(zx, zy)));
        }
        double scale = Math.pow(2, newZoom);
        // the bounds' centre shows at the centre of the padded area
        double cx = (minX + maxX) / 2 * scale - ((left + getWidth() - right) / 2.0 - centerX());
        double cy = (minY + maxY) / 2 * scale - ((top + getHeight() - bottom) / 2.0 - centerY());
        move(latOf(cy, newZoom), lngOf(cx, newZoom), newZoom, true);
    }

    private void move(double lat, double lng, float newZoom, boolean finished) {
        if (cameraListener != null) {
            cameraListener.onChange(lat, lng, newZoom, false);
            if (finished) {
                cameraListener.onChange(lat, lng, newZoom, true);
            }
        }
        cameraLat = lat;
        cameraLng = lng;
        zoom = newZoom;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && pendingFit != null) {
            Runnable fit = pendingFit;
            pendingFit = null;
            // Posted, so the fit runs on a later main-thread turn rather than inside
            // onSizeChanged.
            post(fit);
        }
        if (w > 0 && h > 0 && !loaded) {
            loaded = true;
            if (onLoaded != null) {
                post(onLoaded);
            }
        }
    }

    private float centerX() {
        return centerX >= 0 ? centerX : getWidth() / 2f;
    }

    private float centerY() {
        return centerY >= 0 ? centerY : getHeight() / 2f;
    }

    private static double worldX(double lng, float zoom) {
        return (lng + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    private static double worldY(double lat, float zoom) {
        double s = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256 * Math.pow(2, zoom);
    }

    private static double lngOf(double x, float zoom) {
        return x / (256 * Math.pow(2, zoom)) * 360 - 180;
    }

    private static double latOf(double y, float zoom) {
        double n = Math.PI - 2 * Math.PI * y / (256 * Math.pow(2, zoom));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** The screen point of a coordinate. */
    public PointF project(double lat, double lng) {
        return new PointF((float) (centerX() + worldX(lng, zoom) - worldX(cameraLng, zoom)),
                (float) (centerY() + worldY(lat, zoom) - worldY(cameraLat, zoom)));
    }

    /** The coordinate {lat, lng} under a screen point. */
    public double[] unproject(float x, float y) {
        // Reverses project: the screen offset from the camera point is added to the camera's world
        // pixel position at the current zoom.
        return new double[]{latOf(worldY(cameraLat, zoom) + y - centerY(), zoom), lngOf(worldX(cameraLng, zoom) + x - centerX(), zoom)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Object style = settings.get("mapStyle");
        // Style 1 gives the bluish background; any other style, or none, gives the beige one.
        canvas.drawColor(Integer.valueOf(1).equals(style) ? Color.rgb(0xE8, 0xEE, 0xF2) : Color.rgb(0xF2, 0xEF, 0xE6));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline line : polylines) {
            Path path = new Path();
            for (MBLatLng p : line.options.points) {
                PointF s = project(p.latitude, p.longitude);
                if (path.isEmpty()) {
                    path.moveTo(s.x, s.y);
                } else {
                    path.lineTo(s.x, s.y);
                }
            }
            paint.setColor(line.options.color);
            paint.setStrokeWidth(line.options.width);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        if (myLocation != null) {
            PointF s = project(myLocation.latitude, myLocation.longitude);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(s.x, s.y, 12, paint);
        }
        for (Marker marker : markers) {
            drawMarker(canvas, marker);
        }
    }

    private void drawMarker(Canvas canvas, Marker marker) {
        PointF s = project(marker.position.latitude, marker.position.longitude);
        int w, h;
        Drawable icon = null;
        if (marker.view != null) {
            marker.view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            w = marker.view.getMeasuredWidth();
            h = marker.view.getMeasuredHeight();
            marker.view.layout(0, 0, w, h);
        } else {
            icon = getContext().getResources().getDrawable(marker.iconResId, null);
            w = icon.getIntrinsicWidth();
            h = icon.getIntrinsicHeight();
            icon.setBounds(0, 0, w, h);
        }
        canvas.save();
        canvas.translate(s.x - marker.anchor.x * w, s.y - marker.anchor.y * h);
        // The rotation is the negated angle, taken about the anchor point so the marker turns in
        // place.
        canvas.rotate(-marker.rotateAngle, marker.anchor.x * w, marker.anchor.y * h);
        if (icon != null) {
            icon.draw(canvas);
        } else {
            marker.view.draw(canvas);
        }
        canvas.restore();
    }
}
