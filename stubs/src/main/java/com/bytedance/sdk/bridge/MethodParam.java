// Stand-in for the JS bridge library's `MethodParam`: how one argument of a bridge method is filled,
// either the call's context (type 1) or a value of the page's params (type 0) by key, "__all_params__"
// standing for the whole params object.
package com.bytedance.sdk.bridge;

public class MethodParam {
    static final int CONTEXT = 1;
    static final String ALL_PARAMS = "__all_params__";

    final int type;
    final Class<?> valueClass;
    final String key;
    final Object defaultValue;
    final boolean required;

    public MethodParam(int type) {
        this(type, null, null, null, false);
    }

    public MethodParam(int type, Class<?> valueClass, String key, Object defaultValue, boolean required) {
        this.type = type;
        this.valueClass = valueClass;
        this.key = key;
        this.defaultValue = defaultValue;
        this.required = required;
    }
}
