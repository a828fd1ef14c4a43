/*
 * Dialog holder that keeps the current choice and the listener passed to show. When setChosen
 * receives a different value, it stores that value, calls the onChosenChanged hook with the new
 * and previous values, and then notifies the listener.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.chooser;

import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder.DialogHolder;

public abstract class DialogChooserHolder<T> extends DialogHolder implements IChooser<T> {
    private OnChooseListener<T> onChooseL;
    private T chosen;

    protected DialogChooserHolder(View itemView) {
        super(itemView);
    }

    private void notifyChoose(T value) {
        T last = chosen;
        chosen = value;
        onChosenChanged(value, last);
        if (onChooseL != null) {
            onChooseL.onChoose(this, value);
        }
    }

    @Override
    public void show(OnChooseListener<T> onChooseL) {
        this.onChooseL = onChooseL;
        show();
    }

    @Override
    public void setChosen(T value) {
        // Equality check that handles null: setting the current value again, or null when the
        // choice is already null, fires neither the hook nor the listener.
        if (value == null ? chosen == null : value.equals(chosen)) {
            return;
        }
        notifyChoose(value);
    }

    @Override
    public T getChosen() {
        return chosen;
    }

    protected void onChosenChanged(T chosen, T last) {

    }
}
