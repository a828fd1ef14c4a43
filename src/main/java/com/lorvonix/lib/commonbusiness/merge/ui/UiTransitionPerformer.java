/*
 * Static helpers that build view animations (moving up from below, fading in or out, or sliding
 * right while fading) and start them on the given view through performAnim. Each call makes a
 * fresh Animation, so calls share no state.
 */
package com.lorvonix.lib.commonbusiness.merge.ui;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class UiTransitionPerformer {

    /**
     * 从下方弹出
     */
    public static void popFromBottomDI(View v) {
        // The view starts one own height below its place and settles into it; fill-after keeps the
        // end state once the second passes, and decelerate factor 2 makes the slowdown stronger
        // than the default.
        TranslateAnimation ta = getPopUpTa();
        ta.setFillAfter(true);
        ta.setInterpolator(new DecelerateInterpolator(2f));
        ta.setDuration(1000);
        performAnim(v, ta);
    }

    public static void fadeIn(View v){
        AlphaAnimation fadeIn = getShowAnim();
        fadeIn.setInterpolator(new DecelerateInterpolator(2f));
        fadeIn.setDuration(1000);
        performAnim(v,fadeIn);
    }

    public static void fadeIn(View v, long duration) {
        AlphaAnimation fadeIn = getShowAnim();
        fadeIn.setInterpolator(new DecelerateInterpolator(2f));
        fadeIn.setDuration(duration);
        performAnim(v, fadeIn);
    }

    /**
     * Without fill-after the faded state is not kept, so once the 300 ms end the view is drawn at
     * its normal alpha again unless the caller hides it.
     */
    public static void fadeOut(View v){
        AlphaAnimation fadeOut = getHideAnim();
        fadeOut.setInterpolator(new DecelerateInterpolator(2f));
        fadeOut.setDuration(300);
        performAnim(v,fadeOut);
    }

    /**
     * 滑行 +渐隐
     */
    public static void slideAway(final View v) {
        // Passing true makes the set's interpolator, set below, drive both the fade and the slide.
        AnimationSet as = new AnimationSet(true);
        AlphaAnimation aa = getHideAnim();
        aa.setDuration(800);
        // Moves right by the view's own width while staying at the same height.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        ta.setDuration(800);

        as.addAnimation(aa);
        as.addAnimation(ta);

        as.setInterpolator(new AccelerateDecelerateInterpolator());
        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the view at the end is what keeps it gone, since the set does not fill
                // after.
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        performAnim(v, as);
    }

    /**
     * Every helper above starts its animation through here.
     */
    public static void performAnim(View v, Animation a) {
        v.startAnimation(a);
    }

    private static TranslateAnimation getPopUpTa() {
        return new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
    }


    private static AlphaAnimation getShowAnim() {
        return new AlphaAnimation(0, 1f);
    }

    private static AlphaAnimation getHideAnim() {
        return new AlphaAnimation(1f, 0);
    }
}
