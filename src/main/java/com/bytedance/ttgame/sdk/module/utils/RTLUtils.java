/*
 * A singleton checks a language code against a fixed list of right-to-left codes, ignoring case.
 */
package com.bytedance.ttgame.sdk.module.utils;

import java.util.Arrays;
import java.util.List;

/** Which languages are written right to left. */
public class RTLUtils {
    private static final RTLUtils INSTANCE = new RTLUtils();
    private final List<String> rtlLanguages = Arrays.asList("ar", "fa", "he", "iw", "ur", "ps", "ku", "yi", "dv");

    public static RTLUtils getInstance() {
        return INSTANCE;
    }

    public boolean isRTLLanguage(String language) {
        // Lower-casing makes "AR" match, and null gives false; a full tag such as "ar-SA" does not
        // match.
        return language != null && rtlLanguages.contains(language.toLowerCase());
    }
}
