package com.qihoo.cleandroid.sdk.utils;

import java.util.Locale;

/**
 * Stand-in for the cleaning SDK's size formatting (the SDK cannot be had): a byte count split
 * into the number text and its unit, as the result pages show them apart.
 */
public final class FormatUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FormatUtils() {
    }

    /** Returns {number, unit}, e.g. 1536 gives {"1.5", "KB"}. */
    public static String[] getFormatSizeSource(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = unit == 0 ? String.valueOf(size) : String.format(Locale.US, "%.1f", value);
        return new String[]{number, UNITS[unit]};
    }
}
