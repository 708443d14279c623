/*
 * Stand-in for the common library's StringUtil: null-safe text.
 */
package com.webxh.common.tool;

public class StringUtil {

    /** The text itself, or "" for null and for the "null" text that a JSON null reads as. */
    public static String getString(String str) {
        return str == null || "null".equals(str) ? "" : str;
    }
}
