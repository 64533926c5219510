/*
 * Declares two session calls, logging in as a stored account and binding to a target account, each
 * answering with a LiveData of Resource<UserInfoResponse>.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public interface AccountSessionRepository {
    
    LiveData<Resource<UserInfoResponse>> login(UserInfoData memberInfo);
    
    LiveData<Resource<UserInfoResponse>> bindWithUserInfo(UserInfoData targetAccount);
    
}
