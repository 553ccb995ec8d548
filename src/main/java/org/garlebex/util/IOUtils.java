/*
 * Treats null and zero-length strings as empty; whitespace counts as content.
 */
package org.garlebex.util;

public class IOUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

}
