/*
 * Keeps one shared copy of the request_cloud configuration and answers every config getter from
 * it, falling back to built-in defaults until real data arrives. requestCloudIfReady leads to
 * startRequestCloud, which runs only in the main process. Depending on the database mode, it
 * either dispatches at once or first copies the last old-database record into the luffy table on a
 * background executor and then dispatches. dispatchCloudRequest gives the scene to
 * CloudRequestController, and results that come through its cloud-data LiveData reach
 * onCloudResourceChanged. That method replaces cloudData, sets cloudLoaded and caches the skin and
 * protocol fields. fetchProtocolAddress is a separate direct network call that falls back to the
 * cached protocol values under the same cache keys.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.library.luffy.db.EntityTable;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.cloud.CloudApi;
import com.bytedance.ttgame.module.cloud.MigrateDataAppLog;
import com.bytedance.ttgame.module.cloud.RequestCloudResponse;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback;
import com.bytedance.ttgame.module.cloud.api.RequestState;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;
import com.bytedance.ttgame.sdk.module.utils.NetworkChangeManager;
import com.bytedance.ttgame.sdk.module.utils.NetworkChangeReceiver;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * 统一的 request_cloud 封装.
 * 这里统一负责进行 request_cloud 请求, 处理缓存, 上报数据.
 */
public class CloudConfigManager implements NetworkChangeReceiver.INetworkAvailable {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile CloudConfigManager instance;

    /**
     * Counts network-available events while no config is loaded and no request is running, and
     * stops at 2.
     */
    private static int retryCount = 0;

    /**
     * True only after a SUCCESS resource that carries data; a SUCCESS without data or any ERROR
     * resets it.
     */
    private boolean cloudLoaded = false;
    /**
     * Set by dispatchCloudRequest and cleared by any resource that is not LOADING, so a second
     * dispatch is ignored while one is still running.
     */
    private boolean cloudRequesting = false;
    /**
     * Starts true so that the very first requestCloudIfReady call always requests.
     */
    private AtomicBoolean deviceIdEmpty = new AtomicBoolean(true);

    /**
     * Either controller field can stay null if construction throws; with repository null, no
     * observer is attached and dispatchCloudRequest does nothing.
     */
    private CloudRepository stateStore;
    private CloudRequestController repository;

    /**
     * Starts as the defaults from buildDefaultCloudData and is replaced by any non-null data from
     * the LiveData or from fetchProtocolAddress.
     */
    private RequestCloudData cloudData;

    private CloudConfigManager() {
        // Registering with the app context makes isAvailable receive network availability changes
        // for the life of the singleton.
        NetworkChangeManager.getInstance().register(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), CloudConfigManager.this);
        try {
            stateStore = new CloudRepository();
            repository = new CloudRequestController(stateStore);
        } catch (Exception exception) {
            exception.printStackTrace();
            Timber.tag("gsdk").e(exception);
        }
        Observer<Resource<RequestCloudData>> observer = (resource ->
                onCloudResourceChanged(resource)
        );

