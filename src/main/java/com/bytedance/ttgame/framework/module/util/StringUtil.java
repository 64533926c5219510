/*
 * Null-safe emptiness test: null and "" both count as empty.
 */
package com.bytedance.ttgame.framework.module.util;

public class StringUtil {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
