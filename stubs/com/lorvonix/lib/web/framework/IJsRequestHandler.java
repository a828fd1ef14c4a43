// Stand-in for the app's JS request framework: an old-style handler object.
package com.lorvonix.lib.web.framework;

public interface IJsRequestHandler {
}
