// Stand-in for the app's permission library: the outcome of a permission request.
package com.lorvonix.lib.permission;

import java.util.List;

public interface RequestResult {
    void onGranted(List<String> permissions);

    void onDenied(List<String> denied, List<String> granted);
}
