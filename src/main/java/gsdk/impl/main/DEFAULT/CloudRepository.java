/*
 * Fetches cloud-control configuration through NetworkBoundResource. The last stored row is read
 * from the database, and a network fetch always follows. A response carrying data is compared with
 * that earlier row, which may set a protocol-update flag in shared preferences, and is then stored
 * with id 1. The dbData field carries the earlier row from shouldFetch to the save or failure
 * callback, and both of those clear it. When a response is present, a "login_initialization" log
 * is sent, with code "0" on success. A per-scene request-state map is kept alongside for callers
 * to read and write.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.cloud.CloudApi;
import com.bytedance.ttgame.module.cloud.RequestCloudResponse;
import com.bytedance.ttgame.module.cloud.api.RequestState;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.RequestCloudDao;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.ttnet.org.chromium.base.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class CloudRepository implements CloudDataSource {

    /**
     * This is assigned on each fetchCloudData call rather than in the constructor, so the DAO is
     * looked up from the database service when a fetch begins.
     */
    private RequestCloudDao cloudDao;
    private final IRetrofit retrofit;
    private RequestCloudData dbData;
    // 每个场景的请求状态缓存
    private volatile HashMap<String, RequestState> requestStates = new HashMap<>();

    public CloudRepository(){
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createAccountGsdkRetrofit();
    }

    @Override
    public LiveData<Resource<RequestCloudData>> fetchCloudData(String traceId) {
        cloudDao = ModuleManager.INSTANCE.getService(IDatabaseService.class).requestCloudDao();

        // A new NetworkBoundResource is built on every call, so each call does its own database
        // read and network request.
        return new NetworkBoundResource<RequestCloudData, RequestCloudResponse>(
                SchedulerService.getInstance().getExecutor(0),
                SchedulerService.getInstance().getExecutor(3)) {

            @Override
            protected LiveData<RequestCloudData> loadFromDb() {
                try {
                    // If getLast throws, the error is logged and an empty MutableLiveData is
                    // returned instead, which holds no value.
                    return cloudDao.getLast();
                } catch (Exception e) {
                    Timber.tag("CloudRepository").e(e);
                    e.printStackTrace();
                }
                return new MutableLiveData<>();
            }

            @Override
            protected boolean shouldFetch(@Nullable RequestCloudData data) {
                //每次启动都需要拉云控
                return rememberDbData(data);
            }

            // This always returns true, so every launch fetches. As a side effect it keeps the
            // stored row, which is null when nothing was saved yet; in that case
            // checkProtocolUpdate returns early.
            boolean rememberDbData(@Nullable RequestCloudData data) {
                dbData = data;
                return true;
            }

            @Override
            protected void onFetchFailed(@Nullable RequestCloudResponse response) {
                handleFailure(response);
            }

            protected void handleFailure(@Nullable RequestCloudResponse requestCloudData) {
                // Clearing dbData on failure means the earlier row is not carried over to any
                // later save.
                dbData = null;
                // A null response sends no log at all.
                if (requestCloudData != null) {
                    sendLoginInitLog(String.valueOf(requestCloudData.code), requestCloudData.message);
                }
            }

            @Override
            protected LiveData<ApiResponse<RequestCloudResponse>> createCall() {
                CloudApi cloudApi = retrofit.create(CloudApi.class);
                Map<String, String> query = new HashMap<>();
                // The channel op is the only query parameter, and both endpoints below receive the
                // same map.
                query.put("channel_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp());

                // 根据私有化开关来选择使用的API
                if (ModuleManager
                    .INSTANCE
                    .getService(IRetrofitService.class)
                    .useAccountPrivatizationHost()) {
                    return cloudApi.requestCloudPrivatization(query);
                } else {
                    return cloudApi.requestCloud(query);
                }
            }

            @Override
            protected void saveCallResult(@NonNull RequestCloudResponse item) {
                saveResponse(item);
            }

            protected void saveResponse(@NonNull RequestCloudResponse cloudResponse) {
                // A response without data is neither compared, stored nor logged, and dbData is
                // left as it was.
                if (cloudResponse.data != null) {
                    // The comparison runs before dbData is cleared and before the insert, so the
                    // new cloud data is checked against the row as it stood before this fetch.
                    checkProtocolUpdate(cloudResponse.data, dbData);
                    dbData = null;
                    sendLoginInitLog(null, null);
                    // Every stored response is given id 1, so each save targets the same row key.
                    cloudResponse.data.id = 1;
                    try {
                        cloudDao.insert(cloudResponse.data);
                    } catch (Exception e) {
                        Timber.tag("CloudRepository").e(e);
                        e.printStackTrace();
                    }
                }
            }
        }.asLiveData();
    }

    private void checkProtocolUpdate(RequestCloudData cloudData, RequestCloudData dbData) {
        // No comparison is made without a previous row or when either new URL is empty. On first
        // launch the flag is therefore never set.
        if (dbData == null || TextUtils.isEmpty(cloudData.protocolUrl) || TextUtils.isEmpty(cloudData.policyUrl)) {
            return;
        }
        Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        // Once the flag is set, no further comparison runs; nothing in this class clears it.
        if (SpUtil.getSharedPreferences("updateProtocolTag", appContext, false)) {//已标记协议更新
            return;
        }

        // A null stored URL or a version that cannot be parsed throws inside this block. Such an
        // error is only logged as a warning, and the flag stays unchanged.
        try {
            boolean compareUrl = dbData.policyUrl.equals(cloudData.policyUrl)
                    && dbData.protocolUrl.equals(cloudData.protocolUrl);

            // This is false when a URL changed, without reading the versions, or as soon as the
            // cloud side carries a higher version for either document.
            boolean compareVersion = compareUrl
                    && isVersionAtLeast(dbData.policyUrlVersion, cloudData.policyUrlVersion)
                            && isVersionAtLeast(dbData.protocolUrlVersion, cloudData.protocolUrlVersion);

            Logger.d("gsdk_protocol", "policyUrlVersion: " + dbData.policyUrlVersion+" cloudData.policyUrlVersion: "+cloudData.policyUrlVersion+"dbData.protocolUrlVersion "+dbData.protocolUrlVersion+" cloudData.protocolUrlVersion:"+cloudData.protocolUrlVersion);
            Logger.d("gsdk_protocol", "compareUrl: " + compareUrl + " compareVersion: " + compareVersion);
            // For example, with a stored policy version "1.0.0" and a cloud version "1.1.0",
            // isVersionAtLeast returns false, so compareVersion is false and the flag is set.
            if (!compareUrl || !compareVersion) {
                SpUtil.setSharedPreferences("updateProtocolTag", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            }
        } catch (Exception e) {
            Timber.tag("CloudRepository").w(e);
        }
    }

    /**
     * Compares the parts of the old version split on dots, as ints, from the first: the first part
     * that differs decides. For example, "1.2.0" against "1.3.0" gives false, and "2.0.0" against
     * "1.5.0" gives true. A null or empty old version counts as
     * "0.0.0". New parts beyond the old length are ignored, so "1.2" against "1.2.1" gives true. A
     * non-numeric part, or a new version with fewer parts, throws.
     */
    private boolean isVersionAtLeast(String oldVersion, String newVersion) {
        if (oldVersion == null || TextUtils.isEmpty(oldVersion)) {
            oldVersion = "0.0.0";
        }

        String[] oldNames = oldVersion.split("\\.");
        // A null newVersion throws a NullPointerException here, which checkProtocolUpdate catches.
        // Equal versions run the whole loop and return true at the end.
        String[] newNames = newVersion.split("\\.");

        for (int i = 0; i < oldNames.length; i++) {
            int oldNumber = Integer.parseInt(oldNames[i]);
            int newNumber = Integer.parseInt(newNames[i]);
            if (oldNumber < newNumber) {
                return false;
            }
            if (oldNumber > newNumber) {
                return true;
            }
        }
        return true;
    }

    private void sendLoginInitLog(String errorCode, String errorMsg) {
        JSONObject extra = new JSONObject();
        try {
            // Success calls this with nulls, which produces error_code "0" and an empty error_msg.
            extra.put("error_code", TextUtils.isEmpty(errorCode) ? "0" : errorCode);
            extra.put("error_msg", TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
            extra.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_initialization", extra);
    }

    /**
     * 获取当前请求状态
     *
     * @param traceId 场景id
     * @return 请求状态
     */
    public RequestState getRequestState(String traceId) {
        // Ids never stored, including any id that setRequestState ignores, read as NOT_REQUEST.
        RequestState requestState = requestStates.get(traceId);
        if (requestState == null) {
            requestState = RequestState.NOT_REQUEST;
        }
        return requestState;
    }

    /**
     * set当前场景的请求状态
     *
     * @param traceId      场景id
     * @param requestState 请求状态
     */
    public void setRequestState(String traceId, RequestState requestState) {
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        // Only the two listed scene ids are stored. Any other non-empty id is dropped without
        // notice, so getRequestState keeps returning NOT_REQUEST for it.
        switch (traceId){
            case "source_channel_init_on_home_activity":
                requestStates.put("source_channel_init_on_home_activity", requestState);
                break;
            case "source_channel_load_cloud_info_after_did_ready":
                requestStates.put("source_channel_load_cloud_info_after_did_ready", requestState);
                break;
        }
    }
}
