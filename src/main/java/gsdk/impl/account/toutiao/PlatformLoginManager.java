/*
 * Drives third-party login through authorization services that ModuleManager looks up by name.
 * init registers eight service names and initializes whichever of those services are present.
 * login maps the Platform to its service name, checks that the service is configured and starts
 * authorization. It keeps the returned listener so that onActivityResult can forward the next
 * activity result to it exactly once. onDestroy tears down each registered service that is
 * present, and isPlatformAvailable asks the mapped service whether authorization is supported.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;

import java.util.HashSet;

import timber.log.Timber;

public class PlatformLoginManager implements PlatformLoginService {

  private static final String TAG = "gsdk_login";
  /**
   * Holds at most one pending authorization. A new login overwrites it, and onActivityResult
   * clears it after forwarding a result.
   */
  private com.bytedance.sdk.account.platform.base.ActivityResultListener currentAuthRequest;
  /**
   * These names must match getServiceName's mapping, because both serve as ModuleManager lookup
   * keys.
   */
  private HashSet<String> registeredServices = new HashSet<>();

  @Override
  public void init(Context context) {
    com.ss.android.account.f.init(new AccountContextHolder(context));
    Platform.More.setIconId(R.drawable.icon_more);
    //注册 Google 第三方服务
    registeredServices.add("google");
    //注册 Facebook
    registeredServices.add("facebook");
    //注册 Line
    registeredServices.add("line");
    //注册 Twitter
    registeredServices.add("twitter");
    //注册 Kakao
    registeredServices.add("kakao");
    //注册 Vk
    registeredServices.add("vk");
    //注册 Tiktok
    registeredServices.add("tiktok");
    //注册 GooglePlay
    registeredServices.add("google_play");
    if (registeredServices == null || registeredServices.size() == 0) {
      return;
    }
    for (String name : registeredServices) {
      // A name with no service in ModuleManager is skipped without any error.
      IThirdAuthorizeService authorizeService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, name);
      if (authorizeService != null) {
        authorizeService.init(context);
      }
    }
  }

  @Override
  public void login(Activity activity, Platform platform, final AuthCallback callback, String loginId, final boolean verifiedAge) {
    // The authorizer is built before the platform is checked, so it is created even for platforms
    // that then fail with -105999.
    com.bytedance.sdk.account.platform.base.ResultCallback authCallback = LoginManager.getInstance()
        .createAuthorizer(activity, platform, callback, loginId, verifiedAge);
    switch (platform) {
      case Google:
      case Facebook:
      case Line:
      case Twitter:
      case Kakao:
      case Vk:
      case Tiktok:
      case GooglePlay:
        // There are two failure codes, both reported with an empty tag. -105022 means no service
        // is registered under the mapped name. -105020 means the service exists but its parameters
        // are not configured.
        IThirdAuthorizeService authorizeService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, getServiceName(platform));
        if (authorizeService != null) {
          if (authorizeService.isParamsConfigured()) {
            // The listener is stored so that onActivityResult can route the platform's result
            // back. Starting another login before that result arrives replaces it.
            currentAuthRequest = authorizeService.sendAuth(activity, null, authCallback);
          } else {
            callback.onError(-105020, ModuleManager.INSTANCE.getAppContext().getString(R.string.gsdk_account_param_not_config), "");
          }
        } else {
          callback.onError(-105022, ModuleManager.INSTANCE.getAppContext().getString(R.string.gsdk_account_platform_plugin_not_installed), "");
        }
        break;
      default:
        // Any Platform outside the eight listed values, such as More, ends up here and fails with
        // -105999.
        GAccountToast.newBuilder(activity, "The function has not been implemented yet, please wait a moment...");
        callback.onError(-105999, "The function has not been implemented yet, please wait a moment...", "");
        break;
    }
  }

  @Override
  public void onExtraPlatformAction(Activity activity, Platform platform, final AuthResultListener authResultListener) {

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (currentAuthRequest != null) {
      try {
        // Exceptions from the stored handler are logged under gsdk_login and swallowed. The
        // request is cleared either way, so each stored listener receives at most one result.
        currentAuthRequest.onActivityResult(requestCode, resultCode, data);
      } catch (Exception e) {
        Timber.tag(TAG).e(e);
      }
      currentAuthRequest = null;
    }
  }

  @Override
  public void onDestroy() {
    if (registeredServices == null || registeredServices.size() == 0) {
      return;
    }
    for (String name : registeredServices) {
      IThirdAuthorizeService authorizeService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, name);
      if (authorizeService != null) {
        authorizeService.onDestroy();
      }
    }
  }

  @Override
  public boolean isPlatformAvailable(Activity activity, Platform platform) {
    // Returns false whenever no service is registered under the mapped name.
    IThirdAuthorizeService authorizeService = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, getServiceName(platform));
    return authorizeService != null ? authorizeService.isAppInstalledAndSupportAuthorization(activity) : false;
  }

  /**
   * Maps the eight supported platforms to their registry names; any other platform yields the
   * empty string.
   */
  private String getServiceName(Platform platform) {
    String serviceName = "";
    switch (platform) {
      case Google:
        serviceName = "google";
        break;
      case Facebook:
        serviceName = "facebook";
        break;
      case Line:
        serviceName = "line";
        break;
      case Twitter:
        serviceName = "twitter";
        break;
      case Kakao:
        serviceName = "kakao";
        break;
      case Vk:
        serviceName = "vk";
        break;
      case Tiktok:
        serviceName = "tiktok";
        break;
      case GooglePlay:
        serviceName = "google_play";
        break;

    }
    return serviceName;
  }
}
