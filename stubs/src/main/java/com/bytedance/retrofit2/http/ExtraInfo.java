// Stand-in for the Retrofit fork's @ExtraInfo (com.bytedance.retrofit2.http): per-request network options
// (TTNet's com.bytedance.ttnet.http.e); the stand-in's client keeps its own timeouts.
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ExtraInfo {
}
