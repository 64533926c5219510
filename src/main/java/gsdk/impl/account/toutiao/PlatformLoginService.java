/*
 * Contract for the platform login entry point. Only init and login are required; the other hooks
 * default to doing nothing, and isPlatformAvailable reports false unless it is overridden.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;

/**
 * The platform login interface
 */
public interface PlatformLoginService {

  void init(Context context);

  /**
   * The manager forwards loginId as the caller argument when it builds the authorizer.
   */
  void login(Activity activity, Platform platform, final AuthCallback callback, final String loginId, final boolean verifiedAge);

  default void onExtraPlatformAction(Activity activity, Platform platform, final AuthResultListener authResultListener) {
  }

  default void onActivityResult(int requestCode, int resultCode, Intent data) {

  }

  default void onDestroy() {

  }

  default boolean isPlatformAvailable(Activity activity, Platform platform) {
    return false;
  }
}
