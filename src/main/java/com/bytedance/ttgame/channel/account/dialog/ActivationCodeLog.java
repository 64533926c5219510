/*
 * Builds small JSON payloads for the login and activation-code screens and passes them to the main
 * internal service's sendLog under fixed event names. Each static method stands alone, and
 * login_id is read from the config service at the moment of the call. The methods handle errors
 * differently: some drop the event and some still send a partly filled payload.
 */
package com.bytedance.ttgame.channel.account.dialog;

import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ActivationCodeLog {

    /**
     * "way" is left out when it is null or empty. A JSONException still lets the event go out with
     * whatever fields were set before the failure.
     */
    public static void sendLoginShowClose(String way, String page) {
        JSONObject log_data = new JSONObject();
        try {
            if (!TextUtils.isEmpty(way)) {
                log_data.put("way", way);
            }
            log_data.put("page", page);
            log_data.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
        } catch (JSONException e) {
            // ignored, the log is sent with whatever was filled in
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_show_close", log_data);
    }

    public static void showActivationCodeView() {
        try {
            JSONObject params = new JSONObject();
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("activation_code_conversion_show", params);
        } catch (Exception e) {
            Timber.tag("gsdk").e(e);
        }
    }

    /**
     * Unlike sendLoginShowClose, the send is inside the try block, so a JSONException drops the
     * whole event.
     */
    public static void sendLoginShow(String page, String source) {
        JSONObject log_data = new JSONObject();
        try {
            log_data.put("page", page);
            log_data.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            log_data.put("source", source);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_show", log_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The view model passes 1 for a zero result code and 0 for any other code. Any exception,
     * including one from the service lookup, is logged under the "gsdk" tag instead of being
     * thrown.
     */
    public static void verifyActivationCodeResult(int status) {
        try {
            JSONObject params = new JSONObject();
            params.put("status", status);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("activation_code_convert_result", params);
        } catch (Exception e) {
            Timber.tag("gsdk").e(e);
        }
    }

}
