/*
 * Shows a very large image by drawing one whole-image bitmap decoded at a coarse sample size, then
 * decoding sharper tiles for only the visible area on a background thread and drawing them over
 * it. setImageURI opens the image, builds a RegionDecoder and wraps it in a BitmapRegionDrawable.
 * Layout supplies the content rect and the gesture locator supplies the image matrix, and each
 * change makes the drawable map the view back into image pixels and ask the decoder for the tiles
 * it covers. The decoder returns the tiles already held and queues the rest as one task on a
 * single-thread executor. Finished tiles are posted to the main thread and added to a map the
 * drawable shares, and the view is then invalidated.
 */
package com.fentadex.ymm.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.fentadex.ymm.widget.toolkit.Gesture4Image;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 大图加载视图，支持对图片做区域化分片加载
 */
public class LargeImageView extends AppCompatImageView {
    /**
     * Owns the BitmapRegionDecoder for one image: decodes the base bitmap once, keeps one
     * DecodeLevel tile grid per sample size finer than the base, and turns each visible rect into
     * ready tiles plus one decode task.
     */
    private static class RegionDecoder implements DecodeCallback {
        private Bitmap baseBitmap;
        private BitmapRegionDecoder decoder;
        private View view;
        /**
         * Tile edge in output pixels: half the shorter screen side, e.g. 540 on a 1080x1920
         * screen.
         */
        private int tileSize;
        private int width;
        private int height;
        /**
         * Sample size of the base bitmap; each DecodeLevel uses a smaller power of two.
         */
        private int sampleSize;
        private Handler handler;
        private ExecutorService executor;
        /**
         * Most recently submitted task, cancelled when a newer one replaces it or on recycle.
         */
        private DecodeTask task;
        private List<DecodeLevel> levels;
        /**
         * Level chosen by the last decode call, or null when the base bitmap alone is shown;
         * onDecode uses it to drop tiles from a level no longer in use.
         */
        private DecodeLevel level;
        /**
         * Tiles to draw for the current level. decode hands out this same map object, so tiles
         * that onDecode adds later reach the drawable without another decode call.
         */
        private Map<DecodeRegion, Bitmap> cache;
        /**
         * Reused buffer that getIntersectRegions refills on each decode.
         */
        private List<DecodeRegion> visibleRegions;

        public RegionDecoder(View view, InputStream stream) throws IOException {
            cache = Collections.synchronizedMap(new HashMap<DecodeRegion, Bitmap>());
            levels = new ArrayList<>();
            visibleRegions = new ArrayList<>();
            handler = new Handler(Looper.getMainLooper());
            executor = Executors.newSingleThreadExecutor();

            this.view = view;
            decoder = BitmapRegionDecoder.newInstance(stream, false);
            width = decoder.getWidth();
            height = decoder.getHeight();
            tileSize = Math.min(
                    view.getResources().getDisplayMetrics().widthPixels,
                    view.getResources().getDisplayMetrics().heightPixels) / 2;
            // With tileSize 540, a 4000x3000 image gives scale 3000/540 ≈ 5.56, which
            // computeSampleSize turns into 4: levels 1 and 2 are built and the base bitmap is
            // 1000x750.
            sampleSize = computeSampleSize((float) Math.min(width, height) / tileSize);
            // Only sample sizes below the base's get a grid. An image whose shorter side is at
            // most 1.6 tiles gets sampleSize 1 and no levels, so only the base bitmap is ever
            // drawn.
            for (int level = 1; level < sampleSize; level *= 2) {
                levels.add(new DecodeLevel(width, height, tileSize, level));
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            // The whole image at the base sample size; drawn under the tiles, and alone when no
            // level applies.
            baseBitmap = decoder.decodeRegion(new Rect(0, 0, width, height), options);
        }

        public Bitmap getBaseBitmap() {
            return baseBitmap;
        }

        /**
         * Stops decoding for good. The region decoder is recycled on the executor after the task
         * already running, and the executor's thread then ends.
         */
        public void recycle() {
            if (task != null) {
                task.cancel();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    decoder.recycle();
                }
            });
            executor.shutdown();
        }

