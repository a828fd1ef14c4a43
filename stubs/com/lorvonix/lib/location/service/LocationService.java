// Stand-in for the host's location service.
package com.lorvonix.lib.location.service;

public interface LocationService {
    LocationManager getLocationManager();

    interface LocationManager {
        /** One fix, told to the listener on the main thread. */
        void locateOnce(android.content.Context context, OnLocationResultListener listener);
    }
}
