// Stand-in for the Retrofit fork's CallAdapter (com.bytedance.retrofit2): turns a Call into the
// return type an API method declares.
package com.bytedance.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface CallAdapter<T> {
    /** The type the response body is converted to. */
    Type responseType();

    Object adapt(Call<T> call);

    abstract class Factory {
        /** Returns null when this factory does not handle the return type. */
        public abstract CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);
    }
}