        if (repository != null) {
            // LiveData.observeForever must be called on the main thread; from any other thread,
            // the registration is handed to SchedulerService executor 3 instead, so the observer
            // may attach after the constructor returns.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                repository.getCloudData().observeForever(observer);
            } else {
                SchedulerService.getInstance().getExecutor(3)
                        .execute(new Runnable() {
                            @Override
                            public void run() {
                                repository.getCloudData().observeForever(observer);
                            }
                        });
            }
        }

        cloudData = buildDefaultCloudData();
    }

    public static CloudConfigManager getInstance() {
        if (instance == null) {
            synchronized (CloudConfigManager.class) {
                if (instance == null) {
                    instance = new CloudConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Non-null data replaces cloudData for any status, including LOADING and ERROR. Only SUCCESS
     * with data marks the config as loaded and writes the skin and protocol values to storage.
     */
    private void onCloudResourceChanged(Resource<RequestCloudData> resource) {
        if (resource == null) {
            return;
        }
        if (resource.data != null) {
            this.cloudData = resource.data;
        }
        switch (resource.status) {
            case SUCCESS:
                DebugLogger.log("gsdk_request_cloud", "load request cloud end success");
                if (resource.data != null) {
                    cloudLoaded = true;
                    // An empty skin is not stored, so a skin saved earlier stays in the shared
                    // preferences.
                    if (!TextUtils.isEmpty(cloudData.skin)) {
                        SpUtil.setSharedPreferences("skin", cloudData.skin, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    }
                    // These four values go to the same cache keys that loadCloudInfoFromCache
                    // reads back when fetchProtocolAddress fails.
                    cacheProtocolInfo(cloudData.protocolUrl, cloudData.policyUrl, cloudData.protocolUrlVersion, cloudData.policyUrlVersion);
                } else {
                    cloudLoaded = false;
                }
                break;
            case ERROR:
                DebugLogger.log("gsdk_request_cloud", "load request cloud end fail");
                cloudLoaded = false;
                break;
            default:
                break;
        }

        // Any final status, whether SUCCESS, ERROR or another non-LOADING one, releases the
        // in-flight guard so the next dispatch can go through.
        if (resource.status != Resource.Status.LOADING) {
            cloudRequesting = false;
        }
    }

    /**
     * Built in the constructor and used until the first data arrives. The agreement URLs come from
     * AgreementUrlBuilder with version "0.0.0". Both display_visitor and pass_emulator copy the
     * SDK config's isNeedVisitor flag.
     */
    private RequestCloudData buildDefaultCloudData() {
        RequestCloudData data = new RequestCloudData();
        data.logoUrl = "";
        Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        data.protocolUrl = AgreementUrlBuilder.getUserAgreementUrl(context);
        data.policyUrl = AgreementUrlBuilder.getPrivacyPolicyUrl(context);
        data.protocolUrlVersion = "0.0.0";
        data.policyUrlVersion = "0.0.0";

        data.zbProtocolUrl = "";

        data.little_helper = "false";
        data.display_visitor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().isNeedVisitor;
        data.unlimited_visitor_status = false;
        data.multi_bind_status = false;
        data.game_net_quality_report = false;

        data.pass_emulator = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().isNeedVisitor;

        data.display_visitor_conf = true;
        data.gateType = 0;
        data.ageLimit = 0;
        data.gateCD = 0;

        data.pass_emulator_payment = true;
        data.SMS_channel_id = AccountConstants.AuthConfig.smsChannelId;

        return data;
    }

    /**
     * getAndSet returns the flag from the previous call and stores whether the device id is empty
     * now. Example: a first call with an empty id returns true, so it requests, and stores true. A
     * second call with an id present returns true, requests again, and stores false. A third call
     * returns false and skips until a call again sees an empty id.
     */
    public void requestCloudIfReady(String scene) {
        // Requests on the first call and again as long as the previous call found no device id
        if (deviceIdEmpty.getAndSet(TextUtils.isEmpty(ModuleManager.INSTANCE.getService(ICoreInternalService.class).getDeviceId()))) {
            startRequestCloud(scene);
        }
    }

    /**
     * A one-off request_cloud call with channel_id taken from the SDK config, sent to the
     * privatization host when the retrofit service asks for it. Both the success path and the
     * fallback path end in callback.onSuccess.
     */
    public void fetchProtocolAddress(final ICloudServiceCallback<ProtocolAddressData> callback) {
        CloudApi cloudApi = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountGsdkRetrofit()
                .create(CloudApi.class);
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp());
        Call<RequestCloudResponse> call;
        if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
            call = cloudApi.requestCloudWithCallPrivatization(params);
        } else {
            call = cloudApi.requestCloudWithCall(params);
        }
        call.enqueue(new Callback<RequestCloudResponse>() {
            @Override
            public void onResponse(Call<RequestCloudResponse> call, SsResponse<RequestCloudResponse> response) {
                // A non-zero body code or a missing data object counts as a failure, the same as a
                // transport error.
                if (response == null ||
                        !response.isSuccessful() ||
                        response.body() == null ||
                        response.body().code != 0 ||
                        response.body().data == null) {
                    loadCloudInfoFromCache(callback);
                    return;
                }
                // Replaces the shared config directly, bypassing the controller, so cloudLoaded
                // and cloudRequesting are left unchanged.
                cloudData = response.body().data;
                if (!TextUtils.isEmpty(cloudData.skin)) {
                    SpUtil.setSharedPreferences("skin", cloudData.skin, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                }
                ProtocolAddressData data = buildProtocolAddressData();
                cacheProtocolInfo(data.userAgreementUrl, data.privacyPolicy, data.protocolUrlVersion, data.policyUrlVersion);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Call<RequestCloudResponse> call, Throwable throwable) {
                loadCloudInfoFromCache(callback);
            }
        });
    }

    /**
     * An empty or null cloud URL falls back to the locally built user agreement URL.
     */
    public String getProtocolUrl() {
        if (TextUtils.isEmpty(cloudData.protocolUrl)) {
            return AgreementUrlBuilder.getUserAgreementUrl(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        }
        return cloudData.protocolUrl;
    }

    public String getPolicyUrl() {
        if (TextUtils.isEmpty(cloudData.policyUrl)) {
            return AgreementUrlBuilder.getPrivacyPolicyUrl(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        }
        return cloudData.policyUrl;
    }

    public boolean isProtocolChecked() {
        return cloudData.protocolCheck;
    }

    public String getLogoUrl() {
        return cloudData.logoUrl;
    }

    public int getIdentityType() {
        return cloudData.identityType;
    }

    /**
     * little_helper is held as a string, and only the exact value "true" counts; the default is
     * "false".
     */
    public boolean isLittleHelper() {
        return "true".equals(cloudData.little_helper);
    }

    /**
     * The getters below give fixed values when cloudData is null. display visitor, can-unbind and
     * identity-can-skip return true; the other flags and numbers return false or 0.
     */
    public boolean isDisplayVisitor() {
        if (cloudData != null) {
            return cloudData.display_visitor;
        }
        return true;
    }

    public List<Integer> getLoginList() {
        if (cloudData != null) {
            return cloudData.loginList;
        }
        return new ArrayList<>();
    }

    public String getOneKeyConf() {
        if (cloudData != null) {
            return cloudData.oneKeyConf;
        }
        return "";
    }

    public boolean isUnlimitedVisitorStatus() {
        if (cloudData != null) {
            return cloudData.unlimited_visitor_status;
        }
        return false;
    }

    public boolean isMultiBindStatus() {
        if (cloudData != null) {
            return cloudData.multi_bind_status;
        }
        return false;
    }

    public boolean isCanUnbind() {
        if (cloudData != null) {
            return cloudData.isCanUnbind;
        }
        return true;
    }

    public int getBindLimit() {
        if (cloudData != null) {
            return cloudData.bindLimit;
        }
        return 0;
    }

    public int getGateType() {
        if (cloudData != null) {
            return cloudData.gateType;
        }
        return 0;
    }

    public int getAgeLimit() {
        if (cloudData != null) {
            return cloudData.ageLimit;
        }
        return 0;
    }

    public int getGateCD() {
        if (cloudData != null) {
            return cloudData.gateCD;
        }
        return 0;
    }

    public boolean isCloudLoaded() {
        return cloudLoaded;
    }

    /**
     * Request states are kept per key in the CloudRepository created in the constructor.
     */
    public RequestState getRequestState(String key) {
        return stateStore.getRequestState(key);
    }

    public void setRequestState(String key, RequestState requestState) {
        stateStore.setRequestState(key, requestState);
    }

    public String getZbProtocolUrl() {
        if (cloudData != null && !TextUtils.isEmpty(cloudData.zbProtocolUrl)) {
            return cloudData.zbProtocolUrl;
        } else {
            return "";
        }
    }

    public boolean isPassEmulator() {
        return cloudData.pass_emulator;
    }

    public boolean isDisplayVisitorConf() {
        return cloudData.display_visitor_conf;
    }

    /**
     * Only counts; it starts no request. Example: after two available events with nothing loaded,
     * retryCount stays at 2 for good, because the field is static and is never reset here.
     */
    @Override
    public void isAvailable(boolean isAvailable) {
        if (isAvailable) {
            if (retryCount < 2 && !cloudLoaded && !cloudRequesting) {
                retryCount++;
            }
        }
    }

    public RequestCloudData getCloudData() {
        return cloudData;
    }

    /**
     * Starts from the current in-memory protocol values and replaces each with its cached value,
     * using the in-memory value as the default when a key is absent.
     */
    private void loadCloudInfoFromCache(final ICloudServiceCallback<ProtocolAddressData> callback) {
        DebugLogger.log("gsdk_request_cloud", "loadCloudInfoFromLuffy");
        ProtocolAddressData data = buildProtocolAddressData();
        data.userAgreementUrl = ModuleManager.INSTANCE.getService(ICacheService.class).getString("gsdk_cache_repo", "user_agreement_url", data.userAgreementUrl);
        data.privacyPolicy = ModuleManager.INSTANCE.getService(ICacheService.class).getString("gsdk_cache_repo", "privacy_policy_url", data.privacyPolicy);
        data.protocolUrlVersion = ModuleManager.INSTANCE.getService(ICacheService.class).getString("gsdk_cache_repo", "protocol_url_version", data.protocolUrlVersion);
        data.policyUrlVersion = ModuleManager.INSTANCE.getService(ICacheService.class).getString("gsdk_cache_repo", "policy_url_version", data.policyUrlVersion);
        callback.onSuccess(data);
    }

    /**
     * Falls back to the locally built agreement URLs and version "0.0.0" only when cloudData is
     * null.
     */
    private ProtocolAddressData buildProtocolAddressData() {
        ProtocolAddressData data = new ProtocolAddressData();
        if (cloudData != null) {
            data.userAgreementUrl = cloudData.protocolUrl;
            data.privacyPolicy = cloudData.policyUrl;
            data.protocolUrlVersion = cloudData.protocolUrlVersion;
            data.policyUrlVersion = cloudData.policyUrlVersion;
        } else {
            data.userAgreementUrl = AgreementUrlBuilder.getUserAgreementUrl(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            data.privacyPolicy = AgreementUrlBuilder.getPrivacyPolicyUrl(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            data.protocolUrlVersion = "0.0.0";
            data.policyUrlVersion = "0.0.0";
        }
        return data;
    }

    /**
     * Returns false when cloudData is null, although the built-in defaults set this flag to true.
     */
    public boolean isPassEmulatorPayment() {
        if (cloudData != null) {
            return cloudData.pass_emulator_payment;
        }
        return false;
    }

    public int getIdentityVerifyType() {
        if (cloudData != null) {
            return cloudData.identityVerifyType;
        } else
            return 0;
    }

    public boolean isIdentityCanSkip() {
        if (cloudData != null) {
            return cloudData.identityIsCanSkip;
        }
        return true;
    }

    /**
     * An empty cloud channel id falls back to the constant from AccountConstants.AuthConfig.
     */
    public String getSmsChannelId() {
        if (cloudData != null && !TextUtils.isEmpty(cloudData.SMS_channel_id)) {
            return cloudData.SMS_channel_id;
        } else
            return AccountConstants.AuthConfig.smsChannelId;
    }

    /**
     * Only a non-null context from another process stops the request; a null context lets it go
     * ahead.
     */
    private void startRequestCloud(String scene) {
        Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        if (context != null) {
            boolean isMainProcess = ProcessUtils.isInMainProcess(context);
            if (!isMainProcess) {
                return;
            }
        }

        DebugLogger.log("gsdk_request_cloud", "startRequestCloud");
        ICloudService cloudService = ModuleManager.INSTANCE.getService(ICloudService.class);
        ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
        boolean isNoDB = cloudService.isNoDB();
        boolean isMigratedSuccess = cloudService.isMigratedSuccess();
        // This config flag is only logged and passed to the migration report; it does not choose a
        // branch.
        boolean isMigrateForce = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().gsdk_request_cloud_no_db_default;
        DebugLogger.log("gsdk_request_cloud", "isNoDB:" + isNoDB + ",isMigratedSuccess:" + isMigratedSuccess + ",defaultValue:" + isMigrateForce);
        // The migration decision is reported before branching, so it is logged even when the
        // request is later skipped by the in-flight guard.
        MigrateDataAppLog.appLogTableMigrateJudge(isNoDB, isMigratedSuccess, isMigrateForce, "request_cloud");
        if (!isNoDB) {
            //（1）ld-db，直接本地请求repository
            cacheService.putBoolean("gsdk_cache_repo", "gsdk_request_cloud_migrate_success", false);
            dispatchCloudRequest(scene);
        } else {
            if (isMigratedSuccess) {
                //（2）luffy-db(迁移成功)，直接本地请求repository
                dispatchCloudRequest(scene);
            } else {
                //（3）luffy-db(迁移失败)，启动异步线程进行迁移；迁移执行完毕以后，直接触发本地请求repository
                SchedulerService.getInstance()
                        .getExecutor(1)
                        .execute(new Runnable() {
                            @Override
                            public void run() {
                                DebugLogger.log("gsdk_request_cloud", "start open child thread");
                                migrateCloudDataAndRequest(cloudService, cacheService, scene);
                            }
                        });
            }
        }
    }

    /**
     * Without the cloudRequesting check, repeated calls during a running request would hand the
     * controller a new scene each time.
     */
    private void dispatchCloudRequest(String scene) {
        if (repository != null && !cloudRequesting) {
            cloudRequesting = true;
            repository.setScene(scene);
        }
    }

    /**
     * The four keys written here are the same ones read back by loadCloudInfoFromCache.
     */
    private void cacheProtocolInfo(String userAgreementUrl, String privacyPolicy,
                                   String protocolUrlVersion, String policyUrlVersion) {
        ModuleManager.INSTANCE.getService(ICacheService.class).putString("gsdk_cache_repo", "user_agreement_url", userAgreementUrl);
        ModuleManager.INSTANCE.getService(ICacheService.class).putString("gsdk_cache_repo", "privacy_policy_url", privacyPolicy);
        ModuleManager.INSTANCE.getService(ICacheService.class).putString("gsdk_cache_repo", "protocol_url_version", protocolUrlVersion);
        ModuleManager.INSTANCE.getService(ICacheService.class).putString("gsdk_cache_repo", "policy_url_version", policyUrlVersion);
    }

    /**
     * Synchronized on the instance so two migration tasks run one at a time. The second one checks
     * isMigratedSuccess again and skips the copy if the first succeeded.
     */
    private synchronized void migrateCloudDataAndRequest(ICloudService cloudService, ICacheService cacheService, String scene) {
        DebugLogger.log("gsdk_request_cloud", "start synchronized");
        if (!cloudService.isMigratedSuccess()) {
            MigrateDataAppLog.appLogTableMigrateStart("request_cloud", "gsdk_request_cloud_migration_time");
            long migrateStart = System.currentTimeMillis();
            long loadStart = System.currentTimeMillis();
            DebugLogger.log("gsdk_request_cloud", "start load data from db");
            // Reads only the most recent record from the old database; that one record is what
            // gets copied.
            RequestCloudData requestCloudData = ModuleManager.INSTANCE.getService(ICloudService.class).getDBDaoImpl().getLastWithThread();
            long costGetOldRequestCloudData = System.currentTimeMillis();
            DebugLogger.log("gsdk_request_cloud", "load data from db success");

            //拿到老db数据之后，插入luffy-db
            long costUpdateDB = System.currentTimeMillis();
            int migrateResult;
            if (requestCloudData != null) {
                DebugLogger.log("gsdk_request_cloud", "start insert luffy-db");
                EntityTable<RequestCloudData> table = new EntityTable<>(RequestCloudData.class);
                table.insert(requestCloudData);
                DebugLogger.log("gsdk_request_cloud", "insert luffy-db success");
                migrateResult = 1;
            } else {
                DebugLogger.log("gsdk_request_cloud", "requestCloudData is null");
                migrateResult = 0;
            }

            // Marked as successful even when no old record was found; migrateResult 0 still tells
            // that case apart in the report.
            cacheService.putBoolean("gsdk_cache_repo", "gsdk_request_cloud_migrate_success", true);

            DebugLogger.log("gsdk_request_cloud", "start request loadCloudInfo");
            // The durations are total time since migrateStart, load time from loadStart to after
            // the read, and insert time since costUpdateDB.
            MigrateDataAppLog.appLogTableMigrateEnd(0, migrateResult, System.currentTimeMillis() - migrateStart, costGetOldRequestCloudData - loadStart, System.currentTimeMillis() - costUpdateDB, "request_cloud", "gsdk_request_cloud_migration_time", "");
            ModuleManager.INSTANCE.getService(ICacheService.class).putLong("gsdk_cache_repo", "gsdk_request_cloud_migration_time", 0L);

        } else {
            DebugLogger.log("gsdk_request_cloud", "has migrate successed");
            // The already-migrated case is reported as result 1 with all durations 0.
            MigrateDataAppLog.appLogTableMigrateEnd(0, 1, 0L, 0L, 0L, "request_cloud", "gsdk_request_cloud_migration_time", "");
        }

        // Request regardless of the migration outcome
        dispatchCloudRequest(scene);
        DebugLogger.log("gsdk_request_cloud", "end synchronized");
    }
}
