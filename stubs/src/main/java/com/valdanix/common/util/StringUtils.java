/*
 * Stand-in for the maker's unserved common library: string helpers, handed on to commons-lang3.
 */
package com.valdanix.common.util;

public class StringUtils {

    public static boolean isBlank(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isBlank(cs);
    }
}
