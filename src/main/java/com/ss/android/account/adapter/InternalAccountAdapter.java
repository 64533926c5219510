/*
 * Initialises the account SDK, then fills PlatformRegistry.delegateMap with ten delegate objects,
 * each keyed by a PlatformNames string, so that later lookups by platform name can find a handler.
 * The single static init does everything in a fixed order: SDK setup first, registrations next,
 * and a log line last.
 */
package com.ss.android.account.adapter;

import android.content.Context;

import com.bytedance.sdk.account.impl.AccountSdk;
import com.bytedance.sdk.account.platform.TaptapApi;
import com.bytedance.sdk.account.platform.EmailCheckCodeApi;
import com.bytedance.sdk.account.platform.WeiboApi;
import com.bytedance.sdk.account.platform.SmsCheckCodeApi;
import com.bytedance.sdk.account.platform.XiguaApi;
import com.bytedance.sdk.account.platform.PlatformRegistry;
import com.bytedance.sdk.account.platform.DouyinApi;
import com.bytedance.sdk.account.platform.LiveStreamApi;
import com.bytedance.sdk.account.platform.QzoneApi;
import com.ss.android.Logger;
import com.ss.android.account.model.internal.PlatformNames;

public class InternalAccountAdapter {

    public static void init(Context context) {
        // The SDK is initialised before any delegate is put into the registry, so no entry is
        // added to an uninitialised SDK.
        AccountSdk.init();
        PlatformRegistry.
                delegateMap.put(PlatformNames.PLAT_NAME_WX, new SmsCheckCodeApi.Delegate());
        PlatformRegistry.
                delegateMap.put(PlatformNames.PLAT_NAME_QZONE, new QzoneApi.Delegate());
        PlatformRegistry.
                delegateMap.put(PlatformNames.PLAT_NAME_WEIBO, new WeiboApi.Delegate());
        PlatformRegistry.
                delegateMap.put(PlatformNames.PLAT_NAME_DOUYIN, new DouyinApi.Delegate());
        PlatformRegistry.
                delegateMap.put(PlatformNames.PLAT_NAME_TOUTIAO, new EmailCheckCodeApi.Delegate());
        PlatformRegistry.
                delegateMap.put(PlatformNames.PLAT_NAME_DOUYIN_NEW, new DouyinApi.Delegate());
        PlatformRegistry.
                delegateMap
                .put(PlatformNames.PLAT_NAME_TOUTIAO_NEW, new EmailCheckCodeApi.Delegate());
        PlatformRegistry.
                delegateMap.put(PlatformNames.PLAT_NAME_TAPTAP, new TaptapApi.Delegate());
        PlatformRegistry.
                delegateMap
                .put(PlatformNames.PLAT_NAME_HOTSOON, new LiveStreamApi.Delegate());
        PlatformRegistry.
                delegateMap
                .put(PlatformNames.PLAT_NAME_XIGUA, new XiguaApi.Delegate());
        // This line runs only after all ten put calls have returned, so the message marks a
        // finished registration.
        Logger.log("InternalAccountAdapter", "call init");
    }

}
