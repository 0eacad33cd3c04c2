/*
 * Reports whether a string is null or has zero characters.
 */
package com.app.sd;

public class StringUtils {

    /**
     * null 或空串.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
