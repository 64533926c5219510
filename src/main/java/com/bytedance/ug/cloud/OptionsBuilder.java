package com.bytedance.ug.cloud;

import android.content.Context;

/**
 * Builds the CloudOptions of one uploader; the key names it in CloudRegistry.
 */
public class OptionsBuilder {
    private Context context;
    private String key;
    private String channel;
    private boolean debug;
    private int errorType = CloudOptions.ERROR_TYPE_NONE;

    OptionsBuilder() {
    }

    public OptionsBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public OptionsBuilder key(String key) {
        this.key = key;
        return this;
    }

    public OptionsBuilder channel(String channel) {
        this.channel = channel;
        return this;
    }

    /** On: each event is logged (LogInterceptor). */
    public OptionsBuilder debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** What a failed action does besides being sent: nothing, a toast or a crash (CloudOptions.ERROR_TYPE_*). */
    public OptionsBuilder errorType(@CloudOptions.ErrorType int errorType) {
        this.errorType = errorType;
        return this;
    }

    public CloudOptions build() {
        if (key == null) {
            throw new IllegalArgumentException("key is null");
        }
        return new CloudOptions(context, key, channel, debug, errorType);
    }
}
