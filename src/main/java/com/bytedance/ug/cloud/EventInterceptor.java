/*
 * Declares a callback that receives a CloudEvent; the interceptors here log it, toast it or crash
 * on errors.
 */
package com.bytedance.ug.cloud;

public interface EventInterceptor {
    void afterEvent(CloudEvent cloudEvent);
}
