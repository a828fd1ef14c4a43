// Stand-in for DaVinci's action types: the kinds of component action a native handler can take.
package io.manbang.davinci.service.action;

public class ActionType {
    public static final String TYPE_CLICK = "click";
}
