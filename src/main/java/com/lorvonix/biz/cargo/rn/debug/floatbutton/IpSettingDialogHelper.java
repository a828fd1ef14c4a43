/*
 * getConnectIp always returns the fixed default address; nothing here reads or stores another one.
 */
package com.lorvonix.biz.cargo.rn.debug.floatbutton;

/** The dev server's address. */
public class IpSettingDialogHelper {
    /** The machine's own address, where a dev server runs by default. */
    private static final String DEFAULT_IP = "127.0.0.1";

    public static String getConnectIp() {
        return DEFAULT_IP;
    }
}
