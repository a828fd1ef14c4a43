/*
 * Holds the data for one picker: truck-length options with labels, integer-keyed options with
 * labels, and the current selection as both a position and an integer value. Each field is set and
 * read on its own; nothing keeps the index and value in step with each other or with the lists.
 */
package com.lorvonix.lib.picker.truck_length_type;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class PickerOptions {

    private List<Pair<TruckLengthOpt, String>> options;
    private List<Pair<Integer, String>> intOptions;
    private int selectedIndex;
    private Integer selectedValue;

    /**
     * A null list yields a fresh empty list, so adding to that result stores nothing in this
     * holder.
     */
    public List<Pair<TruckLengthOpt, String>> getOptions() {
        return options != null ? options : new ArrayList<>();
    }

    public void setOptions(List<Pair<TruckLengthOpt, String>> options) {
        this.options = options;
    }

    public List<Pair<Integer, String>> getIntOptions() {
        return intOptions != null ? intOptions : new ArrayList<>();
    }

    public void setIntOptions(List<Pair<Integer, String>> intOptions) {
        this.intOptions = intOptions;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public Integer getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(Integer selectedValue) {
        this.selectedValue = selectedValue;
    }
}
