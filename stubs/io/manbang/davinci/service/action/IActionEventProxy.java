// Stand-in for DaVinci's native action handler: runs for a component's event; true when it handled it.
package io.manbang.davinci.service.action;

import android.view.View;

import java.util.Map;

public interface IActionEventProxy extends IActionProxy {
    boolean execute(View view, Map<String, Object> localEvent);
}
