// Stand-in for the app's JS request framework: base of the @JsRequestHandler classes.
package com.lorvonix.lib.web.framework;

public abstract class AbstractRequestHandler implements IJsRequestHandler {
}
