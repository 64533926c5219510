package com.bytedance.ttgame.channel.utils;

/**
 * Tells whether a link's scheme is one the router opens.
 */
public class RouterUtil {
    private static final String SCHEME = "gsdk";

    public static boolean isRouteMatch(String scheme) {
        return SCHEME.equals(scheme);
    }
}
