/*
 * Builds a PlatformService of type T from a Context. ServiceRegistry.createService delegates to
 * it.
 */
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.PlatformService;

public interface ServiceFactory<T extends PlatformService> {
    T createService(Context context);
}
