/*
 * Maps a server result code to a GSDKError in the SDK's own code range, keeping the server's code,
 * message and data alongside.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.base.GSDKError;

/**
 * 服务端错误码映射器
 * 将服务端错误码映射到 GSDK 错误码体系
 */
public class ServerErrorMapper {

    /**
     * 将服务端错误码转换为 GSDKError
     *
     * @param serverCode 服务端错误码
     * @param serverMessage 服务端错误信息
     * @return GSDKError 对象
     */
    public static GSDKError toGsdkError(int serverCode, String serverMessage, String data) {
        int gsdkCode;
        String gsdkMessage;
        
        // Four server codes have fixed targets; for example, -80000 becomes -423001 with a
        // network-error message. Any other code, such as -1, becomes -429999. Even 0 goes through
        // the same constructor, becoming code 0 with "success".
        switch (serverCode) {
            case 0: // 成功
                gsdkCode = 0;
                gsdkMessage = "success";
                break;
            case -80001: // 必填参数错误
                gsdkCode = -420001;
                gsdkMessage = "必填参数错误";
                break;
            case -80000: // 网络错误
                gsdkCode = -423001;
                gsdkMessage = "网络错误";
                break;
            case -5000: // 服务端错误
                gsdkCode = -425000;
                gsdkMessage = "服务端错误";
                break;
            default: // 其他未知错误
                gsdkCode = -429999;
                gsdkMessage = "未知错误";
                break;
        }
        
        return new GSDKError(gsdkCode, gsdkMessage, serverCode, serverMessage, data);
    }

}
