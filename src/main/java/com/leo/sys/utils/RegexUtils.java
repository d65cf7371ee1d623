/*
 * Format checks for mobile numbers; null input gives false instead of throwing.
 */
package com.leo.sys.utils;

public class RegexUtils {

    /**
     * 11 digits starting with 1.
     */
    public static boolean isMobileSimple(String input) {
        return input != null && input.matches("^1\\d{10}$");
    }
}
