/*
 * Exposes analytics and device-identity calls to the SDK through ITeaAgent. Most methods forward
 * straight to a static method of TeaAgent, AppLog or NetUtil without keeping state.
 * fetchAppLogOpenUdid returns a fixed string, and getPangoLinkChannel reads the same Context
 * channel that AppInfoAdapter checks first.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;

import com.bytedance.ttgame.core.applog.ITeaAgent;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.applog.TeaAgent;

import java.util.Map;

import org.json.JSONObject;

/**
 * teaSdk的模块服务
 */
public class TeaAgentAdapter implements ITeaAgent {
    /**
     * 获取teaSdk的服务端设备id
     */
    @Override
    public String getServerDeviceId() {
        return TeaAgent.getServerDeviceId();
    }

    /**
     * 获取installId
     *
     * @return installId
     */
    @Override
    public String getInstallId() {
        return TeaAgent.getInstallId();
    }

    /**
     * 获取SSIDs
     *
     * @param ssids ssids
     */
    @Override
    public void getSSIDs(Map<String, String> ssids) {
        TeaAgent.getSSIDs(ssids);
    }

    /**
     * 尝试等待设备id初始化
     */
    @Override
    public void tryWaitDeviceInit() {
        // Runs synchronously, so any waiting TeaAgent does happens on the caller's thread.
        TeaAgent.tryWaitDeviceInit();
    }

    /**
     * 添加通用参数
     *
     * @param targetUrl 原始url
     */
    @Override
    public String addCommonParams(String targetUrl, boolean useAid) {
        // useAid is passed through unchanged, and the URL returned is AppLog's result.
        return AppLog.addCommonParams(targetUrl, useAid);
    }

    /**
     * 获取openUdid
     *
     * @return 固定值 openudid
     */
    @Override
    public String fetchAppLogOpenUdid() {
        // Always returns the literal "openudid" rather than a value fetched from AppLog.
        return "openudid";
    }

    @Override
    public String getPangoLinkChannel(Context context) {
        return com.bytedance.reader_apk.d.getChannel(context);
    }

    @Override
    public String getUserId() {
        return AppLog.getUserId();
    }

    @Override
    public void onNetConfigUpdate(JSONObject jsonObject, boolean isFirstFetch) {
        AppLog.onNetConfigUpdate(jsonObject, isFirstFetch);
    }

    @Override
    public void putCommonParams(Map<String, String> params, boolean needEncode) {
        NetUtil.putCommonParams(params, needEncode);
    }
}
