// Stand-in for the app's scheduler library: background and network work on thread pools.
package com.lorvonix.lib.schedulers.impl;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MBSchedulers {
    private static final Scheduler BACKGROUND = new Scheduler(Executors.newScheduledThreadPool(2, daemon("mb-background")));
    private static final Scheduler NETWORK = new Scheduler(Executors.newScheduledThreadPool(4, daemon("mb-network")));

    public static Scheduler background() {
        return BACKGROUND;
    }

    public static Scheduler network() {
        return NETWORK;
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    public static class Scheduler {
        private final ScheduledExecutorService executor;

        Scheduler(ScheduledExecutorService executor) {
            this.executor = executor;
        }

        public void schedule(Action action) {
            executor.execute(action);
        }

        public void schedule(Action action, long delay, TimeUnit unit) {
            executor.schedule(action, delay, unit);
        }
    }
}
