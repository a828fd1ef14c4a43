// Stand-in for the app's bridge core: a bridge method's answer, code 0 for success.
package com.lorvonix.lib.bridge_core;

public class BridgeData<T> {
    private int code;
    private String reason;
    private T data;

    public BridgeData() {
    }

    public BridgeData(T data) {
        this.data = data;
    }

    public BridgeData(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public T getData() {
        return data;
    }
}
