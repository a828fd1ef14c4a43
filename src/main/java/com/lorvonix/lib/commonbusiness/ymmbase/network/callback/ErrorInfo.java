/*
 * An immutable pair built by YmmSilentCallback, from either a failed BaseResponse or a thrown
 * error, and passed to onError.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback;

/** Why a call failed: the backend's result code (0 for a network failure) and message. */
public class ErrorInfo {
    /**
     * For backend failures this equals BaseResponse.getResult.
     */
    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
