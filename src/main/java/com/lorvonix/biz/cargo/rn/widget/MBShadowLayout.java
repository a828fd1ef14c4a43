/*
 * Draws a rounded, optionally blurred shadow behind a FrameLayout's children and uses padding to
 * reserve room for it. updateConfig turns a ShadowConfig into padding and paint settings and keeps
 * the config. dispatchDraw reads the same config and the padding back to place the shadow
 * rectangle, paints it, and then lets the children draw on top. The two methods must agree: the
 * rectangle is rebuilt from the current padding, so padding set elsewhere after updateConfig moves
 * the shadow with it.
 */
package com.lorvonix.biz.cargo.rn.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws a shadow around its children: the area inside its padding, grown by the shadow radius on
 * the sides of the direction, moved by the offsets and blurred by the blur radius. The padding
 * leaves room for it. Sizes are in dp.
 */
public class MBShadowLayout extends FrameLayout {
    /**
     * Shared across draws: updateConfig sets its color and mask filter, and dispatchDraw only uses
     * it.
     */
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so dispatchDraw allocates nothing.
     */
    private final RectF mShadowRect = new RectF();
    private ShadowConfig mConfig = new ShadowConfig();

    public MBShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // BlurMaskFilter is drawn in software only
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Applies the default config, so a new layout already has its padding and paint set.
        updateConfig(mConfig);
    }

    public void updateConfig(ShadowConfig config) {
        mConfig = config;
        float density = getResources().getDisplayMetrics().density;
        float radius = config.shadowRadius * density;
        ShadowDirection d = config.direction;
        // Each shadowed side gets the radius plus any offset that pushes the shadow toward it.
        // Example at density 2 with radius 4 and xOffset 3: left is ceil(8 + max(-6, 0)) = 8 px
        // and right is ceil(8 + 6) = 14 px. Sides without shadow get 0.
        int left = room(d == ShadowDirection.ALL || d == ShadowDirection.LEFT, radius, -config.xOffset * density);
        int top = room(d == ShadowDirection.ALL || d == ShadowDirection.TOP, radius, -config.yOffset * density);
        int right = room(d == ShadowDirection.ALL || d == ShadowDirection.RIGHT, radius, config.xOffset * density);
        int bottom = room(d == ShadowDirection.ALL || d == ShadowDirection.BOTTOM, radius, config.yOffset * density);
        // Replaces any padding given before, including padding from XML.
        setPadding(left, top, right, bottom);
        mShadowPaint.setColor(config.shadowColor);
        // A blur radius of 0 or less clears the filter, which gives a hard-edged shadow.
        mShadowPaint.setMaskFilter(config.blurRadius > 0 ? new BlurMaskFilter(config.blurRadius * density, BlurMaskFilter.Blur.NORMAL) : null);
        invalidate();
    }

    private static int room(boolean shadowed, float radius, float offset) {
        // ceil rounds up so a fractional pixel of shadow is never cut off.
        return shadowed ? (int) Math.ceil(radius + Math.max(offset, 0)) : 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = mConfig.shadowRadius * density;
        ShadowDirection d = mConfig.direction;
        // Starts from the content area inside the padding, grows it on the shadowed sides, then
        // shifts it by the offsets.
        mShadowRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mShadowRect.left -= d == ShadowDirection.ALL || d == ShadowDirection.LEFT ? radius : 0;
        mShadowRect.top -= d == ShadowDirection.ALL || d == ShadowDirection.TOP ? radius : 0;
        mShadowRect.right += d == ShadowDirection.ALL || d == ShadowDirection.RIGHT ? radius : 0;
        mShadowRect.bottom += d == ShadowDirection.ALL || d == ShadowDirection.BOTTOM ? radius : 0;
        mShadowRect.offset(mConfig.xOffset * density, mConfig.yOffset * density);
        // The corner radius equals the shadow radius. The shadow is drawn before
        // super.dispatchDraw so the children cover it.
        canvas.drawRoundRect(mShadowRect, radius, radius, mShadowPaint);
        super.dispatchDraw(canvas);
    }

    public enum ShadowDirection {
        ALL(0), LEFT(1), TOP(2), RIGHT(3), BOTTOM(4);

        public final int type;

        ShadowDirection(int type) {
            this.type = type;
        }

        /**
         * Unknown codes fall back to ALL.
         */
        public static ShadowDirection getType(int type) {
            for (ShadowDirection direction : values()) {
                if (direction.type == type) {
                    return direction;
                }
            }
            return ALL;
        }
    }

    public static class ShadowConfig {
        public final ShadowDirection direction;
        public final float shadowRadius;
        public final int shadowColor;
        public final float blurRadius;
        public final float xOffset;
        public final float yOffset;

        public ShadowConfig() {
            // Defaults to every side, radius 4 dp, blur 4 dp and no offset.
            this(ShadowDirection.ALL, 4f, Color.parseColor("#cccccc"), 4f, 0f, 0f);
        }

        public ShadowConfig(ShadowDirection direction, float shadowRadius, int shadowColor, float blurRadius, float xOffset, float yOffset) {
            this.direction = direction;
            this.shadowRadius = shadowRadius;
            this.shadowColor = shadowColor;
            this.blurRadius = blurRadius;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }
    }
}
