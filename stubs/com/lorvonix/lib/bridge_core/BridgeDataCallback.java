// Stand-in for the app's bridge core: where a bridge method sends its answer.
package com.lorvonix.lib.bridge_core;

public interface BridgeDataCallback<T> {
    void onResponse(BridgeData<T> data);
}
