/*
 * Immutable GLog options made through Builder. Unset options default to debug off, file logging on
 * and level Log.INFO.
 */
package com.bytedance.ttgame.glog.api;

import android.content.Context;
import android.util.Log;

/** GLog's options: debug, whether the i18n diagnostics are on, and the lowest level written. */
public class GLogConfig {
    public final Context context;
    /**
     * When true, GLog flushes the file after every line; otherwise it flushes only for WARN and
     * above.
     */
    public final boolean debug;
    /**
     * When false, GLog writes to logcat only and keeps no file.
     */
    public final boolean enableI18n;
    /**
     * GLog drops lines below this level, but header lines are always written; the default INFO
     * drops v and d.
     */
    public final int level;

    private GLogConfig(Builder builder) {
        context = builder.context;
        debug = builder.debug;
        enableI18n = builder.enableI18n;
        level = builder.level;
    }

    public static class Builder {
        /**
         * GLog uses this context for getFilesDir.
         */
        private final Context context;
        private boolean debug;
        private boolean enableI18n = true;
        private int level = Log.INFO;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setEnableI18n(boolean enableI18n) {
            this.enableI18n = enableI18n;
            return this;
        }

        /** An android.util.Log level. */
        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public GLogConfig build() {
            return new GLogConfig(this);
        }
    }
}
