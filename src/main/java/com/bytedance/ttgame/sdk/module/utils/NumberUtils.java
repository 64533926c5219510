package com.bytedance.ttgame.sdk.module.utils;

public class NumberUtils {
    /** The number in s, or defValue when s is not one. */
    public static int getInteger(String s, int defValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defValue;
        }
    }
}
