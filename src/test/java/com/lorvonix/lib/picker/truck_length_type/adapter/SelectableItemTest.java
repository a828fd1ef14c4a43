/*
 * Checks that a SelectableItem built from an equal KeyValuePair is found in a HashSet even when
 * its selected flag differs.
 */
package com.lorvonix.lib.picker.truck_length_type.adapter;

import static org.junit.Assert.assertTrue;

import com.lorvonix.lib.picker.truck_length_type.metadata.KeyValuePair;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** Selectable items as set members: equal items are found whatever their selected flag. */
public class SelectableItemTest {
    @Test
    public void anEqualItemIsFoundInAHashSet() {
        Set<SelectableItem<Integer>> chosen = new HashSet<>();
        chosen.add(new SelectableItem<>(new KeyValuePair<>(1, "整车"), true));
        // A HashSet lookup needs both hashCode and equals to ignore the flag.
        assertTrue(chosen.contains(new SelectableItem<>(new KeyValuePair<>(1, "整车"), false)));
    }
}
