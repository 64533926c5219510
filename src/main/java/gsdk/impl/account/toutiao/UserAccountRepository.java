/*
 * Declares the account data calls. Fetching visitor status, logging in by parameter map or by
 * stored user info, registering and fetching user info each answer with a LiveData of Resource.
 * saveUserInfo stores a user record and returns nothing.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;

import java.util.HashMap;

public interface UserAccountRepository {
    
    LiveData<Resource<VisitorStatusResponse>> fetchVisitorStatus();
    
    LiveData<Resource<UserInfoResponse>> loginWithParams(HashMap<String, Object> params);
    
    LiveData<Resource<UserInfoResponse>> loginWithUserInfo(boolean isThirdParty, UserInfoData data);
    
    void saveUserInfo(UserInfoData data);
    
    LiveData<Resource<UserInfoResponse>> fetchUserInfo();
    
    LiveData<Resource<UserInfoResponse>> registerWithParams(HashMap<String, Object> params);
    
}
