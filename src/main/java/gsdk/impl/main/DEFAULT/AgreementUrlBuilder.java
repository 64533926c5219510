/*
 * Picks the user-agreement and privacy-policy URLs from string resources by build flavor and
 * channel. International builds get the plain account resource. CN builds whose channel op is
 * exactly "bsdk" get the same account resource with aid, channel_id, app_version and sdk_version
 * appended as query parameters. Every other build gets the channel resource. Both public methods
 * follow the same three-way order, and isCnBsdkChannel is consulted only after the i18n check
 * fails.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.R;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;

public class AgreementUrlBuilder {
    public static String getUserAgreementUrl(Context context){
        // The i18n check comes first, so an i18n build never reaches the channel check, even when
        // its channel op is "bsdk".
        if (FlavorUtilKt.isI18nFlavor()) {
            return context.getResources().getString(R.string.gsdk_account_default_user_pro);
        }
        if(isCnBsdkChannel()){
            StringBuffer stringBuffer = new StringBuffer();
            SdkConfig sdkConfig = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();
            String userProUrl = context.getResources().getString(R.string.gsdk_account_default_user_pro);
            // The result has the form base?aid=A&channel_id=C&app_version=V&sdk_version=S, because
            // the query starts with "?" right after the resource value. Each value is appended as
            // it comes, with no URL encoding.
            stringBuffer.append(userProUrl)
                    .append("?aid=").append(sdkConfig.appId)
                    .append("&").append("channel_id=").append(sdkConfig.getChannelOp())
                    .append("&").append("app_version=").append(AppInfoUtil.getAppVersionName(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()))
                    .append("&").append("sdk_version=").append(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion());

            return stringBuffer.toString();
        }

        // Builds that are not i18n and not CN "bsdk" fall back to the channel resource. This
        // includes CN builds on other channels and builds of neither flavor.
        return context.getResources().getString(R.string.gsdk_channel_default_user_pro);
    }

    public static String getPrivacyPolicyUrl(Context context){
        if(FlavorUtilKt.isI18nFlavor()){
            return context.getResources().getString(R.string.gsdk_account_default_private_pro);
        }
        if(isCnBsdkChannel()){
            StringBuffer stringBuffer = new StringBuffer();
            SdkConfig sdkConfig = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();
            String privacyProUrl = context.getResources().getString(R.string.gsdk_account_default_private_pro);
            stringBuffer.append(privacyProUrl)
                    .append("?aid=").append(sdkConfig.appId)
                    .append("&").append("channel_id=").append(sdkConfig.getChannelOp())
                    .append("&").append("app_version=").append(AppInfoUtil.getAppVersionName(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()))
                    .append("&").append("sdk_version=").append(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion());

            return stringBuffer.toString();
        }
        return context.getResources().getString(R.string.gsdk_channel_default_private_pro);
    }

    /**
     * This is true only for the CN flavor with a channel op equal to "bsdk", compared
     * case-sensitively. Calling "bsdk".equals(...) means a null channel op gives false instead of
     * throwing.
     */
    private static boolean isCnBsdkChannel() {
        if (FlavorUtilKt.isCnFlavor()) {
            return "bsdk".equals(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp());
        }
        return false;
    }
}
