/*
 * Boots the SDK in two phases and then serves as the game-facing IRocketApi, forwarding most calls
 * to module services looked up through ModuleManager. initAfterAttachBaseContext must run first:
 * it parses config, starts the core, log, lifecycle and boot services, and caches the account,
 * pay, protocol, cloud and database services in fields. init then either hands off to
 * GSdkInitializer or runs performInit, which starts the device-id request in initDid and reports
 * through InitCallback once both the channel setup and the device id are ready, tracked by
 * initWraper and sIsInitializing. The public methods report entry and exit to moduleApiMonitor.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.request.target.ViewTarget;
import com.bytedance.framwork.core.monitor.d;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.broadcast.Manager;
import com.bytedance.ttgame.channel.debugflag.DebugFlagManager;
import com.bytedance.ttgame.channel.utils.DebugSdkUtils;
import com.bytedance.ttgame.channel.utils.ComplianceErrorCodeMapping;
import com.bytedance.ttgame.channel.utils.DebugSwitchInfo;
import com.bytedance.ttgame.channel.utils.PermissionUserActionHelper;
import com.bytedance.ttgame.channel.utils.RouterUtil;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.applog.ApplogUtils;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.init.ConfigParserCommon;
import com.bytedance.ttgame.core.init.CoreModuleIniter;
import com.bytedance.ttgame.core.init.InitResultUtils;
import com.bytedance.ttgame.core.init.InitWraper;
import com.bytedance.ttgame.core.init.MainActivityTaskLifecycleCallback;
import com.bytedance.ttgame.core.init.SdkEngineCallback;
import com.bytedance.ttgame.core.monitor.MonitorManager;
import com.bytedance.ttgame.core.net.TTNetUtil;
import com.bytedance.ttgame.core.net.TTRetrofitFactory;
import com.bytedance.ttgame.core.scheduler.RaceExecutor;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.boot_manager.BootManager;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.R;
import com.bytedance.ttgame.main.event.IEventService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.init.MainThreadMessageOptimizer;
import com.bytedance.ttgame.main.internal.language.LanguageManager;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.main.internal.log.IGLogUploadCallback;
import com.bytedance.ttgame.main.internal.log.LogManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.bridge.base.WebMainBridgeModule;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.cloud.api.RequestState;
import com.bytedance.ttgame.module.compliance.api.agegate.IAgeGateResultCallback;
import com.bytedance.ttgame.module.compliance.api.agegate.IAgeGateService;
import com.bytedance.ttgame.module.compliance.api.cookie.ICookieService;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.gameprotect.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.module.godzilla.api.IGodzillaService;
import com.bytedance.ttgame.module.loccom.impl.LocationCommon;
import com.bytedance.ttgame.module.monitor.api.IMonitorService;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;
import com.bytedance.ttgame.rocketapi.account.AccountInfo;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;
import com.bytedance.ttgame.rocketapi.account.CookieResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.DeepLinkUrlCallback;
import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;
import com.bytedance.ttgame.sdk.module.skin.SkinManager;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.applog.TeaAgent;

import gsdk.impl.main.DEFAULT.AppStartHelper;
import gsdk.impl.main.DEFAULT.ComponentInfoLoader;
import gsdk.impl.main.DEFAULT.DebugLogger;
import gsdk.impl.main.DEFAULT.ModuleInitializer;
import gsdk.impl.main.DEFAULT.NetStateManager;
import gsdk.impl.main.DEFAULT.OpenDebugManager;
import gsdk.impl.main.DEFAULT.InitManager;
import gsdk.impl.main.DEFAULT.SdkInitializer;
import gsdk.impl.main.DEFAULT.SubProcessGuard;
import gsdk.impl.main.DEFAULT.GSdkInitializer;
import gsdk.impl.main.DEFAULT.DeviceInfoFetcher;
import gsdk.impl.main.DEFAULT.PermissionUtils;
import gsdk.impl.webview.DEFAULT.WebViewInitializer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Channel Sdk 外部接口
 */
public class Channel implements IRocketApi {
    /**
     * Log tag shared by the iGLogService calls and the Timber init logs in this class, so that all
     * init-related lines can be filtered under one name.
     */
    protected static final String TAG = "gsdk_init";

    /**
     * Protocol module service, looked up in initAfterAttachBaseContext. checkProtocolVersion calls
     * it directly, so that method depends on the attach phase having run and the lookup having
     * found a service.
     */
    protected IProtocolService ProtocolService;
    /**
     * Account module service, looked up in initAfterAttachBaseContext. performInit,
     * initOnHomeActivity and onActivityResult check it for null and log a warning instead; the
     * many forwarding methods call it directly, so they expect the attach phase to have completed.
     */
    protected IAccountService accountService;
    /**
     * Cloud-config service. It is initialised in performInit and shared by initOnHomeActivity and
     * loadCloudInfoAfterDidReady, which coordinate through its per-source request states.
     */
    private ICloudService cloudService;
    /**
     * Created lazily on the first getComponentVersion call from mContext and reused for every
     * later call.
     */
    private ComponentInfoLoader mComponentInfoManager;
    /**
     * Set by setDeepLinkUrlCallback and read by handleIntent; while it is null, VIEW intents are
     * still inspected and logged but nothing is forwarded.
     */
    private DeepLinkUrlCallback mDeepLinkUrlCallback;
    /**
     * Pay module service, looked up in initAfterAttachBaseContext. Each pay-related method checks
     * it for null and only writes a warning under the gsdk_pay tag when it is missing, so the
     * caller's pay callback is then never invoked.
     */
    protected IPayService payService;

    /**
     * Receives the entry and exit notices that wrap each public API method; the strings passed
     * identify module, interface, class, method name, parameter types and return type.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    /**
     * Becomes true near the end of the first full performInit pass. After that, a repeated init
     * call takes the retry branch, which only re-reports the init result and does not rebuild
     * services.
     */
    protected volatile boolean sIsInitialized = false;
    /**
     * True while an init result is still owed to the caller. Set at the start of performInit and
     * cleared wherever success or failure is delivered, so the device-id callbacks and the
     * channel-side join point report at most once per attempt.
     */
    private volatile boolean sIsInitializing = false;
    /**
     * Callback stored by performInit in the main process only. initDid's posted runnables read
     * this field rather than a parameter, so in other processes they find null and return without
     * reporting.
     */
    protected InitCallback initCallback;

    /**
     * Unified log service, assigned partway through initAfterAttachBaseContext. Until then it is
     * null, which is why logging sites throughout the class test it first; uploadLog uses it
     * directly.
     */
    protected IGLogService iGLogService;

    /**
     * Parsed SDK and channel configuration produced by initSdkCoreData. It is replaced on every
     * parse, including the re-parse that setSDKConfig triggers after attach, and many getters fall
     * back to an empty string when it or its sdkConfig is null.
     */
    protected ConfigParserCommon.Config config;

    /**
     * Join point for init success, with two flags: isChannelInitSuccess set by performInit and
     * isDidInitSuccess set by initDid. Whichever side finishes second sees the other flag already
     * true and delivers success; clearInitWraper resets both on failure.
     */
    protected InitWraper initWraper = new InitWraper();
    /**
     * Handler on the main looper; initDid posts both of its callback outcomes here so that flag
     * checks and InitCallback calls run on the main thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Guards initDid so only the first call per Channel instance starts a device-id request;
     * compareAndSet from false to true lets exactly one caller through even under concurrent
     * calls.
     */
    private final AtomicBoolean didRequesting = new AtomicBoolean(false);

    /**
     * Lifecycle service fetched during attach; if found it is initialised there and notified again
     * by performInit after SDK init through afterSdkInitialized.
     */
    private ILifecycleService lifecycleService = null;
    /**
     * Set true as the last step of initAfterAttachBaseContext. setSDKConfig checks it to decide
     * whether a new config map must be applied at once or can wait for the attach phase to parse
     * it.
     */
    private boolean mAttachedBaseContext = false;
    /**
     * Key-value cache service, fetched in calLaunchCount for the main process. performInit fetches
     * it again if it is still null before reading the stored launch count.
     */
    private ICacheService cacheService = null;
    /**
     * Launch count read back from the cache in performInit and sent with the initialization start
     * event; it holds the value already incremented by calLaunchCount.
     */
    private int launchCount = 0;

    /**
     * Database service fetched and initialised at the end of initAfterAttachBaseContext; it is not
     * used again in this class.
     */
    private IDatabaseService dbService;

    /**
     * Stores the game's config overrides. Called before attach, the map is merged later when
     * initAfterAttachBaseContext runs initSdkCoreData. Called after attach, mAttachedBaseContext
     * is true, so the config is re-parsed with the map at once and the core services
     * re-initialised with the stored context, letting late overrides take effect.
     */
    @Override
    public void setSDKConfig(Map<String, Object> sdkConfig) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setSDKConfig", new String[] { "java.util.Map" }, "void");
        this.mSDKConfigMap = sdkConfig;
        if (mAttachedBaseContext) {
            initSdkCoreData(mContext);
            InitManager.instance.initServices(mContext);
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setSDKConfig", new String[] { "java.util.Map" }, "void");
    }

    /**
     * Returns the SdkConfig held by the main internal service rather than the local config field;
     * init and isDRNoneBlockOpEnable read deviceRegisterOptimization through this method, so that
     * service must already be registered.
     */
    @Override
    public SdkConfig getSDKConfig() {

        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getSDKConfig", new String[] {  }, "com.bytedance.ttgame.core.SdkConfig");

        SdkConfig sdkConfig = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getSDKConfig", new String[] {  }, "com.bytedance.ttgame.core.SdkConfig");

        return sdkConfig;
    }

    /**
     * Context given to initAfterAttachBaseContext. isUnderTrimSubProcess and isPCAndroidGameEnv
     * return false while it is null, and setSDKConfig and getComponentVersion reuse it.
     */
    private Context mContext;
    /**
     * Override map from setSDKConfig; initSdkCoreData merges it into the parsed config only when
     * it is non-null and non-empty.
     */
    private Map<String, Object> mSDKConfigMap;

    /**
     * First init phase, run from the application's attachBaseContext. Order matters: the config
     * must be parsed before debug mode, environment and services read it; the boot manager starts
     * on another thread and is awaited before boot triggers fire; and the account, pay, protocol,
     * cloud and database services are cached last so performInit and the forwarding methods can
     * use them.
     */
    @Override
    public void initAfterAttachBaseContext(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "initAfterAttachBaseContext", new String[] { "android.content.Context" }, "void");
        this.mContext = context;

        // Records the app start before anything else, so the start time is captured ahead of the
        // heavier setup below.
        InitManager.instance.recordAppStart(mContext);
        // ModuleManager needs the application context before any getService lookup made later in
        // this method.
        ModuleManager.INSTANCE.setAppContext(mContext);

