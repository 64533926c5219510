package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

/**
 * Login outcome callback. onErrorWithUserId defaults to a no-op, so overriding it is optional.
 */
public interface AuthCallback {
    void onSuccess(UserInfoResponse rsp);

    void onError(int errorCode, String errorMsg, String authCode);

    default void onErrorWithUserId(int errorCode, String errorMsg, long userId) {

    }

    interface ExtendedAuthCallback extends AuthCallback {

    }

    /**
     * Marks a callback that wants the platform's authorization only: the user it answers is not logged in
     * to the SDK.
     */
    interface UserInfoCallback extends AuthCallback {

    }
}
