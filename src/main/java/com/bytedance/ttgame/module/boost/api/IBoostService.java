/*
 * Start-up hooks that take an app Context: disabling class verification and shrinking the VM.
 */
package com.bytedance.ttgame.module.boost.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IBoostService extends IModuleApi {
    void disableClassVerify(Context context);

    void shrinkVM(Context context);
}
