/*
 * Holds the activation-code request state for ActivationCodeActivity: the launch parameters, the
 * latest SdkUserInfo, and three single-shot events for loading, messages and closing.
 * verifyActivationCode adds the entered code to the parameters, picks the privatized or regular
 * login endpoint and enqueues the call. The callback turns the outcome into events and a stored
 * SdkUserInfo, which the activity reads when it is destroyed. A zero result code closes the
 * screen; any other outcome shows a message and leaves the screen open for another try.
 */
package com.bytedance.ttgame.channel.activationcode.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.ttgame.account.R;
import com.bytedance.ttgame.channel.account.SdkUserInfo;
import com.bytedance.ttgame.channel.account.api.LoginApi;
import com.bytedance.ttgame.channel.account.dialog.ActivationCodeLog;
import gsdk.impl.account.toutiao.MediatorSingleLiveEvent;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivationCodeViewModel extends AndroidViewModel {

    /**
     * The same map is reused for every attempt. Each call overwrites "activation_code", so only
     * the latest code is sent alongside the launch parameters.
     */
    private Map<String, Object> paramsMap;
    private boolean isCancel = false;

    private MediatorSingleLiveEvent<Boolean> needLoad = new MediatorSingleLiveEvent<>();
    private MediatorSingleLiveEvent<String> message = new MediatorSingleLiveEvent<>();
    private MediatorSingleLiveEvent<Boolean> closeEvent = new MediatorSingleLiveEvent<Boolean>();
    /**
     * Null until the first callback. After that it holds the server body on a response, or a
     * result with code -3000 on an empty body or a failure.
     */
    private SdkUserInfo sdkUserInfo;
    private LoginApi loginApi;

    public void setParamsMap(Map<String, Object> paramsMap) {
        this.paramsMap = paramsMap;
    }

    public ActivationCodeViewModel(Application application) {
        super(application);
        // Created once per view model, so every attempt goes through the same LoginApi built from
        // the account gsdk Retrofit instance.
        loginApi = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountGsdkRetrofit()
                .create(LoginApi.class);
    }

    public MediatorSingleLiveEvent<String> getMessage() {
        return message;
    }

    public MediatorSingleLiveEvent<Boolean> getNeedLoad() {
        return needLoad;
    }

    public MediatorSingleLiveEvent<Boolean> getCloseEvent() {
        return closeEvent;
    }

    public SdkUserInfo getSdkUserInfo() {
        return sdkUserInfo;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public void verifyActivationCode(String code) {
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        paramsMap.put("activation_code", code);
        needLoad.postValue(true);
        Call<SdkUserInfo> call = ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost() ?
                loginApi.loginPrivatization(true, paramsMap) :
                loginApi.login(true, paramsMap);
        call.enqueue(new Callback<SdkUserInfo>() {
            @Override
            public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> ssResponse) {
                needLoad.postValue(false);
                if (ssResponse.body() != null) {
                    sdkUserInfo = ssResponse.body();
                    // The x-tt-logid response header is copied onto the result, so the log id
                    // travels with the SdkUserInfo the activity later posts.
                    String logid = ActivationCodeViewModel.getTTLogId(ssResponse);
                    sdkUserInfo.setTtLogId(logid);
                    // A non-zero server code logs result 0 and shows the server's own message.
                    // Code 0 logs 1 and fires the close event, after which onDestroy posts this
                    // body unchanged.
                    if (ssResponse.body().getCode() != 0) {
                        ActivationCodeLog.verifyActivationCodeResult(0);

                        message.postValue(ssResponse.body().getMessage());
                    } else {
                        ActivationCodeLog.verifyActivationCodeResult(1);

                        closeEvent.postValue(true);
                    }
                } else {
                    // For an empty body the stored message is "network error", while the user sees
                    // the localized network-error string.
                    sdkUserInfo = new SdkUserInfo();
                    sdkUserInfo.setCode(-3000);
                    sdkUserInfo.setMessage("network error");
                    message.postValue(getApplication().getResources().getString(R.string.gsdk_account_network_error));
                }
            }

            @Override
            public void onFailure(Call<SdkUserInfo> call, Throwable throwable) {
                // On failure the stored message is the throwable's text, which may be null, while
                // the user sees the localized network-error string.
                needLoad.postValue(false);
                message.postValue(getApplication().getResources().getString(R.string.gsdk_account_network_error));
                sdkUserInfo = new SdkUserInfo();
                sdkUserInfo.setCode(-3000);
                sdkUserInfo.setMessage(throwable.getMessage());
            }
        });
    }

    /**
     * Header names are matched without regard to case, and when several match the last one wins.
     * For example, "X-TT-LOGID: a" followed by "x-tt-logid: b" gives "b". A null response, no
     * headers, or no match gives null.
     */
    public static String getTTLogId(SsResponse ssResponse) {
        String logId = null;
        if (ssResponse == null) {
            return logId;
        }
        List<Header> headers = ssResponse.headers();
        if (headers != null && headers.size() > 0) {
            for (Header header : headers) {
                if ("x-tt-logid".equalsIgnoreCase(header.getName())) {
                    logId = header.getValue();
                }
            }
        }
        return logId;
    }

}