        /**
         * Returns the level whose sample size equals the one the current zoom needs, or null when
         * the base bitmap is detailed enough or there are no levels.
         */
        public DecodeLevel getLevel(RectF viewRect, RectF visibleRect) {
            // visibleRect is in image pixels and viewRect in view pixels, so each ratio is image
            // pixels per view pixel: 1000 image pixels across a 500-pixel view gives 2.
            float widthScale = visibleRect.width() / viewRect.width();
            float heightScale = visibleRect.height() / viewRect.height();

            int level = computeSampleSize(Math.min(widthScale, heightScale));
            if (levels.size() == 0) {
                return null;
            }
            DecodeLevel result = null;
            // Levels are ascending powers of two, so scanning down keeps the smallest one not
            // below level, which is level itself when listed. With levels 1 and 2, level 2 returns
            // the 2 grid and level 4 breaks at once and returns null.
            for (int index = levels.size() - 1; index >= 0; index--) {
                DecodeLevel candidate = levels.get(index);
                if (candidate.sampleSize < level) {
                    break;
                } else {
                    result = candidate;
                }
            }
            return result;
        }

        /**
         * Returns the tiles ready to draw for visibleRect and queues decoding of the missing ones.
         */
        public Map<DecodeRegion, Bitmap> decode(RectF viewRect, RectF visibleRect) {
            DecodeLevel level = getLevel(viewRect, visibleRect);
            // A change of level, including to or from null, drops every tile of the old grid.
            if (level != this.level) {
                cache.clear();
            }
            this.level = level;
            if (level == null) {
                // The map is empty here, since onDecode adds nothing while the level is null, so
                // only the base bitmap is drawn.
                return cache;
            }

            level.getIntersectRegions(visibleRect, visibleRegions);

            Map<DecodeRegion, Bitmap> result = new HashMap<>();
            List<DecodeRegion> decodes = new ArrayList<>();
            Bitmap bitmap;
            // A tile holds its bitmap only weakly, so one whose bitmap was collected after leaving
            // the map is decoded again.
            for (DecodeRegion region : visibleRegions) {
                if ((bitmap = region.getBitmap()) != null) {
                    result.put(region, bitmap);
                } else {
                    decodes.add(region);
                }
            }
            if (decodes.size() != 0) {
                submitDecodeTask(decodes, this);
            }
            // Refilling rather than replacing the map keeps the object the drawable holds, and
            // removes tiles no longer visible.
            cache.clear();
            cache.putAll(result);

            return cache;
        }

        private void submitDecodeTask(List<DecodeRegion> regions, DecodeCallback callback) {
            // Cancelling only stops the old task before its next tile; a tile it is decoding still
            // finishes and is delivered.
            if (this.task != null) {
                this.task.cancel();
            }
            DecodeTask task = this.task = new DecodeTask(handler, decoder, regions, callback);
            executor.execute(task);
        }

        @Override
        public void onDecode(DecodeRegion region, Bitmap bitmap) {
            // Runs on the main thread via the posted runnable. A tile from a level replaced while
            // it decoded is not added, but the view is still invalidated.
            if (level != null && level.sampleSize == region.getSampleSize()) {
                cache.put(region, bitmap);
            }
            view.invalidate();
        }

