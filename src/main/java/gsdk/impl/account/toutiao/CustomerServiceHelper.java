/*
 * Opens a web view for the gsdk_account_customer_service string resource, passing loginId through.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

public class CustomerServiceHelper {

    public static void openCustomerService(Activity activity, String loginId) {
        // A null or finishing Activity makes the call a no-op, so no web view is shown for it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ModuleManager.INSTANCE.getService(IWebViewService.class).showWebView(activity,
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_customer_service),
                loginId
        );
    }

}
