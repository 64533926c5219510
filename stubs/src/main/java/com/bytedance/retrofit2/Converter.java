// Stand-in for the Retrofit fork's body converter (com.bytedance.retrofit2).
package com.bytedance.retrofit2;

import java.lang.reflect.Type;

public interface Converter {
    Object fromBody(String body, Type type) throws Exception;

    String toBody(Object value);
}
