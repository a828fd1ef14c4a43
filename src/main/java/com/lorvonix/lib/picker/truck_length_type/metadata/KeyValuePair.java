/*
 * Mutable generic pair whose equality and hash cover both key and value, null-safe on each.
 */
package com.lorvonix.lib.picker.truck_length_type.metadata;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class KeyValuePair<K, V> {
    public K key;
    public V value;

    public KeyValuePair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // Each return is preceded by AppMethodBeat.o with the same id as this entry call.
        AppMethodBeat.i(600168);
        if (this == o) {
            AppMethodBeat.o(600168);
            return true;
        }
        // Comparing getClass means an instance of a subclass never equals a plain pair.
        if (o == null || getClass() != o.getClass()) {
            AppMethodBeat.o(600168);
            return false;
        }

        KeyValuePair<K, V> pair = (KeyValuePair<K, V>) o;

        if (key != null ? !key.equals(pair.key) : pair.key != null) {
            AppMethodBeat.o(600168);
            return false;
        }

        boolean result = value != null ? value.equals(pair.value) : pair.value == null;
        AppMethodBeat.o(600168);
        return result;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(600169);
        int result = key != null ? key.hashCode() : 0;
        // Example: key 1 with a null value gives 31 * 1 + 0 = 31. Changing the public fields after
        // storing a pair in a hash collection changes this value.
        result = 31 * result + (value != null ? value.hashCode() : 0);
        AppMethodBeat.o(600169);
        return result;
    }
}
