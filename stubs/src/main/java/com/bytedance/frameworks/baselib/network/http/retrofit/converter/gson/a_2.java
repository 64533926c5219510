// Stand-in for TTNet's Gson converter factory (frameworks.baselib.network.http.retrofit.converter.gson):
// JSON bodies through Gson; a String body type gets the text as it came.
package com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson;

import com.bytedance.retrofit2.Converter;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class a_2 implements Converter {
    private final Gson gson;

    private a_2(Gson gson) {
        this.gson = gson;
    }

    public static a_2 a(Gson gson) {
        return new a_2(gson);
    }

    @Override
    public Object fromBody(String body, Type type) {
        return type == String.class ? body : gson.fromJson(body, type);
    }

    @Override
    public String toBody(Object value) {
        return gson.toJson(value);
    }
}
