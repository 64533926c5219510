/*
 * Configures the account service base URLs, hands out TTRetrofit clients built on them, and picks
 * the passport host name. initHost stores the SdkConfig and may switch both account URLs to the
 * privatization hosts. mergeAccountHost(true) can then point the Bsdk URL at the Gsdk URL, and the
 * create and get methods read whatever the fields hold at call time. getHostToPassport reads
 * sdkConfig in its i18n branches, so initHost has to run first there. Every public method is
 * wrapped in onApiEnter and onApiExit calls on the shared ModuleApiMonitor, with matching
 * signature strings.
 */
package com.bytedance.ttgame.core.net;

import android.util.Log;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

public class RetrofitService implements IRetrofitService {
    /**
     * One monitor per service instance. Each method reports its entry and exit to it, passing the
     * interface name, implementation name, method name, parameter types and return type as plain
     * strings.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    public static final String ACCOUNT_PRIVATIZATION_SIG_URL = "https://auth-primary.example/";
    public static final String ACCOUNT_PRIVATIZATION_SIG_URL_SANDBOX = "https://auth-sandbox.example/";
    /**
     * The account URLs start at the ChannelConstants defaults. They are replaced only by initHost
     * (privatization) or by mergeAccountHost(true).
     */
    private String accountBsdkUrl = ChannelConstants.BSDK_SERVER_URL;
    private String accountGsdkUrl = ChannelConstants.GSDK_SERVER_URL;
    /**
     * Defaults to true, so before mergeAccountHost is called getHostToPassport picks the merged
     * host names and needMergeAccountHost reports true.
     */
    private boolean accountMergeHost = true;

    /**
     * Set only by initHost outside the CN flavor; the public accessor also requires the i18n
     * flavor.
     */
    private boolean useAccountPrivatizationHost = false;

    private SdkConfig sdkConfig;

