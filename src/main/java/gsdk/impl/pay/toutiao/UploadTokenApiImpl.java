/*
 * Posts an order's token to the receipt endpoint and turns the reply into a PayCallback call.
 * startUpload converts the OrderInfo to form parameters, adds the payment channel and the pay
 * environment, then posts through HttpPoster. onResponse calls onSuccess only when the parsed data
 * reports a finished transaction. Every other outcome, including network errors, goes through
 * notifyFailure with code 205. The UploadEventTracker is started before each post and ended on
 * each outcome. release clears the callback so later replies are ignored.
 */
package gsdk.impl.pay.toutiao;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.google.gson.Gson;

import googlepay.api.GooglePayResult;
import googlepay.api.HttpCallback;
import googlepay.impl.net.entity.ReceiptResponseEntity;
import googlepay.impl.net.entity.ResponseEntity;

import java.util.Map;

import org.json.JSONObject;

/**
 * 上传 token Api 实现
 *
 */
public class UploadTokenApiImpl implements UploadTokenApi {

    /**
     * Set to null by release; the response handlers check it before each use.
     */
    private PayCallback<ResponseEntity> callback;

    private OrderInfo tokenInfo;

    /**
     * Static, so it affects every instance. When true, sendUploadRequest fails at once with a
     * result carrying only a message, before the tracker starts and without any request.
     */
    public static boolean simulateUploadError = false;

    private UploadEventTracker uploadRecorder;

    public UploadTokenApiImpl(OrderInfo info, PayCallback<ResponseEntity> callback) {
        this.tokenInfo = info;
        this.callback = callback;
        if (info != null) {
            // The recorder exists only for non-null info. startUpload returns early on null info,
            // so begin and end are never reached without it.
            this.uploadRecorder = new UploadEventTracker("upload_token", info.getOrderId(), info.getProductId());
        }
    }

    @Override
    public void startUpload() {
        // Missing token info fails immediately with 205/2051 and sends no request.
        if(tokenInfo == null){
            if(callback != null) {
                callback.onFailed(new GooglePayResult(205, 2051, "upload token failed because tokeninfo is empty."));
            }
            return;
        }

        Map<String,String> requestParam = TokenInfoBuilder.toParams(tokenInfo);
        requestParam.put("payment_channel", "googleplay");
        String envCode = fetchPayEnv();
        requestParam.put("envcode", envCode);
        sendUploadRequest(requestParam);
    }

    private String fetchPayEnv(){
        // Without the secure service the pay environment is an empty string, and it is still sent
        // as envcode.
        ISecureService secureService = ModuleManager.INSTANCE.getService(ISecureService.class);

        if(secureService != null) {
            return secureService.getPayEnv();
        }

        return "";
    }

    private void sendUploadRequest(Map<String,String> requestParam) {
        // Logs every request parameter as one "key : value" line.
        StringBuilder builder = new StringBuilder();
        builder.append("UploadTokenApiImpl: upload token param is:");
        for(Map.Entry<String,String> entry : requestParam.entrySet()) {
            builder.append(entry.getKey());
            builder.append(" : ");
            builder.append(entry.getValue());
            builder.append("\n");

        }
        PayLog.info("{GooglePay}", builder.toString());

        String receiptUrl = UploadTokenApi.getReceiptUrl();
        if(UploadTokenApiImpl.simulateUploadError){
            callback.onFailed(new GooglePayResult().withMessage("simulate up token error,return without any operation "));
            return;
        }
        uploadRecorder.begin();
        HttpPoster.post(receiptUrl, requestParam, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                // After release the reply is ignored without ending the upload record.
                if (callback == null) {
                    PayLog.error("{GooglePay}", "UploadTokenApiImpl: mUploadTokenApiCallback is null");
                    return;
                }
                PayLog.info("{GooglePay}", "UploadTokenApiImpl: response is: " + response);

                String responseMessage = "";
                ReceiptResponseEntity successResponse = null;
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt yields 0 when code is absent. code is copied into errorCode only on
                    // success, and the upload states turn a nonzero errorCode into a 205 result.
                    // So a reply with code 1 whose data marks the transaction finished still
                    // reaches onSuccess.
                    int code = object.optInt("code");
                    PayLog.info("{GooglePay}", "code => " + code);

                    Gson gson = new Gson();
                    ReceiptResponseEntity receiptResponse = gson.fromJson(response, ReceiptResponseEntity.class);

                    // A null entity, null data or an unfinished transaction all count as failures.
                    // The failure carries the server code and message.
                    if (receiptResponse != null && receiptResponse.data != null && receiptResponse.data.isFinishTransaction) {
                        receiptResponse.errorCode = code;
                        PayLog.info("{GooglePay}", "UploadTokenApiImpl: upload token service response success.");
                        uploadRecorder.end( true, null);
                        successResponse = receiptResponse;
                    } else {
                        responseMessage = receiptResponse == null ? "receiptResponse is null." : receiptResponse.message;
                        PayLog.error("{GooglePay}", "UploadTokenApiImpl: upload token service response failed, message is: " + responseMessage);
                        notifyFailure(new GooglePayResult(205, code, responseMessage));
                    }

                } catch (Throwable e) {
                    // Malformed JSON lands here with detail 2021.
                    responseMessage = "UploadTokenApiImpl: upload token service response failed, message is: " + e.getLocalizedMessage();
                    PayLog.error("{GooglePay}", responseMessage);
                    notifyFailure(new GooglePayResult(205, 2021, responseMessage));

                }
                // onSuccess is called outside the try block, so an exception thrown by the
                // callback is not turned into a 2021 upload failure.
                if (successResponse != null && UploadTokenApiImpl.this.callback != null) {
                    callback.onSuccess(successResponse);
                }
            }

            @Override
            public void onFailed(GooglePayResult pipoResult) {

                // A missing network result is replaced by 205/3001. A present one keeps its detail
                // code but has its main code overwritten to 205.
                if (pipoResult == null) {
                    pipoResult = new GooglePayResult().withErrorCode(205)
                            .withDetailErrorCode(3001).withMessage("network error but pipoResult is null");

                } else {
                    pipoResult.setCode(205);
                }

                notifyFailure(pipoResult);
            }

            // The upload record is ended as failed before the callback runs, even when release
            // already cleared the callback.
            private void notifyFailure(GooglePayResult result){
                uploadRecorder.end( false, result);
                if (callback != null) {
                    callback.onFailed(result);
                }
            }
        });
    }

    @Override
    public void release() {
        // Cuts the link to the callback. Replies arriving afterwards are dropped in onResponse,
        // and failures only end the upload record.
        this.callback = null;
    }
}
