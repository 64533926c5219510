/*
 * Turns account-call results, third-party authorization results, user-info responses and logout
 * responses into GSDKError or UserInfoResponse objects that share one outer code scheme. The
 * converters for raw responses route the raw code through mapErrorCode to get the unified code and
 * through getErrorMessage to get a localized message. They also keep the raw code and message, and
 * pack the detail fields and log id into a JSON string. A null response, or any exception during
 * conversion, falls back to ClientErrorFactory, whose objects carry -105999. Localized strings are
 * read on every call from app contexts obtained through ModuleManager, so those services must be
 * registered before any conversion runs.
 */
package gsdk.impl.account.toutiao;

import android.text.TextUtils;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;
import com.bytedance.ttgame.sdk.module.utils.CertDateInvalidUtlis;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 错误转换工具类，用于将接口返回的错误码转换为SDK统一格式
 * 提供错误码映射、错误信息生成、响应转换等功能
 */
public class ErrorConverter {
    private static final String TAG = "gsdk_account_util";

    /**
     * 根据错误码和错误消息生成相应的错误提示
     * @param error 错误码
     * @param detailError 详细错误码
     * @param errMsg 错误消息
     * @return 格式化的错误提示信息
     */
    private static String getErrorMessage(int error, int detailError, String errMsg) {
        // Chooses the user-facing text. -1005 gives the cert-date string when the detail code is
        // -100030 and the network-error string otherwise. -1001 gives the third-login-cancel
        // string. Any other code keeps the server's own message. Each lookup goes through
        // IMainInternalService, so a missing service throws here, and the callers' try blocks
        // catch that.
        if (error == -1005) {
            if (detailError == -100030) {
                return ModuleManager.INSTANCE.getService(IMainInternalService.class)
                        .getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid);
            } else {
                return ModuleManager.INSTANCE.getService(IMainInternalService.class)
                        .getAppContext().getResources().getString(R.string.gsdk_account_network_error);
            }
        } else if (error == -1001) {
            return ModuleManager.INSTANCE.getService(IMainInternalService.class)
                    .getAppContext().getResources().getString(R.string.gsdk_account_three_login_cancel);
        } else {
            // For a code not listed above, a null or empty errMsg falls back to the
            // authorization-failed string. For example, (500, 0, "") returns that resource, while
            // (500, 0, "busy") returns "busy".
            if (TextUtils.isEmpty(errMsg)) {
                return ModuleManager.INSTANCE.getService(IMainInternalService.class)
                        .getAppContext().getResources().getString(R.string.gsdk_account_authorization_failed);
            }
            return errMsg;
        }
    }

    /**
     * 将错误码映射为SDK统一的错误码
     * @param error 原始错误码
     * @return SDK统一错误码
     */
    private static int mapErrorCode(int error) {
        // Maps raw codes to unified ones through a fixed table, and several raw codes can share
        // one result. For example, -1005 and -12 both give -103001, -1001 and -2 both give
        // -100001, and 1902 gives -100003.
        if (error == -1005) {
            error = -103001;
        } else if (error == -1004) {
            error = -100002;
        } else if (error == -1001 || error == -2) {
            error = -100001;
        } else if (error == -15 || error == -14 || error == -13 || error == -12) {
            error = -103001;
        } else if (error == 2016) {
            error = -100008;
        } else if (error == 7) {
            error = -100011;
        } else if (error == 1902) {
            error = -100003;
        } else if (!isSessionError(error)) {
            error = -100999;
        }
        return error;
    }

    /**
     * 将基础API响应转换为SDK统一错误类型
     * @param response 基础API响应对象
     * @return SDK统一错误类型
     */
    public static GSDKError fromApiResponse(com.bytedance.sdk.account.api.call.b response) {
        GSDKError error;
        // A null response is reported as a client error rather than thrown.
        if (response == null) {
            error = ClientErrorFactory.createClientError("base api response is null");
        } else {
            // JSONObject.put declares a checked JSONException, and getErrorMessage can fail during
            // its resource lookup. The broad catch turns either failure into a client error, so
            // callers get an error object instead of an exception.
            try {
                error = new GSDKError(mapErrorCode(response.error),
                        getErrorMessage(response.error, response.mDetailErrorCode, response.errorMsg),
                        response.error,
                        response.errorMsg,
                        new JSONObject()
                                .put("mDetailErrorCode", response.mDetailErrorCode)
                                .put("mDetailErrorMsg", response.mDetailErrorMsg)
                                .put("logId", response.logId).toString()
                );
            } catch (Exception e) {
                error = ClientErrorFactory.createClientError("json parse failed");
            }
        }
        return error;
    }

    /**
     * 将第三方授权响应转换为SDK统一错误类型
     * @param response 平台授权响应对象
     * @return SDK统一错误类型
     */
    public static GSDKError fromPlatformResponse(com.bytedance.sdk.account.platform.base.PlatformAuthorizeResponse response) {
        GSDKError error;
        if (response == null) {
            error = ClientErrorFactory.createClientError("authorize error response is null");
        } else {
            try {
                // The default -100999 is kept when the platform code is not numeric. Otherwise the
                // parsed value goes through mapErrorCode, so "-1001" yields -100001.
                int platFormCode = -100999;

                // isNumeric also accepts "", "-" and digit strings too long for an int. For those,
                // Integer.parseInt throws and the catch below takes over.
                if (isNumeric(response.platformErrorCode)) {
                    platFormCode = Integer.parseInt(response.platformErrorCode);
                    platFormCode = mapErrorCode(platFormCode);
                }

                int errorCode = -100999;

                // The raw code is parsed a second time and kept unmapped. So for "1902" the error
                // carries -100003 as its code and 1902 as its raw code.
                if (isNumeric(response.platformErrorCode)) {
                    errorCode = Integer.parseInt(response.platformErrorCode);
                }

                // The message is chosen from the raw code with detail 0, so -1005 takes the
                // network-error string here and never the cert-date one. A non-numeric code gives
                // -100999, and so the platform message or, if that is empty, the
                // authorization-failed string.
                error = new GSDKError(platFormCode,
                        getErrorMessage(errorCode, 0, response.platformErrorMsg),
                        errorCode,
                        response.platformErrorMsg,
                        new JSONObject()
                                .put("platformErrorCode", response.platformErrorCode)
                                .put("platformErrorMsg", response.platformErrorMsg)
                                .put("platformErrorDetail", response.platformErrorDetail)
                                .put("logId", response.logid)
                                .put("extras", response.extras == null ? "" : response.extras.toString()).toString()
                );
            } catch (Exception e) {
                // Number-parsing and JSON failures both end here, labeled with the raw platform
                // code string.
                error = ClientErrorFactory.createClientError("integer parse int failed:" + response.platformErrorCode);
            }
        }
        return error;
    }

    /**
     * 将用户API响应转换为SDK统一错误类型
     * @param response 用户API响应对象
     * @return SDK统一错误类型
     */
    public static GSDKError fromUserResponse(com.bytedance.sdk.account.api.call.h response) {
        GSDKError error;
        // Same conversion as fromApiResponse: mapped code, chosen message, raw code and raw
        // message, plus the detail fields and log id as JSON.
        if (response != null) {
            try {
                error = new GSDKError(mapErrorCode(response.error),
                        getErrorMessage(response.error, response.mDetailErrorCode, response.errorMsg),
                        response.error,
                        response.errorMsg,
                        new JSONObject()
                                .put("mDetailErrorCode", response.mDetailErrorCode)
                                .put("mDetailErrorMsg", response.mDetailErrorMsg)
                                .put("logId", response.logId).toString()
                );
            } catch (Exception e) {
                error = ClientErrorFactory.createClientError("json parse failed");
            }
        } else {
            error = ClientErrorFactory.createClientError("user api response is null");
        }
        return error;
    }

    /**
     * 将用户API响应转换为UserInfoResponse类型
     * @param response 用户API响应对象
     * @return UserInfoResponse对象
     */
    public static UserInfoResponse toUserInfoResponse(com.bytedance.sdk.account.api.call.h response) {
        UserInfoResponse resp;
        if (response != null) {
            try {
                // Fills a UserInfoResponse field by field, using the same mapping as
                // fromUserResponse. No JSON is built here, so the catch covers failures such as
                // getErrorMessage's resource lookup.
                resp = new UserInfoResponse();
                resp.code = mapErrorCode(response.error);
                resp.message = getErrorMessage(response.error, response.mDetailErrorCode, response.errorMsg);
                resp.errorCode = response.error;
                resp.errorMsg = response.errorMsg;
                resp.detailErrorCode = response.mDetailErrorCode;
                resp.detailErrorMsg = response.mDetailErrorMsg;
                // With isServerError false, fromUserInfoResponse reuses code as the final code
                // instead of converting it again through ServerErrorCodeMapping.
                resp.isServerError = false;
                resp.logId = response.logId;
            } catch (Exception e) {
                resp = ClientErrorFactory.createClientResponse("json parse failed");
            }
        } else {
            resp = ClientErrorFactory.createClientResponse("user api response is null");
        }
        return resp;
    }

    /**
     * 将用户信息响应转换为SDK统一错误类型
     * @param response 用户信息响应对象
     * @return SDK统一错误类型
     */
    public static GSDKError fromUserInfoResponse(UserInfoResponse response) {
        GSDKError error;
        if (response != null) {
            try {
                // Every field of the response is serialized into the extra JSON string, and both
                // branches below use it.
                String errMsg = new JSONObject()
                        .put("code", response.code)
                        .put("message", response.message)
                        .put("errorCode", response.errorCode)
                        .put("errorMsg", response.errorMsg)
                        .put("detailErrorCode", response.detailErrorCode)
                        .put("detailErrorMsg", response.detailErrorMsg)
                        .put("logId", response.logId)
                        .put("isServerError", response.isServerError).toString();

                // For server-side responses, code holds a server code, which
                // ServerErrorCodeMapping converts into the unified code. The original server code
                // is then kept as the raw code.
                if (response.isServerError) {
                    error = new GSDKError(ServerErrorCodeMapping.convertServerErrorCode(response.code),
                            response.message,
                            response.code,
                            response.errorMsg,
                            errMsg
                    );
                } else {
                    // Client-side responses, such as those from toUserInfoResponse or the
                    // factories below, already hold a unified code and a raw errorCode, so both
                    // pass through unchanged.
                    error = new GSDKError(response.code, response.message, response.errorCode, response.errorMsg, errMsg);
                }
            } catch (Exception e) {
                error = ClientErrorFactory.createClientError("json parse failed");
            }
        } else {
            error = ClientErrorFactory.createClientError("user info response is null");
        }
        return error;
    }

    /**
     * 将登出设备响应转换为SDK统一错误类型
     * @param response 登出设备响应对象
     * @return SDK统一错误类型
     */
    public static GSDKError fromLogoutResponse(LogIdResponse response) {
        GSDKError error;
        if (response != null) {
            try {
                // Logout responses are always treated as server results. code is converted by
                // ServerErrorCodeMapping, and message serves both as the display text and as the
                // raw message.
                error = new GSDKError(ServerErrorCodeMapping.convertServerErrorCode(response.code),
                        response.message,
                        response.code,
                        response.message,
                        new JSONObject()
                                .put("code", response.code)
                                .put("message", response.message)
                                .put("logId", response.logId).toString()
                );
            } catch (Exception e) {
                error = ClientErrorFactory.createClientError("json parse failed");
            }
        } else {
            error = ClientErrorFactory.createClientError("logout device response is null");
        }
        return error;
    }

    /**
     * 判断字符串是否为可带正负号的数字形式
     * @param str 待判断的字符串
     * @return 是否匹配
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        // The pattern allows an optional sign followed by zero or more digits, so "", "+" and "-"
        // return true, as does "-1001". A null input is rejected above. The pattern is compiled
        // again on every call.
        return Pattern.compile("^[-+]?[\\d]*$").matcher(str).matches();
    }

    /**
     * 判断错误码是否为-105027或-105020至-105022之一，这些错误码映射时保留原值
     * @param error 错误码
     * @return 是否匹配
     */
    public static boolean isSessionError(int error) {
        // These four codes survive mapErrorCode unchanged; any other code missing from its table
        // becomes -100999.
        switch (error) {
            case -105027:
            case -105022:
            case -105021:
            case -105020:
                return true;
            default:
                return false;
        }
    }

    /**
     * 创建空的用户信息响应对象
     */
    public static class EmptyResponseFactory {
        /**
         * 创建默认的空响应对象
         * @return 空的UserInfoResponse对象
         */
        public static UserInfoResponse emptyResponse() {
            UserInfoResponse userInfoResponse = new UserInfoResponse();
            // Only code and isServerError are set, so message, errorCode and the other fields keep
            // their defaults. Because isServerError is false, fromUserInfoResponse passes -102801
            // through as is.
            userInfoResponse.code = -102801;
            userInfoResponse.isServerError = false;
            return userInfoResponse;
        }
    }

    /**
     * 用于创建固定错误码的错误对象的构建器
     */
    public static class ErrorBuilder {

        /**
         * 创建GSDK错误对象
         * @param detailMessage 错误提示信息
         * @param errorMsg 原始错误信息
         * @return GSDK错误对象
         */
        public static GSDKError create(String detailMessage, String errorMsg) {
            // The fixed pair -100001 / -1001 matches what mapErrorCode yields for a raw -1001, so
            // these errors look like converted ones for that code.
            return new GSDKError(-100001,
                    detailMessage,
                    -1001,
                    errorMsg);
        }
    }

    /**
     * 用于创建网络相关错误的错误工厂
     */
    public static class NetworkErrorFactory {

        /**
         * 创建默认的网络错误响应对象
         * @return 网络错误响应对象
         */
        public static UserInfoResponse defaultResponse() {
            return createResponse(null);
        }

        /**
         * 根据错误消息创建网络错误响应对象
         * @param errMsg 错误消息
         * @return 网络错误响应对象
         */
        public static UserInfoResponse createResponse(String errMsg) {
            UserInfoResponse resp = new UserInfoResponse();
            // -103001 is the same unified code that mapErrorCode gives for -1005. errorCode is
            // fixed at -3000 here, whatever connection type createError would report.
            resp.code = -103001;
            // The message depends on errMsg: if CertDateInvalidUtlis recognizes it, the cert-date
            // string is used, otherwise the network-error string. The two strings come from the
            // app contexts of two different services, IMainInternalService and
            // ICoreInternalService.
            if (CertDateInvalidUtlis.isCertDateInvalid(errMsg)) {
                resp.message = ModuleManager.INSTANCE.getService(IMainInternalService.class)
                        .getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid);
            } else {
                resp.message = ModuleManager.INSTANCE.getService(ICoreInternalService.class)
                        .getAppContext().getResources().getString(R.string.gsdk_account_network_error);
            }
            resp.errorCode = -3000;
            resp.errorMsg = errMsg;
            resp.isServerError = false;
            return resp;
        }

        /**
         * 创建默认的网络错误对象
         * @return 网络错误对象
         */
        public static GSDKError defaultError() {
            return createError(null);
        }

        /**
         * 根据错误消息创建网络错误对象
         * @param errMsg 错误消息
         * @return 网络错误对象
         */
        public static GSDKError createError(String errMsg) {
            String message;
            // Same message choice as in createResponse. Only the raw code differs, because here it
            // comes from getNetworkErrorCode.
            if (CertDateInvalidUtlis.isCertDateInvalid(errMsg)) {
                message = ModuleManager.INSTANCE.getService(IMainInternalService.class)
                        .getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid);
            } else {
                message = ModuleManager.INSTANCE.getService(ICoreInternalService.class)
                        .getAppContext().getResources().getString(R.string.gsdk_account_network_error);
            }
            return new GSDKError(-103001,
                    message,
                    getNetworkErrorCode(),
                    errMsg);
        }

        /**
         * 获取网络错误码
         * @return 网络错误码
         */
        private static int getNetworkErrorCode() {
            // Returns -3011 when the net service reports connection type -1 or 1. It returns -3000
            // for any other type or when the service is not registered.
            final INetService service = ModuleManager.INSTANCE.getService(INetService.class);
            int errorCode = -3000;
            if (null != service) {
                int type = service.getNetEffectiveConnectionType();
                if (type == -1 || type == 1) {
                    errorCode = -3011;
                    return errorCode;
                }
            }
            return errorCode;
        }
    }

    /**
     * 用于创建客户端错误的错误工厂
     */
    public static class ClientErrorFactory {

        /**
         * 创建客户端错误响应对象
         * @param errMsg 错误消息
         * @return 客户端错误响应对象
         */
        public static UserInfoResponse createClientResponse(String errMsg) {
            UserInfoResponse resp = new UserInfoResponse();
            // Client responses use -105999 for both code and errorCode. errMsg becomes the raw
            // message and the client-error string the display text.
            resp.code = -105999;
            resp.message = ModuleManager.INSTANCE
                    .getAppContext().getResources().getString(R.string.gsdk_account_client_error);
            resp.errorCode = -105999;
            resp.errorMsg = errMsg;
            resp.isServerError = false;
            return resp;
        }

        /**
         * 创建默认的客户端错误对象
         * @param errMsg 错误消息
         * @return 客户端错误对象
         */
        public static GSDKError createClientError(String errMsg) {
            return createClientErrorWithCode(-105999, errMsg);
        }

        /**
         * 根据指定错误码创建客户端错误对象
         * @param code 错误码
         * @param errMsg 错误消息
         * @return 客户端错误对象
         */
        public static GSDKError createClientErrorWithCode(int code, String errMsg) {
            // The unified code is always -105999, and the passed code only becomes the raw code.
            // So createClientError("x") gives -105999 for both.
            return new GSDKError(-105999,
                    ModuleManager.INSTANCE
                            .getAppContext().getResources().getString(R.string.gsdk_account_client_error),
                    code,
                    errMsg);
        }
    }
}
