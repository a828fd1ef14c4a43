/*
 * List adapter for picking options: each option is wrapped in a SelectableItem, and the selected
 * ones are also kept in a separate list. setItems wraps the options and marks those found in the
 * preselected list. toggleAt, toggleOption and toggleItem change the selection under a limit set
 * at construction and refresh the views. With a limit of 1 it acts like a radio group; otherwise
 * items are added up to the limit and removed on a second toggle. getView draws each item either
 * as a tag view (display mode 2, the default) or as a text view whose color and background come
 * from state lists.
 */
package com.lorvonix.lib.picker.truck_length_type.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.adapter.CommonAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.AppClientUtil;
import com.lorvonix.lib.picker.R;
import com.lorvonix.lib.picker.truck_length_type.metadata.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器选项双选的adapter
 *
 *
 */
public class PickerSelectAdapter<K> extends CommonAdapter<SelectableItem<K>> {

    /**
     * 已选中的集合
     */
    private List<SelectableItem<K>> selectedItems = new ArrayList<>();

    /**
     * Cap on the size of selectedItems; 1 switches toggleItem to replace-selection mode, and 0 or
     * less lets nothing be added. setItems does not check it, so preselected items can exceed it.
     */
    private int maxSelectable = 1;
    /**
     * 2 selects the tag layout in getView; any other value uses the state-list layout.
     */
    private int displayMode = 2;
    /**
     * Loaded once, on the first non-tag getView call, and reused for every row after that.
     */
    private ColorStateList placeTextColors;
    private StateListDrawable placeBackground;

