// Stand-in for the host's operation notices: the notice fetched, or why there is none.
package com.lorvonix.biz.operation;

public interface OperationDataCallback {
    void onSuccess(NoticeInfo result);

    void onError(Throwable e);
}
