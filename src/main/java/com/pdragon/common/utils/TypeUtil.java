/*
 * Turns any value into a String, with null becoming "".
 */
package com.pdragon.common.utils;

public class TypeUtil {
    public static String ObjectToString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
