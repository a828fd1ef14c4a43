/*
 * Wraps an IChooser as an invoke step: running it shows the chooser, and the item picked in its
 * callback is stored and passed to setResult. choice() then pipes that picked item, which is
 * itself an Invoke, on as the next step. A null pick counts as failure.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

import com.lorvonix.lib.commonbusiness.ymmbase.chooser.IChooser;

public class ChooserInvoke<Invoker, Result, T extends Invoke<Invoker, Result>> extends InvokeImpl<Invoker, T> {

    private IChooser<T> chooser;
    private IChooser.OnChooseListener<T> chooseListener =
            new IChooser.OnChooseListener<T>() {
                @Override
                public void onChoose(IChooser<T> chooser, T chosen) {
                    ChooserInvoke.this.chosen = chosen;
                    setResult(chosen);
                }
            };
    private T chosen;

    private boolean alwaysChoose;

    public ChooserInvoke(IChooser<T> chooser) {
        this(chooser, true);
    }

    public ChooserInvoke(IChooser<T> chooser, boolean alwaysChoose) {
        this.chooser = chooser;
        this.alwaysChoose = alwaysChoose;
    }

    @Override
    protected void invokeInternal(Invoker invoker) {
        // With alwaysChoose false, a non-null earlier pick is reused without showing the chooser.
        // A null pick shows the chooser again.
        if (alwaysChoose || chosen == null) {
            chooser.show(chooseListener);
        } else {
            setResult(chosen);
        }
    }

    public Invoke<Invoker, Result> choice() {
        return pipe(new Route<Invoker, Result, T>() {
            @Override
            public Invoke<Invoker, Result> route(T res) {
                return res;
            }
        });
    }

    @Override
    protected boolean isSuccess(T res) {
        return res != null;
    }
}
