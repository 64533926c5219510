// Stand-in for the Retrofit fork's @AddCommonParam (com.bytedance.retrofit2.http): the SDK common parameters are added to the URL when the boolean argument is true.
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface AddCommonParam {
}
