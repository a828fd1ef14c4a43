// Stand-in for the app's scheduler library: a unit of work run by a scheduler.
package com.lorvonix.lib.schedulers.impl;

public abstract class Action implements Runnable {
    public abstract void action();

    @Override
    public void run() {
        action();
    }
}
