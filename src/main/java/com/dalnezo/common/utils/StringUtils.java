/*
 * String checks: isNotEmpty is true for any string of length one or more, spaces included, and
 * false for null.
 */
package com.dalnezo.common.utils;

public final class StringUtils {

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
