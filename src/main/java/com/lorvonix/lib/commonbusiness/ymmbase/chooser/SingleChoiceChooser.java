/*
 * Chooser with no UI: show at once reports the stored value to the listener, and setChosen
 * replaces that value without notifying anyone.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.chooser;

public class SingleChoiceChooser<T> implements IChooser<T> {
    private T chosen;

    public SingleChoiceChooser(T initialValue) {
        chosen = initialValue;
    }

    @Override
    public void show(OnChooseListener<T> onChooseL) {
        // A null listener makes show do nothing.
        if (onChooseL != null) {
            onChooseL.onChoose(this, chosen);
        }
    }

    @Override
    public void setChosen(T value) {
        chosen = value;
    }

    @Override
    public T getChosen() {
        return chosen;
    }
}
