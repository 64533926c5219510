/*
 * Supplies app identity values from the SdkConfig given at construction and from the installed
 * package's version data read through AppInfoUtil. The channel getters try the channel read from
 * the Context first, then config.channel_data, then config.channel. The A/B, feedback and device
 * ID getters return fixed null, zero or empty values.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.util.StringUtil;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.bytedance.ttgame.sdk.module.utils.NumberUtils;

public class AppInfoAdapter implements com.ss.android.common.a_2 {

    private SdkConfig config;

    private final Context context;

    public AppInfoAdapter(Context context, SdkConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getAid() {
        return NumberUtils.getInteger(config.appId, 1807);
    }

    @Override
    public String getAbClient() {
        return null;
    }

    @Override
    public String getAbFeature() {
        return null;
    }

    @Override
    public long getAbFlag() {
        return 0;
    }

    @Override
    public String getAbGroup() {
        return null;
    }

    @Override
    public String getAbVersion() {
        return null;
    }

    @Override
    public String getAppName() {
        return config.appName;
    }

    @Override
    public String getChannel() {
        String channel = com.bytedance.reader_apk.d.getChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        if (!TextUtils.isEmpty(config.channel_data)) {
            return config.channel_data;
        }
        // Only getChannel has a fixed last resort. When there is no Context channel, no
        // channel_data, and config.channel is null or empty, it returns "GooglePlay", where
        // getTweakedChannel returns null.
        return StringUtil.isNullOrEmpty(config.channel) ? "GooglePlay" : config.channel;
    }

    @Override
    public String getTweakedChannel() {
        String channel = com.bytedance.reader_apk.d.getChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        if (!TextUtils.isEmpty(config.channel_data)) {
            return config.channel_data;
        }
        // Uses the same three-step lookup as getChannel but ends in null rather than a default
        // name, so the caller can see that no channel was configured.
        return StringUtil.isNullOrEmpty(config.channel) ? null : config.channel;
    }

    @Override
    public int getUpdateVersionCode() {
        // A configured updateVersionCode of 0 counts as unset. With 0 the installed package's
        // version code is used, while a configured 105 is returned as is.
        return config.updateVersionCode == 0 ? AppInfoUtil.getAppVersionCode(context) : config.updateVersionCode;
    }

    @Override
    public String getVersion() {
        return AppInfoUtil.getAppVersionName(context);
    }

    @Override
    public String getFeedbackAppKey() {
        return null;
    }

    @Override
    public int getVersionCode() {
        // getVersionCode and getManifestVersionCode both read the installed package's version
        // code, so they always agree; only getUpdateVersionCode can be overridden by config.
        return AppInfoUtil.getAppVersionCode(context);
    }

    @Override
    public int getManifestVersionCode() {
        return AppInfoUtil.getAppVersionCode(context);
    }

    @Override
    public String getManifestVersion() {
        return AppInfoUtil.getAppVersionName(context);
    }

    @Override
    public String getStringAppName() {
        return AppInfoUtil.getAppName(context);
    }

    @Override
    public String getDeviceId() {
        return "";
    }
}