    @Override
    public void initHost(SdkConfig sdkConfig){
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "initHost",
                new String[]{"com.bytedance.ttgame.core.SdkConfig"}, "void");
        // The config is stored before the CN early return, so later reads of sdkConfig see it in
        // every flavor.
        this.sdkConfig = sdkConfig;
        // In the CN flavor the account URLs keep their defaults and privatization stays off.
        // onApiExit is called here as well, so the early return still closes the monitor entry.
        if (FlavorUtilKt.isCnFlavor()) {
            moduleApiMonitor.onApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                    "com.bytedance.ttgame.core.net.RetrofitService", "initHost",
                    new String[]{"com.bytedance.ttgame.core.SdkConfig"}, "void");
            return;
        }

        // Privatization needs all three conditions: the config flag on, serverRegion equal to 10
        // and mIsBoe false. For example, region 20 leaves both URLs at their defaults.
        useAccountPrivatizationHost = sdkConfig.account_use_privatization_host
                && sdkConfig.serverRegion == 10
                && !sdkConfig.mIsBoe;
        if(useAccountPrivatizationHost){
            // Both ternaries pick the same host for a given mIsSandBox (sandbox when true, primary
            // otherwise), so after this block accountBsdkUrl and accountGsdkUrl are built from one
            // host.
            String BSDKHost = sdkConfig.mIsSandBox ? ACCOUNT_PRIVATIZATION_SIG_URL_SANDBOX : ACCOUNT_PRIVATIZATION_SIG_URL;
            String GSDKHost = !sdkConfig.mIsSandBox ? ACCOUNT_PRIVATIZATION_SIG_URL : ACCOUNT_PRIVATIZATION_SIG_URL_SANDBOX;
            accountBsdkUrl = ChannelConstants.getServerUrl(BSDKHost);
            accountGsdkUrl = ChannelConstants.getServerUrl(GSDKHost);
        }
        moduleApiMonitor.onApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "initHost",
                new String[]{"com.bytedance.ttgame.core.SdkConfig"}, "void");
    }

    @Override
    public IRetrofit createNewRetrofit(String baseUrl) {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "createNewRetrofit", new String[]{"java.lang.String"},
                "com.bytedance.ttgame.main.internal.net.IRetrofit");
        // A new client is built on every call; nothing is cached here.
        TTRetrofit retrofit = new TTRetrofit(baseUrl);
        moduleApiMonitor.onApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "createNewRetrofit", new String[]{"java.lang.String"},
                "com.bytedance.ttgame.main.internal.net.IRetrofit");
        return retrofit;
    }

    @Override
    public IRetrofit createAccountBsdkRetrofit() {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "createAccountBsdkRetrofit", new String[0],
                "com.bytedance.ttgame.main.internal.net.IRetrofit");
        // Reads accountBsdkUrl at call time, so the result reflects any earlier initHost or
        // mergeAccountHost(true).
        TTRetrofit retrofit = new TTRetrofit(accountBsdkUrl);
        moduleApiMonitor.onApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "createAccountBsdkRetrofit", new String[0],
                "com.bytedance.ttgame.main.internal.net.IRetrofit");
        return retrofit;
    }

    @Override
    public IRetrofit createAccountGsdkRetrofit() {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "createAccountGsdkRetrofit", new String[0],
                "com.bytedance.ttgame.main.internal.net.IRetrofit");
        TTRetrofit retrofit = new TTRetrofit(accountGsdkUrl);
        moduleApiMonitor.onApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "createAccountGsdkRetrofit", new String[0],
                "com.bytedance.ttgame.main.internal.net.IRetrofit");
        return retrofit;
    }

    @Override
    public String getAccountGsdkUrl(){
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "getAccountGsdkUrl", new String[0], "java.lang.String");
        String url = accountGsdkUrl;
        moduleApiMonitor.onApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "getAccountGsdkUrl", new String[0], "java.lang.String");
        return url;
    }

    @Override
    public String getHostToPassport() {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "getHostToPassport", new String[0], "java.lang.String");
        String host;
        // The branches are checked in order: CN flavor first, then i18n with region 20, then i18n
        // with region 10 and merging on. Everything else falls to the split region-10 host,
        // including i18n region 10 with merging off and any other region. sdkConfig is
        // dereferenced only once isI18nFlavor() is true, because && stops early.
        if (FlavorUtilKt.isCnFlavor()) {
            if(accountMergeHost){
                host = "merged-cn.example";
            }else{
                host = "split-cn.example";
            }
        }else if(FlavorUtilKt.isI18nFlavor() && sdkConfig.serverRegion == 20){
            if(accountMergeHost){
                host = "merged-r20.example";
            }else{
                host = "split-r20.example";
            }
        }else if(FlavorUtilKt.isI18nFlavor() && sdkConfig.serverRegion == 10 && accountMergeHost){
            host = "merged-r10.example";
        }else{
            host = "split-r10.example";
        }
        Log.d("passport_host", host);
        moduleApiMonitor.onApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "getHostToPassport", new String[0], "java.lang.String");
        return host;
    }

    @Override
    public void mergeAccountHost(boolean mergeAccountHost) {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "mergeAccountHost", new String[]{"boolean"}, "void");
        // The flag is stored first so needMergeAccountHost and getHostToPassport see it. Only true
        // rewrites a URL: accountBsdkUrl takes the current accountGsdkUrl. Passing false leaves
        // accountBsdkUrl holding whatever it already had. If initHost runs afterwards, its
        // privatization branch sets both URLs again.
        this.accountMergeHost = mergeAccountHost;
        if(mergeAccountHost){
            accountBsdkUrl = accountGsdkUrl;
        }
        moduleApiMonitor.onApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "mergeAccountHost", new String[]{"boolean"}, "void");
    }

    @Override
    public boolean useAccountPrivatizationHost(){
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "useAccountPrivatizationHost", new String[0],
                "boolean");
        // The stored flag alone is not enough; the flavor is checked again on every call.
        boolean result = useAccountPrivatizationHost && FlavorUtilKt.isI18nFlavor();
        moduleApiMonitor.onApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "useAccountPrivatizationHost", new String[0],
                "boolean");
        return result;
    }

    @Override
    public boolean needMergeAccountHost() {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "needMergeAccountHost", new String[0], "boolean");
        boolean merge = accountMergeHost;
        moduleApiMonitor.onApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.net.IRetrofitService",
                "com.bytedance.ttgame.core.net.RetrofitService", "needMergeAccountHost", new String[0], "boolean");
        return merge;
    }
}
