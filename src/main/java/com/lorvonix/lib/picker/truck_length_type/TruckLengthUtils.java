/*
 * Helpers for comparing truck-length options and for turning a float length into short text, plus
 * a private integer label store built over the cache's integer table. Single lengths compare by
 * value, intervals by equals, and any other pairing, including null, is unequal.
 */
package com.lorvonix.lib.picker.truck_length_type;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.picker.R;
import com.lorvonix.lib.picker.truck_length_type.metadata.KeyedStore;
import com.lorvonix.lib.picker.truck_length_type.metadata.MergeResolver;

import java.util.Collections;
import java.util.List;

public class TruckLengthUtils {


    /**
     * Its resolver returns the filter_truck_type_unspecified text for key -1 and every other label
     * unchanged; keys() reports only 0.
     */
    private static KeyedStore<Integer, String> intLabelSource = TruckLengthOptionCache.createIntSource(new MergeResolver<Integer, String>() {
        @Override
        public List<Integer> keys() {
            return Collections.singletonList(0);
        }

        @Override
        public String merge(Integer key, String value) {
            return mergeLabel(key, value);
        }

        public String mergeLabel(Integer key, String value) {
            if (key == -1) {
                return ContextUtil.get().getString(R.string.filter_truck_type_unspecified);
            }
            return value;
        }
    });

    public static boolean isSameLength(TruckLengthOpt opt1, TruckLengthOpt opt2) {
        if (opt1 instanceof TruckLengthOptValue
                && opt2 instanceof TruckLengthOptValue
                && ((TruckLengthOptValue) opt1).getValue() == ((TruckLengthOptValue) opt2).getValue()) {
            return true;
        }

        if (opt1 instanceof TruckLengthOptInterval
                && opt2 instanceof TruckLengthOptInterval) {
            return opt1.equals(opt2);
        }

        return false;
    }

    /**
     * String.valueOf gives 4.0f as "4.0", which trims to "4"; 6.5f stays "6.5".
     */
    public static String formatLength(float length) {
        return trimTrailingZeros(String.valueOf(length));
    }

    /**
     * 裁剪尾随的 0
     */
    public static String trimTrailingZeros(String value) {
        // Only strings with a dot are trimmed, so "100" keeps its zeros. "3.500" loses "00" to
        // give "3.5", and "4.0" loses "0" and then the bare dot.
        if (value.contains(".")) {
            value = value
                    .replaceAll("0+?$", "")
                    .replaceAll("[.]$", "");
        }

        return value;
    }


}
