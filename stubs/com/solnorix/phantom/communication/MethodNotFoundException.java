// Stand-in for the plug-in framework's cross-plug-in call error: the service has no such method.
package com.solnorix.phantom.communication;

public class MethodNotFoundException extends Exception {
    public MethodNotFoundException(String message) {
        super(message);
    }
}
