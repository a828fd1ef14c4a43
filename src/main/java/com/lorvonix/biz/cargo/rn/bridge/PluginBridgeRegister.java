/*
 * Keeps one shared register that connects JS bridge handlers to the app. New-style bridges go
 * through NewBridgeRegister and the "app" module's RegisterBridgeCoreBiz. Old-style request
 * handlers go into the shared DefaultRequestHandlerManager on a background thread. getInstance
 * creates the single instance under a class lock and then starts both registrations.
 * registerHandler checks two volatile flags before it schedules the old-handler work, and the
 * background action sets those flags.
 */
package com.lorvonix.biz.cargo.rn.bridge;

import com.mb.framework.MBModule;
import com.mb.lib.bridge.service.RegisterBridgeCoreBiz;
import com.lorvonix.biz.cargo.rn.bridge.handler.OrderExtraHandler;
import com.lorvonix.biz.cargo.rn.bridge.handler.PayDepositHandler;
import com.lorvonix.biz.cargo.rn.bridge.handler.PerformanceInfoHandler;
import com.lorvonix.biz.cargo.rn.bridge.handler.TransactionHandler;
import com.lorvonix.biz.cargo.rn.bridge.newbridge.AppUiBridgesV2;
import com.lorvonix.biz.cargo.rn.bridge.newbridge.CargoDetailHandler;
import com.lorvonix.biz.cargo.rn.bridge.newbridge.CargoDetailHandlerCompat;
import com.lorvonix.biz.cargo.rn.bridge.newbridge.PictureModule;
import com.lorvonix.lib.rn_minisdk.core.channel.bridge.register.NewBridgeRegister;
import com.lorvonix.lib.schedulers.impl.Action;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;
import com.lorvonix.lib.web.framework.IJsRequestHandler;
import com.lorvonix.lib.web.framework.RequestHandlerManager;
import com.lorvonix.lib.web.framework.impl.DefaultRequestHandlerManager;

public class PluginBridgeRegister {
    /**
     * The private constructor fetches the shared manager first, so the field is set before
     * getInstance starts any registration.
     */
    private PluginBridgeRegister() {
        mRequestHandlerManager = DefaultRequestHandlerManager.getInstance();
    }

    /**
     * Registers the new-style bridges on the calling thread, so they are in place when this
     * returns.
     */
    public void registerNewBridge() {
        NewBridgeRegister.register(new PictureModule());
        NewBridgeRegister.register(new CargoDetailHandler());
        NewBridgeRegister.register(new CargoDetailHandlerCompat());

        MBModule.of("app")
                .getCoreBiz(RegisterBridgeCoreBiz.class)
                .addBridge(new AppUiBridgesV2());

    }

    @Deprecated
    public void addHandle(IJsRequestHandler requestHandler) {
        // Fetches the shared manager again before adding, so the handler always lands in the
        // current DefaultRequestHandlerManager instance.
        mRequestHandlerManager = DefaultRequestHandlerManager.getInstance();

        mRequestHandlerManager.addRequestHandler(requestHandler);
    }

    /**
     * The old-handler registration runs later on the background scheduler, so the four handlers
     * may still be missing right after this returns.
     */
    public void registerHandler() {
        if(isOldBridgeInitialized || isOldBridgeInitializing){
            return;
        }

        MBSchedulers.background().schedule(new Action() {
            @Override
            public void action() {
                // The in-progress flag is set before the handlers are added and the done flag
                // after, so a call during the run returns early instead of scheduling a second
                // run.
                isOldBridgeInitializing = true;
                initOldBridge();
                isOldBridgeInitializing = false;
                isOldBridgeInitialized = true;
            }
        });
    }

    private void initOldBridge() {
        mRequestHandlerManager = DefaultRequestHandlerManager.getInstance();

        mRequestHandlerManager.addRequestHandler(new TransactionHandler());

        mRequestHandlerManager.addRequestHandler(new PerformanceInfoHandler());
        mRequestHandlerManager.addRequestHandler(new OrderExtraHandler());
        //支付定金
        mRequestHandlerManager.addRequestHandler(new PayDepositHandler());
    }

    public RequestHandlerManager getHandlerManager() {
        // If the field was cleared, this fetches the manager again and calls registerHandler,
        // which returns early once the flags show the registration started or finished.
        if (mRequestHandlerManager == null) {
            mRequestHandlerManager = DefaultRequestHandlerManager.getInstance();

            registerHandler();
        }

        return mRequestHandlerManager;
    }

    public RequestHandlerManager mRequestHandlerManager;
    /**
     * Declared volatile so that, with the double-checked lock in getInstance, other threads see
     * the instance only after construction is complete.
     */
    private static volatile PluginBridgeRegister sBridgeRegister;
    /**
     * These flags are written on the background thread and read from the threads that call
     * registerHandler.
     */
    private volatile boolean isOldBridgeInitialized = false;
    private volatile boolean isOldBridgeInitializing = false;

    public static PluginBridgeRegister getInstance() {
        if (sBridgeRegister == null) {
            synchronized (PluginBridgeRegister.class) {
                if (sBridgeRegister == null) {
                    sBridgeRegister = new PluginBridgeRegister();

                    // The old handlers are only scheduled here, while the new bridges below are
                    // registered at once.
                    sBridgeRegister.registerHandler();
                    sBridgeRegister.registerNewBridge();
                }
            }
        }
        return sBridgeRegister;
    }
}