        // 初始化sdk公共参数平台
        initSdkCoreData(mContext);
        // Reads config.sdkConfig, which initSdkCoreData has just produced; moving this above that
        // call would dereference a config that is not yet parsed on first attach.
        ModuleManager.INSTANCE.setDebug(config.sdkConfig.mIsDebug);
        InitManager.instance.initCache(context.getApplicationContext());
        // Increments the persisted launch counter in the main process only; performInit reads the
        // result back later.
        calLaunchCount(mContext);
        SkinManager.INSTANCE.init(context);

        // RaceExecutor runs the boot-manager setup in parallel with the steps below and returns a
        // latch; the wait further down blocks until that setup has finished, so the two paths
        // overlap but join before any boot trigger is fired.
        CountDownLatch latch = RaceExecutor.start(() -> InitManager.instance.initBootManager(context, config.sdkConfig));

        InitManager.instance.initBoost(context.getApplicationContext());
        // 初始化环境
        DebugSdkUtils.setEnvironment(config.sdkConfig, context);
        // 初始化核心服务
        InitManager.instance.initServices(context.getApplicationContext());
        // 初始化统一日志服务
        InitManager.instance.plantTimberTree();
        // The log manager is started before the IGLogService lookup so that lookup finds a working
        // service; from here on iGLogService is normally non-null.
        LogManager.INSTANCE.init(context);
        iGLogService = ModuleManager.INSTANCE.getService(IGLogService.class);
        // 初始化事件上报服务
        CoreModuleIniter.INSTANCE.initEventService();
        // Aligns the per-module loggers with the debug settings now that the log service exists.
        OpenDebugManager.syncModuleLoggers(context);
        // Starts the module named godzilla with the parsed SDK config; the same module's service
        // is started further down once boot setup is complete.
        ModuleInitializer.instance.initModule("godzilla", context, config.sdkConfig);

        // The lifecycle service is optional: when it is missing, no activity lifecycle callbacks
        // are registered and performInit skips afterSdkInitialized.
        lifecycleService = ModuleManager.INSTANCE.getService(ILifecycleService.class);
        if (lifecycleService != null) {
            lifecycleService.init(context, config.sdkConfig, false);
            lifecycleService.registerActivityLifecycleCallbacks(new MainActivityTaskLifecycleCallback());
            // Registers a callback bound to the configured main activity name, so the SDK can
            // recognise that activity in later lifecycle events.
            lifecycleService.registerActivityLifecycleCallbacks(new LifecycleCallback(config.sdkConfig.mainActivityName)); //添加 activity live callback
        }
        // Launch tracing starts only when the config is present and openLaunchTrace is set; the
        // monitor service is used without a null check on this path.
        if (config.sdkConfig != null && config.sdkConfig.openLaunchTrace) {
            IMonitorService monitorService = ModuleManager.INSTANCE.getService(IMonitorService.class);
            monitorService.startTrace();
        }

        // The cast requires the context passed to initAfterAttachBaseContext to be the Application
        // itself; any other Context type throws ClassCastException here.
        AppStartHelper.init((Application) context);

        // Blocks until the boot-manager setup started through RaceExecutor has completed, so the
        // triggers fired next find it ready.
        RaceExecutor.wait(latch);

        // These two boot triggers fire only after the awaited boot setup has finished; the numbers
        // are passed as they are.
        BootManager.getInstance().onTrigger(8);
        BootManager.getInstance().onTrigger(32);

        // start godzilla
        {
            IGodzillaService godzillaService = ModuleManager.INSTANCE.getService(IGodzillaService.class);
            // Starts the godzilla service after the boot triggers; the service is used without a
            // null check.
            godzillaService.start();
        }

        InitManager.instance.initCompress(context.getApplicationContext());

        // Caches the module services that performInit and the API methods use; any not registered
        // stay null and are handled, or not, by each caller.
        accountService = ModuleManager.INSTANCE.getService(IAccountService.class);

        payService = ModuleManager.INSTANCE.getService(IPayService.class);
        ProtocolService = ModuleManager.INSTANCE.getService(IProtocolService.class);
        cloudService = ModuleManager.INSTANCE.getService(ICloudService.class);
        dbService = ModuleManager.INSTANCE.getService(IDatabaseService.class);
        // The database service is initialised at once and without a null check, so it must be
        // registered.
        dbService.init();

        // From here setSDKConfig applies new overrides immediately instead of waiting for this
        // method to parse them.
        mAttachedBaseContext = true;

