// Stand-in for the map-switch plug-in's service API: the outcome of loading the map plug-in.
package com.solnorix.phantom.plugin.mapswitch.service;

public interface IMapSwitchService {
    interface IMapPluginLoadCallback {
        void onSuccess();

        void onFailure(String msg);
    }
}
