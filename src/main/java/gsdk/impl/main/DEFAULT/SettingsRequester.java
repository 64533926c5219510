/*
 * Fetches settings and vid info from the server at ChannelConstants.GSDK_SERVER_URL and packs them
 * into the object returned by the request override. The call runs synchronously on the calling
 * thread. Failures are reported through a returned object whose success field is false rather than
 * by throwing.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.core.cache.SettingsResponse;
import com.bytedance.ttgame.core.sdkmonitor.ModuleLogger;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.module.abtest.impl.api.UpdateSettingsApi;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import org.json.JSONObject;

import timber.log.Timber;

public class SettingsRequester implements com.bytedance.news.common.settings.api.c {

    private static final IModuleLogger logger = new ModuleLogger("gsdk_abtest_service");

    @Override
    public com.bytedance.news.common.settings.api.d request() {
        logger.d("SettingsRequestServiceImpl", "start");
        // Builds a fresh Retrofit instance on every call; the first argument is passed as true,
        // and the unique id and user creation time come from the game SDK config service.
        Call<SettingsResponse> settingsResponseCall = ModuleManager.INSTANCE.getService(IRetrofitService.class)
            .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
            .create(UpdateSettingsApi.class)
            .fetchSettings(true, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(),
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUserCreateTime());
        // 调用execute方法去请求网络获取Response数据
        SettingsResponse response = null;
        try {
            // execute blocks the calling thread until a response or an error arrives; an exception
            // leaves response null, which the check below turns into a failure.
            response = settingsResponseCall.execute().body();
            Timber.tag("gsdk_abtest_service").i("perfrom request abtest settings success.");
        } catch (Exception e) {
            logger.e("SettingsRequestServiceImpl", "error:" + e.getCause() + " " + e.getLocalizedMessage());
        }
        // A missing body and a body that reports failure both give success false with no data.
        if (response == null || !response.isSuccess()) {
            logger.d("SettingsRequestServiceImpl", "failed");
            com.bytedance.news.common.settings.api.d settingsResponse = new com.bytedance.news.common.settings.api.d();
            settingsResponse.success = false;
            return settingsResponse;
        }
        return parseSettings(response);
    }

    private com.bytedance.news.common.settings.api.d parseSettings(SettingsResponse response) {
        // request only calls this with a successful, non-null response, so null is returned here
        // only when that response has no data, and request then returns null as well.
        if (response == null || response.getData() == null) {
            return null;
        }

        com.bytedance.news.common.settings.api.d settingsResponse = new com.bytedance.news.common.settings.api.d();
        try {
            // Settings and vid info arrive as JSON strings, and a null string becomes an empty
            // object. If parsing throws, the stack trace is printed and the object is returned
            // with only the fields assigned before the failure.
            JSONObject settingJson = response.getData().getSettings() != null ? new JSONObject(response.getData().getSettings()) : new JSONObject();
            settingsResponse.success = response.isSuccess();
            settingsResponse.settingsData = new com.bytedance.news.common.settings.api.f(settingJson, null);
            JSONObject vidInfos = response.getData().getVidInfos() != null ? new JSONObject(response.getData().getVidInfos()) : new JSONObject();
            settingsResponse.vidInfo = vidInfos;
            logger.d("SettingsRequestServiceImpl", "settingJson:" + settingJson + " vids:" + vidInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return settingsResponse;
    }
}
