/*
 * Carries the settings handed to ICompressService.init: a SharedPreferences store and an IMonitor,
 * set through Builder and fixed once built.
 */
package com.bytedance.ttgame.module.compress.api;

import android.content.SharedPreferences;

public class CompressConfig {
    public final SharedPreferences preferences;
    public final IMonitor monitor;

    private CompressConfig(Builder builder) {
        preferences = builder.preferences;
        monitor = builder.monitor;
    }

    public static class Builder {
        private SharedPreferences preferences;
        private IMonitor monitor;

        public Builder preferences(SharedPreferences preferences) {
            this.preferences = preferences;
            return this;
        }

        public Builder monitor(IMonitor monitor) {
            this.monitor = monitor;
            return this;
        }

        /**
         * build checks nothing, so a value never set stays null in the config.
         */
        public CompressConfig build() {
            return new CompressConfig(this);
        }
    }
}
