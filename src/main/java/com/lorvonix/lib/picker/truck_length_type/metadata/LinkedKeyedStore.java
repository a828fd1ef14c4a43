/*
 * String-valued KeyedStore backed by a LinkedHashMap, so findAll returns entries in insertion
 * order. An optional MergeResolver removes its listed keys at construction and rewrites each value
 * on read, while stored values stay unchanged.
 */
package com.lorvonix.lib.picker.truck_length_type.metadata;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LinkedKeyedStore<K> implements KeyedStore {
    protected LinkedHashMap<K, String> entries = new LinkedHashMap<>();
    protected MergeResolver<K, String> resolver;

    public LinkedKeyedStore() {
    }

    /**
     * Copies the given map, so later changes to the caller's map are not seen here.
     */
    public LinkedKeyedStore(LinkedHashMap<K, String> entries, MergeResolver<K, String> resolver) {
        this.resolver = resolver;
        this.entries = new LinkedHashMap<>(entries);
        List<K> unsupportedKeys;
        if (resolver != null && !CollectionUtil.isEmpty(unsupportedKeys = resolver.keys())) {
            for (K key : unsupportedKeys) {
                this.entries.remove(key);
            }
        }
    }

    @Override
    public void put(Object key, Object value) {
        // A value that is not a String throws ClassCastException here.
        put((K) key, (String) value);
    }

    /**
     * Putting an existing key replaces its value but keeps its original position in the order.
     */
    public void put(K key, String value) {
        entries.put(key, value);
    }

    /**
     * Goes through the raw map type, so the pair's value is stored without a String check.
     */
    @Override
    public void add(KeyValuePair pair) {
        ((LinkedHashMap) entries).put(pair.key, pair.value);
    }

    @Override
    public List<KeyValuePair<K, String>> findAll() {
        List<KeyValuePair<K, String>> list = new ArrayList<>();
        for (K k : entries.keySet()) {
            if (resolver != null) {
                list.add(new KeyValuePair<>(k, resolver.merge(k, entries.get(k))));
            } else {
                list.add(new KeyValuePair<>(k, entries.get(k)));
            }
        }
        return list;
    }

    @Override
    public KeyValuePair find(Object key) {
        String name = entries.get(key);
        // A missing key, a null value or an empty string all return null rather than a pair.
        if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            if (resolver != null) {
                name = resolver.merge((K) key, name);
            }
            return new KeyValuePair<>((K) key, name);
        }
    }

    @Override
    public void clear() {
        entries.clear();
    }
}
