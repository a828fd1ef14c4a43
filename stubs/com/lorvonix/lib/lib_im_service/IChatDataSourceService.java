// Stand-in for the IM plug-in's data service: asks the IM server whether a user can be reached by IM.
package com.lorvonix.lib.lib_im_service;

import com.lorvonix.lib.lib_im_service.data.InstantMsgResultResponse;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.ServiceManager;

public class IChatDataSourceService {

    /** The IM server's API, reached through the network stand-in. */
    public interface ImApi {
        com.lorvonix.lib.network.core.Call<InstantMsgResultResponse> getInstantMsg(java.util.Map<String, Long> request);
    }

    public void getInstantMsg(long userId, Callback<InstantMsgResultResponse> callback) {
        ServiceManager.getService(ImApi.class).getInstantMsg(java.util.Collections.singletonMap("userId", userId)).enqueue(callback);
    }
}
