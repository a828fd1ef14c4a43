/*
 * Shows a list of strings as rows of check boxes that wrap to the available width, and tracks
 * which ones are checked. setTags copies the strings and builds one CheckBox per string from the
 * current style fields, so style setters called afterwards only apply at the next setTags.
 * onMeasure sorts the children into numbered rows in mTextViews and may cap how many rows count.
 * onLayout then positions children from that row map, so it depends on the measure pass before it.
 * Selection runs through select, which in single-choice mode unchecks the previous pick and
 * disables the new one, and each check change is reported to two optional listeners.
 */
package com.lorvonix.biz.cargo.rn.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorvonix.biz.cargo.rn.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Tag セット表示控件
 *
 */
public class TagLayout extends ViewGroup {

    /**
     * Value for mMaxRowCount meaning every row is measured and laid out.
     */
    private static final int NO_LIMIT = -1;

    private static final String TAG = "TagLayout";

    //デフォルトの余白(5dp)
    private static final int DEFAULT_HOR_MARGIN = 5;
    private static final int DEFAULT_VER_MARGIN = 5;
    //デフォルトText色
    private static final int DEFAULT_TEXT_COLOR = 0xff000000;
    //デフォルトText パディング
    private static final int DEFAULT_TEXT_PADDING = 5;

    //デフォルトText サイズ(15dp)
    private static final int DEFAULT_TEXT_SIZE = 15;

    //デフォルトBackground
    private static final int DEFAULT_TEXT_BACKGROUND = R.drawable.tag_layout_background;

    /**
     * Held in pixels: init converts the dp defaults, and setTagMargin stores its arguments
     * unchanged.
     */
    private int mHorMargin;//Text間水平距離

    private int mVerticalMargin;//Text間縦間隔

    private int mTextColor;//Text色

    /**
     * Pixel size; initViews applies it with COMPLEX_UNIT_PX so it is not scaled a second time.
     */
    private int mTextSize;//Text サイズ

    /**
     * Left and right come from the tag_padding attribute, while init fixes top and bottom at the
     * 5dp default.
     */
    private Rect mTextPadding;//Text 余白

    private Drawable mTextBackground;//Text Background

    /**
     * Called only when a tag becomes checked; the checked-change listener below is called on both
     * transitions.
     */
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnItemCheckedChangeListener mOnItemCheckedChangeListener;

    /**
     * Owned copy of the caller's strings; child index i shows mTags.get(i), which selectTag relies
     * on to map a string to its view.
     */
    private List<String> mTags = new ArrayList<>();

    private boolean hasSetTag = false;

    //最大行

    private int mMaxRowCount = NO_LIMIT;

    /**
     * When false, getSelectedTags returns an empty list and new tags use mTextColor instead of
     * colorStateList.
     */
    private boolean mToggleCheckState = false;

    // 最後選択されたTextViewのPosition,-1は未選択の意味
    private int lastSelectPos = -1;

    /**
     * Chooses between single choice, where select unchecks the previous pick, and free
     * multi-choice.
     */
    private boolean allowMutiChosen = false;

    //チェック状態切替時のText色
    private ColorStateList colorStateList;

    /**
     * Maps a 1-based row number to the tags in that row; every onMeasure rebuilds it and onLayout
     * reads it.
     */
    private SparseArray<List<TextView>> mTextViews = new SparseArray<>();
    private List<TextView> textViewsOfLine = new ArrayList<>();//１行のTextViewのListが入っている

    /**
     * Zero means no row cap took effect; otherwise it is the number of rows counted in the height
     * and laid out.
     */
    private int mVisibleLineCount;//标识可见行数

    /**
     * Minimum width in pixels given to each new tag view.
     */
    private int mCellWidth;

    /**
     * Background resource applied to each tag view that initViews builds.
     */
    private int mTextBackgroundRes;

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public List<String> getTags() {
        return mTags;
    }

    /**
     * Removes every existing tag view, clears the row map and visible-row count so the old rows
     * are not reused, then rebuilds the views from the copied list.
     */
    public void setTags(List<String> mTags) {
        this.mTags.clear();
        this.mTags.addAll(mTags);
        mTextViews.clear();
        mVisibleLineCount = 0;
        removeAllViews();
        hasSetTag = true;
        this.initViews();
        requestLayout();
    }

    public int getTagBackgroundRes() {
        return mTextBackgroundRes;
    }

