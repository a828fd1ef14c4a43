// Stand-in for the RN SDK's number parsing: text or objects to numbers, 0 when they are not numbers.
package com.lorvonix.lib.rn_minisdk.util;

public class NumberOperator {
    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return (long) parseDouble(value);
        }
    }

    public static long parseObjToLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : parseLong(String.valueOf(value));
    }
}
