/*
 * Abstraction over the account-binding network calls. Both operations take a raw parameter map and
 * return a LiveData stream of the resulting user info.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

public interface AccountBindService {

  LiveData<Resource<UserInfoResponse>> bindOrChangeBind(HashMap<String, Object> params);

  LiveData<Resource<UserInfoResponse>> unbind(HashMap<String, Object> params);

}