    public void setTagBackgroundRes(int tagBackgroundRes) {
        this.mTextBackgroundRes = tagBackgroundRes;
    }

    public boolean toggleCheckState() {
        return mToggleCheckState;
    }

    /**
     * Read by initViews to pick the text colour and by getSelectedTags.
     */
    public void setToggleState(boolean toggleState) {
        this.mToggleCheckState = toggleState;
    }

    public boolean isAllowMutiChosen() {
        return allowMutiChosen;
    }

    public void setAllowMutiChosen(boolean allowMutiChosen) {
        this.allowMutiChosen = allowMutiChosen;
    }

    public ColorStateList getColorStateList() {
        return colorStateList;
    }

    public void setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
    }

    /**
     * アクティブ状態のViewの値を取得
     */
    public List<String> getSelectedTags() {
        // Children are walked in index order, so the result follows the order of the tags list.
        List<String> selectedTags = new LinkedList<>();

        if (!toggleCheckState()) {
            return selectedTags;
        }

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    selectedTags.add(checkBox.getText().toString());
                }
            }
        }
        return selectedTags;
    }

    /**
     *選択される
     */
    public void selectTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // indexOf gives -1 for an unknown tag; getChildAt then returns null and select ignores it.
        int pos = mTags.indexOf(tag);
        View view = getChildAt(pos);

        select(pos, (CheckBox) view);
    }

    public void deselectTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        int pos = mTags.indexOf(tag);
        CheckBox view = (CheckBox) getChildAt(pos);

        // Unchecking fires the checked-change listener with false; in single-choice mode the view
        // is re-enabled because select disabled it.
        if (view != null && view.isChecked()) {
            view.setChecked(false);
            if (!allowMutiChosen) {
                view.setEnabled(true);
            }
        }
    }

    /**
     *タグをセットで選択
     * @param tags
     */
    public void selectTags(List<String> tags) {
        if (CollectionUtil.isEmpty(tags)) {
            return;
        }
        // In single-choice mode a list of more than one tag is ignored entirely, not reduced to
        // one tag.
        if (!allowMutiChosen && tags.size() > 1) {
            return;
        }

        for (String tag : tags) {
            selectTag(tag);
        }
    }

    /**
     * Re-enabling matters in single-choice mode, where select left the checked tag disabled.
     */
    public void clearSelectedState() {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    view.setEnabled(true);
                }
            }
        }

    }

    public OnItemSelectedListener getOnItemClickListener() {
        return mOnItemSelectedListener;
    }

    /**
     * TagViewの選択Listener
     * @param onItemSelectedListener
     */
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * TagViewのチェック状態変化Listener
     * @param onItemCheckedChangeListener
     */

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener onItemCheckedChangeListener) {
        this.mOnItemCheckedChangeListener = onItemCheckedChangeListener;
    }

    /**
     * Takes effect at the next measure pass; NO_LIMIT lays out every row.
     */
    public void setMaxRowCount(int maxRowCount) {
        this.mMaxRowCount = maxRowCount;
    }

    /**
     * Like the colour, size and padding setters below, read only when initViews builds views, so
     * it must be called before setTags.
     */
    public void setCellWidth(int cellWidth) {
        this.mCellWidth = cellWidth;
    }

    public void setTagTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    public void setTagTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    public void setTagPadding(int left, int top, int right, int bottom) {
        mTextPadding = new Rect(left, top, right, bottom);
    }

    /**
     * Pixel values read by onMeasure and onLayout, so the next layout pass picks them up.
     */
    public void setTagMargin(int horMargin, int verMargin) {
        this.mHorMargin = horMargin;
        this.mVerticalMargin = verMargin;
    }

    private void initViews() {
        for (int i = 0; i < mTags.size(); i++) {
            final int pos = i;
            // pos and tagView are captured by the listener below, so each box reports its own
            // index.
            final CheckBox tagView = new CheckBox(getContext());
            MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tagView.setText(mTags.get(i));
            tagView.setButtonDrawable(new StateListDrawable());//去除自带的CheckBox 的 DrawableLeft
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tagView.setGravity(Gravity.CENTER);
            tagView.setPadding(mTextPadding.left, mTextPadding.top, mTextPadding.right, mTextPadding.bottom);
            tagView.setBackgroundResource(mTextBackgroundRes);
            tagView.setMinimumWidth(mCellWidth);
            if (toggleCheckState()) {
                tagView.setTextColor(colorStateList);
            } else {
                tagView.setTextColor(mTextColor);
            }
            // In single-choice mode a user check goes through select first, which unchecks the
            // previous tag before the listeners here run; that unchecking fires this same listener
            // with isChecked false.
            tagView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!allowMutiChosen && isChecked) {
                        select(pos, tagView);
                    }

                    if (mOnItemSelectedListener != null && isChecked) {
                        mOnItemSelectedListener.onItemSelected(pos, tagView);
                    }
                    if (mOnItemCheckedChangeListener != null) {
                        mOnItemCheckedChangeListener.onItemChecked(pos, tagView, isChecked);
                    }
                }
            });
            // Added at index i so child order matches mTags.
            addView(tagView, i, lp);
        }
    }

    /**
     * 指定位置のTagを選択する（単一選択時は前の選択を解除）
     * @param selectPos
     * @param checkBox
     */

    private void select(int selectPos, CheckBox checkBox) {
        // Null when the position has no child, for example -1 from an unknown tag.
        if (checkBox == null) {
            return;
        }
        if (!allowMutiChosen) {
            if (lastSelectPos != selectPos) {
                // With lastSelectPos at -1, getChildAt returns null and nothing is unchecked.
                CheckBox preCheckBox = (CheckBox) getChildAt(lastSelectPos);
                if (preCheckBox != null) {
                    preCheckBox.setChecked(false);
                    preCheckBox.setEnabled(true);
                }
            }

            // Set before setChecked, because setChecked calls onCheckedChanged, which calls select
            // again; with lastSelectPos already equal, the nested call unchecks nothing, and
            // setChecked on a box already checked does not notify again, so the recursion ends.
            lastSelectPos = selectPos;

            checkBox.setChecked(true);
            // Disabled so tapping the chosen tag cannot uncheck it and leave nothing chosen.
            checkBox.setEnabled(false);
        } else {
            checkBox.setChecked(true);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Each attribute falls back to a dp default converted to pixels, and the array is recycled
        // once all values are read.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.Tag_Layout, defStyleAttr, defStyleAttr);

        mTextColor = typedArray.getColor(R.styleable.Tag_Layout_tag_text_color, DEFAULT_TEXT_COLOR);

        mTextSize = typedArray.getDimensionPixelSize(R.styleable.Tag_Layout_tag_text_size,
                parseDpToPixels(DEFAULT_TEXT_SIZE));

        int defPaddingLeftRight = typedArray.getDimensionPixelSize(R.styleable.Tag_Layout_tag_padding,
                parseDpToPixels(DEFAULT_TEXT_PADDING));

        mTextPadding = new Rect(defPaddingLeftRight,
                parseDpToPixels(DEFAULT_TEXT_PADDING), defPaddingLeftRight,
                parseDpToPixels(DEFAULT_TEXT_PADDING));

        mTextBackground = typedArray.getDrawable(R.styleable.Tag_Layout_tag_background);

        // Without the attribute this holds the WRAP_CONTENT constant.
        mCellWidth = typedArray.getDimensionPixelSize(R.styleable.Tag_Layout_tag_width, LayoutParams.WRAP_CONTENT);

        if (mTextBackground == null) {
            // The themed overload needs Lollipop; older releases use the single-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mTextBackground = getResources().getDrawable(DEFAULT_TEXT_BACKGROUND, context.getTheme());
            } else {
                mTextBackground = getResources().getDrawable(DEFAULT_TEXT_BACKGROUND);
            }
        }

        mHorMargin = typedArray.getDimensionPixelSize(R.styleable.Tag_Layout_tag_hor_margin,
                parseDpToPixels(DEFAULT_HOR_MARGIN));

        mVerticalMargin = typedArray.getDimensionPixelSize(R.styleable.Tag_Layout_tag_ver_margin,
                parseDpToPixels(DEFAULT_VER_MARGIN));

        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineCount = mTextViews.size();

        // Rows past the cap are not given positions here.
        if (mVisibleLineCount != 0) {//只布局可见行
            lineCount = mVisibleLineCount;
        }
        int top = 0;
        // Rows are keyed from 1, matching onMeasure.
        for (int i = 1; i <= lineCount; i++) {
            List<TextView> textViews = mTextViews.get(i);
            if (textViews == null || textViews.size() == 0) {
                return;
            }
            int left = getPaddingLeft();

            // The height of the first row's first tag is used as the pitch for every row, as in
            // onMeasure's height.
            if (top == 0) {
                top = textViews.get(0).getMeasuredHeight();
            }

            // Example: padding top 8, vertical margin 10, tag height 40: row 3 starts at 8 + 2 ×
            // 50 = 108.
            int curTop = i == 1 ? getPaddingTop() : getPaddingTop() + (i - 1) * (mVerticalMargin + top);
            int count = textViews.size();
            for (int j = 0; j < count; j++) {
                TextView textView = textViews.get(j);

                // Coordinates are relative to this view, starting at its left padding.
                textView.layout(left, curTop, left + textView.getMeasuredWidth(), curTop + textView.getMeasuredHeight());

                left += textView.getMeasuredWidth() + mHorMargin;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each tag is charged its width plus one horizontal margin, so a row fits only if the
        // widths plus one margin per tag stay within the available width. For example, with 300px
        // available, a 10px margin and tags of 100, 100 and 90px, the running total is 320px, so
        // the third tag starts a new row. A tag wider than a whole row takes a row of its own.
        mTextViews.clear();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // The first child's measured height is used for every row in measuredHeight.
        TextView view = (TextView) getChildAt(0);
        if (view == null) {
            // With no tags the width is the exact spec size or 0, and the height is the spec size
            // whatever its mode.
            setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? width : 0, height);
            return;
        }
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int availableWidth = width - getPaddingLeft() - getPaddingRight();

        int columnWidth = 0;

        // 一番広い行の幅（Tag毎の余白を含む）
        int fittedWidth = 0;

        int lineCount = 1;

        textViewsOfLine.clear();//初始化

        mVisibleLineCount = 0;

        int count = getChildCount();

        for (int j = 0; j < count; j++) {
            TextView textView = (TextView) getChildAt(j);
            int tvWidth = textView.getMeasuredWidth();
            columnWidth += tvWidth + mHorMargin;

            // The emptiness check only matters for the first tag, since every later row starts
            // with one tag already in it.
            if (columnWidth <= availableWidth || textViewsOfLine.isEmpty()) {
                textViewsOfLine.add(textView);

                fittedWidth = Math.max(fittedWidth, columnWidth);
            } else {

                // Rows are copied because textViewsOfLine is reused as scratch for the next row.
                mTextViews.put(lineCount, new ArrayList<>(textViewsOfLine));
                lineCount++;

                // Example: with mMaxRowCount 2, closing row 2 makes lineCount 3, so
                // mVisibleLineCount becomes 2; later rows are still sorted but not counted.
                if (mMaxRowCount != NO_LIMIT //有行数限制
                        && lineCount > mMaxRowCount//LineCount超过限定值
                        && mVisibleLineCount == 0) { //只记录第一次,不覆盖
                    mVisibleLineCount = lineCount - 1;//因为显示行比当前行数少1
                }

                columnWidth = tvWidth + mHorMargin;
                fittedWidth = Math.max(fittedWidth, columnWidth);

                textViewsOfLine.clear();
                textViewsOfLine.add(textView);//重新开始加
            }
        }

        // Stores the last row, which the loop leaves open.
        if (lineCount > mTextViews.size()) {
            mTextViews.put(lineCount, new ArrayList<>(textViewsOfLine));
        }
        if (mVisibleLineCount != 0) {
            lineCount = mVisibleLineCount;
        }

        // Example: tag height 40, margin 10, 3 rows and no padding give 40 × 3 + 10 × 2 = 140.
        int measuredHeight = view.getMeasuredHeight() * lineCount + mVerticalMargin * (lineCount - 1) + getPaddingBottom() + getPaddingTop();

        // One margin is taken off because every tag was charged a trailing gap, and the padding is
        // added. An AT_MOST width caps the result.
        setMeasuredDimension(resolveSize(fittedWidth - mHorMargin + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), heightMode == MeasureSpec.EXACTLY ? height : measuredHeight);
    }

    /**
     * The cast truncates: 5dp at a density of 2.75 gives 13.75, stored as 13.
     */
    private int parseDpToPixels(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, TextView itemView);
    }

    public interface OnItemCheckedChangeListener {
        void onItemChecked(int position, TextView itemView, boolean checked);
    }

}
