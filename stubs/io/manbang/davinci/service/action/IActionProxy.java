// Stand-in for DaVinci's native action handler type.
package io.manbang.davinci.service.action;

public interface IActionProxy {
}
