/*
 * A DaVinciLoadView that measures and lays itself out on every display frame through
 * Choreographer, from construction until destroy. Each frame with a nonzero size measures at its
 * current width exactly and its height unspecified, re-lays itself at its current bounds, and
 * posts the callback again. The manager calls destroy from onDropViewInstance to end the loop.
 */
package com.lorvonix.biz.cargo.rn.widget.manager.davinciview

import android.content.Context
import android.view.Choreographer
import android.view.View.MeasureSpec
import io.manbang.davinci.service.view.DaVinciLoadView

class MBDaVinciViewWrapper(context: Context) : DaVinciLoadView(context) {
    private var isDestroyed = false

    /**
     * getInstance returns the calling thread's Choreographer and throws on a thread without a
     * Looper, so the wrapper must be built on such a thread.
     */
    private var mChoreographer: Choreographer? = Choreographer.getInstance()
    private val frameCallback: Choreographer.FrameCallback

    init {
        frameCallback = object : Choreographer.FrameCallback {
            override fun doFrame(frameTimeNanos: Long) {
                measureRunnable()
            }
        };
        if (mChoreographer != null) {
            mChoreographer!!.postFrameCallback(frameCallback)
        }
    }

    /**
     * A frame callback fires only once per post, so the repost at the end is what keeps the loop
     * going.
     */
    private fun measureRunnable() {
        if (width > 0 && height > 0) {
            if (width > 0 && height > 0) {
                measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                );
                layout(left, top, left + width, top + height);
            }
        }
        if (!isDestroyed && mChoreographer != null) {
            mChoreographer!!.postFrameCallback(frameCallback);
        }
    }

    override fun requestLayout() {
        super.requestLayout()
    }

    /**
     * Must be called to end the loop; otherwise the callback keeps reposting itself and the
     * Choreographer keeps a reference to this view.
     */
    fun destroy() {
        isDestroyed = true
        if (mChoreographer != null) {
            mChoreographer!!.removeFrameCallback(frameCallback);
        }
    }
}