        // 取不小于scale的最小2的幂，scale不超过其0.8倍时取其一半
        private static int computeSampleSize(float scale) {
            if (scale <= 1) {
                return 1;
            }
            // Scale 7 rises to 8, and 7 > 6.4 keeps 8; scale 5 also rises to 8, but 5 ≤ 6.4 so it
            // returns 4; scale 1.5 returns 1.
            int result = 1;
            while (result < scale) {
                result *= 2;
            }
            if (scale > result * 0.8f) {
                return result;
            } else {
                return result / 2;
            }
        }
    }

    private interface DecodeCallback {
        public void onDecode(DecodeRegion region, Bitmap bitmap);
    }

    /**
     * A fixed grid of tiles covering the whole image for one sample size; each tile spans about
     * tileSize*sampleSize image pixels, so it decodes to about tileSize output pixels.
     */
    private static class DecodeLevel {
        private int width;
        private int height;
        private int tileSize;
        private int sampleSize;
        private List<DecodeRegion> regions;

        public DecodeLevel(int width, int height, int tileSize, int sampleSize) {
            regions = new ArrayList<>();
            this.width = width;
            this.height = height;
            this.tileSize = tileSize;
            this.sampleSize = sampleSize;

            // For a 4000x3000 image with tileSize 540 at sampleSize 1: ceil(7.41) = 8 columns and
            // ceil(5.56) = 6 rows of 500x500. At sampleSize 2 it is 4x3 tiles of 1000x1000, each
            // decoding to 500x500.
            int maxWidthCount = (int) Math.ceil((float) width / (tileSize * sampleSize));
            int maxHeightCount = (int) Math.ceil((float) height / (tileSize * sampleSize));
            // Dividing evenly makes the tiles end exactly at the image edges, so a tile may be
            // smaller than tileSize*sampleSize but never runs past the image.
            float regionWidth = (float) width / maxWidthCount;
            float regionHeight = (float) height / maxHeightCount;
            if (regionWidth <= 0 || regionHeight <= 0) {
                throw new IllegalArgumentException("region width & height can't be negative.");
            }

            // startRegion moves through the grid column by column; DecodeRegion copies it, so
            // moving it leaves tiles already added unchanged.
            RectF startRegion = new RectF(0, 0, regionWidth, regionHeight);
            for (int i = 0; i < maxWidthCount; i++) {
                for (int j = 0; j < maxHeightCount; j++) {
                    regions.add(new DecodeRegion(sampleSize, startRegion));
                    startRegion.offset(0, regionHeight);
                }
                // Back to the top row, then one column right.
                startRegion.offsetTo(startRegion.left, 0);
                startRegion.offset(regionWidth, 0);
            }
        }

        /**
         * Clears result, then adds each tile overlapping showRegion (image pixels); tiles that
         * only touch its edge are left out, as RectF.intersects needs a positive overlap.
         */
        public void getIntersectRegions(RectF showRegion, List<DecodeRegion> result) {
            result.clear();
            for (DecodeRegion region : regions) {
                if (RectF.intersects(region.getRect(), showRegion)) {
                    result.add(region);
                }
            }
        }
    }

    /**
     * One tile: its rect in full-resolution image pixels, its sample size and its last decoded
     * bitmap.
     */
    private static class DecodeRegion {
        /**
         * Weak, so the tile does not keep its bitmap alive alone; the decoder's map holds the
         * strong references for the tiles being drawn.
         */
        private WeakReference<Bitmap> bitmapRef;
        private int sampleSize;
        private RectF rect;

        public DecodeRegion(int sampleSize, RectF rect) {
            this.sampleSize = sampleSize;
            this.rect = new RectF(rect);
        }

        public int getSampleSize() {
            return sampleSize;
        }

        public RectF getRect() {
            return rect;
        }

        public void setBitmap(Bitmap bitmap) {
            bitmapRef = new WeakReference<>(bitmap);
        }

        public Bitmap getBitmap() {
            return bitmapRef == null ? null : bitmapRef.get();
        }
    }

    /**
     * Decodes a fixed list of tiles in order on the executor thread and posts each result to the
     * handler's thread.
     */
    private static class DecodeTask implements Runnable {
        private BitmapRegionDecoder decoder;
        private List<DecodeRegion> regions;
        private DecodeCallback callback;
        private Handler handler;
        private boolean cancelled = false;

        public DecodeTask(Handler handler, BitmapRegionDecoder decoder, List<DecodeRegion> regions, DecodeCallback callback) {
            this.handler = handler;
            this.decoder = decoder;
            // Copied, so later changes to the caller's list do not reach a running task.
            this.regions = new ArrayList<>(regions);
            this.callback = callback;
        }

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void run() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Rect rect = new Rect();
            for (final DecodeRegion region : regions) {
                // Checked before each tile, so a cancel takes effect at the next tile.
                if (cancelled) {
                    break;
                }
                options.inSampleSize = region.getSampleSize();
                region.getRect().round(rect);
                final Bitmap bitmap = decoder.decodeRegion(rect, options);
                // The bitmap is stored on the tile here, on the worker thread, before the callback
                // reports it on the main thread.
                region.setBitmap(bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDecode(region, bitmap);
                        }
                    }
                });
            }
        }
    }

    /**************************************************
     ************以下是大图Drawable定义*******************
     **************************************************/
    private static class BitmapRegionDrawable extends BitmapDrawable {
        private RegionDecoder decoder;
        /**
         * Content area of the view, in view pixels.
         */
        private RectF viewRect = new RectF();
        /**
         * viewRect mapped through the inverse display matrix: the part of the image visible now,
         * in image pixels.
         */
        private RectF displayRect = new RectF();
        private RectF scratchRect = new RectF();
        private Matrix displayMatrix = new Matrix();
        private Matrix inverseMatrix = new Matrix();
        private Paint paint = new Paint();
        private Map<DecodeRegion, Bitmap> regionBitmaps;

        public BitmapRegionDrawable(Resources resources, RegionDecoder decoder) {
            // BitmapDrawable stretches the base bitmap over the drawable's bounds, which ImageView
            // sets from the intrinsic size below, so a 1000x750 base covers 4000x3000 image
            // pixels.
            super(resources, decoder.getBaseBitmap());
            this.decoder = decoder;
            paint.setColor(Color.BLUE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
        }

        public void setViewRect(RectF viewRect) {
            this.viewRect.set(viewRect);
            updateRegions();
        }

        public void setDisplayMatrix(Matrix matrix) {
            displayMatrix.set(matrix);
            displayMatrix.invert(inverseMatrix);
            updateRegions();
        }

        @Override
        public void draw(Canvas canvas) {
            // The base goes first, then each ready tile is stretched into its image-pixel rect,
            // which the canvas matrix maps onto the screen.
            super.draw(canvas);
            if (regionBitmaps == null) {
                return;
            }
            RectF rect;
            for (Map.Entry<DecodeRegion, Bitmap> entry : regionBitmaps.entrySet()) {
                rect = entry.getKey().getRect();
                canvas.drawBitmap(entry.getValue(), null, rect, getPaint());
            }
        }

        private void updateRegions() {
            // Does nothing until layout has given the view a positive content size.
            if (viewRect.width() <= 0 || viewRect.height() <= 0) {
                return;
            }
            inverseMatrix.mapRect(displayRect, viewRect);
            regionBitmaps = decoder.decode(viewRect, displayRect);
            invalidateSelf();
        }

        /**
         * The full image size rather than the base bitmap's, so the image matrix and the tile
         * rects use the same image-pixel coordinates.
         */
        @Override
        public int getIntrinsicWidth() {
            return decoder.width;
        }

        @Override
        public int getIntrinsicHeight() {
            return decoder.height;
        }
    }

    /**************************************************
     ************以下是ImageView Override*******************
     **************************************************/
    private Gesture4Image gesture;
    private Gesture4Image.SimpleImageLocator locator;
    private Rect image = new Rect();
    private RectF viewRect = new RectF();
    /**
     * Applies each matrix from the locator through super, since this class's setImageMatrix
     * ignores calls, and passes it to the drawable so the visible tiles are chosen again.
     */
    private final Gesture4Image.ImageLocateCallback LOCATE_CALLBACK = new Gesture4Image.ImageLocateCallback() {
        private Matrix locationMatrix = new Matrix();
        private Rect locationRect = new Rect();

        @Override
        public void onLocation(Gesture4Image.ImageLocator locator) {
            locator.getLocation(locationRect);
            locator.getMatrix(locationMatrix);
            LargeImageView.super.setImageMatrix(locationMatrix);
            if (getDrawable() != null && getDrawable() instanceof BitmapRegionDrawable) {
                ((BitmapRegionDrawable) getDrawable()).setDisplayMatrix(locationMatrix);
            }
        }
    };

    public LargeImageView(Context context) {
        super(context);
        init();
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets a maximum zoom of 5, then sets the MATRIX scale type and the gesture touch listener
     * through super, because the overrides below ignore both calls.
     */
    private void init() {
        locator = new Gesture4Image.SimpleImageLocator();
        locator.setMaxScale(5);
        locator.setCallback(LOCATE_CALLBACK);
        gesture = new Gesture4Image(getContext(), locator);

        super.setScaleType(ScaleType.MATRIX);
        super.setOnTouchListener(gesture);
    }

    public Gesture4Image.SimpleImageLocator getLocator() {
        return locator;
    }

    public void setMaxScale(float maxScale) {
        locator.setMaxScale(maxScale);
    }

    public void rotate(int angle) {
        locator.rotate(angle);
    }

    @Override
    public void setImageURI(Uri uri) {
        // Every path below replaces the drawable, so the old image's decoder is released.
        if (getDrawable() instanceof BitmapRegionDrawable) {
            ((BitmapRegionDrawable) getDrawable()).decoder.recycle();
        }
        // null clears the image and resets the locator's image size to 0x0.
        if (uri == null) {
            super.setImageDrawable(null);
            updateImageSize();
            return;
        }
        String scheme = uri.getScheme();
        // android.resource URIs go through the normal ImageView path and get no tiling.
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            super.setImageURI(uri);
            updateImageSize();
            return;
        }

        InputStream stream = null;
        try {
            if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
                stream = getContext().getContentResolver().openInputStream(uri);
            } else {
                // Any other scheme, or none, is opened as a file path taken from the URI string.
                stream = new FileInputStream(uri.toString());
            }
            RegionDecoder decoder = new RegionDecoder(this, stream);
            BitmapRegionDrawable drawable = new BitmapRegionDrawable(getResources(), decoder);
            // Passes the current content rect so tiles are chosen at once if the view is already
            // laid out; before that, updateRegions does nothing and onLayout supplies the rect.
            drawable.setViewRect(viewRect);
            super.setImageDrawable(drawable);
        } catch (Exception e) {
            // As in `ImageView`, an image that cannot be opened or decoded shows nothing.
            super.setImageDrawable(null);
        } finally {
            // Closed whether or not building the decoder succeeded.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        updateImageSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The content size without padding bounds the locator and becomes the drawable's view
        // rect.
        viewRect.set(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (locator != null) {
            locator.setBound(viewRect);
        }
        if (getDrawable() != null && getDrawable() instanceof BitmapRegionDrawable) {
            ((BitmapRegionDrawable) getDrawable()).setViewRect(viewRect);
        }
    }

    private void updateImageSize() {
        // Nothing to update until init has created the locator and gesture.
        if (locator == null || gesture == null) {
            return;
        }
        Drawable drawable = getDrawable();
        int width = 0;
        int height = 0;
        if (drawable != null) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }
        // The locator's setImage is called only when the size changes, so another image of the
        // same size does not trigger it.
        if (width != image.width() || height != image.height()) {
            image.set(0, 0, width, height);
            locator.setImage(new RectF(image));
        }
    }

    /**************************************************
     ************以下是ImageView 禁用方法*******************
     **************************************************/
    @Deprecated
    public void setImageBitmap(Bitmap bm) {
        // Do nothing!
    }

    /**
     * Ignored so that content is set only through setImageURI, which uses super.setImageDrawable.
     */
    @Override
    @Deprecated
    public void setImageDrawable(@Nullable Drawable drawable) {
        // Do nothing!
    }

    @Deprecated
    public void setImageLevel(int level) {
        // Do nothing!
    }

    /**
     * Ignored so that only the locate callback sets the matrix, through super.setImageMatrix.
     */
    @Override
    @Deprecated
    public void setImageMatrix(Matrix matrix) {
        // Do nothing!
    }

    @Deprecated
    public void setImageResource(int resId) {
        // Do nothing!
    }

    @Deprecated
    public void setImageState(int[] state, boolean merge) {
        // Do nothing!
    }

    @Deprecated
    public void setImageTintList(@Nullable ColorStateList tint) {
        // Do nothing!
    }

    @Deprecated
    public void setImageTintMode(@Nullable PorterDuff.Mode tintMode) {
        // Do nothing!
    }

    /**
     * Ignored so the gesture set in init stays the view's touch listener.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Do nothing!
    }

    /**
     * Ignored to keep the MATRIX scale type that the locator's matrix needs.
     */
    @Override
    @Deprecated
    public void setScaleType(ScaleType scaleType) {
        // Do nothing!
    }
}
