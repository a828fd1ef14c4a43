// Stand-in for the host's RN service: sends native events to the RN container's JS.
package com.lorvonix.lib.rnservice;

import com.lorvonix.lib.rnservice.event.ReactNativeEvent;

public interface IRNService {
    void sendEventToContainer(ReactNativeEvent event);
}
