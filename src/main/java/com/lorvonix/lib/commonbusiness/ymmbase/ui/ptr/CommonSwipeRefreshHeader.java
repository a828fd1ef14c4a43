/*
 * Shows pull-to-refresh progress as a title text and a rotating image, driven by the PtrUIHandler
 * callbacks that the owning PtrFrameLayout calls. While the user drags in the prepare state,
 * onUIPositionChange turns the pull percentage into an angle and swaps the title when the position
 * crosses the refresh offset. onUIRefreshBegin then spins the image endlessly from that angle.
 * onUIRefreshComplete stops the spin and hides the image, and onUIRefreshPrepare makes it visible
 * again for the next pull.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.amh.lib.base.ui.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class CommonSwipeRefreshHeader extends FrameLayout implements PtrUIHandler {

    private TextView mTitleTv;
    private ImageView rotateView;
    /**
     * Spins rotateView during a refresh. onUIRefreshBegin sets its start and end values before
     * each start, so the value given at creation is not what plays.
     */
    private ObjectAnimator rotationAnimator;

    /**
     * Starts as a config holding only the default texts, so the header shows text even if
     * setRefreshTextConfig is never called.
     */
    private RefreshTextConfig refreshTextConfig = new RefreshTextConfig.Builder().build();

    public CommonSwipeRefreshHeader(Context context) {
        this(context, null);
    }

    public CommonSwipeRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSwipeRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ptr_header_layout, this, true);
        rotateView = findViewById(R.id.ptr_header_rotate_view);
        mTitleTv = findViewById(R.id.ptr_header_title);
        // One turn lasts 1000 ms. The linear interpolator and infinite repeat keep the speed even
        // until onUIRefreshComplete cancels the animation.
        rotationAnimator = ObjectAnimator.ofFloat(rotateView, "rotation", 1f).setDuration(1000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(Animation.INFINITE);
    }

    /**
     * A null config is ignored and the previous one is kept. New texts appear only when a later
     * callback sets the title; the text already shown is not updated.
     */
    public void setRefreshTextConfig(RefreshTextConfig config) {
        if (config == null) {
            return;
        }
        this.refreshTextConfig = config;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // 拖动准备
        mTitleTv.setText(refreshTextConfig.getRefreshPrepareText());
        rotateView.setVisibility(VISIBLE);
        // Resets the angle so each pull starts from 0 degrees, and undoes the GONE set when the
        // previous refresh completed.
        ViewCompat.setRotation(rotateView, 0f);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // 开始刷新
        mTitleTv.setText(refreshTextConfig.getRefreshBeginText());
        float rotation = ViewCompat.getRotation(rotateView);
        // Spins from wherever the drag left the image, so there is no jump. At 108 degrees, for
        // example, each cycle animates from 108 to 467.
        rotationAnimator.setFloatValues(rotation, rotation + 359f);
        rotationAnimator.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        rotationAnimator.cancel();
        rotateView.setVisibility(GONE);
        mTitleTv.setText(refreshTextConfig.getRefreshCompleteText());
    }

    @Override
    public void onUIPositionChange(
            PtrFrameLayout frame,
            boolean isUnderTouch,
            byte status,
            PtrIndicator ptrIndicator
    ) {
        // 拖动的位移变化
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // Only the fractional part of the pull percentage is used, so the image turns once per
            // full threshold distance and then wraps: 0.25 gives 90 degrees, and 1.3 gives 108.
            float angle = (ptrIndicator.getCurrentPercent() % 1) * 360f;
            ViewCompat.setRotation(rotateView, angle);
        }
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // The title changes only on the move that crosses the refresh offset, and only while
        // touched in the prepare state. With an offset of 120, moving from 118 to 125 shows the
        // release text, and moving back from 125 to 118 shows the prepare text. Landing exactly on
        // 120 changes nothing until the next move past it.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // 回到临界点以下
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                mTitleTv.setText(refreshTextConfig.getRefreshPrepareText());
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            // 越过临界点
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                mTitleTv.setText(refreshTextConfig.getReleaseToRefreshText());
            }
        }
    }

}