        InitManager.instance.logAttachBaseEnd();
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "initAfterAttachBaseContext", new String[] { "android.content.Context" }, "void");

    }

    /**
     * Counts cold launches in a persistent cache, in the main process only. Example: on the first
     * launch the stored value is absent, so 0 is read and 1 is written; performInit later reads
     * that 1 and reports it. The counter stays untouched in other processes.
     */
    private void calLaunchCount(Context context) {
        if (ProcessUtils.isInMainProcess(context)) {
            cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
            //读取本地启动次数
            int launchCount = cacheService.getInt("launch_count", "count", 0);
            //自增并记录到本地
            cacheService.putInt("launch_count", "count", launchCount + 1);
        }
    }

    /**
     * Parses the packaged config, merges any overrides from setSDKConfig, then hands the result to
     * SdkCoreData. The log check is needed because on the first call from
     * initAfterAttachBaseContext iGLogService has not been assigned yet.
     */
    private void initSdkCoreData(Context context) {
        if (iGLogService != null) {
            iGLogService.d(TAG, "initSdkCoreData");
        }
        ConfigParserCommon configParserCommon = new ConfigParserCommon();
        config = configParserCommon.parseConfig(context);
        if (this.mSDKConfigMap != null && !this.mSDKConfigMap.isEmpty()) {
            // Merges the overrides into the freshly parsed config. An empty map is skipped the
            // same way as null, so config stays exactly as parsed.
            configParserCommon.updateSDKConfig(config, mSDKConfigMap);
        }
        SdkCoreData.getInstance().init(context, config.sdkConfig, config.channelConfig);
    }

    /**
     * Second init phase, called by the game. When the SDK config enables device-register
     * optimization the whole flow is delegated to GSdkInitializer with only context and callback;
     * otherwise performInit runs here. Either way getSDKConfig needs the main internal service
     * registered by the attach phase.
     */
    @Override
    public void init(final Context context, final InitCallback initCallback, final IModuleApi... arrays) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "init", new String[] { "android.content.Context", "com.bytedance.ttgame.rocketapi.callback.InitCallback", "com.bytedance.ttgame.framework.module.spi.IModuleApi[]" }, "void");

        boolean isDeviceRegisterOptimization = getSDKConfig().deviceRegisterOptimization;
        if(isDeviceRegisterOptimization){
            GSdkInitializer.getInstance().init(context,initCallback);
        }else{
            performInit(context, initCallback, arrays);
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "init", new String[] { "android.content.Context", "com.bytedance.ttgame.rocketapi.callback.InitCallback", "com.bytedance.ttgame.framework.module.spi.IModuleApi[]" }, "void");

    }

    /**
     * Runs the SDK init proper and, in the main process, arranges for initCallback to hear exactly
     * one outcome. Three paths: trimmed sub-processes stop early; a repeat call after success
     * re-reports the result; a first call sets up network, routing, device id, locale, pay and
     * account, and then marks the channel side ready for the join with initDid.
     */
    private void performInit(final Context context, final InitCallback initCallback, final IModuleApi... arrays) {
        // Marks an init result as owed before any branch, so the device-id callbacks and the retry
        // branch know a report is expected.
        sIsInitializing = true;
        InitManager.instance.logInitStart();
        // In a trimmed sub-process only the guard's own application setup runs and the method
        // returns; no InitCallback is invoked on this path.
        if (SubProcessGuard.instance.shouldSkipSubProcess(context)) {
            SubProcessGuard.instance.initApplication(context);
            return;
        }

        // Repeat call after a finished init: services are not rebuilt. Outside the main process
        // nothing is reported; inside it, success is sent at once if a device id exists, otherwise
        // a fresh SDK init request is made and its outcome reported.
        if (this.sIsInitialized) {
            if (iGLogService!=null) {iGLogService.i(TAG, "gsdk has already been initialized! retry get init result");}
            if (!ProcessUtils.isInMainProcess(context)) {
                return;
            }
            // A non-empty device id from getDeviceID is taken as proof that device registration
            // already succeeded.
            boolean hasAcquireDid = !TextUtils.isEmpty(getDeviceID(context));
            if (hasAcquireDid) {
                // Builds a success result carrying the current device id; the callback is the
                // parameter given to this call, not the stored field.
                InitResult initResult = InitResultUtils.getSucInitResult(getDeviceID(context));
                initCallback.onSuccess(initResult);
                InitManager.instance.logInitSuccess(0, "success", true);
                sIsInitializing = false;
            } else {
                // Used only on the repeat path while no device id exists yet. On success it first
                // triggers the deferred cloud request and then reports a result carrying
                // result.did; on failure it sends the failure event and a GSDKError with the
                // engine's code and message.
                ICallback<SdkEngineCallback> callback = new ICallback<SdkEngineCallback>() {
                    @Override
                    public void onSuccess(SdkEngineCallback result) {
                        // A null result or a null caller callback drops the outcome silently,
                        // leaving sIsInitializing unchanged.
                        if (result == null || initCallback == null) {
                            return;
                        }
                        loadCloudInfoAfterDidReady();
                        InitManager.instance.logInitSuccess(0, "success under tick", true);
                        InitResult initResult = InitResultUtils.getSucInitResult(result.did);
                        initCallback.onSuccess(initResult);
                        sIsInitializing = false;
                    }

                    @Override
                    public void onFailed(SdkEngineCallback exception) {
                        if (exception == null || initCallback == null) {
                            return;
                        }
                        EventUtil.sendGsdkInitializationFail(exception.code + "", exception.message);
                        initCallback.onFailed(new GSDKError(exception.code, exception.message));
                        sIsInitializing = false;
                    }
                };
                // Re-issues the SDK init with this one-off callback; the final argument here is
                // true, whereas initDid passes false.
                SdkInitializer.Companion.initSdk(config.sdkConfig, callback, true);
            }
            return;
        }

        // Network setup runs in every process that passed the sub-process guard, before the
        // main-process-only work below.
        CoreModuleIniter.INSTANCE.initNet(context);
        if (ProcessUtils.isInMainProcess(context)) {
            // Only the main process stores the callback, which is why initDid's runnables report
            // only there.
            this.initCallback = initCallback;
            // Everything in this block needs the parsed config; with no config or sdkConfig,
            // routing, the device-id request and the environment toasts are all skipped.
            if (config != null && config.sdkConfig != null) {

                // routerMap is handed over here; initOnHomeActivity and onNewIntent later build
                // routes through the same class.
                com.bytedance.router.k.init(context, routerMap);
                //获取启动次数
                if (null == cacheService) {
                    cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
                }
                // Reads the count already incremented by calLaunchCount in this launch, so the
                // first launch reports 1.
                launchCount = cacheService.getInt("launch_count", "count", 0);
                EventUtil.sendGsdkInitializationStart(launchCount);
                Timber.tag(TAG).d("冷启动次数：" + launchCount);

                //boe flag 从Sp 中取
                SharedPreferences mSharedPreferences = context.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE);
                // Both values fall back to defaults when never saved: the flag to false and the
                // header to "prod".
                boolean isBoeFlagOpen = mSharedPreferences.getBoolean("boe_flag_open", false);
                String boeHeader = mSharedPreferences.getString("boe_header", "prod");

                // The network factory is configured with the package name, the app version code
                // turned into a string, and the flag and header read just above.
                TTRetrofitFactory.init(context.getPackageName(), String.valueOf(AppInfoUtil.getAppVersionCode(context)), isBoeFlagOpen, boeHeader);
                // Restores the patch version saved by an earlier setGMPatchVersion, so it survives
                // restarts.
                String patchVersion = SpUtil.getSharedPreferences("gm_patch_version", context);
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setGMPatchVersion(patchVersion);
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginId();

                // Initial UI flag value; the meaning of -1 is defined by IGameSdkConfigService.
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setUiFlag(-1);
                //更新boe信息
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setBoeHeader(boeHeader);

                // Cloud init runs before initDid so the did-ready path can issue cloud requests.
                if (cloudService != null) {
                    cloudService.init();
                }
                // Starts the asynchronous device-id request; its result meets the channel-side
                // flag set later in this method.
                initDid(context);
                // The cast requires the application context to be an Application instance.
                LanguageManager.init((Application) context.getApplicationContext());

                // Each enabled environment flag shows its own short toast, so a debug build in
                // sandbox can show up to three.
                if (config.sdkConfig.mIsSandBox) {
                    Toast.makeText(context, "当前所处的环境为沙箱环境", Toast.LENGTH_SHORT).show();
                }
                if (config.sdkConfig.mIsBoe) {
                    Toast.makeText(context, "当前所处的环境为Boe环境", Toast.LENGTH_SHORT).show();
                }

                if (SdkCoreData.getInstance().isDebug()) {
                    Toast.makeText(context, "开启debug模式", Toast.LENGTH_SHORT).show();
                }

                // Saves the current boe and sandbox flags as the last-used values for later
                // launches to compare against.
                SpUtil.setSharedPreferences("shared_prefs_doraemon", "is_boe_last", config.sdkConfig.mIsBoe, context);
                SpUtil.setSharedPreferences("shared_prefs_doraemon", "is_sandbox_last", config.sdkConfig.mIsSandBox, context);

            }

            LocationCommon.reportCountryCache(context);
            LocationCommon.registLocationContext(context);

            // Starts the module named abtest in the main process, whether or not the config block
            // above ran.
            ModuleInitializer.instance.initModule("abtest", context, config.sdkConfig);
        }

        // Boot trigger fired in every process that reaches this point; the number is passed as it
        // is.
        BootManager.getInstance().onTrigger(1);
        if (lifecycleService != null) {
            lifecycleService.afterSdkInitialized();
        }
        // Glide's ViewTarget.setTagId throws IllegalArgumentException when the tag id cannot be
        // set; the exception is logged and init continues.
        try {
            ViewTarget.setTagId(R.id.glide_tag_id);
        } catch (IllegalArgumentException e) {
            if (iGLogService!=null) {iGLogService.e(TAG, e);}
        }
        // Set before the channel work below, so a second init arriving from here on takes the
        // repeat branch.
        sIsInitialized = true;
        tryAddClientUUid();
        if (config != null && config.channelConfig != null) {
            // Web view setup runs in the main process and in any process whose name contains
            // "webview".
            if (ProcessUtils.getProcessName(context).contains("webview") || ProcessUtils.isInMainProcess(context)) {
                WebViewInitializer.init();
            }
            if (ProcessUtils.isInMainProcess(context)) {
                if (payService != null) {
                    // Pay init in the main process; an empty string is passed as the second
                    // argument.
                    payService.init(context,"");
                } else {
                    Timber.tag("gsdk_pay").w("payService is null");
                }

                if (accountService == null) {
                    if (iGLogService != null) {
                        iGLogService.w(TAG, "iAccountService is null");
                    }
                } else {
                    accountService.init(context);
                    // When the account module returns a user context, it is given to the web view
                    // service and the bridge module, then exposed to the network layer; a failure
                    // on the web view side is logged and does not stop the network step.
                    final BsdkUserInfoContext userInfoContext = accountService.fetchBsdkUserInfoContext();
                    if (userInfoContext != null) {
                        try {
                            ModuleManager.INSTANCE.getService(IWebViewService.class).setUserInfoContext(userInfoContext);
                            WebMainBridgeModule.bsdkUserInfoContext = userInfoContext;
                            if(iGLogService!=null) {
                                iGLogService.d(TAG, "setUserInfoContext:" + userInfoContext.getUserType() + " " + userInfoContext.getUserId());
                            }
                        } catch (Exception e) {
                            if(iGLogService!=null) {iGLogService.d(TAG, "setUserInfoContext error: " + e);}
                        }

                        // The supplier keeps the captured context and reads its user id on each
                        // call, so later changes inside that object become visible to the network
                        // layer.
                        TTNetUtil.setUserInfoContext(new TTNetUtil.UserInfoContext() {
                            @Override
                            public String getUserId() {
                                return userInfoContext.getUserId();
                            }
                        });
                    }
                }
                // Channel side is done. If the device id already arrived (isDidInitSuccess true),
                // success is reported here with an empty InitResult; otherwise initDid's runnable
                // reports once it sees isChannelInitSuccess. Both sides therefore meet regardless
                // of which finishes first.
                if (initWraper != null) {
                    initWraper.isChannelInitSuccess = true;
                    if (initWraper.isDidInitSuccess) {
                        initCallback.onSuccess(new InitResult());
                        sIsInitializing = false;
                        loadCloudInfoAfterDidReady();
                    }
                }

                // Below Android 9 (API 28) the main-thread message optimizer is started in the
                // main process.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && ProcessUtils.isInMainProcess(context)) {
                    MainThreadMessageOptimizer.getInstance().start(1);
                }
            }
            InitManager.instance.logInitEnd();
        }
    }

    /**
     * Requests the device id once per instance and turns the answer into the init outcome. Each
     * answer is posted to the main thread; a non-empty did marks the did side ready and reports
     * success only if the channel side is already done, while an empty did, a null result or a
     * failure resets initWraper and reports failure.
     */
    private void initDid(Context app) {
        // A second call returns at once, so only one request is ever in flight per Channel.
        if (!didRequesting.compareAndSet(false, true)) {
            return;
        }
        ICallback<SdkEngineCallback> callback = new ICallback<SdkEngineCallback>() {

            @Override
            public void onSuccess(final SdkEngineCallback result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The stored callback exists only in the main process; elsewhere the
                        // answer is ignored and no flags change.
                        if (initCallback == null) {
                            return;
                        }
                        if (result != null) {
                            // A non-empty did counts as success even if the channel side is not
                            // finished; in that case only the flag is set and performInit reports
                            // later.
                            if (!TextUtils.isEmpty(result.did)) {
                                initWraper.isDidInitSuccess = true;
                                if (initWraper.isChannelInitSuccess) {
                                    OpenDebugManager.registerRemoteConfigListener(app);
                                    // Only reported while an init is still owed, so a did that
                                    // arrives after performInit already reported does not report
                                    // twice.
                                    if (sIsInitializing) {
                                        InitResult initResult = new InitResult();
                                        // The result reads the device id back through getDeviceID
                                        // rather than using result.did.
                                        initResult.did = getDeviceID(app);
                                        initResult.code = 0;
                                        initCallback.onSuccess(initResult);
                                        // Sends the init outcome to monitoring with status 0 for
                                        // success; the failure paths below use 1.
                                        gsdkInitMonitor("init success", 0);
                                        InitManager.instance.logInitSuccess(0, "success", false);
                                        sIsInitializing = false;
                                    }
                                    // Runs whether or not a result was reported this time, so the
                                    // deferred cloud request still happens once the did exists.
                                    loadCloudInfoAfterDidReady();
                                    ISecureService secureService = ModuleManager.INSTANCE.getService(ISecureService.class);
                                    if (secureService != null) {
                                        // Passes the server device id and install id read from
                                        // TeaAgent to the secure service, when that service is
                                        // present.
                                        secureService.setParams(TeaAgent.getServerDeviceId(), TeaAgent.getInstallId());
                                    }
                                }
                            } else {
                                // An empty did with a pending init resets both join flags, so a
                                // later attempt must complete both sides again, then reports the
                                // engine's code and message.
                                if (sIsInitializing) {
                                    clearInitWraper();
                                    initCallback.onFailed(new GSDKError(result.code, result.message));
                                    EventUtil.sendGsdkInitializationFail(result.code + "", result.message);
                                    gsdkInitMonitor("init fail", 1);
                                    sIsInitializing = false;
                                }
                            }
                        } else {
                            if (sIsInitializing) {
                                clearInitWraper();
                                // A null result is reported as code -909999 with the localized
                                // init-error string, both to the caller and to the failure event.
                                initCallback.onFailed(new GSDKError(-909999, app.getString(R.string.gsdk_init_error)));
                                EventUtil.sendGsdkInitializationFail("-909999", app.getString(R.string.gsdk_init_error));
                                gsdkInitMonitor("init fail", 1);
                                sIsInitializing = false;
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(final SdkEngineCallback exception) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Failures reach the caller only while an init is owed. The join flags are
                        // reset before the null check, so they are cleared even if the callback or
                        // exception is missing.
                        if (sIsInitializing) {
                            clearInitWraper();
                            if (initCallback == null || exception == null) {
                                return;
                            }
                            EventUtil.sendGsdkInitializationFail(exception.code + "", exception.message);
                            initCallback.onFailed(new GSDKError(exception.code, exception.message));
                            // Here the monitor status is the engine's error code and the message
                            // its error text, unlike the fixed 0 and 1 used above.
                            gsdkInitMonitor(exception.message, exception.code);
                            sIsInitializing = false;
                        }
                    }
                });
            }
        };
        // InitManager is told about the start with the same callback before the SDK init request
        // is issued; the final false distinguishes this call from the repeat path.
        InitManager.instance.startInit(app, callback);
        SdkInitializer.Companion.initSdk(config.sdkConfig, callback, false);
    }

    /**
     * Sets a client UUID for network requests only when none exists, so an id already present is
     * kept across repeated init calls.
     */
    private void tryAddClientUUid() {
        if(iGLogService!=null) {iGLogService.d(TAG, "Channel: tryAddClientUUid -> ");}
        if (TTNetUtil.getClientUUID() == null) {
            String uuid = TTNetUtil.createNewUUID();
            TTNetUtil.setClientUUID(uuid);
        }
    }

    @Override
    public void init(Context mContext, String BDOpenSDKAppId, InitCallback initCallback, IModuleApi... arrays) {

        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "init", new String[] { "android.content.Context", "java.lang.String", "com.bytedance.ttgame.rocketapi.callback.InitCallback", "com.bytedance.ttgame.framework.module.spi.IModuleApi[]" }, "void");

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "init", new String[] { "android.content.Context", "java.lang.String", "com.bytedance.ttgame.rocketapi.callback.InitCallback", "com.bytedance.ttgame.framework.module.spi.IModuleApi[]" }, "void");

    }

    /**
     * did 就绪后，若首页已标记为从数据库读取，则改为向服务端拉取云配置
     */
    private void loadCloudInfoAfterDidReady() {
        // Runs the cloud switch once per instance, and marks it done only when cloudService
        // exists. Example: initOnHomeActivity saw no did and set the home source to REQUEST_DB;
        // the first call here sets the did-ready source to REQUEST_SERVER and loads, and because
        // initOnHomeActivity acts only while that source is NOT_REQUEST, it will not load a second
        // time.
        if (!hasReqeustCloud) {
            if (cloudService != null) {
                if (cloudService.getRequestState("source_channel_init_on_home_activity") == RequestState.REQUEST_DB) {
                    DebugLogger.log("gsdk_request_cloud", "loadCloudInfoAfterDidReady");
                    RequestState requestState = RequestState.REQUEST_SERVER;
                    cloudService.setRequestState("source_channel_load_cloud_info_after_did_ready", requestState);
                    cloudService.loadCloudInfo("source_channel_load_cloud_info_after_did_ready");
                }
                hasReqeustCloud = true;
            }
        }
    }

    /**
     * Static table of route paths to class names, passed to the router during performInit; it is
     * built with an anonymous HashMap subclass whose initializer block adds each entry.
     */
    private static final Map<String, String> routerMap = new HashMap<String, String>() {
        {
            put("//gmrn", "com.bytedance.react.framework.GReactNativeActivity");
            put("//bt.InviteBind/InviteBind", "com.bytedance.ttgame.module.rn.smartrouter.InviteBindMgr");
            put("//rnpage", "com.bytedance.react.framework.GReactNativeActivity");
            put("//rnpage_p", "com.bytedance.react.framework.GReactNativeActivityPortrait");
            put("//rnpage_u", "com.bytedance.react.framework.GReactNativeActivityUn");
            put("//gmrn_u", "com.bytedance.react.framework.GReactNativeActivityUn");
        }
    };

    /**
     * Delegates the permission check and request to PermissionController; the listener is handed
     * on unchanged.
     */
    @Override
    public void requestPermission(Activity activity, String[] permissions, IPermissionReqListener iPermissionReqListener) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "requestPermission", new String[] { "android.app.Activity", "java.lang.String[]", "com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener" }, "void");
        PermissionController.checkPermission(activity, permissions, iPermissionReqListener);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "requestPermission", new String[] { "android.app.Activity", "java.lang.String[]", "com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener" }, "void");
    }

    /**
     * Passes the system permission result back to PermissionController, which pairs it with a
     * pending request made through requestPermission.
     */
    @Override
    public void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "dispatchPermissionResult", new String[] { "android.app.Activity", "int", "java.lang.String[]", "int[]" }, "void");
        PermissionController.dispatchPermissionResult(activity, requestCode, permissions, grantResults);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "dispatchPermissionResult", new String[] { "android.app.Activity", "int", "java.lang.String[]", "int[]" }, "void");
    }

    /**
     * Builds a fresh map filled with the common network parameters; the context argument is not
     * used, and each call returns a new map.
     */
    @Override
    public Map<String, String> getBasicData(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getBasicData", new String[] { "android.content.Context" }, "java.util.Map");
        Map<String, String> map = new HashMap<>();
        NetUtil.putCommonParams(map, false);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getBasicData", new String[] { "android.content.Context" }, "java.util.Map");
        return map;
    }

    /**
     * Falls back to an empty string when the config has not been parsed, so callers before attach
     * get "" rather than an exception.
     */
    @Override
    public String getAppId(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getAppId", new String[] { "android.content.Context" }, "java.lang.String");
        String appId;
        if (config != null && config.sdkConfig != null) {
            appId = config.sdkConfig.appId;
        } else {
            appId = "";
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getAppId", new String[] { "android.content.Context" }, "java.lang.String");
        return appId;
    }

    /**
     * Device id as held by the main internal service; performInit treats an empty value as "not
     * yet registered".
     */
    @Override
    public String getDeviceID(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getDeviceID", new String[] { "android.content.Context" }, "java.lang.String");

        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        String deviceId = service.getDeviceId();

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getDeviceID", new String[] { "android.content.Context" }, "java.lang.String");
        return deviceId;
    }

    @Override
    public String getInstallID(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getInstallID", new String[] { "android.content.Context" }, "java.lang.String");
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        String installId = service.getInstallId();

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getInstallID", new String[] { "android.content.Context" }, "java.lang.String");
        return installId;
    }

    /**
     * Calls accountService directly, so the attach phase must have set it.
     */
    @Override
    public String getSdkOpenId(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getSdkOpenId", new String[] { "android.content.Context" }, "java.lang.String");
        String sdkOpenId = accountService.getSdkOpenId(context);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getSdkOpenId", new String[] { "android.content.Context" }, "java.lang.String");
        return sdkOpenId;
    }

    /**
     * Empty string when the config is missing, as for getAppId.
     */
    @Override
    public String getChannelOp(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getChannelOp", new String[] { "android.content.Context" }, "java.lang.String");
        String s;
        if (config != null && config.sdkConfig != null) {
            s = config.sdkConfig.getChannelOp();
        } else {
            s = "";
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getChannelOp", new String[] { "android.content.Context" }, "java.lang.String");
        return s;
    }

    /**
     * Same fallback rule as getChannelOp, applied to the pay channel value.
     */
    @Override
    public String getPayChannelOp(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getPayChannelOp", new String[] { "android.content.Context" }, "java.lang.String");
        String s;
        if (config != null && config.sdkConfig != null) {
            s = config.sdkConfig.getPayChannelOp();
        } else {
            s = "";
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getPayChannelOp", new String[] { "android.content.Context" }, "java.lang.String");
        return s;
    }

    /**
     * Reads config.sdkConfig without a fallback, so it expects the attach phase to have parsed the
     * config.
     */
    @Override
    public String getChannel(Context mContext) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getChannel", new String[] { "android.content.Context" }, "java.lang.String");
        String channel = ApplogUtils.getChannel(mContext, config.sdkConfig);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getChannel", new String[] { "android.content.Context" }, "java.lang.String");
        return channel;
    }

    @Override
    public String getGSDKVersion() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getGSDKVersion", new String[] {  }, "java.lang.String");
        IGameSdkConfigService service = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        String globalSdkVersion = service.getGlobalSdkVersion();

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getGSDKVersion", new String[] {  }, "java.lang.String");
        return globalSdkVersion;
    }

    /**
     * A missing event service is logged as an error and the event is dropped; the caller does not
     * see a failure.
     */
    @Override
    public void onEvent(String label, JSONObject jsonObject) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "onEvent", new String[] { "java.lang.String", "org.json.JSONObject" }, "void");
        IEventService eventService = ModuleManager.INSTANCE.getService(IEventService.class);
        if (eventService != null) {
            eventService.onEvent(label, jsonObject);
        } else {
            if (iGLogService != null) { iGLogService.e("EventService", "eventService must not be  null, please check it");}
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "onEvent", new String[] { "java.lang.String", "org.json.JSONObject" }, "void");
    }

    @Override
    public void monitorEvent(String eventName, JSONObject params, JSONObject categoryParams, JSONObject metricsParams) {

        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "monitorEvent", new String[] { "java.lang.String", "org.json.JSONObject", "org.json.JSONObject", "org.json.JSONObject" }, "void");
        MonitorManager.INSTANCE.monitorEvent(eventName, params, categoryParams, metricsParams);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "monitorEvent", new String[] { "java.lang.String", "org.json.JSONObject", "org.json.JSONObject", "org.json.JSONObject" }, "void");
    }

    /**
     * Adds the configured app_id into the caller's own params object before forwarding, so that
     * object is changed. Any exception, for example with no parsed config, is printed and the
     * event is not sent; a null params is forwarded without app_id.
     */
    @Override
    public void sdkMonitorEvent(String eventName, JSONObject params, JSONObject categoryParams, JSONObject metricsParams) {

        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "sdkMonitorEvent", new String[] { "java.lang.String", "org.json.JSONObject", "org.json.JSONObject", "org.json.JSONObject" }, "void");

        try {
            if (params != null) {
                params.put("app_id", config.sdkConfig.appId);
            }
            ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorEvent(eventName, params, categoryParams, metricsParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "sdkMonitorEvent", new String[] { "java.lang.String", "org.json.JSONObject", "org.json.JSONObject", "org.json.JSONObject" }, "void");
    }

    /**
     * Login, logout and the other account calls below forward straight to accountService, which
     * must have been set by initAfterAttachBaseContext.
     */
    @Override
    public void login(Activity mActivity, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "login", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.login(mActivity, callback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "login", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "logout", new String[] { "android.content.Context", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.logout(context, callback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "logout", new String[] { "android.content.Context", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    /**
     * Returns the account service's integer result unchanged.
     */
    @Override
    public int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "bindUser", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "int");
        int i = accountService.bindUser(activity, callback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "bindUser", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "int");
        return i;
    }

    @Override
    public boolean isLogin() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isLogin", new String[] {  }, "boolean");
        boolean login = accountService.isLogin();

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isLogin", new String[] {  }, "boolean");
        return login;
    }

    @Override
    public void switchLogin(Activity mActivity, ISwitchCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "switchLogin", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.ISwitchCallback" }, "void");
        accountService.switchLogin(mActivity, callback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "switchLogin", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.ISwitchCallback" }, "void");
    }

    /**
     * One-shot flag for loadCloudInfoAfterDidReady; it stays false while cloudService is null, so
     * the check repeats on each call in that case.
     */
    private boolean hasReqeustCloud;

    /**
     * Runs when the game's home activity starts. The context must be an Activity. A launch URI
     * whose scheme matches is opened as a route, location is reported, account and pay do their
     * home-activity setup, and the first cloud request is started now or deferred until a device
     * id exists.
     */
    @Override
    public void initOnHomeActivity(final Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "initOnHomeActivity", new String[] { "android.content.Context" }, "void");
        Activity mActivity = (Activity) context;
        // The route is built only when the launch intent carries data whose scheme RouterUtil
        // accepts.
        if (mActivity.getIntent().getData()!=null && RouterUtil.isRouteMatch(mActivity.getIntent().getData().getScheme())) {
            com.bytedance.router.k.buildRoute(context, mActivity.getIntent().getData().toString()).open();
        }
        LocationCommon.reportLocation(mActivity.getApplication());
        if (accountService == null) {
            if (iGLogService != null) { iGLogService.w(TAG, "iAccountService is null");}
        } else {
            accountService.initOnHomeActivity(context);
        }
        if (payService != null) {
            payService.initOnHomeActivity(context);
        } else {
            Timber.tag("gsdk_pay").w("payService is null");
        }

        if (cloudService != null) {
            RequestState requestState = cloudService.getRequestState("source_channel_load_cloud_info_after_did_ready");
            // Acts only while the did-ready source has not been requested. With a device id the
            // home source requests from the server at once; without one it is marked REQUEST_DB,
            // which loadCloudInfoAfterDidReady later switches to a server request.
            if (requestState == RequestState.NOT_REQUEST) {
                String did = ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
                if (!TextUtils.isEmpty(did)) {
                    DebugLogger.log("gsdk_request_cloud", "initOnHomeActivity");
                    requestState = RequestState.REQUEST_SERVER;
                    cloudService.setRequestState("source_channel_init_on_home_activity", requestState);
                    cloudService.loadCloudInfo("source_channel_init_on_home_activity");
                } else {
                    requestState = RequestState.REQUEST_DB;
                    cloudService.setRequestState("source_channel_init_on_home_activity", requestState);
                }
            }
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "initOnHomeActivity", new String[] { "android.content.Context" }, "void");
    }

    /**
     * With no pay service, pay, queryGoods and the other pay calls log a warning and never invoke
     * the caller's callback.
     */
    @Override
    public void pay(Activity mActivity, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "pay", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.pay.RocketPayInfo", "com.bytedance.ttgame.rocketapi.pay.IPayCallback" }, "void");
        if (payService != null) {
            payService.pay(mActivity, rocketPayInfo, callback);
        } else {
            Timber.tag("gsdk_pay").w("payService is null");
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "pay", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.pay.RocketPayInfo", "com.bytedance.ttgame.rocketapi.pay.IPayCallback" }, "void");
    }

    @Override
    public void queryGoods(Context context, QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> iPayCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "queryGoods", new String[] { "android.content.Context", "com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams", "com.bytedance.ttgame.rocketapi.pay.IPayCallback" }, "void");
        if (payService != null) {
            payService.queryGoods(context, queryGoodsParams, iPayCallback);
        } else {
            Timber.tag("gsdk_pay").w("payService is null");
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "queryGoods", new String[] { "android.content.Context", "com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams", "com.bytedance.ttgame.rocketapi.pay.IPayCallback" }, "void");
    }

    /**
     * Returns whatever public service ModuleManager holds for clz, cast unchecked to T; an
     * unexpected type would fail only where the caller uses it.
     */
    @Override
    public <T extends IModuleApi> T getComponent(Class<T> clz) {

        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getComponent", new String[] { "java.lang.Class" }, "com.bytedance.ttgame.framework.module.spi.IModuleApi");

        IModuleApi publicService = ModuleManager.INSTANCE.getPublicService(clz);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getComponent", new String[] { "java.lang.Class" }, "com.bytedance.ttgame.framework.module.spi.IModuleApi");
        return (T) publicService;
    }


    /**
     * The no-UI login, visitor, history-account and switch calls below forward their arguments
     * unchanged to accountService.
     */
    @Override
    public void loginNoUI(Activity activity, int delay, IAccountCallback<UserInfoResult> accountCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "loginNoUI", new String[] { "android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.loginNoUI(activity, delay, accountCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "loginNoUI", new String[] { "android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }


    @Override
    public void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "createVisitor", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.createVisitor(activity, callback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "createVisitor", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }


    @Override
    public void getHistoryAccount(IAccountCallback<List<ExtraData>> accountCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getHistoryAccount", new String[] { "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.getHistoryAccount(accountCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getHistoryAccount", new String[] { "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }


    @Override
    public void deleteHistoryAccount(long id, IAccountCallback<Boolean> accountCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "deleteHistoryAccount", new String[] { "long", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.deleteHistoryAccount(id, accountCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "deleteHistoryAccount", new String[] { "long", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }


    @Override
    public void switchAccountNoUI(long id, ISwitchCallback<UserInfoResult> switchCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "switchAccountNoUI", new String[] { "long", "com.bytedance.ttgame.rocketapi.account.ISwitchCallback" }, "void");
        accountService.switchAccountNoUI(id, switchCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "switchAccountNoUI", new String[] { "long", "com.bytedance.ttgame.rocketapi.account.ISwitchCallback" }, "void");
    }
    
    @Override
    public boolean isCanAutoLoginNoUI() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isCanAutoLoginNoUI", new String[] {  }, "boolean");
        // Returns the account service's answer as is.
        boolean b = accountService.isCanAutoLoginNoUI();

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isCanAutoLoginNoUI", new String[] {  }, "boolean");
        return b;
    }

    @Override
    public void autoLoginNoUI(IAccountCallback<UserInfoResult> accountCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "autoLoginNoUI", new String[] { "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.autoLoginNoUI(accountCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "autoLoginNoUI", new String[] { "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> accountCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "autoLoginWithPoorNetwork", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.autoLoginWithPoorNetwork(activity, accountCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "autoLoginWithPoorNetwork", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void authBindNoUI(Activity activity, int account_type, IAccountCallback<UserInfoResult> accountCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "authBindNoUI", new String[] { "android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.authBindNoUI(activity, account_type, accountCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "authBindNoUI", new String[] { "android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void unBindNoUI(Activity activity, int account_type, IAccountCallback<UserInfoResult> accountCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "unBindNoUI", new String[] { "android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.unBindNoUI(activity, account_type, accountCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "unBindNoUI", new String[] { "android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    /**
     * Succession-code calls below forward to accountService; the result type for creation and
     * querying is SuccessionCodeResult.
     */
    @Override
    public void createSuccessionCode(String hintCode, IAccountCallback<SuccessionCodeResult> accountCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "createSuccessionCode", new String[] { "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.createSuccessionCode(hintCode, accountCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "createSuccessionCode", new String[] { "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo successionCodeInfo, IAccountCallback<UserInfoResult> accountCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "loginNoUIWithSuccessionCode", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo",
                "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.loginNoUIWithSuccessionCode(activity, successionCodeInfo, accountCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "loginNoUIWithSuccessionCode", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo",
                "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void querySuccessionCode(IAccountCallback<SuccessionCodeResult> accountCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "querySuccessionCode", new String[] { "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.querySuccessionCode(accountCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "querySuccessionCode", new String[] { "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void changeSuccessionCode(Activity activity, String newSuccessionCode, IAccountCallback<SuccessionCodeResult> accountCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "changeSuccessionCode", new String[] { "android.app.Activity", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.changeSuccessionCode(activity, newSuccessionCode, accountCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "changeSuccessionCode", new String[] { "android.app.Activity", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }
    /**
     * Both account ids and the code are passed unchanged to accountService.
     */
    @Override
    public void forceRebindNoUI(Activity activity, int newId, int oldId, String code, IAccountCallback<UserInfoResult> accountCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "forceRebindNoUI", new String[] { "android.app.Activity", "int", "int", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.forceRebindNoUI(activity, newId, oldId, code, accountCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "forceRebindNoUI", new String[] { "android.app.Activity", "int", "int", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void lastAccountLogin(IAccountCallback<UserInfoResult> accountCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "lastAccountLogin", new String[] { "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.lastAccountLogin(accountCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "lastAccountLogin", new String[] { "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void connectAccount(Activity activity, int account_type, IAccountCallback<UserInfoResult> accountCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "connectAccount", new String[] { "android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.connectAccount(activity, account_type, accountCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "connectAccount", new String[] { "android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }


    /**
     * Resets both join flags so a new attempt must complete both the channel side and the device
     * id again before success is reported.
     */
    protected void clearInitWraper() {
        if (initWraper != null) {
            this.initWraper.isChannelInitSuccess = false;
            this.initWraper.isDidInitSuccess = false;
        }
    }


    /**
     * A null callback returns immediately, still reporting exit. Otherwise the secure service's
     * backup emulator check is adapted from its OnSuccess and OnFailed methods to the caller's
     * onSuccess and onFailed, passing the flag, message or error unchanged.
     */
    @Override
    public void isEmulator(final IEmulatorCallback<Boolean> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isEmulator", new String[] { "com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback" }, "void");

        if (callback == null) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isEmulator", new String[] { "com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback" }, "void");
            return;
        }
        ISecureService secureService = ModuleManager.INSTANCE.getService(ISecureService.class);
        secureService.isEmulatorBackUp(new ISecureEmulatorCallback() {
            @Override
            public void OnSuccess(boolean isEmulator, String msg) {
                callback.onSuccess(isEmulator, msg);
            }

            @Override
            public void OnFailed(GSDKError exception) {
                callback.onFailed(exception);
            }
        });

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isEmulator", new String[] { "com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback" }, "void");
    }


    /**
     * Routes a new intent only when the activity's canonical class name equals the configured main
     * activity name and the intent data's scheme is accepted by RouterUtil.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "onNewIntent", new String[] { "android.app.Activity", "android.content.Intent" }, "void");
        if (activity.getClass().getCanonicalName().equals(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().mainActivityName)) {
            if (intent!=null && intent.getData()!=null && RouterUtil.isRouteMatch(intent.getData().getScheme())) {
                com.bytedance.router.k.buildRoute(activity, intent.getData().toString()).open();
            }
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "onNewIntent", new String[] { "android.app.Activity", "android.content.Intent" }, "void");
    }

    /**
     * The result goes to the account service first and then to the pay service; each missing
     * service is logged and skipped without stopping the other.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "onActivityResult", new String[] { "int", "int", "android.content.Intent" }, "void");
        if (accountService == null) {
            if (iGLogService != null) { iGLogService.w(TAG, "iAccountService is null");}
        } else {
            accountService.onActivityResult(requestCode, resultCode, intent);
        }

        if (payService != null) {
            payService.onActivityResult(requestCode, resultCode, intent);
        } else {
            Timber.tag("gsdk_pay").w("payService is null");
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "onActivityResult", new String[] { "int", "int", "android.content.Intent" }, "void");
    }

    @Override
    public int getCurrentNetState(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getCurrentNetState", new String[] { "android.content.Context" }, "int");

        // Network type as computed by NetStateManager for the given context.
        int i = NetStateManager.instance.getNetworkType(context);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getCurrentNetState", new String[] { "android.content.Context" }, "int");
        return i;
    }


    /**
     * Saves the patch version for the next launch, where performInit restores it. The value passed
     * on below is read back through IGameSdkConfigService rather than taken from the parameter.
     */
    @Override
    public void setGMPatchVersion(Context context, String patchVersion) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setGMPatchVersion", new String[] { "android.content.Context", "java.lang.String" }, "void");
        SpUtil.setSharedPreferences("gm_patch_version", patchVersion, context);
        com.bytedance.framwork.core.monitor.b.getInstance().addHeaderInfo("gm_patch_version", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGMPatchVersion());

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setGMPatchVersion", new String[] { "android.content.Context", "java.lang.String" }, "void");
    }

    /**
     * Sends a launch_log event. Without intent data it records launch_method enter_launch; with
     * data it records the URI and its gd_label query value, using "" when absent. Example: a link
     * ending in ?gd_label=spring gives gd_label "spring". JSON errors are ignored and the log is
     * sent with whatever fields were set.
     */
    @Override
    public void onLaunchEvent(Activity activity) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "onLaunchEvent", new String[] { "android.app.Activity" }, "void");
        JSONObject extraObject = new JSONObject();
        try {
            if (activity.getIntent() == null || activity.getIntent().getData() == null) {
                extraObject.put("launch_method", "enter_launch");
            } else {
                Uri deep_link = activity.getIntent().getData();
                String gd_label = deep_link.getQueryParameter("gd_label");
                extraObject.put("deep_link", deep_link);
                extraObject.put("gd_label", gd_label == null ? "" : gd_label);
            }
        } catch (Exception e) {

        }

        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        service.sendLog("launch_log", extraObject);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "onLaunchEvent", new String[] { "android.app.Activity" }, "void");
    }

    @Override
    public void setGameInfo(Context context, JSONObject gameInfo) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setGameInfo", new String[] { "android.content.Context", "org.json.JSONObject" }, "void");
        // Game info is handed to PermissionUserActionHelper together with the context.
        PermissionUserActionHelper.setGameInfo(context, gameInfo);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setGameInfo", new String[] { "android.content.Context", "org.json.JSONObject" }, "void");
    }

    /**
     * The headset, battery and brightness calls below forward to the broadcast Manager with their
     * arguments unchanged.
     */
    @Override
    public boolean isHeadsetPlugged(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isHeadsetPlugged", new String[] { "android.content.Context" }, "boolean");
        boolean b = Manager.isHeadsetPlugged(context);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isHeadsetPlugged", new String[] { "android.content.Context" }, "boolean");
        return b;
    }

    @Override
    public void headsetRegisterReceiver(Context context, StateChangedCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "headsetRegisterReceiver", new String[] { "android.content.Context", "com.bytedance.ttgame.rocketapi.callback.StateChangedCallback" }, "void");
        // The callback registered here is the one the unregister call for the same context
        // releases.
        Manager.headsetRegisterReceiver(context, callback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "headsetRegisterReceiver", new String[] { "android.content.Context", "com.bytedance.ttgame.rocketapi.callback.StateChangedCallback" }, "void");
    }

    @Override
    public void headsetUnregisterReceiver(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "headsetUnregisterReceiver", new String[] { "android.content.Context" }, "void");
        Manager.headsetUnregisterReceiver(context);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "headsetUnregisterReceiver", new String[] { "android.content.Context" }, "void");
    }

    @Override
    public boolean isCharging(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isCharging", new String[] { "android.content.Context" }, "boolean");
        boolean b = Manager.isCharging(context);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isCharging", new String[] { "android.content.Context" }, "boolean");
        return b;
    }

    @Override
    public void batteryRegisterReceiver(Context context, StateChangedCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "batteryRegisterReceiver", new String[] { "android.content.Context", "com.bytedance.ttgame.rocketapi.callback.StateChangedCallback" }, "void");
        Manager.batteryRegisterReceiver(context, callback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "batteryRegisterReceiver", new String[] { "android.content.Context", "com.bytedance.ttgame.rocketapi.callback.StateChangedCallback" }, "void");
    }

    @Override
    public void batteryUnregisterReceiver(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "batteryUnregisterReceiver", new String[] { "android.content.Context" }, "void");
        Manager.batteryUnregisterReceiver(context);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "batteryUnregisterReceiver", new String[] { "android.content.Context" }, "void");
    }

    @Override
    public double getBatteryLevel(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getBatteryLevel", new String[] { "android.content.Context" }, "double");
        double batteryLevel = Manager.getBatteryLevel(context);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getBatteryLevel", new String[] { "android.content.Context" }, "double");
        return batteryLevel;
    }

    /**
     * Switches debug mode on or off through DebugFlagManager according to the flag.
     */
    @Override
    public void setDebug(Context context, boolean isDebug) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setDebug", new String[] { "android.content.Context", "boolean" }, "void");
        if (isDebug) {
            DebugFlagManager.get().startDebug(context);
        } else {
            DebugFlagManager.get().stopDebug(context);
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setDebug", new String[] { "android.content.Context", "boolean" }, "void");
    }

    @Override
    public void setBoe(Context context, boolean isBoe, String boeHeader) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setBoe", new String[] { "android.content.Context", "boolean", "java.lang.String" }, "void");
        // Passes the boe flag and header to DebugFlagManager.
        DebugFlagManager.get().setBoeflag(context, isBoe, boeHeader);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setBoe", new String[] { "android.content.Context", "boolean", "java.lang.String" }, "void");
    }

    @Override
    public void setSandbox(Context context, boolean isSandBox) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setSandbox", new String[] { "android.content.Context", "boolean" }, "void");
        // Turns sandbox mode on or off according to the flag.
        if (isSandBox) {
            DebugFlagManager.get().startSandBox(context);
        } else {
            DebugFlagManager.get().stopSandBox(context);
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setSandbox", new String[] { "android.content.Context", "boolean" }, "void");
    }

    @Override
    public void setRNDebugEnable(Context context, boolean isDebug) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setRNDebugEnable", new String[] { "android.content.Context", "boolean" }, "void");
        // Turns React Native debug on or off according to the flag.
        if (isDebug) {
            DebugFlagManager.get().startRnDebug(context);
        } else {
            DebugFlagManager.get().stopRnDebug(context);
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setRNDebugEnable", new String[] { "android.content.Context", "boolean" }, "void");
    }

    @Override
    public boolean isDebugEnable() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isDebugEnable", new String[] {  }, "boolean");
        // Reads the debug state from SdkCoreData, whereas the boe, sandbox and RN checks below
        // read DebugSwitchInfo with a context.
        boolean debug = SdkCoreData.getInstance().isDebug();

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isDebugEnable", new String[] {  }, "boolean");
        return debug;
    }

    @Override
    public boolean isBOEEnable(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isBOEEnable", new String[] { "android.content.Context" }, "boolean");
        boolean boeFlagOpen = DebugSwitchInfo.isBoeFlagOpen(context);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isBOEEnable", new String[] { "android.content.Context" }, "boolean");
        return boeFlagOpen;
    }

    @Override
    public boolean isSandboxEnable(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isSandboxEnable", new String[] { "android.content.Context" }, "boolean");
        boolean sandBoxFlagOpen = DebugSwitchInfo.isSandBoxFlagOpen(context);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isSandboxEnable", new String[] { "android.content.Context" }, "boolean");
        return sandBoxFlagOpen;
    }

    @Override
    public boolean isRNDebugEnable(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isRNDebugEnable", new String[] { "android.content.Context" }, "boolean");
        boolean rnDebugFlagOpen = DebugSwitchInfo.isRnDebugFlagOpen(context);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isRNDebugEnable", new String[] { "android.content.Context" }, "boolean");
        return rnDebugFlagOpen;
    }

    @Override
    public void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback sdkOpenIdCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "querySdkOpenIdWithUserId", new String[] { "long", "com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback" }, "void");
        // The user id and callback go unchanged to accountService.
        accountService.querySdkOpenIdWithUserId(userId, sdkOpenIdCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "querySdkOpenIdWithUserId", new String[] { "long", "com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback" }, "void");
    }

    @Override
    public float getScreenBrightness(Activity activity) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getScreenBrightness", new String[] { "android.app.Activity" }, "float");
        // Screen-level brightness through Manager, as opposed to the per-window value handled by
        // the two methods below.
        float screenBrightness = Manager.getScreenBrightness(activity);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getScreenBrightness", new String[] { "android.app.Activity" }, "float");
        return screenBrightness;
    }

    @Override
    public void setScreenBrightness(Activity activity, float brightness) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setScreenBrightness", new String[] { "android.app.Activity", "float" }, "void");
        Manager.setScreenBrightness(activity, brightness);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setScreenBrightness", new String[] { "android.app.Activity", "float" }, "void");
    }

    /**
     * The change is queued onto the UI thread, so this method may return before it is applied. The
     * try covers only the posting; an exception inside the runnable happens later on the UI
     * thread.
     */
    @Override
    public void setCurrentWindowBrightness(final Activity activity, final float brightness) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setCurrentWindowBrightness", new String[] { "android.app.Activity", "float" }, "void");
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.screenBrightness = brightness;
                    window.setAttributes(layoutParams);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setCurrentWindowBrightness", new String[] { "android.app.Activity", "float" }, "void");
    }

    /**
     * Returns the window's brightness override; Android uses a negative value
     * (BRIGHTNESS_OVERRIDE_NONE, -1) when no override is set. Any exception is printed and 0 is
     * returned.
     */
    @Override
    public float getCurrentWindowBrightness(Activity activity) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getCurrentWindowBrightness", new String[] { "android.app.Activity" }, "float");
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            float brightness = layoutParams.screenBrightness;

            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getCurrentWindowBrightness", new String[] { "android.app.Activity" }, "float");
            return brightness;
        } catch (Exception e) {
            e.printStackTrace();
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getCurrentWindowBrightness", new String[] { "android.app.Activity" }, "float");
            return 0;
        }

    }


    @Override
    public void getLatestUserInfo(Activity activity, ILoginInfoCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getLatestUserInfo", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback" }, "void");
        // Asynchronous variant; getLatestUserInfoSync returns the same kind of data directly.
        accountService.getLatestUserInfo(activity, callback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getLatestUserInfo", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback" }, "void");
    }

    @Override
    public void requestTrackSDKEvent( String eventName,JSONObject params) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "requestTrackSDKEvent", new String[] { "java.lang.String", "org.json.JSONObject" }, "void");

        // Sends the event through the same sendLog path that onLaunchEvent uses.
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        service.sendLog(eventName, params);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "requestTrackSDKEvent", new String[] { "java.lang.String", "org.json.JSONObject" }, "void");
    }

    @Override
    public void setupFacebookAutoEnabled(boolean isEnabled) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setupFacebookAutoEnabled", new String[] { "boolean" }, "void");
        // The flag is forwarded to accountService unchanged.
        accountService.setupFacebookAutoEnabled(isEnabled);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setupFacebookAutoEnabled", new String[] { "boolean" }, "void");
    }

    @Override
    public void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> accountCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "verifyActivationCodeWithoutUI", new String[] { "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        // The activation code goes to the account service, which reports through the given
        // callback.
        accountService.verifyActivationCodeWithoutUI(activationCode, accountCallback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "verifyActivationCodeWithoutUI", new String[] { "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }


    /**
     * Age-gate status comes straight from the compliance age-gate service.
     */
    @Override
    public boolean queryAgeGateStatus() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "queryAgeGateStatus", new String[] {  }, "boolean");
        IAgeGateService ageGateService = ModuleManager.INSTANCE.getService(IAgeGateService.class);
        boolean status = ageGateService.queryAgeGateStatus();
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "queryAgeGateStatus", new String[] {  }, "boolean");
        return status;
    }


    @Override
    public void modifyAgeGateStatus(boolean isEnable) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "modifyAgeGateStatus", new String[] { "boolean" }, "void");
        IAgeGateService ageGateService = ModuleManager.INSTANCE.getService(IAgeGateService.class);
        ageGateService.modifyAgeGateStatus(isEnable);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "modifyAgeGateStatus", new String[] { "boolean" }, "void");
    }


    /**
     * Converts the compliance module's result into the public AgeGateResult. Success keeps the
     * module's error as is; failure first maps the error code and messages through
     * ComplianceErrorCodeMapping, and both keep timestamp, window type, limit age and cooling
     * state.
     */
    @Override
    public void judgeAgeGate(final IAccountCallback<AgeGateResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "judgeAgeGate", new String[] { "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        IAgeGateService ageGateService = ModuleManager.INSTANCE.getService(IAgeGateService.class);
        ageGateService.judgeAgeGate(new IAgeGateResultCallback<com.bytedance.ttgame.module.compliance.api.agegate.AgeGateResult>() {
            @Override
            public void onSuccess(com.bytedance.ttgame.module.compliance.api.agegate.AgeGateResult result) {
                AgeGateResult ageGateResult = new AgeGateResult(result.getGsdkError(), result.getCurrentTimeStamp(), result.getWindowType(), result.getLimitAge(), result.isInCoolingPeriod());
                callback.onSuccess(ageGateResult);
            }

            @Override
            public void onFailed(com.bytedance.ttgame.module.compliance.api.agegate.AgeGateResult result) {
                GSDKError gsdkError = result.getGsdkError();
                gsdkError = ComplianceErrorCodeMapping.convertErrorCode(gsdkError.getCode(), gsdkError.getMessage(), gsdkError.getExtraErrorCode(), gsdkError.getExtraErrorMessage());
                AgeGateResult ageGateResult = new AgeGateResult(gsdkError, result.getCurrentTimeStamp(), result.getWindowType(), result.getLimitAge(), result.isInCoolingPeriod());
                callback.onFailed(ageGateResult);
            }
        });
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "judgeAgeGate", new String[] { "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }


    /**
     * The adult flag from the compliance dialog is passed to the caller's callback unchanged.
     */
    @Override
    public void ageGate(Activity activity, final IAgeGateCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "ageGate", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAgeGateCallback" }, "void");
        IAgeGateService ageGateService = ModuleManager.INSTANCE.getService(IAgeGateService.class);
        ageGateService.ageGate(activity, new com.bytedance.ttgame.module.compliance.api.agegate.IAgeGateCallback() {
            @Override
            public void onResult(boolean isAdult) {
                callback.onResult(isAdult);
            }
        });
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "ageGate", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAgeGateCallback" }, "void");
    }

    /**
     * Minor-limit settings live in the pay service; with none present only a warning is logged.
     */
    @Override
    public void setV2MinorLimit(String roleId, String minorsLimitType, IMinorsCallback minorsCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setV2MinorLimit", new String[] { "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback" }, "void");
        if (payService != null) {
            payService.setV2MinorLimit(roleId, minorsLimitType, minorsCallback);
        } else {
            Timber.tag("gsdk_pay").w("payService is null");
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setV2MinorLimit", new String[] { "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback" }, "void");
    }

    @Override
    public void getV2MinorLimit(String roleId, IMinorsCallback minorsCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getV2MinorLimit", new String[] { "java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback" }, "void");
        if (payService != null) {
            payService.getV2MinorLimit(roleId, minorsCallback);
        } else {
            Timber.tag("gsdk_pay").w("payService is null");
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getV2MinorLimit", new String[] { "java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback" }, "void");
    }

    @Override
    public void changeLanguage(Context context, String language) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "changeLanguage", new String[] { "android.content.Context", "java.lang.String" }, "void");
        LanguageManager.changeLanguage(context, language);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "changeLanguage", new String[] { "android.content.Context", "java.lang.String" }, "void");
    }

    /**
     * The product id list and callback are forwarded unchanged when the pay service exists.
     */
    @Override
    public void queryProducts(List<String> list, IQueryProductsCallback queryProductsCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "queryProducts", new String[] { "java.util.List", "com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback" }, "void");
        if (payService != null) {
            payService.queryProducts(list, queryProductsCallback);
        } else {
            Timber.tag("gsdk_pay").w("payService is null");
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "queryProducts", new String[] { "java.util.List", "com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback" }, "void");
    }

    @Override
    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "registerExtraPayCallback", new String[] { "com.bytedance.ttgame.rocketapi.pay.IPayCallback" }, "void");
        if (payService != null) {
            payService.registerExtraPayCallback(callback);
        } else {
            Timber.tag("gsdk_pay").w("payService is null");
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "registerExtraPayCallback", new String[] { "com.bytedance.ttgame.rocketapi.pay.IPayCallback" }, "void");
    }

    /**
     * All three ids go to the pay service unchanged; nothing is sent without it.
     */
    @Override
    public void compensate(String sdkOrderId, String userId, String roleId) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "compensate", new String[] { "java.lang.String", "java.lang.String", "java.lang.String" }, "void");
        if (payService != null) {
            payService.compensate(sdkOrderId, userId, roleId);
        } else {
            Timber.tag("gsdk_pay").w("payService is null");
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "compensate", new String[] { "java.lang.String", "java.lang.String", "java.lang.String" }, "void");
    }

    /**
     * Builds a monitor record with status and error_msg. initDid passes 0 on success, 1 on result
     * failures and the engine's error code on onFailed. Any JSON or sending error is printed and
     * not rethrown.
     */
    private static void gsdkInitMonitor(String msg, int status) {
        try {
            JSONObject logParams = new JSONObject();
            logParams.put("status", status);
            logParams.put("error_msg", msg);
            sendMonitorCommonLog(logParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendMonitorCommonLog(JSONObject logParams) {
        d.monitorCommonLog("game_debug_monitor", logParams);
        // The monitor log service receives the same object and event name as the preceding line.
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorCommonLog("game_debug_monitor", logParams);
    }

    @Override
    public LatestUserInfo getLatestUserInfoSync() {

        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getLatestUserInfoSync", new String[] {  }, "com.bytedance.ttgame.rocketapi.account.LatestUserInfo");

        // Returns whatever the account service holds, without waiting for a network call from this
        // class.
        LatestUserInfo latestUserInfoSync = accountService.getLatestUserInfoSync();

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getLatestUserInfoSync", new String[] {  }, "com.bytedance.ttgame.rocketapi.account.LatestUserInfo");
        return latestUserInfoSync;
    }

    @Override
    public void releaseGuest(ICallback<ReleaseResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "releaseGuest", new String[] { "com.bytedance.ttgame.framework.module.callback.ICallback" }, "void");
        accountService.releaseGuest(callback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "releaseGuest", new String[] { "com.bytedance.ttgame.framework.module.callback.ICallback" }, "void");
    }

    /**
     * Converts the compliance module's cookie result into the public CookieResult. On failure the
     * error is mapped through ComplianceErrorCodeMapping first; the status is kept in both cases.
     */
    @Override
    public void queryCookieSwitchStatus(ICallback<CookieResult> result) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "queryCookieSwitchStatus", new String[] { "com.bytedance.ttgame.framework.module.callback.ICallback" }, "void");
        ICookieService cookieService = ModuleManager.INSTANCE.getService(ICookieService.class);
        cookieService.queryCookieSwitchStatus(new ICallback<com.bytedance.ttgame.module.compliance.api.cookie.CookieResult>() {
            @Override
            public void onSuccess(com.bytedance.ttgame.module.compliance.api.cookie.CookieResult data) {
                CookieResult cookieResult = new CookieResult(data.gsdkError, data.status);
                result.onSuccess(cookieResult);
            }

            @Override
            public void onFailed(com.bytedance.ttgame.module.compliance.api.cookie.CookieResult data) {
                GSDKError gsdkError = data.gsdkError;
                gsdkError = ComplianceErrorCodeMapping.convertErrorCode(gsdkError.getCode(), gsdkError.getMessage(), gsdkError.getExtraErrorCode(), gsdkError.getExtraErrorMessage());
                CookieResult cookieResult = new CookieResult(gsdkError, data.status);
                result.onFailed(cookieResult);
            }
        });
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "queryCookieSwitchStatus", new String[] { "com.bytedance.ttgame.framework.module.callback.ICallback" }, "void");
    }

    /**
     * Same conversion as queryCookieSwitchStatus, after asking the cookie service to set the new
     * switch state.
     */
    @Override
    public void modifyCookieSwitchStatus(boolean isCookieOpen, ICallback<CookieResult> result) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "modifyCookieSwitchStatus", new String[] { "boolean", "com.bytedance.ttgame.framework.module.callback.ICallback" }, "void");
        ICookieService cookieService = ModuleManager.INSTANCE.getService(ICookieService.class);
        cookieService.modifyCookieSwitchStatus(isCookieOpen, new ICallback<com.bytedance.ttgame.module.compliance.api.cookie.CookieResult>() {
            @Override
            public void onSuccess(com.bytedance.ttgame.module.compliance.api.cookie.CookieResult data) {
                CookieResult cookieResult = new CookieResult(data.gsdkError, data.status);
                result.onSuccess(cookieResult);
            }

            @Override
            public void onFailed(com.bytedance.ttgame.module.compliance.api.cookie.CookieResult data) {
                GSDKError gsdkError = data.gsdkError;
                gsdkError = ComplianceErrorCodeMapping.convertErrorCode(gsdkError.getCode(), gsdkError.getMessage(), gsdkError.getExtraErrorCode(), gsdkError.getExtraErrorMessage());
                CookieResult cookieResult = new CookieResult(gsdkError, data.status);
                result.onFailed(cookieResult);
            }
        });
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "modifyCookieSwitchStatus", new String[] { "boolean", "com.bytedance.ttgame.framework.module.callback.ICallback" }, "void");
    }

    @Override
    public boolean checkProtocolVersion() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "checkProtocolVersion", new String[] {  }, "boolean");
        // Uses the protocol service cached during attach.
        boolean b = ProtocolService.checkProtocolVersion();

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "checkProtocolVersion", new String[] {  }, "boolean");
        return b;
    }

    /**
     * Records a call statistic, then asks the web view service whether the device is concave. Any
     * exception while looking up or querying that service leaves the default -1.
     */
    @Override
    public int isAnomalous(Activity activity) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isAnomalous", new String[] { "android.app.Activity" }, "int");
        IMainInternalService iMainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        iMainInternalService.sendItfStatistics("getScreenIsAnomalous", null);
        int concaveResult = -1;
        try {
            IWebViewService iWebViewService = ModuleManager.INSTANCE.getService(IWebViewService.class);
            concaveResult = iWebViewService.isConcaveDevice();
            if (iGLogService != null) { iGLogService.d(TAG, "webview: isConcaveDevice" + concaveResult);}
        } catch (Exception e) {
            if (iGLogService != null) { iGLogService.d(TAG, "webview, 未引入webview");}
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isAnomalous", new String[] { "android.app.Activity" }, "int");
        return concaveResult;
    }

    /**
     * Account-code creation, query, password change and login below are forwarded to
     * accountService unchanged.
     */
    @Override
    public void createAccountCode(String storagePasswordFlag, ICallback<AccountCodeResult> result) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "createAccountCode", new String[] { "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback" }, "void");
        accountService.createAccountCode(storagePasswordFlag, result);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "createAccountCode", new String[] { "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback" }, "void");
    }

    @Override
    public void queryAccountCode(ICallback<AccountCodeResult> result) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "queryAccountCode", new String[] { "com.bytedance.ttgame.framework.module.callback.ICallback" }, "void");
        accountService.queryAccountCode(result);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "queryAccountCode", new String[] { "com.bytedance.ttgame.framework.module.callback.ICallback" }, "void");
    }

    @Override
    public void modifyAccountPassword(Activity activity, String oldStoragePasswordFlag, String newStoragePasswordFlag, ICallback<AccountCodeResult> result) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "modifyAccountPassword", new String[] { "android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback" }, "void");
        accountService.modifyAccountPassword(activity, oldStoragePasswordFlag, newStoragePasswordFlag, result);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "modifyAccountPassword", new String[] { "android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback" }, "void");
    }

    @Override
    public void accountCodeLogin(Activity activity, String account, String password, IAccountCallback<UserInfoResult> result) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "accountCodeLogin", new String[] { "android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.accountCodeLogin(activity, account, password, result);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "accountCodeLogin", new String[] { "android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    /**
     * Only stores the callback; handleIntent reads it when an intent arrives.
     */
    @Override
    public void setDeepLinkUrlCallback(DeepLinkUrlCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setDeepLinkUrlCallback", new String[] { "com.bytedance.ttgame.rocketapi.callback.DeepLinkUrlCallback" }, "void");
        mDeepLinkUrlCallback = callback;

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "setDeepLinkUrlCallback", new String[] { "com.bytedance.ttgame.rocketapi.callback.DeepLinkUrlCallback" }, "void");
    }

    /**
     * Forwards the URI only for ACTION_VIEW intents that carry data and only while a callback is
     * set; the intent itself must not be null.
     */
    @Override
    public void handleIntent(Intent intent) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "handleIntent", new String[] { "android.content.Intent" }, "void");
        String action = intent.getAction();
        Uri appLinkData = intent.getData();
        if (iGLogService != null) { iGLogService.v(TAG, "handleIntent, appLinkData=" + appLinkData);}
        if (Intent.ACTION_VIEW.equals(action) && appLinkData != null) {
            if (mDeepLinkUrlCallback != null) {
                mDeepLinkUrlCallback.onResult(appLinkData.toString());
            }
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "handleIntent", new String[] { "android.content.Intent" }, "void");
    }

    @Override
    public boolean isCloudRunTime() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isCloudRunTime", new String[] {  }, "boolean");
        // Cloud runtime detection is left to the account service.
        boolean cloudRuntime = accountService.isCloudRuntime();

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isCloudRunTime", new String[] {  }, "boolean");
        return cloudRuntime;
    }

    @Override
    public void cloudGameLogin(Activity mActivity, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "cloudGameLogin", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.cloudGameLogin(mActivity, callback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "cloudGameLogin", new String[] { "android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    /**
     * Turns on the guard that performInit consults to skip full init in sub-processes.
     */
    @Override
    public void enableSubProcessTrim() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "enableSubProcessTrim", new String[] {  }, "void");
        SubProcessGuard.instance.enable();

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "enableSubProcessTrim", new String[] {  }, "void");
    }

    /**
     * False before attach because the guard needs mContext; afterwards it gives the same answer
     * performInit acts on.
     */
    @Override
    public boolean isUnderTrimSubProcess() {

        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isUnderTrimSubProcess", new String[] {  }, "boolean");

        if (mContext == null) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isUnderTrimSubProcess", new String[] {  }, "boolean");
            return false;
        }

        boolean b = SubProcessGuard.instance.shouldSkipSubProcess(mContext);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isUnderTrimSubProcess", new String[] {  }, "boolean");
        return b;
    }

    /**
     * True when the package manager reports either of two system features; false before attach,
     * when mContext is null.
     */
    @Override
    public boolean isPCAndroidGameEnv() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isPCAndroidGameEnv", new String[] {  }, "boolean");

        if (mContext == null) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isPCAndroidGameEnv", new String[] {  }, "boolean");
            return false;
        }

        PackageManager pm = mContext.getPackageManager();
        boolean hasGChome = pm.hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
        boolean hasHuawei  = pm.hasSystemFeature("org.chromium.arc");

        boolean b = hasGChome || hasHuawei;

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isPCAndroidGameEnv", new String[] {  }, "boolean");
        return b;
    }

    /**
     * The loader is built from mContext on first use and then reused, so later calls return
     * versions from the same instance.
     */
    @Override
    public String getComponentVersion(String tag) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getComponentVersion", new String[] { "java.lang.String" }, "java.lang.String");
        if (mComponentInfoManager == null) {
            mComponentInfoManager = new ComponentInfoLoader(mContext);
        }
        String componentVersion = mComponentInfoManager.getComponentVersion(tag);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getComponentVersion", new String[] { "java.lang.String" }, "java.lang.String");
        return componentVersion;
    }

    /**
     * Returns the permission-state map built by PermissionUtils, keyed by permission type.
     */
    @Override
    public Map<Integer, Boolean> getAllPermissionsStates(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getAllPermissionsStates", new String[] { "android.content.Context" }, "java.util.Map");
        Map<Integer, Boolean> allPermissionsStates = PermissionUtils.getAllPermissionsStates(context);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getAllPermissionsStates", new String[] { "android.content.Context" }, "java.util.Map");
        return allPermissionsStates;
    }

    /**
     * The permission type and new state go to PermissionUtils with the context.
     */
    @Override
    public void changePermissionState(Context context, Integer permissionType, boolean permissionState) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "changePermissionState", new String[] { "android.content.Context", "java.lang.Integer", "boolean" }, "void");
        PermissionUtils.changePermissionState(context, permissionType, permissionState);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "changePermissionState", new String[] { "android.content.Context", "java.lang.Integer", "boolean" }, "void");
    }

    /**
     * Reports the same deviceRegisterOptimization flag that init uses to choose GSdkInitializer
     * over performInit.
     */
    @Override
    public boolean isDRNoneBlockOpEnable() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isDRNoneBlockOpEnable", new String[] {  }, "boolean");
        boolean deviceRegisterOptimization = getSDKConfig().deviceRegisterOptimization;

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "isDRNoneBlockOpEnable", new String[] {  }, "boolean");
        return deviceRegisterOptimization;
    }

    /**
     * The wait time in milliseconds and the callback go to DeviceInfoFetcher.
     */
    @Override
    public void fetchDeviceInfo(long mills, GSDKDeviceInfoUpdateCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "fetchDeviceInfo", new String[] { "long", "com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback" }, "void");
        DeviceInfoFetcher.getInstance().fetchDeviceInfo(mills,callback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "fetchDeviceInfo", new String[] { "long", "com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback" }, "void");
    }

    /**
     * SMS code, phone login, bind and unbind calls below forward to accountService unchanged.
     */
    @Override
    public void getSMSCode(Activity activity, String phone, int type, final ICallback<GSDKError> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getSMSCode", new String[] { "android.app.Activity", "java.lang.String", "int", "com.bytedance.ttgame.framework.module.callback.ICallback" }, "void");
        accountService.getSMSCode(activity, phone, type, callback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getSMSCode", new String[] { "android.app.Activity", "java.lang.String", "int", "com.bytedance.ttgame.framework.module.callback.ICallback" }, "void");
    }

    @Override
    public void phoneLogin(Activity activity, String phone, String smsCode, IAccountCallback<UserInfoResult> result) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "phoneLogin", new String[] { "android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.phoneLogin(activity, phone, smsCode, result);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "phoneLogin", new String[] { "android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void phoneBind(Activity activity, String phone, String smsCode, IAccountCallback<UserInfoResult> result) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "phoneBind", new String[] { "android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.phoneBind(activity, phone, smsCode, result);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "phoneBind", new String[] { "android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void unbindPhone(Activity activity, String phone, String smsCode, IAccountCallback<UserInfoResult> result) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "unbindPhone", new String[] { "android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.unbindPhone(activity, phone, smsCode, result);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "unbindPhone", new String[] { "android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }


    /**
     * Uses iGLogService directly, so it expects the attach phase to have assigned it.
     */
    @Override
    public void uploadLog(long startTime, long endTime, String logType, IGLogUploadCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "uploadLog", new String[] { "long", "long", "java.lang.String", "com.bytedance.ttgame.main.internal.log.IGLogUploadCallback" }, "void");
        iGLogService.activeUploadLog(startTime, endTime, logType, callback);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "uploadLog", new String[] { "long", "long", "java.lang.String", "com.bytedance.ttgame.main.internal.log.IGLogUploadCallback" }, "void");
    }
    
    /**
     * User-type login and the email code, registration, binding, password and account-info calls
     * below all forward to accountService unchanged.
     */
    @Override
    public void accountLoginWithUserType(Activity activity, int userType, String account, String password, IAccountCallback<UserInfoResult> result) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "accountLoginWithUserType", new String[] { "android.app.Activity", "int", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.accountLoginWithUserType(activity, userType, account, password, result);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "accountLoginWithUserType", new String[] { "android.app.Activity", "int", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void getEmailCode(Activity activity, String email, int type, IAccountCallback<GSDKError> result) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getEmailCode", new String[] { "android.app.Activity", "java.lang.String", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.getEmailCode(activity, email, type, result);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getEmailCode", new String[] { "android.app.Activity", "java.lang.String", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void registerAccountWithUserType(Activity activity, int userType, String account, String password, String emailCode, IAccountCallback<GSDKError> result) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "registerAccountWithUserType", new String[] { "android.app.Activity", "int", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.registerAccountWithUserType(activity, userType, account, password, emailCode, result);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "registerAccountWithUserType", new String[] { "android.app.Activity", "int", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void bindEmail(Activity activity, String email, String emailCode, String password, IAccountCallback<UserInfoResult> result) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "bindEmail", new String[] { "android.app.Activity", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.bindEmail(activity, email, emailCode, password, result);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "bindEmail", new String[] { "android.app.Activity", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void modifyPasswordWithUserType(int userType, String email, String emailCode, String password, IAccountCallback<GSDKError> result) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "modifyPasswordWithUserType", new String[] { "int", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.modifyPasswordWithUserType(userType, email, emailCode, password, result);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "modifyPasswordWithUserType", new String[] { "int", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void unbindEmail(Activity activity, String email, String emailCode, IAccountCallback<UserInfoResult> result) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "unbindEmail", new String[] { "android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.unbindEmail(activity, email, emailCode, result);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "unbindEmail", new String[] { "android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

    @Override
    public void getAccountInfo(IAccountCallback<AccountInfo> result) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getAccountInfo", new String[] { "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        accountService.getAccountInfo(result);

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.channel.Channel", "getAccountInfo", new String[] { "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }

}
