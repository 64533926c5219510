/*
 * Writes each event to CloudLogger under a bracketed prefix, success at info level and failure at
 * error level with the whole event appended.
 */
package com.bytedance.ug.cloud;

public class LogInterceptor implements EventInterceptor {
    static final String TAG = "UGCloud";
    private final String prefix;

    public LogInterceptor(String prefix) {
        this.prefix = "[UGCloud " + prefix + "]";
    }

    @Override // com.bytedance.ug.cloud.EventInterceptor
    public void afterEvent(CloudEvent event) {
        // Only an error code of exactly 0 counts as success; any other value, negatives included,
        // is logged as an error.
        if (event.error == 0) {
            CloudLogger.info(this.prefix, event.actionId + ": success  " + event.msg);
        } else {
            CloudLogger.error(this.prefix, event.actionId + ": " + event.msg + "  action = " + event);
        }
    }
}
