/*
 * Singleton that drives SDK startup and reports the result to the caller's InitCallback. init
 * skips processes that SubProcessGuard claims and sends repeat calls to handleRepeatInit.
 * Otherwise it sets up networking, routing, config, cloud, language, location, A/B testing,
 * WebView, pay and account services, with most of this only in the main process. Two readiness
 * flags in initWrapper must both be set before cloud info is loaded: the channel flag is set near
 * the end of init, and the did flag is set by the engine callback on the main looper. Whichever
 * flag is set second triggers loadCloudInfoAfterDidReady. In non-main processes init marks itself
 * initialized but never invokes the callback.
 */
package gsdk.impl.main.DEFAULT;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.request.target.ViewTarget;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.EventUtil;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.init.CoreModuleIniter;
import com.bytedance.ttgame.core.init.InitResultUtils;
import com.bytedance.ttgame.core.init.InitWraper;
import com.bytedance.ttgame.core.init.SdkEngineCallback;
import com.bytedance.ttgame.core.net.TTNetUtil;
import com.bytedance.ttgame.core.net.TTRetrofitFactory;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.boot_manager.BootManager;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.R;
import gsdk.impl.webview.DEFAULT.WebViewInitializer;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.init.MainThreadMessageOptimizer;
import com.bytedance.ttgame.main.internal.language.LanguageManager;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.bridge.base.WebMainBridgeModule;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.cloud.api.RequestState;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.module.loccom.impl.LocationCommon;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.ss.android.common.applog.TeaAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class GSdkInitializer {
    
    /**
     * Carries isChannelInitSuccess and isDidInitSuccess, which init and the engine callback each
     * check so that cloud info is loaded once both are true.
     */
    private final InitWraper initWrapper = new InitWraper();
    /**
     * Set only at the end of a full init, in main and non-main processes alike. After that, every
     * init call goes to handleRepeatInit.
     */
    private boolean initialized;
    /**
     * Set on the first call to loadCloudInfoAfterDidReady even when no request was issued, so that
     * method does its work at most once per instance.
     */
    private boolean cloudInfoLoaded;
    /**
     * Replaced on every init call, including repeats and skipped sub-process calls, so results go
     * to the most recent caller. onInitSuccess and onInitFailed invoke it without a null check.
     */
    private InitCallback initCallback;
    /**
     * Read from the cache as "launch_count"/"count" with default 0. It stays 0 when there is no
     * cache service.
     */
    private int launchCount;
    /**
     * Cleared at the start of a fresh init and set by both onInitSuccess and onInitFailed.
     * handleRepeatInit uses it to choose between replaying success and the -901004 error.
     */
    private boolean initCompleted;
    /**
     * compareAndSet on this flag means InitManager.startInit is reached at most once, however
     * often registerEngineCallback runs.
     */
    private final AtomicBoolean engineCallbackRegistered = new AtomicBoolean(false);
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile GSdkInitializer instance;

    // 系统服务与组件
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Captured when the singleton is built. If it is null, the main-process config block and the
     * A/B test setup are skipped, while location setup still runs.
     */
    private final SdkConfig sdkConfig = Rocket.getInstance().getSDKConfig();

    // 模块服务
    private final IRocketApi rocketApi = ModuleManager.INSTANCE.getService(IRocketApi.class);
    /**
     * These services are looked up once, at construction, and any of them may be null. Each use of
     * them below checks for null first.
     */
    private final IGLogService logService = ModuleManager.INSTANCE.getService(IGLogService.class);
    private final ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
    private final ILifecycleService lifecycleService = ModuleManager.INSTANCE.getService(ILifecycleService.class);
    private final IAccountService accountService = ModuleManager.INSTANCE.getService(IAccountService.class);
    private final IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
    private final ICloudService cloudService = ModuleManager.INSTANCE.getService(ICloudService.class);

    // 路由映射表
    private static final Map<String, String> routeMap = new HashMap<String, String>() {{
        // Route paths mapped to fully qualified class names. The map is handed to the router's
        // init in the main process when sdkConfig exists, and several paths point to the same
        // activity.
        put("//gmrn", "com.bytedance.react.framework.GReactNativeActivity");
        put("//bt.InviteBind/InviteBind", "com.bytedance.ttgame.module.rn.smartrouter.InviteBindMgr");
        put("//rnpage", "com.bytedance.react.framework.GReactNativeActivity");
        put("//rnpage_p", "com.bytedance.react.framework.GReactNativeActivityPortrait");
        put("//rnpage_u", "com.bytedance.react.framework.GReactNativeActivityUn");
        put("//gmrn_u", "com.bytedance.react.framework.GReactNativeActivityUn");
    }};

    private GSdkInitializer() { }

    /**
     * Lazy double-checked singleton. The second null check inside the lock stops two racing
     * threads from each creating an instance.
     */
    public static GSdkInitializer getInstance() {
        if (instance == null) {
            synchronized (GSdkInitializer.class) {
                if (instance == null) {
                    instance = new GSdkInitializer();
                }
            }
        }
        return instance;
    }

    public String getDeviceId(Context context) {
        return rocketApi.getDeviceID(context);
    }

    /**
     * Acts only in the main process, so a repeat call from any other process gets no callback at
     * all. If the first init has completed, success is replayed with the current device id.
     * Otherwise the caller gets error -901004.
     */
    private void handleRepeatInit(Context context) {
        if (!ProcessUtils.isInMainProcess(context)) {
            return;
        }

        if (logService != null) {
            logService.i("gsdk_init", "gsdk has already been initialized! retry get init result");
        }

        String did = getDeviceId(context);
        if (initCompleted) {
            if (logService != null) {
                logService.i("gsdk_init", "gsdk retry init success callback, did: " + did);
            }
            onInitSuccess(context);
        } else {
            if (logService != null) {
                logService.e("gsdk_init", "Initializing, please do not repeat initialization");
            }
            onInitFailed(-901004, "Initializing, please do not repeat initialization");
        }
    }

    public void init(Context context, InitCallback callback) {
        // Stored before the sub-process and repeat checks, so even calls that return early replace
        // the callback used for later results.
        initCallback = callback;
        InitManager.INSTANCE.logInitStart();

        // A skipped process only gets initApplication and never sets initialized, so each later
        // call takes this same path again.
        if (SubProcessGuard.INSTANCE.shouldSkipSubProcess(context)) {
            SubProcessGuard.INSTANCE.initApplication(context);
            return;
        }

        if (initialized) {
            handleRepeatInit(context);
            return;
        }

        // Cleared so that a repeat call arriving while this init is still running gets the
        // "Initializing" error, not success.
        initCompleted = false;

        // 初始化网络和设备信息
        CoreModuleIniter.INSTANCE.initNet(context);
        // Networking and the foreground observer start in every non-skipped process, before the
        // main-process check.
        DeviceInfoFetcher.getInstance().observeAppForeground();

        // 主进程特殊处理
        if (ProcessUtils.isInMainProcess(context)) {
            if (sdkConfig != null) {
                com.bytedance.router.k.init(context, routeMap);
                
                if (cacheService != null) {
                    // A null from the cache leaves launchCount at its previous value, which is 0
                    // on the first launch.
                    Integer count = cacheService.getInt("launch_count", "count", 0);
                    if (count != null) {
                        launchCount = count;
                    }
                }
                
                EventUtil.sendGsdkInitializationStart(launchCount);

                if (logService != null) {
                    logService.d("gsdk_init", "冷启动次数：" + launchCount);
                }
                
                // 初始化网络配置
                SharedPreferences prefs = context.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE);
                // Both environment switches come from the "shared_prefs_doraemon" file. A missing
                // header falls back to "prod", and a missing flag falls back to false.
                boolean isBoe = prefs.getBoolean("boe_flag_open", false);
                String boeHeader = prefs.getString("boe_header", "prod");
                // The app version code is passed as its decimal string, for example 120 becomes
                // "120".
                TTRetrofitFactory.init(
                    context.getPackageName(), 
                    String.valueOf(AppInfoUtil.getAppVersionCode(context)), 
                    isBoe, 
                    boeHeader
                );

                // 更新SDK配置
                String patchVersion = SpUtil.getSharedPreferences("gm_patch_version", context);
                IGameSdkConfigService configService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
                if (configService != null) {
                    configService.setGMPatchVersion(patchVersion);
                    configService.setLoginId();
                    configService.setUiFlag(-1);
                    configService.setBoeHeader(boeHeader);
                }

                if (cloudService != null) {
                    cloudService.init();
                }

                if (logService != null) {
                    logService.d("gsdk_init", "initDid");
                }

                // Registered before the channel flag is set further down, so the did result may
                // arrive before or after it. Its handling is posted to the main looper either way.
                registerEngineCallback(context);
                // The cast requires getApplicationContext to return an Application instance.
                LanguageManager.init((Application) context.getApplicationContext());

                // 调试提示
                if (sdkConfig.mIsSandBox) {
                    // Sandbox, BOE and debug are checked independently, so more than one toast can
                    // show.
                    Toast.makeText(context, "当前所处的环境为沙箱环境", Toast.LENGTH_SHORT).show();
                }
                if (sdkConfig.mIsBoe) {
                    Toast.makeText(context, "当前所处的环境为Boe环境", Toast.LENGTH_SHORT).show();
                }
                if (SdkCoreData.getInstance().isDebug()) {
                    Toast.makeText(context, "开启debug模式", Toast.LENGTH_SHORT).show();
                }

                // 保存环境状态
                SpUtil.setSharedPreferences("shared_prefs_doraemon", "is_boe_last", sdkConfig.mIsBoe, context);
                // The current BOE and sandbox flags are saved as "is_boe_last" and
                // "is_sandbox_last" in the same preferences file read above.
                SpUtil.setSharedPreferences("shared_prefs_doraemon", "is_sandbox_last", sdkConfig.mIsSandBox, context);
            }

            // 初始化位置服务
            LocationCommon.reportCountryCache(context);
            // Location setup runs in the main process even when sdkConfig is null.
            LocationCommon.registLocationContext(context);

            // 处理AB测试
            if (sdkConfig != null) {
                AbTestManager.INSTANCE.init("abtest", context, sdkConfig);
            }
        }

        // 启动管理器初始化
        BootManager.getInstance().onTrigger(1);
        // Runs in every process that was not skipped; a missing ILifecycleService is skipped.
        if (lifecycleService != null) {
            lifecycleService.afterSdkInitialized();
        }

        // 设置图片加载标签
        try {
            // Glide throws IllegalArgumentException when a tag id is set a second time or after a
            // request has used the default. The error is only logged and init continues.
            ViewTarget.setTagId(R.id.glide_tag_id);
        } catch (IllegalArgumentException e) {
            if (logService != null) {
                logService.e("gsdk_init", e);
            }
        }

        // 确保客户端UUID
        ensureClientUuid();

        // WebView进程处理
        String currentProcess = ProcessUtils.getProcessName(context);
        // WebView setup runs in the main process and in any process whose name contains "webview".
        if (currentProcess.contains("webview") || ProcessUtils.isInMainProcess(context)) {
            WebViewInitializer.init();
        }

        // 主进程后续处理
        if (ProcessUtils.isInMainProcess(context)) {
            // Pay is initialised before account, and the user context is pushed only after
            // accountService.init has run.
            if (logService != null) {
                logService.d("gsdk_init", "init account");
            }

            // 支付服务初始化
            if (payService != null) {
                if (logService != null) {
                    logService.d("gsdk_init", "init pay");
                }
                payService.init(context, "");
            } else {
                if (logService != null) {
                    logService.w("gsdk_pay", "payService is null");
                }
            }

            // 账号服务初始化
            if (accountService == null) {
                if (logService != null) {
                    logService.w("gsdk_init", "iAccountService is null");
                }
            } else {
                accountService.init(context);

                // 设置用户上下文
                BsdkUserInfoContext userInfoContext = accountService.fetchBsdkUserInfoContext();
                // The WebView hand-off sits inside a try, so a failure there is only logged and
                // the TTNetUtil user-id provider below is still installed.
                if (userInfoContext != null) {
                    try {
                        IWebViewService webViewService = ModuleManager.INSTANCE.getService(IWebViewService.class);
                        if (webViewService != null) {
                            webViewService.setUserInfoContext(userInfoContext);
                            WebMainBridgeModule.bsdkUserInfoContext = userInfoContext;
                            
                            if (logService != null) {
                                logService.d("gsdk_init", "setUserInfoContext:" + 
                                    userInfoContext.getUserType() + " " + 
                                    userInfoContext.getUserId());
                            }
                        }
                    } catch (Exception e) {
                        if (logService != null) {
                            logService.d("gsdk_init", "setUserInfoContext error: " + e);
                        }
                    }

                    // The anonymous provider reads the user id from the captured context on every
                    // call, not once here.
                    TTNetUtil.setUserInfoContext(new TTNetUtil.UserInfoContext() {
                        @Override
                        public String getUserId() {
                            return userInfoContext.getUserId();
                        }
                    });
                }
            }

            // 初始化完成
            initWrapper.isChannelInitSuccess = true;
            // If the did already arrived, this side completes the pair and loads cloud info. This
            // path does not register the remote config listener or set the secure service params;
            // handleSuccess does those only when it completes the pair.
            if (initWrapper.isDidInitSuccess) {
                loadCloudInfoAfterDidReady();
            }

            // The main-thread message optimizer starts only below API 28 (Android P).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P &&
                    ProcessUtils.isInMainProcess(context)) {
                MainThreadMessageOptimizer.getInstance().start(1);
            }

            if (logService != null) {
                logService.d("gsdk_init", "init success");
            }
            
            // The callback fires before initialized is set, so initialized becomes true only after
            // both the callback and logInitEnd return.
            onInitSuccess(context);
            InitManager.INSTANCE.logInitEnd();
            initialized = true;
        } else {
            // Non-main processes end here marked initialized without any callback or status
            // report.
            initialized = true;
        }
    }

    /**
     * Starts the engine init once and reacts to its did result on the main looper.
     */
    private void registerEngineCallback(Context context) {
        if (!engineCallbackRegistered.compareAndSet(false, true)) {
            return;
        }

        ICallback callback = new ICallback() {

            @Override
            public void onSuccess(Object o) {
                handleSuccess((SdkEngineCallback) o);
            }

            @Override
            public void onFailed(Object o) {
                handleFailure((SdkEngineCallback) o);
            }

            public void handleSuccess(SdkEngineCallback did) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If no InitCallback was ever stored, the did success is dropped and
                        // isDidInitSuccess is not set.
                        if (initCallback == null) {
                            return;
                        }
                        // An empty or missing did counts as not ready: no flag is set and nothing
                        // is logged.
                        if (did != null && !TextUtils.isEmpty(did.did)) {
                            if (logService != null) {
                                logService.d("gsdk_init", "init did success");
                            }
                            
                            initWrapper.isDidInitSuccess = true;
                            // Only when the channel side already succeeded does this branch
                            // register the remote config listener, load cloud info and pass the
                            // device and install ids to the secure service.
                            if (initWrapper.isChannelInitSuccess) {
                                if (logService != null) {
                                    logService.d("gsdk_init", "init channel success");
                                }
                                
                                OpenDebugManager.registerRemoteConfigListener(context);
                                loadCloudInfoAfterDidReady();
                                
                                // 设置安全服务参数
                                ISecureService secureService = ModuleManager.INSTANCE.getService(ISecureService.class);
                                if (secureService != null) {
                                    secureService.setParams(
                                        TeaAgent.getServerDeviceId(), 
                                        TeaAgent.getInstallId()
                                    );
                                }
                            }
                        }
                    }
                });
            }

            // Failure is only logged, so isDidInitSuccess stays false and init's channel branch
            // will not trigger the cloud load.
            public void handleFailure(SdkEngineCallback did) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (logService != null) {
                            logService.d("gsdk_init", "init did fail");
                        }
                    }
                });
            }
        };
        InitManager.INSTANCE.startInit(context, callback);
    }

    /**
     * Issues a server load for the "after did ready" source only while the home-activity source is
     * still in REQUEST_DB, and marks that source REQUEST_SERVER before loading. Any other state
     * skips the load, and the flag still blocks later attempts.
     */
    private void loadCloudInfoAfterDidReady() {
        if (cloudInfoLoaded || cloudService == null) {
            return;
        }
        
        if (cloudService.getRequestState("source_channel_init_on_home_activity") 
                == RequestState.REQUEST_DB) {
            DebugLogger.log("gsdk_request_cloud", "loadCloudInfoAfterDidReady");
            
            cloudService.setRequestState(
                "source_channel_load_cloud_info_after_did_ready", 
                RequestState.REQUEST_SERVER
            );
            
            cloudService.loadCloudInfo("source_channel_load_cloud_info_after_did_ready");
        }
        cloudInfoLoaded = true;
    }

    /**
     * Runs in every non-skipped process. It only creates a UUID when TTNetUtil has none, so an
     * existing value is kept.
     */
    private void ensureClientUuid() {
        if (logService != null) {
            logService.d("gsdk_init", "Channel: tryAddClientUUid -> ");
        }
        if (TTNetUtil.getClientUUID() == null) {
            TTNetUtil.setClientUUID(TTNetUtil.createNewUUID());
        }
    }

    /**
     * Builds {"status": status, "error_msg": message}, where callers pass 0 for success and 1 for
     * failure. Any exception is printed and swallowed, so reporting never interrupts init.
     */
    private void reportInitStatus(String message, int status) {
        try {
            JSONObject json = new JSONObject();
            json.put("status", status);
            json.put("error_msg", message);
            reportMonitorLog(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same JSON goes to the framework monitor every time, and also to ISdkMonitorLogService
     * when that service is registered.
     */
    private void reportMonitorLog(JSONObject json) {
        com.bytedance.framwork.core.monitor.d.monitorCommonLog("game_debug_monitor", json);
        ISdkMonitorLogService monitorService = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        if (monitorService != null) {
            monitorService.monitorCommonLog("game_debug_monitor", json);
        }
    }

    /**
     * Marks the channel ready, builds a success result carrying the device id, reports status 0,
     * and sets initCompleted last.
     */
    private void onInitSuccess(Context context) {
        initWrapper.isChannelInitSuccess = true;
        String did = getDeviceId(context);
        InitResult result = InitResultUtils.getSucInitResult(did);
        initCallback.onSuccess(result);
        reportInitStatus("init success", 0);
        InitManager.INSTANCE.logInitSuccess(0, "success", false);
        initCompleted = true;
    }

    /**
     * Clears the channel flag and reports the code and message as a GSDKError and a fail event. It
     * still sets initCompleted, which handleRepeatInit later reads as completion.
     */
    private void onInitFailed(int code, String message) {
        initWrapper.isChannelInitSuccess = false;
        initCallback.onFailed(new GSDKError(code, message));
        reportInitStatus("init fail", 1);
        EventUtil.sendGsdkInitializationFail("" + code, message);
        initCompleted = true;
    }
    
}
