// Stand-in for the app's JS request framework: the registry of old-style handlers.
package com.lorvonix.lib.web.framework;

public interface RequestHandlerManager {
    void addRequestHandler(IJsRequestHandler handler);
}
