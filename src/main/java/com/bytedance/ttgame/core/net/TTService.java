/*
 * Keeps the Application for later callers and sets up TTNet at most once per process state, by
 * checking whether a TTNet dependency is already registered. getTTContext returns the stored
 * Application and throws if init has never run.
 */
package com.bytedance.ttgame.core.net;

import android.app.Application;
import android.os.Build;

import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.main.internal.net.CronetDependAdapter;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.config.AppConfig;
import com.bytedance.ttnet.debug.b;

import gsdk.impl.core.DEFAULT.TTNetDependImpl;

public class TTService {

    private static Application mApplication;

    public static void init(Application application) {
        // A null application fails fast, before any state is touched.
        if (application == null) {
            throw new RuntimeException("parameters of application should not be null ");
        }
        // The stored Application is replaced on every call, even when the TTNet setup below is
        // skipped.
        mApplication = application;

        // Any Throwable from the getter is treated as "not yet initialized", so setup proceeds.
        boolean hasInit = false;
        try {
            if (TTNetInit.getTTNetDepend() != null) {
                hasInit = true;
            }
        } catch (Throwable e) {
        }
        if (!hasInit) {
            // The process flag is set only in the main process, but the rest of the setup runs in
            // every process.
            if (ProcessUtils.isInMainProcess(mApplication)) {
                TTNetInit.setProcessFlag(1);
            }
            TTNetInit.setTTNetDepend(new TTNetDependImpl());
            if (SdkCoreData.getInstance().isEnableCronet()) {
                CronetDependAdapter.a();
            }
            // The environment is always set to DEBUG here, whatever the build type.
            TTNetInit.setEnv(TTNetInit.a_2.DEBUG);
            b.b(mApplication.getApplicationContext(), true);
            if (SdkCoreData.getInstance().isEnableCronet()) { // 开启cronet
                // The cronet switch is applied through c on API levels below 21 and through d on
                // 21 and above.
                if (Build.VERSION.SDK_INT < 21) {
                    AppConfig.a(mApplication).c(true);
                } else {
                    AppConfig.a(mApplication).d(true);
                }
            }
        }
    }


    public static Application getTTContext() {
        throwIfNotInitialized();
        return mApplication;
    }

    private static void throwIfNotInitialized() {
        if (mApplication == null) {
            throw new RuntimeException("had you called init（）");
        }
    }


}
