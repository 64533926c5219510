// Stand-in for the JS bridge library's `SubscriberMethod`: one bridge method, its JS name, its
// privilege ("public" or "protected": safe pages only), its mode ("SYNC" or "ASYNC") and parameters.
package com.bytedance.sdk.bridge;

import java.lang.reflect.Method;

public class SubscriberMethod {
    final Method method;
    final String name;
    final String privilege;
    final String sync;
    final MethodParam[] params;

    public SubscriberMethod(Method method, String name, String privilege, String sync, MethodParam[] params) {
        this.method = method;
        this.name = name;
        this.privilege = privilege;
        this.sync = sync;
        this.params = params;
    }
}
