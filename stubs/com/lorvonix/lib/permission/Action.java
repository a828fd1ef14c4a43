// Stand-in for the app's permission library: what to do when permissions are granted or denied.
package com.lorvonix.lib.permission;

import java.util.List;

public interface Action {
    void onGranted(List<String> permissions);

    void onDenied(List<String> permissions);
}
