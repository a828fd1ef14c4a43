/*
 * Floating debug menu that inflates a fixed-width panel holding refresh, setting and status views,
 * and slides caller-supplied menu views open and closed along the vertical axis. setMenus adds the
 * views to the inner panel, hidden. A tap on the setting button, or an IMenuClick callback, runs
 * buttonAnimation, which slides and fades each view. When the last view's slide ends it flips the
 * shared flag, so the next call runs in the opposite direction. The setters return this so calls
 * can be chained after construction.
 */
package com.lorvonix.biz.cargo.rn.debug.floatbutton;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvonix.biz.cargo.rn.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ScatterMenuView extends RelativeLayout implements IMenuClick {
    private RelativeLayout mMenuRl;
    private List<View> mMenuList = new ArrayList<>(6);
    /**
     * 展开/收起
     */
    private int flag = 1;
    /**
     * 每个按钮之间间隔
     */
    private int mMenuMargin = 120;
    /**
     * Time of the last accepted tap, shared by the refresh and setting buttons, so a tap on either
     * one blocks both for 600 ms.
     */
    private long mLastClickTime = 0;
    private View.OnClickListener refreshClickListener;
    public View.OnLongClickListener refreshLongClickListener;

    public ScatterMenuView(Context context) {
        super(context);
        init();
    }

    public ScatterMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_scatter_menu, this);
        // Replaces the default of 120 with 40 dp in pixels; at density 3.0 this gives 120 px per
        // menu step.
        mMenuMargin = (int) (ScreenUtils.density(getContext()) * 40);
        mMenuRl = findViewById(R.id.fl_menus);
        // The panel and the root are both forced to 120 dp wide after inflation, replacing the
        // width they were inflated with.
        mMenuRl.getLayoutParams().width = (int) (ScreenUtils.density(getContext()) * 120);
        findViewById(R.id.rl_root).getLayoutParams().width = (int) (ScreenUtils.density(getContext()) * 120);
        setUpMenus();
    }

    private void setUpMenus() {
        findViewById(R.id.iv_refresh).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 600 ms of the last accepted tap are dropped; the timestamp moves
                // forward on an accepted tap even when no listener is set.
                if (System.currentTimeMillis() - mLastClickTime > 600L) {
                    if (refreshClickListener != null) {
                        refreshClickListener.onClick(v);
                    }
                    mLastClickTime = System.currentTimeMillis();
                }
            }
        });
        findViewById(R.id.iv_refresh).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (refreshLongClickListener != null) refreshLongClickListener.onLongClick(v);
                // Returning false leaves the long press unconsumed, so Android may still deliver
                // the normal click, and with it the refresh listener, on release.
                return false;
            }
        });
        findViewById(R.id.iv_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 600 ms gap is longer than the 300 ms the animations take (100 ms delay plus
                // 200 ms), so flag has flipped before another toggle can start.
                if (System.currentTimeMillis() - mLastClickTime > 600L) {
                    buttonAnimation(mMenuList, 180);
                    mLastClickTime = System.currentTimeMillis();
                }
            }
        });
    }

    public ScatterMenuView setIsLocalMode(boolean isLocalMode) {
        findViewById(R.id.iv_status).setVisibility(isLocalMode ? View.VISIBLE : GONE);
        return this;
    }

    public ScatterMenuView setRefreshListener(OnClickListener refreshListener) {
        this.refreshClickListener = refreshListener;
        return this;
    }

    public ScatterMenuView setRefreshLongClickListener(View.OnLongClickListener refreshLongClickListener) {
        this.refreshLongClickListener = refreshLongClickListener;
        return this;
    }

    public void setMenus(List<View> menuList) {
        this.mMenuList.clear();
        // The caller's list object is kept rather than copied, so later changes to it change what
        // buttonAnimation moves. Each view starts INVISIBLE and is inserted at index 0, beneath
        // the panel's existing children, so the last view passed is drawn first.
        mMenuList = menuList;
        for (View view : menuList) {
            view.setVisibility(View.INVISIBLE);
            mMenuRl.addView(view, 0);
        }
    }

    @Override
    public void onClick(View view, int menuItem) {
        // Menu item callbacks toggle the menu directly, without the 600 ms check that guards the
        // setting button.
        buttonAnimation(mMenuList, 180);
    }

    /**
     * @param buttonList      控件列表
     * @param startAngleRange 发散角度
     */
    public void buttonAnimation(List<View> buttonList, int startAngleRange) {
        for (int i = 0; i < buttonList.size(); i++) {
            buttonList.get(i).setVisibility(View.VISIBLE);
            // With flag 1, each view moves down by (i + 1) * margin + 30 px; with a 120 px margin
            // the first view moves 150 px and the second 270 px. With flag -1, the same amounts
            // move the views back up.
            double offset = flag * (i + 1) * mMenuMargin + (flag * 30);
            //按钮偏移动画
            ObjectAnimator translationY = ObjectAnimator.ofFloat(buttonList.get(i), "y",
                    buttonList.get(i).getY(), buttonList.get(i).getY() + (float) offset);
            translationY.setDuration(200);
            translationY.setStartDelay((100 ));
            translationY.start();
            //透明度变化动画
            final float alphaStart = flag == 1 ? 0 : 1;
            final float alphaEnd = flag == 1 ? 1 : 0;
            // Expanding fades from 0 to 1 and collapsing from 1 to 0, in the same delayed 200 ms
            // window as the slide.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(buttonList.get(i), "alpha", alphaStart, alphaEnd).setDuration(200);
            alpha.setStartDelay((100));
            alpha.start();
            // Only the last view's slide gets the listener, so flag flips once per toggle; an
            // empty list attaches no listener and flag never changes.
            if (i == buttonList.size() - 1) {
                translationY.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After a collapse the views are hidden again, so they stop taking touches
                        // while transparent.
                        if (flag == -1) {
                            for (int j = 0; j < buttonList.size(); j++) {
                                buttonList.get(j).setVisibility(View.INVISIBLE);
                            }
                        }
                        // Flipping at the end, not at the start, keeps flag equal to the direction
                        // that is still playing.
                        flag = (flag != 1 ? 1 : -1);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        }
    }

    /**
     * Returns in radians the angle of item index when total items are spread across 90° starting
     * at 90°; for total 3 and index 1 this is 45 * 1 + 90 = 135°. The step uses integer division,
     * so total 5 gives 22 per item, and total 1 throws ArithmeticException.
     */
    public static double getAngle(int total, int index) {
        return Math.toRadians(( 180 / 2 / (total - 1)) * index + 180 / 2);
    }

}
