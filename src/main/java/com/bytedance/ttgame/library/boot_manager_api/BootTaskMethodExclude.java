package com.bytedance.ttgame.library.boot_manager_api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a service method that a boot task must not call on the service's behalf before it is ready. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface BootTaskMethodExclude {
}