    public PickerSelectAdapter(int maxSelectable) {
        this.maxSelectable = maxSelectable;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    /**
     * @param options       all options
     * @param selectOptions selected options
     */
    public void setItems(List<KeyValuePair<K, String>> options,
                         List<KeyValuePair<K, String>> selectOptions) {

        // The selection is rebuilt from selectOptions; items of earlier calls do not stay in it.
        selectedItems.clear();
        List<SelectableItem<K>> selectableItemList = new ArrayList<>();

        // Data order follows options. Whether an item starts selected depends on
        // selectOptions.contains, which uses KeyValuePair's equals.
        for (KeyValuePair<K, String> option : options) {
            SelectableItem<K> selectableItem = new SelectableItem<>(option, false);
            if (selectOptions.contains(option)) {
                selectableItem.setSelected(true);
                selectedItems.add(selectableItem);
            }

            selectableItemList.add(selectableItem);
        }
        super.loadData(selectableItemList);
    }

    public int toggleAt(int position) {
        // Toggles the item at position through toggleItem and returns its result, 1 or 2.
        SelectableItem<K> selectable = (SelectableItem<K>) getItem(position);
        return toggleItem(selectable);
    }

    /**
     * @return 1 if the selection limit blocks the option, otherwise 2
     */
    public int toggleOption(KeyValuePair<K, String> option) {
        // Matches by KeyValuePair equals and toggles only the first match; an option that is not
        // present returns 2 and changes nothing.
        List<SelectableItem<K>> selectableItemList = getData();
        for (SelectableItem<K> selectableItem : selectableItemList) {
            if (selectableItem.getOption().equals(option)) {
                return toggleItem(selectableItem);
            }
        }

        return 2;
    }


    /**
     * 切换对应项的选中状态
     *
     * @param item 对应项
     * @return 超过最大选择数量返回1，否则返回2
     */
    public int toggleItem(SelectableItem<K> item) {
        // Single-select: choosing a new item clears the flag on the previous one and makes the new
        // item the only selection. Choosing the item that is already selected changes nothing.
        // Both cases return 2, so the limit never blocks here.
        if (maxSelectable == 1) {
            if (!selectedItems.contains(item)) {
                if (selectedItems.size() > 0) {
                    for (SelectableItem<K> selectable : selectedItems){
                        selectable.setSelected(false);
                    }
                }

                item.setSelected(true);
                selectedItems.clear();
                selectedItems.add(item);
                notifyDataSetChanged();
            }

            return 2;
        }

        // 没有选中且没有超过最大限制
        if (!selectedItems.contains(item) && selectedItems.size() < maxSelectable) {
            item.setSelected(true);
            selectedItems.add(item);
            notifyDataSetChanged();
            return 2;
        }

        // 已选中的选项
        if (selectedItems.contains(item)) {
            item.setSelected(false);
            notifyDataSetChanged();
            // Removal uses SelectableItem equals, so a different instance with the same key and
            // value is removed too.
            selectedItems.remove(item);
            return 2;
        }

        // other
        return 1;
    }

    /**
     * 获取已选择Item
     */
    public List<SelectableItem<K>> getSelectedItems() {
        // Returns the adapter's own list, so a caller that changes it also changes what toggleItem
        // sees.
        return selectedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (displayMode == 2) {
            TextView tv;
            if (convertView != null) {
                tv = (TextView) convertView;
            } else {
                // The root of the tag layout is the TextView itself, so the inflated view is cast
                // directly.
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.picker_selector_item_tag, parent, false);
                tv = (TextView) view;
            }

            SelectableItem<K> selectableData = (SelectableItem<K>) getItem(position);
            tv.setText(selectableData.getOption().value);
            // Background and text color are set in both branches because a recycled view may carry
            // the other state.
            if (selectableData.isSelected()) {
                tv.setBackgroundResource(R.drawable.picker_round_border_pressed);
                tv.setTextColor(tv.getContext().getResources().getColor(R.color.orange_yellow));
            } else {
                tv.setBackgroundResource(R.drawable.picker_round_border);
                tv.setTextColor(tv.getContext().getResources().getColor(R.color.selector_tag));
            }

            return tv;
        }

        ViewHolder viewHolder;
        if (placeTextColors == null) {
            // When AppClientUtil.isHCBApp() is true, the hcb_ color and background resources are
            // used; otherwise the default ones are.
            if (AppClientUtil.isHCBApp()) {
                placeTextColors = ContextCompat.getColorStateList(
                        parent.getContext(),
                        R.color.hcb_selector_place_text_color);
                placeBackground = (StateListDrawable) ContextCompat.getDrawable(
                        parent.getContext(),
                        R.drawable.hcb_picker_select_place_bg);
            } else {
                placeTextColors = ContextCompat.getColorStateList(
                        parent.getContext(),
                        R.color.selector_place_text_color);
                placeBackground = (StateListDrawable) ContextCompat.getDrawable(
                        parent.getContext(),
                        R.drawable.ymm_picker_select_place_bg);
            }
        }
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_picker_text_view, null);
            viewHolder.label = view.findViewById(R.id.tv_item);
            // The tag keeps the ViewHolder, so recycled views skip findViewById.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.label.setText(((SelectableItem<K>) getItem(position)).getOption().value);
        // This color list is overwritten just below by the single color for the item's state.
        viewHolder.label.setTextColor(placeTextColors);
        // 已经选中
        if (((SelectableItem<K>) getItem(position)).isSelected()) {
            viewHolder.label.setTextColor(
                    placeTextColors.getColorForState(
                            new int[]{android.R.attr.state_selected},
                            0
                    ));
            // One StateListDrawable is shared by all rows. Setting its state and taking getCurrent
            // picks the child drawable for that state, and that child is what the row keeps.
            placeBackground.setState(new int[]{android.R.attr.state_selected});
            viewHolder.label.setBackgroundDrawable(placeBackground.getCurrent());
        } else {
            viewHolder.label.setTextColor(placeTextColors.getColorForState(new int[]{android.R.attr.state_empty}, 0));
            placeBackground.setState(new int[]{android.R.attr.state_empty});
            viewHolder.label.setBackgroundDrawable(placeBackground.getCurrent());

        }

        return view;
    }

    private static class ViewHolder {
        private TextView label;
    }

}
