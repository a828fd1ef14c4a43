// Stand-in for the host's location service: where a fix is told.
package com.lorvonix.lib.location.service;

public interface OnLocationResultListener {
    void onGetLocationResult(LocationInfo locationInfo);
}
