package com.norretor.commons.utils;

import android.content.Context;

/**
 * Byte sizes for display, in steps of 1024: "1.50 MB"; the array forms give number and unit apart.
 */
public class FormatterUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String formatFileSize(Context context, long size) {
        String[] s = formatFileSizeArray(context, size);
        return s[0] + " " + s[1];
    }

    public static String[] formatFileSizeArray(Context context, long size) {
        return format(size, false);
    }

    public static String[] formatShortFileSizeArray(Context context, long size) {
        return format(size, true);
    }

    public static String formatShortFileSize2(Context context, long size) {
        String[] s = formatShortFileSizeArray(context, size);
        return s[0] + " " + s[1];
    }

    /**
     * Bytes stay whole; larger units take two decimals, or one (short) and none from 100 up.
     */
    private static String[] format(long size, boolean isShort) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String pattern;
        if (unit == 0 || value >= 100) pattern = "%.0f";
        else pattern = isShort ? "%.1f" : "%.2f";
        return new String[]{String.format(pattern, value), UNITS[unit]};
    }
}
