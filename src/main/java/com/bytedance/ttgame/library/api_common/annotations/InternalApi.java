package com.bytedance.ttgame.library.api_common.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a service method that the SDK's own modules call and a game should not.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface InternalApi {
}
