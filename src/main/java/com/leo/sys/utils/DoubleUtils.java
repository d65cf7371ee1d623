/*
 * Formats doubles for display with the US locale, so the decimal separator is always a dot.
 */
package com.leo.sys.utils;

import java.util.Locale;

public class DoubleUtils {

    /**
     * Two decimals, e.g. 3.456 gives "3.46".
     */
    public static String getTwoDouble(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
