// Stand-in for the plug-in framework's cross-plug-in service handle.
package com.solnorix.phantom.communication;

public interface IService {
    Object call(String method, Object... args) throws MethodNotFoundException;
}
