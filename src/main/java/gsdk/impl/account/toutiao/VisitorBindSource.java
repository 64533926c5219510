/*
 * Declares a visitor bind call that takes an integer user type and answers with a LiveData.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public interface VisitorBindSource {
    LiveData<Resource<UserInfoResponse>> bindVisitor(int type);
}
