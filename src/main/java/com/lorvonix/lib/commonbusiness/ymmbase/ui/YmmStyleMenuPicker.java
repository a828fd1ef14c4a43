/*
 * Shows a dropdown popup menu whose rows come from a BaseAdapter and are laid out in a
 * LinearLayout inside the inflated menu layout. setAdapter builds the rows and must run before
 * setSelection or setBackground, which use that holder. showMenu toggles the popup and tracks
 * visibility in a flag that onDismiss clears, whatever closed the popup. A row click closes the
 * popup, moves the selected state from the last chosen row to the clicked one, then reports the
 * position to the listener.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.amh.lib.base.ui.R;
import com.fentadex.ymm.widget.dialog.BasePopupWindow;
import com.lorvonix.lib.util.DensityUtil;

/**
 * Popup菜单
 */
public class YmmStyleMenuPicker implements PopupWindow.OnDismissListener {

    private OnMyItemClickListener itemClickListener;
    private BaseAdapter mAdapter;
    private View mRoot;
    private Window mWindow;
    private BasePopupWindow mPopup;
    private LinearLayout llHolder;
    private boolean isShowing = false;
    /**
     * Index of the row currently marked selected, or -1 for none.
     */
    private int lastSelectedIndex = -1;

    public YmmStyleMenuPicker(Context context, Window window) {
        this.mWindow = window;
        mRoot = View.inflate(context, R.layout.layout_my_menu, null);
        mPopup = new BasePopupWindow(mRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setPopupWindowName("ymmMenuPickerPopumWd");
        mPopup.setBackgroundDrawable(new ColorDrawable(
                context.getResources().getColor(android.R.color.transparent)));
        // Focusable and outside-touchable with a background set, so a tap outside the popup closes
        // it and triggers onDismiss.
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(this);
    }

    public void setAdapter(BaseAdapter mAdapter) {
        this.mAdapter = mAdapter;
        llHolder = (LinearLayout) mRoot.findViewById(R.id.ll_holder);
        llHolder.removeAllViews();
        // The new item views start unselected, so no earlier index applies to them.
        lastSelectedIndex = -1;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A null convert view makes the adapter build a fresh view for each row; each row's
            // listener keeps its own index.
            final View horizontalItem = this.mAdapter.getView(i, null, llHolder);
            horizontalItem.setOnClickListener(new ItemViewClickListener(i));
            llHolder.addView(horizontalItem);
        }
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public void showMenu(View anchor) {
        // A second call while the menu is open closes it instead of reopening it.
        if (isShowing) {
            // 隐藏
            hideMenu();
        } else {
            isShowing = true;
            // The popup is shifted 10dp left and 4dp below the anchor, converted to pixels for the
            // current density.
            mPopup.showAsDropDown(anchor,
                    -DensityUtil.dip2px(mRoot.getContext(), 10),
                    DensityUtil.dip2px(mRoot.getContext(), 4));
        }
    }

    public void hideMenu() {
        mPopup.dismiss();
    }

    public void setOnItemClickListener(OnMyItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    @Override
    public void onDismiss() {
        isShowing = false;
        // Restores the host window to full opacity.
        setAlpha(1);
    }

    private void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = alpha;
        mWindow.setAttributes(lp);
    }

    public void setSelection(int position) {
        llHolder.getChildAt(position).setSelected(true);
        lastSelectedIndex = position;
    }

    public void setBackground(int bgRes) {
        llHolder.setBackgroundResource(bgRes);
    }

    public interface OnMyItemClickListener {

        public void onItemClick(View v, int position);
    }

    class ItemViewClickListener implements View.OnClickListener {

        private int pos;

        public ItemViewClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // The popup closes first, then the selection moves, and only then does the listener
            // run with the clicked view and position.
            hideMenu();
            // 取消选择上一个
            if (lastSelectedIndex >= 0) {
                llHolder.getChildAt(lastSelectedIndex).setSelected(false);
            }

            // 设置该位置为选择状态
            v.setSelected(true);
            lastSelectedIndex = pos;
            itemClickListener.onItemClick(v, pos);
        }
    }
}
