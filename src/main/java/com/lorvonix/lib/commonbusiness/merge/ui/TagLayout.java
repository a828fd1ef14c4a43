/*
 * Shows a list of strings as tappable tags, one CheckBox child per string, wrapped into rows and
 * optionally capped at a row count. setTags rebuilds the children from the current styling fields,
 * so styling setters take effect only on the next setTags call. onMeasure packs the children into
 * rows in mTextViews and fixes mVisibleLineCount. onLayout then positions only those rows, so it
 * relies on a measure pass having run first. Selection is single-choice by default: a check
 * listener on each tag unchecks the previous one through select, while multi-choice leaves other
 * tags alone.
 */
package com.lorvonix.lib.commonbusiness.merge.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.amh.lib.base.ui.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 选择标签组件
 */
public class TagLayout extends ViewGroup {
    private static final String TAG = "TagLayout";

    private static final int DEFAULT_TEXT_PADDING = 5;

    private static final int DEFAULT_TEXT_SIZE = 15;
    private static final int DEFAULT_TEXT_COLOR = Color.BLACK;
    private static final int DEFAULT_TEXT_BACKGROUND = R.drawable.tag_layout_background;

    //默认横向左右Margin
    private static final int DEFAULT_HOR_MARGIN = 5;
    private static final int DEFAULT_VER_MARGIN = 5;

    // 默认不限制行数
    private static final int NO_LIMIT = -1;

    /**
     * Tag strings in child order; a tag's index here is also its child index, which selectTag and
     * deselectTag depend on.
     */
    private List<String> mTags = new ArrayList<>();
    private boolean hasSetTag = false;
    private int mMaxRowCount = NO_LIMIT;
    private int mHorMargin;
    private int mVerticalMargin;
    private int mTextBackgroundRes;
    private int mTextColor;
    private int mTextSize;
    private Drawable mTextBackground;
    private Rect mTextPadding;
    /**
     * When true, getSelectedTags reports checked tags and initViews colors tags with
     * colorStateList instead of mTextColor.
     */
    private boolean mToggleCheckState = false;

    /**
     * Child index of the tag last checked in single-choice mode, or -1 before any; -1 makes
     * getChildAt return null, so select has nothing to uncheck.
     */
    private int lastSelectPos = -1;
    private boolean allowMutiChosen = false; // 允许多选
    private ColorStateList colorStateList;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Rows found by the last onMeasure, keyed from 1, each holding its tags left to right; cleared
     * and refilled on every measure.
     */
    private SparseArray<List<TextView>> mTextViews = new SparseArray<>();
    /**
     * Scratch buffer for the row being filled during onMeasure; copied into mTextViews when a row
     * closes.
     */
    private List<TextView> textViewsOfLine = new ArrayList<>();
    private int mVisibleLineCount;//若不为0，则mTextViews.size()中只有前mVisibleLineCount行的视图会被布局

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public List<String> getTags() {
        return mTags;
    }

    /**
     * Copies the given strings into mTags, so later changes to the caller's list don't affect the
     * tags; the old children and their checked states are discarded.
     */
    public void setTags(List<String> tags) {
        mTags.clear();
        mTags.addAll(tags);
        mTextViews.clear();
        mVisibleLineCount = 0;
        removeAllViews();
        hasSetTag = true;
        initViews();
        requestLayout();
    }

    public int getTagBackgroundRes() {
        return mTextBackgroundRes;
    }

    public void setTagBackgroundRes(int mTextBackgroundRes) {
        this.mTextBackgroundRes = mTextBackgroundRes;
    }

    public boolean toggleCheckState() {
        return mToggleCheckState;
    }

    public void setToggleState(boolean mToggleCheckState) {
        this.mToggleCheckState = mToggleCheckState;
    }

    public boolean isAllowMutiChosen() {
        return allowMutiChosen;
    }

    /**
     * 与 setToggleState(true)联合使用
     */
    public void setAllowMutiChosen(boolean allowMutiChosen) {
        this.allowMutiChosen = allowMutiChosen;
    }

    public ColorStateList getColorStateList() {
        return colorStateList;
    }

