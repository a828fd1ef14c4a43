/*
 * Both checks read the application's package name through ContextUtil, so RNContextUtil.set must
 * have run first.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

/** Which of the freight apps hosts the plug-in, told by the application's package name. */
public class AppClientUtil {

    public static boolean isHCBApp() {
        return ContextUtil.get().getPackageName().contains("hcb");
    }

    public static boolean isYMMApp() {
        return !isHCBApp();
    }
}
