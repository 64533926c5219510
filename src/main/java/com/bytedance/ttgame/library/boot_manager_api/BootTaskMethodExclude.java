package com.bytedance.ttgame.library.boot_manager_api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a service method that the boot manager leaves out of its boot tasks. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface BootTaskMethodExclude {
}
