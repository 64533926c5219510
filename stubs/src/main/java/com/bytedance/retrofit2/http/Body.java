// Stand-in for the Retrofit fork's @Body (com.bytedance.retrofit2.http): the argument is sent as JSON (an OkHttp RequestBody as it is).
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Body {
}
