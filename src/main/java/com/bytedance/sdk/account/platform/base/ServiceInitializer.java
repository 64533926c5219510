/*
 * Setup hook that is given a Context. ServiceRegistry.init calls each hook in array order.
 */
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.PlatformService;

public interface ServiceInitializer<T extends PlatformService> {

    void init(Context context);
}
