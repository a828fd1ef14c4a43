// Stand-in for the app's string helper.
package com.solnorix.utils.base;

public class StringUtil {
    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
