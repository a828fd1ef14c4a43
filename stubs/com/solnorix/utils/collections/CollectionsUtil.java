// Stand-in for the app's collection helper.
package com.solnorix.utils.collections;

import java.util.Collection;

public class CollectionsUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
