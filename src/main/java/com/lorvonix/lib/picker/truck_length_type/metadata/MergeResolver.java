/*
 * Hook for LinkedKeyedStore: keys to drop, and per-key rewriting of read values.
 */
package com.lorvonix.lib.picker.truck_length_type.metadata;

import java.util.List;

public interface MergeResolver<K, V> {
    List<K> keys();
    V merge(K key, V value);
}
