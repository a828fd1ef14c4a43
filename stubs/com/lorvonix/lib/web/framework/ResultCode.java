// Stand-in for the app's JS request framework: answer codes.
package com.lorvonix.lib.web.framework;

public enum ResultCode {
    SUCCESS(0, "success"),
    UNKNOWN_ERROR(-1, "unknown error");

    public final int code;
    public final String message;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
