/*
 * A chooser shows itself, reports the chosen value to a listener, and can be preset or queried.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.chooser;

/** Lets the user choose a value, and reports it. */
public interface IChooser<T> {
    interface OnChooseListener<T> {
        void onChoose(IChooser<T> chooser, T chosen);
    }

    void show(OnChooseListener<T> listener);

    void setChosen(T chosen);

    T getChosen();
}
