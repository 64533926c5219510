package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.List;

/**
 * Source of local account history, deletion and account login requests for the account list.
 */
public interface AccountRepository3 {

    /**
     * 获取本地用户信息列表
     *
     * @return 用户信息
     */
    LiveData<Resource<List<UserInfoData>>> getHistoryAccounts();

    /**
     * 删除本地账号列表对应的数据
     *
     * @param userInfo item data
     * @return 用户信息
     */
    LiveData<Resource<UserInfoData>> deleteAccount(UserInfoData userInfo);

    /**
     * 通过用户信息生成 api 请求
     *
     * @param userInfo 用户信息
     * @return 用户信息
     */
    LiveData<Resource<UserInfoResponse>> loginWithAccount(UserInfoData userInfo);

}
