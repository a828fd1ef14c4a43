/*
 * Base for reply bodies that carry a result code and an error message, both read-only here.
 */
package com.lorvonix.lib.commonbusiness.network;

/** The backend's reply convention: result 1 is success, else errorMsg says why. */
public class BaseResponse {
    /**
     * Stays 0 if never set, and isSuccess counts 0 as failure.
     */
    private int result;
    private String errorMsg;

    public int getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return result == 1;
    }
}
