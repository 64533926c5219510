/*
 * Static helpers that build UserInfoResponse error objects and sort raw response codes, taking
 * message text from string resources of the app context held by IMainInternalService.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class AccountResponses {

    /**
     * Hands the app context to AccountLogger2 before building a toast, with the network-error
     * text, for the given context.
     */
    public static void showNetworkError(Context text) {
        AccountLogger2.setAppContext(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        GAccountToast.newBuilder(text, getString2(R.string.gsdk_account_network_error));
    }

    public static UserInfoResponse networkErrorResponse() {
        UserInfoResponse response = new UserInfoResponse();
        // -3000 marks a network error produced on the client.
        response.code = -3000;
        response.message = getString2(R.string.gsdk_account_network_error);
        return response;
    }

    public static UserInfoResponse authFailureResponse(int errorCode, String errorMessage) {
        UserInfoResponse response = new UserInfoResponse();

        // Only these three codes keep the caller's code and message. For example, -105021 passes
        // through unchanged, while -1 becomes -100001 with the generic authorization-failure
        // string.
        if (errorCode == -105020
                || errorCode == -105021
                || errorCode == -105022) {
            response.code = errorCode;
            response.message = errorMessage;

        } else {
            response.code = -100001;
            response.message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_authorization_failure);
        }
        return response;
    }

    public static UserInfoResponse errorResponse(String errorMessage) {
        UserInfoResponse response = new UserInfoResponse();
        response.code = -100001;
        response.message = errorMessage;
        return response;
    }

    private static String getString2(int resId) {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(resId);
    }

    /**
     * Exactly -1002, -1003 and -1004 count as network errors. For example, -1003 gives true and
     * -1005 gives false.
     */
    public static boolean isNetworkError(int code) {
        int networkError = -1002;
        int networkBusy = -1003;
        int networkException = -1004;
        return code == networkError
                || code == networkException
                || code == networkBusy;
    }

    /**
     * Only -1011 counts as a blocked login.
     */
    public static boolean isLoginBlocked(int code) {
        int loginBlocked = -1011;
        return code == loginBlocked;
    }
}
