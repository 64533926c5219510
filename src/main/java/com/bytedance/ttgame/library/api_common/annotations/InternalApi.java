package com.bytedance.ttgame.library.api_common.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a service interface or member that the SDK's own modules call, and the game does not.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface InternalApi {
}
