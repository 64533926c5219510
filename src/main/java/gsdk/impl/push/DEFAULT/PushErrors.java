/*
 * Converts a push error code into a GSDKError with its own code and description: -1002 maps to
 * -150001, -1004 to -150002, and any other code to -159999, while the incoming code, info and data
 * ride along as detail.
 */
package gsdk.impl.push.DEFAULT;

import com.bytedance.ttgame.base.GSDKError;

public class PushErrors {

    public static GSDKError buildError(int lvErrorCode, String errorInfo, String errorData) {
        int lmErrorCode;
        String lsErrorDesc;
        switch (lvErrorCode) {
            case -1002:
                lmErrorCode = -150001;
                lsErrorDesc = "推送日期设置异常";
                break;
            case -1004:
                lmErrorCode = -150002;
                lsErrorDesc = "推送达到上限";
                break;
            default:
                lmErrorCode = -159999;
                lsErrorDesc = "未知错误";
                break;
        }
        return new GSDKError(lmErrorCode, lsErrorDesc, lvErrorCode, errorInfo,errorData);
    }

    public static GSDKError buildErrorWithoutDetail(int lvErrorCode, String errorInfo) {
        // Passes an empty string as the error data.
        return buildError(lvErrorCode, errorInfo, "");
    }
}
