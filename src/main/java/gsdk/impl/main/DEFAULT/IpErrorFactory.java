/*
 * Converts a raw IP lookup error code into a GSDKError. Code 0 yields a plain success, and every
 * other code yields LocationCommonErrorCode.GET_IP_FAIL with the original code, message and data
 * kept alongside.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.loccom.api.common.LocationCommonErrorCode;

/**
 * IP相关错误创建工厂
 */
public class IpErrorFactory {
    
    public static GSDKError createIpError(int originalErrorCode, String originalMessage, String originalData) {
        int gsdkErrorCode;
        String gsdkMessage;
        
        switch (originalErrorCode) {
            case 0:
                // 成功时直接返回成功结果
                return new GSDKError(0, "成功");
            case -211030:
                gsdkErrorCode = LocationCommonErrorCode.GET_IP_FAIL;
                gsdkMessage = "IP获取失败";
                break;
            // -211030 and any unlisted code map the same way. For example, -1 gives GET_IP_FAIL
            // carrying -1 as the original code.
            default:
                gsdkErrorCode = LocationCommonErrorCode.GET_IP_FAIL;
                gsdkMessage = "IP获取失败";
                break;
        }
        
        // 带上原始错误码和错误信息
        return new GSDKError(gsdkErrorCode, gsdkMessage, originalErrorCode, originalMessage, originalData);
    }
    
    /**
     * 创建不带附加数据的IP错误
     * @param originalErrorCode 原始错误码
     * @param customMessage 原始错误信息
     * @return GSDKError对象
     */
    public static GSDKError createIpErrorWithMessage(int originalErrorCode, String customMessage) {
        // customMessage becomes the original message, and the data argument is an empty string.
        return createIpError(originalErrorCode, customMessage, "");
    }
}
