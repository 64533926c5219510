/*
 * Only createAuthorizer must be implemented. The three result handlers default to doing nothing,
 * so implementers override only the ones their flow uses.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.List;

/**
 * 创建各平台的授权回调，并处理账号相关的结果
 */
public interface PlatformAuthorizerFactory {

    com.bytedance.sdk.account.platform.base.ResultCallback createAuthorizer(
            Context activity,
            Platform platform,
            AuthCallback callback,
            String caller,
            boolean verifiedAge);

    /**
     * The trailing semicolon after the body is an empty member declaration and has no effect.
     */
    default void handleSwitchAccountResult(android.app.Activity activity, Resource<TTSwitchAccountResponse> resourceData, AccountRepositoryViewModel viewModel, UserInfoData srcUserInfoData) {};

    default void handleUnbindResult(Fragment fragment, Resource<UserInfoResponse> data, List<Object> list, String logTag, CompletionCallback callback) {}

    default void handleBindResult(Fragment fragment, Resource<UserInfoResponse> data, List<Object> list, int unbindQQPosition, String str){}

}
