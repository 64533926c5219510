/*
 * Carries the settings for one cloud client: a context, a key, a channel, a debug flag and an
 * error-handling mode, built through the builder returned by builder().
 */
package com.bytedance.ug.cloud;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CloudOptions {
    public static final int ERROR_TYPE_CRASH = 2;
    public static final int ERROR_TYPE_NONE = 0;
    public static final int ERROR_TYPE_TOAST = 1;
    final Context context;
    final String key;
    final String channel;
    final boolean debug;
    /**
     * Unlike the other fields this one is not final, so code in the package can change the error
     * mode after construction.
     */
    int errorType;

    /**
     * Retained only in source, so the annotation has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {
    }

    public static OptionsBuilder builder() {
        return new OptionsBuilder();
    }

    CloudOptions(Context context, String key, String channel, boolean debug, int errorType) {
        this.context = context;
        this.key = key;
        this.channel = channel;
        this.debug = debug;
        this.errorType = errorType;
    }
}
