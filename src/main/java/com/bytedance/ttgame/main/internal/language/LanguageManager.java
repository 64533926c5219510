package com.bytedance.ttgame.main.internal.language;

import android.app.Application;
import android.content.Context;

import gsdk.impl.webview.DEFAULT.LocaleHelper;

/**
 * The SDK's language. LocaleHelper keeps it: the saved choice, the default locale and the
 * resources' configuration.
 */
public final class LanguageManager {

    private LanguageManager() {
    }

    /** Applies the language chosen by an earlier changeLanguage; the device's when none was. */
    public static void init(Application application) {
        LocaleHelper.restoreLanguage(application);
    }

    /** Switches to the language of the tag ("en", "zh-Hans", ...); other tags follow the device. */
    public static void changeLanguage(Context context, String language) {
        LocaleHelper.applyLanguageTag(context, language);
    }
}
