// Stand-in for the app's config: file-server URLs; a relative path is served by the backend's base URL.
package com.lorvonix.lib.common_impl.config;

import com.lorvonix.lib.network.core.ServiceManager;

public class ConfigUtil {
    public static String getFileServerUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return ServiceManager.getBaseUrl() + (path.startsWith("/") ? "" : "/") + path;
    }
}
