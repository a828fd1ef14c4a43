// Stand-in for the app's network library: a reply, its body parsed into the call's type.
package com.lorvonix.lib.network.core;

public class Response<T> {
    private final T body;

    Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
