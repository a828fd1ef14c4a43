/*
 * Wraps a key-value option with a mutable selected flag for the picker adapter. equals looks only
 * at the option's key and value, so an item can still be found in a list after its flag changes.
 * getComposed gives a JSON string of the key, value and flag.
 */
package com.lorvonix.lib.picker.truck_length_type.adapter;

import com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.Loggable;
import com.lorvonix.lib.picker.truck_length_type.metadata.KeyValuePair;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectableItem<K> implements Loggable, Serializable {
    KeyValuePair<K, String> option;
    boolean selected;

    public SelectableItem(KeyValuePair<K, String> option, boolean active) {
        this.option = option;
        this.selected = active;
    }

    public KeyValuePair<K, String> getOption() {
        return option;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SelectableItem)) {
            return false;
        }

        @SuppressWarnings("unchecked")
        SelectableItem<K> otherObj = (SelectableItem<K>) obj;
        // The type test comes before the identity check. Two items that differ only in their
        // selected flag count as equal.
        return obj == this || (otherObj.option.key.equals(this.option.key)
                && otherObj.option.value.equals(this.option.value));
    }

    @Override
    public int hashCode() {
        // Same fields as equals: the option's key and value, not the selected flag.
        return option.hashCode();
    }

    @Override
    public String toString() {
        return "SelectableData{" +
                "attributeBean=" + option +
                ", isSelected=" + selected +
                '}';
    }

    /**
     * Example: key 5, value "6m", selected gives {"key":5,"val":"6m","selected":true}. Returns
     * null when building fails with JSONException.
     */
    public Object getComposed() {
        try {
            return new JSONObject()
                    .put("key", option.key)
                    .put("val", option.value)
                    .put("selected", selected)
                    .toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
