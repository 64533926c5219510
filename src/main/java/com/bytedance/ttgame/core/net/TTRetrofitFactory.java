/*
 * Builds Retrofit clients that share one Gson converter, a LiveData call adapter and, when its
 * class can be loaded, an RxJava2 call adapter, then attach a fixed chain of interceptors. init
 * stores the package name, app version and isBoe settings in static fields that
 * createCompatibleRetrofit reads, so init has to run first or the user-agent values are null and
 * no BoeHeaderInterceptor is added. Optional pieces are found by reflection: the RxJava2 factory,
 * the token interceptor, an interceptor loaded by class name and the debug service interceptor.
 * Each is skipped without error when it is missing or fails.
 */
package com.bytedance.ttgame.core.net;

import com.bytedance.frameworks.baselib.network.http.retrofit.c;
import com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson.a_2;
import com.bytedance.retrofit2.CallAdapter;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttnet.retrofit.b;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Method;

import timber.log.Timber;

public final class TTRetrofitFactory {

    /**
     * One Gson instance is reused by the converter of every Retrofit this class builds.
     */
    private static final Gson sGson = new GsonBuilder().create();
    private static String packageName;
    private static String appVersion;
    private static boolean isBoe;
    private static String boeHeader;
    private static Class rxJava2CallAdapterFactoryClass;
    private static Method rxJava2CallAdapterFactoryCreateMtd;

    static {
        // The lookup runs once at class load. If the class or method is absent, the method field
        // stays null, which is the only thing createCompatibleRetrofit checks.
        try {
            rxJava2CallAdapterFactoryClass = Class.forName("com.bytedance.retrofit2.rxjava2.adapter.RxJava2CallAdapterFactory");
            rxJava2CallAdapterFactoryCreateMtd = rxJava2CallAdapterFactoryClass.getDeclaredMethod("create");
        } catch (Exception e) {
        }
    }

    /**
     * Values are overwritten on each call with no guard. Retrofits built earlier keep the values
     * their interceptors captured.
     */
    public static void init(String packageName, String appVersion, boolean isBoe, String boeHeader) {
        TTRetrofitFactory.packageName = packageName;
        TTRetrofitFactory.appVersion = appVersion;
        TTRetrofitFactory.isBoe = isBoe;
        TTRetrofitFactory.boeHeader = boeHeader;
    }

    public static Retrofit createCompatibleRetrofit(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(a_2.a(sGson)).addCallAdapterFactory(TTLiveDataAdapterFactory.create());
        if (rxJava2CallAdapterFactoryCreateMtd != null) {
            try {
                builder.addCallAdapterFactory((CallAdapter.Factory) rxJava2CallAdapterFactoryCreateMtd.invoke(rxJava2CallAdapterFactoryClass));
            } catch (Exception e) {
            }
        }

        // Both start as null so that a failed reflective lookup below leaves them null, and the
        // later null checks skip them.
        Interceptor sdkTTTokenInterceptor = null;
        Interceptor debugInterceptor = null;
        try {
            sdkTTTokenInterceptor = (Interceptor) Class.forName("com.ss.android.account.token.TTTokenInterceptor")
                    .getConstructor().newInstance();
        } catch (Exception e) {
        }
        // Interceptors are added in call order, so the user-agent header is applied after the b
        // interceptor and before the token, BOE, timeout and cronet interceptors.
        builder.httpExecutor(new c())
                .setEndpoint(baseUrl)
                .addInterceptor(new b())
                .addInterceptor(new UserAgentInterceptor(packageName, appVersion));
        if (sdkTTTokenInterceptor != null) {
            builder.addInterceptor(sdkTTTokenInterceptor);
        } else {
            // A missing token interceptor is only logged, and the build continues without it.
            Timber.tag("gsdk").e("ttTokenInterceptor is null 非自研渠道不影响");
        }
        if (isBoe) {
            builder.addInterceptor(new BoeHeaderInterceptor(boeHeader));
        }
        //设置设备注册超时时间
        builder.addInterceptor(new DeviceRegisterRequestTimeoutInterceptor());
        //不允许走cronet
        builder.addInterceptor(new CronetForbiddenInterceptor());
        try {
            // This needs an accessible no-arg constructor. Any failure, including a class that is
            // not an Interceptor, silently leaves it out.
            builder.addInterceptor((Interceptor) Class.forName("gsdk.impl.core.DEFAULT.f").newInstance());
        } catch (Exception e) {
        }
        try {
            // The service is fetched through its interface, and getDebugSdkInterceptor is then
            // invoked reflectively on it. If the service is absent or is not a DebugService, the
            // call throws and the debug interceptor stays null.
            Class<?> debugServiceClass = Class.forName("com.bytedance.ttgame.module.debug.api.IDebugService");
            debugInterceptor = (Interceptor) Class.forName("com.bytedance.ttgame.module.debug.impl.DebugService")
                    .getDeclaredMethod("getDebugSdkInterceptor").invoke(ModuleManager.INSTANCE.getService((Class) debugServiceClass));
        } catch (Exception e) {
        }
        if (debugInterceptor != null) {
            builder.addInterceptor(debugInterceptor);
        }
        // The supplier returns a new client object each time it is called.
        builder.client(() -> new com.bytedance.ttnet.retrofit.c());
        return builder.build();
    }
}
