// Stand-in for donkingliang ImageSelector's StringUtils, written from the callers.
package com.donkingliang.imageselector.utils;

public class StringUtils {
    /** True for null and "". */
    public static boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }
}
