/*
 * Shows comment tags as TextViews inside a FlowLayout, with a more/collapse toggle button below
 * them. Styling is read once from XML attributes in the constructor and applied to every tag view
 * that createTagView builds. setTags shows the tags in the given order. setTagsByScore sorts them
 * by count, filters them by score, limits the flow to three lines and waits for the FlowLayout
 * overflow callback before showing the toggle. Tapping anywhere on the div flips between all lines
 * and three, and clickable tags keep a single selection that is reported to an ItemClickListener
 * with an index.
 */
package com.lorvonix.lib.comment.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvonix.lib.comment.CommentResources;
import com.lorvonix.lib.comment.model.CmtTag;
import com.lorvonix.lib.commonbusiness.ymmbase.util.AppClientUtil;
import com.lorvonix.lib.util.DensityUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 标签展示
 */
public class TagDisplayDiv extends LinearLayout implements View.OnClickListener{

    /**
     * The value stored on moreButton names what the next tap will do: EXPANDED_TAG means the tap
     * expands all lines, COLLAPSED_TAG means it collapses back to three. The values are compared
     * with ==, so these same constant objects are the ones stored.
     */
    private static final Integer EXPANDED_TAG = 1;//点击后展开
    private static final Integer COLLAPSED_TAG = 0;//点击后收起

    private FlowLayout flowLayout;//显示标签区域
    private TextView moreButton;

    /**
     * Tags whose score equals this value get the pressed/selected colour state list in
     * createTagView, and all other tags get plain colours.
     */
    private int tagScoreType = 1;
    private int itemBackground;
    private float itemTextSize;
    private int itemTextColor;
    private int itemSelectedColor;//选择后的字颜色
    private float itemLayoutHeight;
    private boolean itemClickable;
    private int measuredLines = -1;
    View selectedView;
    ItemClickListener itemClickListener;
    /**
     * Becomes true once either setter has added views. Only setHasAddedItem clears it, and
     * clearItems leaves it unchanged.
     */
    private boolean hasAddedItem;

    public TagDisplayDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        TypedArray a = res.obtainAttributes(attrs, CommentResources.styleable.TagDisplayDiv);
        // When no background attribute is given, the default drawable depends on which app client
        // is running.
        itemBackground = a.getResourceId(CommentResources.styleable.TagDisplayDiv_item_background,
                AppClientUtil.isYMMApp() ? CommentResources.drawable.sel_comment_tag : CommentResources.drawable.sel_comment_tag_hcb);
        // Read as a plain number with 13 as the default, then passed to setTextSize, which treats
        // it as sp.
        itemTextSize = a.getInteger(CommentResources.styleable.TagDisplayDiv_item_text_size, 13);
        // A value of 0 means no attribute was given, and createTagView checks for > 0 to fall back
        // to the fixed theme colours.
        itemTextColor = a.getResourceId(CommentResources.styleable.TagDisplayDiv_item_text_color, 0);
        itemSelectedColor = a.getResourceId(CommentResources.styleable.TagDisplayDiv_item_selected_color, 0);
        // 0 means no fixed height was given, and createTagView then uses 27dp.
        itemLayoutHeight = a.getDimension(CommentResources.styleable.TagDisplayDiv_item_layout_height, 0);
        itemClickable = a.getBoolean(CommentResources.styleable.TagDisplayDiv_item_clickable, false);
        a.recycle();
        setOrientation(VERTICAL);
        inflate(context, CommentResources.layout.div_tag_display, this);
        flowLayout = findViewById(CommentResources.id.tag_display);
        moreButton = findViewById(CommentResources.id.more);
        flowLayout.setOnAfterMeasuredListener(new FlowLayout.OnAfterMeasuredListener() {
            @Override
            public void onAfterMeasured(FlowLayout fl, int lines) {
                // The -1 sentinel lets only the first measurement be kept, so later re-measures
                // after expanding or collapsing don't overwrite it.
                if (measuredLines < 0) { //只记录第一次测量得到的行数
                    measuredLines = lines;
                }
            }
        });

        // The listener sits on the whole container, so a tap anywhere outside a clickable tag
        // toggles the lines. Clickable tag views consume their own taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle does nothing while moreButton is hidden, which is before the
                // FlowLayout reports overflow.
                if (moreButton.getVisibility() == GONE) {
                    return;
                }

