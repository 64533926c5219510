// Stand-in for the APM library's init config `com.bytedance.apm.config.c` and its builder.
package com.bytedance.apm.config;

public class c {
    public final String processName;

    private c(String processName) {
        this.processName = processName;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String processName;

        public Builder processName(String name) {
            processName = name;
            return this;
        }

        public c build() {
            return new c(processName);
        }
    }
}
