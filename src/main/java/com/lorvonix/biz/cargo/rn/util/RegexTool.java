/*
 * One helper that removes a single trailing suffix without regular expressions.
 */
package com.lorvonix.biz.cargo.rn.util;

/**
 * Text helpers for names and addresses.
 */
public class RegexTool {

    /** The text with one trailing suffix replaced, e.g. ("江苏省", "省", "") gives "江苏"; null stays null. */
    public static String replaceEnd(String text, String suffix, String replacement) {
        // An empty suffix returns the text as is; otherwise endsWith would match and append the
        // replacement, so ("abc", "", "x") would give "abcx".
        if (text == null || suffix == null || suffix.isEmpty() || !text.endsWith(suffix)) {
            return text;
        }
        return text.substring(0, text.length() - suffix.length()) + replacement;
    }
}
