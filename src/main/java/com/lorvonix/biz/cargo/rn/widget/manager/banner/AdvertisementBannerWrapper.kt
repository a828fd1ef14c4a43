/*
 * Wraps AdvertisementBanner so that it measures and lays itself out again on every display frame.
 * A Choreographer frame callback forces an exact measure and layout at the view's current size.
 * The callback is posted once at construction and re-posts itself while the view is attached.
 */
package com.lorvonix.biz.cargo.rn.widget.manager.banner

import android.content.Context
import android.view.Choreographer
import android.view.View
import com.lorvonix.lib.advert.view.banner.AdvertisementBanner

/**
 * description：AdvertisementBanner 封装
 */
class AdvertisementBannerWrapper(context: Context) : AdvertisementBanner(context) {

    private var mChoreographer: Choreographer? = null

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            measureRunnable()
        }
    }

    init {
        mChoreographer = Choreographer.getInstance()
        mChoreographer?.postFrameCallback(frameCallback)
    }

    private fun measureRunnable() {
        // Nothing is measured until a layout pass has given the view a nonzero size; a banner that
        // is 0 wide and 200 high skips straight to the re-post check.
        if (width > 0 && height > 0) {
            if (width > 0 && height > 0) {
                // 这里强制测量长度，注意横屏、竖屏
                val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                //重新计算子控件的宽高
                measure(widthMeasureSpec, heightMeasureSpec)
                // 手动布局
                layout(left, top, left + width, top + height)
            }
        }

        // Re-posting here keeps this running on every frame while the view is attached.
        if (isAttachedToWindow) {
            mChoreographer?.postFrameCallback(frameCallback)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the frames that stopped at detach; removing first keeps a single post.
        mChoreographer?.removeFrameCallback(frameCallback)
        mChoreographer?.postFrameCallback(frameCallback)
    }

    override fun requestLayout() {
        super.requestLayout()
    }

}
