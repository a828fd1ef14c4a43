// Stand-in for the host's privacy authorization: the outcome of asking for one item.
package com.lorvonix.lib.privacy.service;

public interface AuthCallBack {
    enum FailReason {
        USER_REFUSED
    }

    void onSuccess();

    void onFailed(FailReason failReason);
}