                if (moreButton.getTag() == EXPANDED_TAG) {
                    //展开全部行
                    flowLayout.showAllLines();
                    moreButton.setTag(COLLAPSED_TAG);
                    moreButton.setText("收起");
                    Drawable drawable = getResources().getDrawable(CommentResources.drawable.btn_arraw_up);
                    // setCompoundDrawables draws using the drawable's own bounds, so without
                    // setBounds the arrow would have zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    moreButton.setCompoundDrawables(null, null, drawable, null);
                } else {
                    // Collapsing puts back the same three-line state and down arrow that
                    // resetMoreButton sets.
                    setFixFlowLines(3);
                    moreButton.setTag(EXPANDED_TAG);
                    Drawable drawable = getResources().getDrawable(CommentResources.drawable.btn_arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    moreButton.setCompoundDrawables(null, null, drawable, null);
                    moreButton.setText("查看更多");
                }
            }
        });

        // FlowLayout calls this when its content exceeds the fixed line count. The button then
        // appears, armed to expand.
        flowLayout.setOverFixLinesListener(new FlowLayout.OverFixLinesListener() {
            @Override
            public void onOverFixLines(int total) {
                moreButton.setVisibility(VISIBLE);
                moreButton.setTag(EXPANDED_TAG);
            }
        });
    }

    public void setTags(List<CmtTag> tags) {
        // Null or empty input hides the div, and any tag views from an earlier call stay inside
        // it.
        if (tags == null || tags.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // The toggle button and line limit are not touched here, so any state left from an earlier
        // setTagsByScore call remains.
        flowLayout.removeAllViews();
        for (CmtTag tag : tags) {
            flowLayout.addView(createTagView(tag));
        }
        hasAddedItem = true;
    }

    public void setTagsByScore(List<CmtTag> tags, int scoreType) {
        if (tags == null || tags.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        //排序
        Collections.sort(tags, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByCount((CmtTag) o1, (CmtTag) o2);
            }

            //降序排序
            public int compareByCount(CmtTag o1, CmtTag o2) {
                // `o2 - o1` sorts in descending order of count, so counts [3, 10, 5] become [10,
                // 5, 3]. The caller's list is sorted in place, and because Collections.sort is
                // stable, tags with equal counts keep their order.
                return o2.tagCount - o1.tagCount;
            }
        });

        setVisibility(VISIBLE);

        flowLayout.removeAllViews();
        // Hidden first, then shown again only if the overflow listener fires during layout.
        moreButton.setVisibility(GONE);//超出固定行数时再显示
        //展开收起
        resetMoreButton();

        for (int i = 0; i < tags.size(); i++) {
            CmtTag tag = tags.get(i);

            // A scoreType of 0 shows every tag, and any other value keeps only tags with that
            // score. With scoreType 1 and scores [1, 2, 1], positions 0 and 2 are added.
            if (scoreType == 0 || scoreType == tag.score) {
                TextView view = createTagView(tag);
                // This replaces the CmtTag tag set in createTagView with the index in the sorted
                // list, so in the example above the second child reports index 2, not 1.
                view.setTag(i);//记录在列表中的位置，点击时回传
                flowLayout.addView(view);
            }
        }
        hasAddedItem = true;
    }


    /**
     * 展开收起
     */
    private void resetMoreButton() {

        // Limits the flow to three lines and arms the button to expand, before any tags are added.
        setFixFlowLines(3);
        moreButton.setTag(EXPANDED_TAG);
        Drawable drawable = getResources().getDrawable(CommentResources.drawable.btn_arrow_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        moreButton.setCompoundDrawables(null, null, drawable, null);
        moreButton.setText("查看更多");
    }

    /**
     * 表明容器里是否已经添加item
     */
    public boolean getHasAddedItem() {
        return hasAddedItem;
    }

    public void setHasAddedItem(boolean hasAddedItem) {
        this.hasAddedItem = hasAddedItem;
    }

    public void clearItems() {
        // Only the flow's items are cleared, and hasAddedItem and the selection are left as they
        // are.
        flowLayout.clearItems();
    }

    public void setFixFlowLines(int lines) {
        flowLayout.setFixFlowLines(lines);
    }

    private TextView createTagView(CmtTag tag) {
        TextView view = new TextView(getContext());
        // setTagsByScore later replaces this with an Integer index, so the tag is a CmtTag only
        // for views added through setTags.
        view.setTag(tag);//给一个原始的数据
        // For a tag named "Fast" with count 12 the label is "Fast 12". A count of 0 or less shows
        // the name alone.
        view.setText(tag.tagCount > 0 ? tag.tagName + " " + tag.tagCount : tag.tagName);
        view.setBackgroundResource(itemBackground);
        // Tags with the preferred score use the tertiary colour normally and selectColor when
        // pressed or selected.
        if (tag.score == tagScoreType) {
            // A custom selected colour is used only when the attribute gave a resource id, and
            // otherwise the tertiary colour is used, so pressing or selecting doesn't change the
            // colour.
            int selectColor =  itemSelectedColor > 0 ? ContextCompat.getColor(getContext(), itemSelectedColor) :
                    ContextCompat.getColor(getContext(), CommentResources.color.textColorThirdary);
            view.setTextColor(createTextColorStateList(
                    ContextCompat.getColor(getContext(), CommentResources.color.textColorThirdary),
                    selectColor,
                    selectColor));
        } else {
            // Other tags use the XML colour state list when one was given, and otherwise a single
            // secondary colour that ignores selection.
            if (itemTextColor > 0) {
                view.setTextColor(getResources().getColorStateList(itemTextColor));
            } else {
                view.setTextColor(getResources().getColor(CommentResources.color.textColorSecondary));
            }
        }

        // Tag clicks reach onClick only when the item_clickable attribute was true.
        if (itemClickable) {
            view.setOnClickListener(this);
        }
        view.setTextSize(itemTextSize);
        view.setPadding(dp2px(9), dp2px(4), dp2px(9), dp2px(4));
        view.setGravity(Gravity.CENTER);
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                itemLayoutHeight > 0 ? (int) itemLayoutHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, dp2px(5), dp2px(8), dp2px(5));
        // Without a height attribute the WRAP_CONTENT height set above is replaced by 27dp, so tag
        // height is always fixed.
        if (itemLayoutHeight <= 0) {
            layoutParams.height = dp2px(27);
        }
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Tapping the tag that is already selected does nothing, so a tap can't clear the
        // selection. clearSelection does that.
        if (v.isSelected()) {
            return;
        }
        // The new view is selected before the old one is cleared, so at most one tag stays
        // selected.
        v.setSelected(true);
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = v;
        if (itemClickListener != null) {
            // An Integer tag means the view came from setTagsByScore and holds the sorted-list
            // index. Otherwise the child position is used, which matches the list position because
            // setTags adds every tag.
            itemClickListener.onItemClick(v, v.getTag() instanceof Integer ? (int)v.getTag() : flowLayout.indexOfChild(v));
        }
    }

    /**
     * Clears the highlight without calling the listener.
     */
    public void clearSelection() {
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView = null;
        }
    }

    public static interface ItemClickListener {
        void onItemClick(View view, int index);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private int dp2px(int dip) {
        return DensityUtil.dip2px(getContext(), dip);
    }

    /**
     * ColorStateList uses the first entry whose states all match, so order decides the colour. An
     * enabled, selected and pressed view matches entry 0 and gets pressedColor. An enabled,
     * selected view gets selectedColor, and any other enabled view gets defaultColor.
     */
    public static ColorStateList createTextColorStateList(int defaultColor, int pressedColor, int selectedColor) {
        int[] colors = new int[] { pressedColor, selectedColor, defaultColor,
                selectedColor, defaultColor };
        int[][] states = new int[5][];
        states[0] = new int[] { android.R.attr.state_pressed,
                android.R.attr.state_enabled };
        states[1] = new int[] { android.R.attr.state_enabled,
                android.R.attr.state_selected };
        states[2] = new int[] { android.R.attr.state_enabled };//default
        // Entry 2 already matches every enabled view, so this entry only applies to focused views
        // that are disabled. The empty entry that follows matches all remaining views.
        states[3] = new int[] { android.R.attr.state_focused };
        states[4] = new int[] {};
        return new ColorStateList(states, colors);
    }

}
