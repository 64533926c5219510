/*
 * Reacts to a push by opening the link it carries, or by bringing up the game's main activity when
 * it has none. A link matching Patterns.WEB_URL goes to the web view module if that module is
 * present. Any other non-empty link is sent as an ACTION_VIEW intent to whatever activities
 * resolve it. Without a link, the main activity named in SdkConfig is loaded by class name and
 * started. Each branch reports to the push track log.
 */
package gsdk.impl.push.DEFAULT;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.module.push.PushService;
import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

import java.util.List;

public class PushReceiver implements IPushCallback {

    private Context context;

    public PushReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceivedPush(PushInfo pushInfo) {
        PushService.Companion.getTrackUtil().i("gsdk_push_service", "onReceivedPush: " + pushInfo);
        String openUrl = pushInfo.getOpenUrl();

        if (openUrl != null && !TextUtils.isEmpty(openUrl)) {
            if (Patterns.WEB_URL.matcher(openUrl).matches()) {
                final IWebViewService webViewService = ModuleManager.INSTANCE.getService(IWebViewService.class);
                if (webViewService != null) {
                    webViewService.showWebView(context, "", openUrl, new IWebViewErrorCodeCallback() {
                        @Override
                        public void onErrorResponse(GSDKError gsdkError) {
                            PushService.Companion.getTrackUtil().i("gsdk_push_service", gsdkError.toString());
                        }
                    });
                } else {
                    Toast.makeText(context, "未接入WebView模块，无法打开链接", Toast.LENGTH_SHORT).show();
                    PushService.Companion.getTrackUtil().i("gsdk_push_service", "未接入WebView模块，无法打开链接");
                }
            } else {
                Intent webViewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
                // The context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
                // to start an activity from a non-Activity context.
                webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When no activity resolves the intent the list is empty and the push is dropped
                // without any log or toast.
                List<ResolveInfo> activityList = context.getPackageManager().queryIntentActivities(webViewIntent, 0);
                if (activityList != null && !activityList.isEmpty()) {
                    boolean flag = false;
                    for (ResolveInfo activityInfo : activityList) {
                        PushService.Companion.getGLog().i("IntransitActivity", "activityInfo: " + activityInfo.activityInfo.name);
                        PushService.Companion.getTrackUtil().i("gsdk_push_service", "IntransitActivity, activityInfo: " + activityInfo.activityInfo.name);
                        if ("com.bytedance.ttgame.module.push.IntransitActivity".equals(activityInfo.activityInfo.name)) {
                            flag = true;
                        }
                    }
                    // If any resolving handler is IntransitActivity the intent is not started at
                    // all, even when other handlers exist; the loop above still logs every
                    // handler.
                    if (!flag) {
                        context.startActivity(webViewIntent);
                    }
                }
            }
        } else {
            String mainActivity = null;
            final SdkConfig sdkConfig = ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig();
            // With no SdkConfig, mainActivity stays null and the empty check below logs and
            // returns.
            if (sdkConfig != null) {
                mainActivity = sdkConfig.mainActivityName;
            }
            if (TextUtils.isEmpty(mainActivity)) {
                PushService.Companion.getGLog().e("push", "not set main activity");
                PushService.Companion.getTrackUtil().e("gsdk_push_service", "not set main activity");
                return;
            }
            try {
                // The name must be a fully qualified class present in the app; otherwise
                // ClassNotFoundException is logged and nothing is launched.
                Intent intent = new Intent(context, Class.forName(mainActivity));
                // CLEAR_TOP finishes any activities above an existing instance of the main
                // activity, so that instance comes to the front instead of a new one being
                // stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                PushService.Companion.getGLog().e("push: start activity", e.toString());
                PushService.Companion.getTrackUtil().e("gsdk_push_service", "push: start activity", e);
            }
        }
    }
}
