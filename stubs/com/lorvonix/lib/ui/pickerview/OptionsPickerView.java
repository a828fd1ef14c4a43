// Stand-in for the app's option picker: a bottom dialog with a top bar (cancel, title, confirm) over a list of the
// options' texts; confirm reports the chosen index.
package com.lorvonix.lib.ui.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int option3);
    }

    private final Dialog dialog;
    private final LinearLayout topBar;
    private final TextView left;
    private final TextView title;
    private final TextView right;
    private final ListView list;
    private int itemTextColor = Color.BLACK;
    private int itemTextSize = 16;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        topBar = new LinearLayout(context);
        left = new TextView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        right = new TextView(context);
        topBar.addView(left);
        topBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(right);
        root.addView(topBar);
        list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        root.addView(list);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        left.setOnClickListener(v -> dialog.dismiss());
        right.setOnClickListener(v -> {
            int chosen = Math.max(list.getCheckedItemPosition(), 0);
            dialog.dismiss();
            if (listener != null) {
                listener.onOptionsSelect(chosen, 0, 0);
            }
        });
    }

    public void setPicker(ArrayList<T> options) {
        list.setAdapter(new ArrayAdapter<T>(dialog.getContext(), android.R.layout.simple_list_item_single_choice, options) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(itemTextColor);
                view.setTextSize(itemTextSize);
                return view;
            }
        });
        list.setItemChecked(0, true);
    }

    public void setLeftViewText(String text) {
        left.setText(text);
    }

    public void setLeftViewSize(int sp) {
        left.setTextSize(sp);
    }

    public void setLeftViewColor(int color) {
        left.setTextColor(color);
    }

    public void setRightViewText(String text) {
        right.setText(text);
    }

    public void setRightViewSize(int sp) {
        right.setTextSize(sp);
    }

    public void setRightViewColor(int color) {
        right.setTextColor(color);
    }

    /** A list does not wrap around; only a wheel would. */
    public void setCyclic(boolean cyclic) {
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleSize(int sp) {
        title.setTextSize(sp);
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
    }

    public void setItemTextSize(int sp) {
        itemTextSize = sp;
    }

    public void setTopbarHeight(int px) {
        topBar.setMinimumHeight(px);
    }

    public void setTopbarBackgroundColor(int color) {
        topBar.setBackgroundColor(color);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
