/*
 * Lookup table of key-value pairs with single and bulk reads, insertion and clearing.
 */
package com.lorvonix.lib.picker.truck_length_type.metadata;

import java.util.List;

public interface KeyedStore<K, A> {
  public KeyValuePair<K, A> find(K key);
  public List<KeyValuePair<K, A>> findAll();
  public void add(KeyValuePair<K, A> entry);
  public void put(K key, A value);
  void clear();
}
