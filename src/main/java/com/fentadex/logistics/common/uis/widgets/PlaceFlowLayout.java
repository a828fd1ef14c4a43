/*
 * Arranges child views left to right in rows that wrap when the next child no longer fits the
 * width left after padding. onMeasure measures every child, groups them into Line objects kept in
 * mLines, and sets the height to the sum of line heights plus vertical gaps, with the width taken
 * straight from the spec. onLayout walks the same mLines, so it depends on onMeasure having run
 * first. Each Line places its own views, and first hides the second child of its last view when
 * that view is a LinearLayout.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amh.lib.base.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流布局
 */
public class PlaceFlowLayout extends ViewGroup {

    /**
     * Gaps in pixels, read with getDimension from styled attributes or given to the constructor;
     * both default to 0.
     */
    private float horizontalSpace;
    private float verticalSpace;

    private int mMaxWidth;

    private List<Line> mLines = new ArrayList<>();

    private Line mCurrentLine;

    public PlaceFlowLayout(Context context) {
        this(context, null);
    }

    /**
     * Runs the attribute constructor first, so these values replace whatever the attributes gave.
     */
    public PlaceFlowLayout(Context context, float horizontalSpace, float verticalSpace) {
        this(context, null);
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    public PlaceFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlaceFlowLayout);
        horizontalSpace = typedArray.getDimension(R.styleable.PlaceFlowLayout_horizontalSpace, 0);
        verticalSpace = typedArray.getDimension(R.styleable.PlaceFlowLayout_verticalSpace, 0);
        typedArray.recycle();
    }

    /**
     * 对子view进行测量，最终得到布局里需要的所有Line和整个布局的宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onMeasure can run more than once per pass; clearing keeps lines from a previous pass out
        // of this one.
        mLines.clear();
        mCurrentLine = null;
        int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Content width, e.g. a spec size of 400 with 16 padding on each side gives 368.
        mMaxWidth = screenWidth - getPaddingLeft() - getPaddingRight();

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            if (mCurrentLine == null) {
                mCurrentLine = new Line(mMaxWidth, horizontalSpace);
                mCurrentLine.addView(child);
                mLines.add(mCurrentLine);
            } else {
                // With maxWidth 368, space 10 and 200 already used, a child fits only if it is at
                // most 158 wide.
                if (mCurrentLine.canAddView(child)) {
                    mCurrentLine.addView(child);
                } else {
                    mCurrentLine = new Line(mMaxWidth, horizontalSpace);
                    mCurrentLine.addView(child);
                    mLines.add(mCurrentLine);
                }
            }
        }


        int totalHeight = getPaddingTop() + getPaddingBottom();

        for (int i = 0; i < mLines.size(); i++) {
            Line line = mLines.get(i);
            totalHeight += line.height;
        }
        if (!mLines.isEmpty()) {
            // n lines have n-1 gaps, e.g. heights 40, 40 and 30 with verticalSpace 8 and no
            // padding give 126; the float sum is truncated to int.
            totalHeight += (mLines.size() - 1) * verticalSpace;
        }
        setMeasuredDimension(screenWidth, totalHeight);
    }

    /**
     * 让子view在自己的位置上显示出来
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int curL = getPaddingLeft();
        int curT = getPaddingTop();
        for (int i = 0; i < mLines.size(); i++) {
            Line line = mLines.get(i);
            // Arguments go top first, then left.
            line.layout(curT, curL);
            curT += line.height;
            if (i != mLines.size() - 1) {
                // Adding the float gap to the int top truncates it on every line.
                curT += verticalSpace;
            }
        }
    }

    public class Line {
        private int maxWidth;
        private float space;            // 水平间距
        /**
         * Height of the tallest view added so far.
         */
        private int height;             // 行高
        /**
         * An int, so each added float space is truncated.
         */
        private int usedWidth;          // 已使用的长度：所有子View宽度 + 所有水平间距

        /**
         * 此行所有的 view， 不要超出最大长度
         */
        private List<View> views = new ArrayList<>();

        public Line(int maxWidth, float space) {
            this.maxWidth = maxWidth;
            this.space = space;
        }

        /**
         * 把view加入到行中，同时修改行的已使用宽度和行高
         *
         * @param child 需要加入的 View
         */
        public void addView(View child) {

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (views.size() == 0) {          // 一行还没有子view
                if (childWidth > maxWidth) {
                    // Capping at maxWidth leaves no room, so canAddView sends the next child of
                    // positive width to a new line.
                    usedWidth = maxWidth;       // 如果子view第一次就超过最大宽度，就用最大宽度，先不管
                    height = childHeight;
                } else {
                    usedWidth = childWidth;
                    height = childHeight;
                }
            } else {                            // 已有子view，直接加
                usedWidth += childWidth + space; // 要加上间距
                height = childHeight > height ? childHeight : height;// 行高取最高的view
            }
            views.add(child);
        }

        /**
         * 判断是否还能容纳下一个view了（不能超过本行中最大宽度）
         *
         * @param child 判断是否能加入此行的 View
         * @return 是否可以添加到此行
         */
        public boolean canAddView(View child) {
            if (views.size() == 0) {
                // An empty line accepts any view, so every line holds at least one, even one wider
                // than maxWidth.
                return true;
            } else {
                if (child.getMeasuredWidth() > (maxWidth - usedWidth - space)) {
                    return false;
                }
                return true;
            }
        }

        /**
         * 此行的布局 : 隐藏最后一个 view（若为 LinearLayout）的第二个子 view，并依次摆放每个 view
         *
         * @param curT view 第一次的top 值
         * @param curL view 第一次的left 值
         */
        public void layout(int curT, int curL) {
            // Safe to index because each Line is created together with its first view.
            View lastView = views.get(views.size() - 1);
            if (lastView instanceof LinearLayout) {
                View tvAlert = ((LinearLayout) lastView).getChildAt(1);
                if (tvAlert != null) tvAlert.setVisibility(View.INVISIBLE);
            }

            int spaceLeft = 0;
            for (View view : views) {
                // With spaceLeft at 0, each view is re-measured EXACTLY at its earlier measured
                // size before being placed.
                int childWidth = view.getMeasuredWidth();
                int childHeight = view.getMeasuredHeight();
                // 所有的子View重新指定宽度 （此举是为了可以在flowlayout中直接指定子View的width＝“fill_parent")
                view.measure(View.MeasureSpec.makeMeasureSpec(childWidth + spaceLeft, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY));

                childWidth = view.getMeasuredWidth();    // 取得重新测量后的view宽度

                view.layout(curL, curT, curL + childWidth, curT + childHeight);
                // Next left edge is this view's right edge plus the gap, truncated to int.
                curL += childWidth + space;
            }
        }
    }
}
