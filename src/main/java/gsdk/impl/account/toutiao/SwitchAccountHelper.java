/*
 * Switches the signed-in account to the given user id and delivers the outcome to a
 * SwitchAccountCallback as a TTSwitchAccountResponse. The user id is sent as a decimal string
 * together with a callback object. Both the success and the error path build the response and wrap
 * it in Resource.success. Message "success" or "fail" tells them apart.
 */
package gsdk.impl.account.toutiao;

import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTDetailErrorInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;

import timber.log.Timber;

public class SwitchAccountHelper {
    public interface SwitchAccountCallback {
        void onResult(Resource<TTSwitchAccountResponse> resource);
    }

    public static void switchAccount(long userId, SwitchAccountCallback callback) {
        com.bytedance.sdk.account.f.instance().switchAuth(userId + "", new com.bytedance.sdk.account.api.callback.ah() {
            @Override
            public void onError(com.bytedance.sdk.account.api.call.b apiResponse, int error_code) {
                // The response is cast to aj before any check, so a different response type would
                // fail here rather than in handleError.
                com.bytedance.sdk.account.api.response.aj response = (com.bytedance.sdk.account.api.response.aj) apiResponse;
                handleError(response, error_code);
            }

            @Override
            public void onSuccess(com.bytedance.sdk.account.api.call.b apiResponse) {
                com.bytedance.sdk.account.api.response.aj response = (com.bytedance.sdk.account.api.response.aj) apiResponse;
                handleSuccess(response);
            }

            public void handleSuccess(com.bytedance.sdk.account.api.response.aj response) {
                // When the response is null, callback is never invoked, on this path and on the
                // error path alike.
                if (response != null) {
                    TTSwitchAccountResponse responseR = new TTSwitchAccountResponse();

                    responseR.message = "success";
                    responseR.data = responseR.new Data();

                    // The success path copies the response's own error and errorMsg fields, so a
                    // caller should still read error_code.
                    responseR.data.error_code = response.error;
                    responseR.data.description = response.errorMsg;
                    responseR.data.captcha = "";

                    Resource<TTSwitchAccountResponse> resource = Resource.success(responseR);
                    callback.onResult(resource);
                }
            }

            public void handleError(com.bytedance.sdk.account.api.response.aj response, int error_code) {
                if (response != null) {
                    TTSwitchAccountResponse responseR = new TTSwitchAccountResponse();

                    responseR.message = "fail";
                    responseR.data = responseR.new Data();

                    // The error path takes error_code from the callback argument, while
                    // detailErrorInfo below holds the response's own codes.
                    responseR.data.error_code = error_code;
                    // Detail code -100030 replaces the description with the
                    // certificate-date-invalid text; otherwise the response's error message is
                    // used.
                    if (response.mDetailErrorCode == -100030) {
                        responseR.data.description = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid);
                    } else {
                        // Code -1005 with an empty message gets the localized network-error text
                        // written into the response itself, so detailErrorInfo.errorMsg carries it
                        // too.
                        if (error_code == -1005 && TextUtils.isEmpty(response.errorMsg)) {
                            response.errorMsg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                        }
                        responseR.data.description = response.errorMsg;
                    }
                    Timber.tag("gsdk").e("switch_account error," + error_code + ",msg:"+response.mDetailErrorMsg);
                    responseR.data.captcha = "";

                    // The constructor arguments are placeholders; the next four lines overwrite
                    // every field with the response's values.
                    responseR.detailErrorInfo = new TTDetailErrorInfo(0, "", 0, "");
                    responseR.detailErrorInfo.errorCode = response.error;
                    responseR.detailErrorInfo.errorMsg = response.errorMsg;
                    responseR.detailErrorInfo.detailErrorCode = response.mDetailErrorCode;
                    responseR.detailErrorInfo.detailErrorMsg = response.mDetailErrorMsg;

                    Resource<TTSwitchAccountResponse> resource = Resource.success(responseR);
                    callback.onResult(resource);
                }
            }
        });
    }

}
