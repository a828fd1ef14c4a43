// Stand-in for the host's plug-in manager API.
package com.lorvonix.lib.plugin.service;

import android.content.Context;
import android.content.Intent;

public interface IPluginController {
    void startActivity(Context context, Intent intent);
}
