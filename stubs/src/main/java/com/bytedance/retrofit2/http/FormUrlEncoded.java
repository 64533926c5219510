// Stand-in for the Retrofit fork's @FormUrlEncoded (com.bytedance.retrofit2.http): the body is a form of the @Field/@FieldMap arguments.
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FormUrlEncoded {
}