    /**
     * 与 setToggleState(true)联合使用
     */
    public void setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
    }

    /**
     * Collects the text of checked children in child order; when toggle state is off it returns an
     * empty list whatever is checked.
     */
    public List<String> getSelectedTags() {
        List<String> result = new LinkedList<>();
        if (!toggleCheckState()) {
            return result;
        }
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) child;
                if (checkBox.isChecked()) {
                    result.add(checkBox.getText().toString());
                }
            }
        }
        return result;
    }

    public void selectTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // An unknown tag gives -1, getChildAt returns null and select ignores it. Checking the box
        // also runs its check listener, so the item listener fires as for a tap.
        int pos = mTags.indexOf(tag);
        CheckBox selectTag = (CheckBox) getChildAt(pos);
        select(pos, selectTag);
    }

    public void deselectTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        int pos = mTags.indexOf(tag);
        CheckBox deSelectTag = (CheckBox) getChildAt(pos);
        if (deSelectTag != null && deSelectTag.isChecked()) {
            deSelectTag.setChecked(false);
        }
    }

    /**
     * In single-choice mode a list of more than one tag is ignored as a whole rather than
     * selecting just one of them.
     */
    public void selectTags(List<String> rootNestTypes) {
        if (CollectionUtil.isEmpty(rootNestTypes)) {
            return;
        }
        if (!allowMutiChosen && rootNestTypes.size() > 1) {
            return;
        }
        for (String tag : rootNestTypes) {
            selectTag(tag);
        }
    }

    /**
     * 将选中内容置空处理
     */
    public void clearSelectedState() {
        // Unchecking runs each tag's check listener with isChecked false, which neither selects
        // nor notifies the item listener.
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) child;
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setMaxRowCount(int maxRowCount) {
        mMaxRowCount = maxRowCount;
    }

    private void initViews() {
        for (int i = 0; i < mTags.size(); i++) {
            final int pos = i;
            // The empty StateListDrawable replaces the check mark, so only the text and background
            // show.
            final CheckBox tagView = new CheckBox(getContext());
            tagView.setText(mTags.get(i));
            tagView.setButtonDrawable(new StateListDrawable());
            // mTextSize is already in pixels from init, so the unit is COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tagView.setPadding(mTextPadding.left, mTextPadding.top, mTextPadding.right, mTextPadding.bottom);
            // setTagBackgroundRes wins; else each tag takes its own copy of the attribute's or
            // default drawable.
            if (mTextBackgroundRes != 0) {
                tagView.setBackgroundResource(mTextBackgroundRes);
            } else {
                tagView.setBackground(mTextBackground.getConstantState().newDrawable());
            }
            if (toggleCheckState()) {
                tagView.setTextColor(colorStateList);
            } else {
                tagView.setTextColor(mTextColor);
            }
            MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            tagView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only checks are handled here; in single-choice mode select unchecks the
                    // previously chosen tag. Its setChecked(true) on this already checked box
                    // changes nothing, so the listener does not run again.
                    if (!allowMutiChosen && isChecked) {
                        select(pos, tagView);
                    }
                    // Unchecking is never reported to the item listener; pos is the tag's index in
                    // mTags.
                    if (mOnItemClickListener != null && isChecked) {
                        mOnItemClickListener.onItemClicked(pos, tagView);
                    }
                }
            });

            addView(tagView, i, layoutParams);
        }
    }

    /**
     * Checks curTag; in single-choice mode it first unchecks the tag at lastSelectPos and then
     * records curSelectPos. For example, with tag 2 selected, selecting tag 5 unchecks 2 and sets
     * lastSelectPos to 5. A null tag, as from an unknown name, does nothing.
     */
    private void select(int curSelectPos, CheckBox curTag) {
        if (curTag == null) {
            return;
        }
        if (allowMutiChosen) {
            curTag.setChecked(true);
        } else {
            if (lastSelectPos != curSelectPos) {
                CheckBox lastSelectTag = (CheckBox) getChildAt(lastSelectPos);
                if (lastSelectTag != null) {
                    lastSelectTag.setChecked(false);
                }
            }
            lastSelectPos = curSelectPos;
            curTag.setChecked(true);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Text size, padding and margins are read as pixel sizes, with dp defaults converted
        // through parseDpToPixels.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TagLayout, defStyle, defStyle);
        mTextColor = ta.getColor(R.styleable.TagLayout_tag_text_color, DEFAULT_TEXT_COLOR);
        mTextSize = ta.getDimensionPixelSize(R.styleable.TagLayout_tag_text_size, parseDpToPixels(DEFAULT_TEXT_SIZE));
        int tagPadding = ta.getDimensionPixelSize(R.styleable.TagLayout_tag_padding, parseDpToPixels(DEFAULT_TEXT_PADDING));
        // Only the horizontal padding comes from tag_padding; top and bottom always use the
        // default 5 dp.
        mTextPadding = new Rect(tagPadding, parseDpToPixels(DEFAULT_TEXT_PADDING), tagPadding, parseDpToPixels(DEFAULT_TEXT_PADDING));
        mTextBackground = ta.getDrawable(R.styleable.TagLayout_tag_background);
        if (mTextBackground == null) {
            // The theme-aware getDrawable overload exists only from Lollipop on, so older releases
            // use the plain one.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mTextBackground = getResources().getDrawable(DEFAULT_TEXT_BACKGROUND, context.getTheme());
            } else {
                mTextBackground = getResources().getDrawable(DEFAULT_TEXT_BACKGROUND);
            }
        }
        mHorMargin = ta.getDimensionPixelSize(R.styleable.TagLayout_tag_hor_margin, parseDpToPixels(DEFAULT_HOR_MARGIN));
        mVerticalMargin = ta.getDimensionPixelSize(R.styleable.TagLayout_tag_ver_margin, parseDpToPixels(DEFAULT_VER_MARGIN));
        // The TypedArray must be recycled once read; every value needed later has been copied into
        // fields above.
        ta.recycle();
    }

    @Override
    protected void onLayout(boolean b, int i, int i2, int i3, int i4) {
        // Rows come from the preceding onMeasure; when a row cap was hit, only the first
        // mVisibleLineCount rows are placed and later rows get no position from this pass.
        int rowNum = mTextViews.size();
        if (mVisibleLineCount != 0) {
            //仅布局前mVisibleLineCount行
            rowNum = mVisibleLineCount;
        }
        int top = 0;
        int childHeight = 0;
        for (int r = 1; r <= rowNum; r++) {
            List<TextView> textViewsOfRow = mTextViews.get(r);
            if (textViewsOfRow == null || textViewsOfRow.size() == 0) {
                break;
            }
            int paddingLeft = getPaddingLeft();
            // Row height is taken once, from the first tag of row 1, and used to space every later
            // row.
            if (childHeight == 0) {
                childHeight = textViewsOfRow.get(0).getMeasuredHeight();
            }
            if (r == 1) {
                top = getPaddingTop(); // 默认 0
            } else {
                // For example, padding top 0, margin 10 and height 40 put row 3 at 0 + 2 × 50 =
                // 100.
                top = getPaddingTop() + (r - 1) * (mVerticalMargin + childHeight);
            }
            int rowTagNum = textViewsOfRow.size();
            for (int t = 0; t < rowTagNum; t++) {
                TextView tv = textViewsOfRow.get(t);
                int right = paddingLeft + tv.getMeasuredWidth();
                int bottom = top + tv.getMeasuredHeight();
                tv.layout(paddingLeft, top, right, bottom);
                // Tags in a row sit side by side from the left padding, separated by mHorMargin.
                paddingLeft += tv.getMeasuredWidth() + mHorMargin;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows are rebuilt from scratch on each pass, since child widths or the offered width may
        // have changed.
        mTextViews.clear();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no children the layout simply takes the sizes offered by the specs.
        TextView oneChild = (TextView) getChildAt(0);
        if (oneChild == null) {
            setMeasuredDimension(widthSize, heightSize);
            return;
        }
        // Child widths must be known before rows can be packed.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Room for tags in a row: the offered width minus horizontal padding.
        int perRowSpace = widthSize - getPaddingLeft() - getPaddingRight();

        int totalChildWidth = 0;
        int totalChildrenSize = getChildCount();
        int rowNum = 1;
        textViewsOfLine.clear();
        mVisibleLineCount = 0;
        for (int i = 0; i < totalChildrenSize; i++) {
            TextView tv = (TextView) getChildAt(i);

            int oneChildWidth = tv.getMeasuredWidth();
            // Every tag counts its width plus mHorMargin, trailing margin included. For example,
            // with 300px of room, 90px tags and a 10px margin, three tags use exactly 300 and fit,
            // and a fourth wraps. A tag too wide for the room still goes on an empty row.
            totalChildWidth += oneChildWidth + mHorMargin;
            if (totalChildWidth <= perRowSpace || textViewsOfLine.isEmpty()) {
                textViewsOfLine.add(tv);
            } else {
                mTextViews.put(rowNum, new ArrayList<>(textViewsOfLine));
                rowNum++;
                // For example, with mMaxRowCount 2, opening row 3 sets mVisibleLineCount to 2;
                // later rows are still packed but are neither counted in the height nor placed.
                if (mMaxRowCount != NO_LIMIT && rowNum > mMaxRowCount) {
                    if (mVisibleLineCount == 0) { // 仅会赋值一次
                        mVisibleLineCount = rowNum - 1;
                    }
                }
                totalChildWidth = oneChildWidth + mHorMargin;
                textViewsOfLine.clear();
                textViewsOfLine.add(tv);
            }
        }
        // The row still in the buffer after the loop has not been stored yet, so it is added here
        // under rowNum.
        if (rowNum > mTextViews.size()) {
            //最后一行，没超过一行的宽度
            mTextViews.put(rowNum, new ArrayList<>(textViewsOfLine));
        }

        if (mVisibleLineCount != 0) {
            rowNum = mVisibleLineCount; // 行数超过设定值时，只计算前mVisibleLineCount行的高度
        }
        // Every row is taken to be as tall as the first tag. For example, 3 rows of 40px, margin
        // 10 and padding 0 give 3 × 40 + 2 × 10 = 140.
        int totalHeight = rowNum * oneChild.getMeasuredHeight() + (rowNum - 1) * mVerticalMargin + getPaddingBottom() + getPaddingTop();
        // Width always follows the offered size; height follows the content unless the spec is
        // EXACTLY.
        setMeasuredDimension(widthSize, heightMode == MeasureSpec.EXACTLY ? heightSize : totalHeight);
    }

    /**
     * 根据分辨率将dp转成px
     *
     * @param dps dps
     * @return pixels
     */
    private int parseDpToPixels(int dps) {
        // The cast truncates, so 5 dp at density 2.75 gives 13 rather than 13.75 rounded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics());
    }

    /**
     * Called only when a tag becomes checked, by tap or through selectTag, with its index in the
     * tag list.
     */
    public interface OnItemClickListener {
        void onItemClicked(int index, TextView tagView);
    }

}
