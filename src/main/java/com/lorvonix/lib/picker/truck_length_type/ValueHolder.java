/*
 * A mutable holder that pairs a value with a display name, a position and a selected flag. No
 * field is checked or kept in step with another.
 */
package com.lorvonix.lib.picker.truck_length_type;

import com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.Loggable;

public class ValueHolder<T> implements Loggable {
    private T value;
    private String name;
    private int index;
    private boolean selected;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the held value unchanged; name, index and flag are left out.
     */
    public Object getComposed() {
        return value;
    }
}
