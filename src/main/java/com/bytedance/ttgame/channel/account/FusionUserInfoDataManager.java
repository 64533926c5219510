package com.bytedance.ttgame.channel.account;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.FusionUserInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

import java.util.List;

/**
 * Keeps the SDK user that a channel login was verified as, under the channel's user id (written off the main
 * thread, as Room wants), and logs that user
 * in from the record when the server cannot be reached.
 */
public class FusionUserInfoDataManager {

    /** Reads the record of a channel user on a background thread; onFailed(null) when there is none. */
    public static void loadFusionUserInfoFromDb(final String channelUserId, final ICallback<FusionUserInfoData> callback) {
        new Thread(() -> {
            FusionUserInfoData data = null;
            IDatabaseService database = ModuleManager.INSTANCE.getService(IDatabaseService.class);
            if (database != null && database.getFusionUserInfoDao() != null) {
                List<FusionUserInfoData> list = database.getFusionUserInfoDao().getFusionUserInfo(channelUserId);
                if (list != null && !list.isEmpty()) {
                    data = list.get(0);
                }
            }
            if (data != null) {
                callback.onSuccess(data);
            } else {
                callback.onFailed(null);
            }
        }, "fusion-user-info").start();
    }

    /** The login result of a recorded user: its SDK open id and access token become the current ones. */
    public static UserInfoResult successFromLoadLocalData(FusionUserInfoData data, TTUserInfo user) {
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        config.setUniqueId(data.sdkOpenId);
        config.setAccessToken(data.accessToken);
        config.setUserCreateTime(data.createTime);
        UserInfo info = new UserInfo();
        info.setToken(data.accessToken);
        ExtraData extra = new ExtraData();
        if (user != null) {
            extra.setUserId(user.getUserId());
            extra.setUserType(user.getUserType());
            extra.setGuest(user.getUserType() == 1);
            extra.setNickname(user.getNickname());
            extra.setToken(user.getToken());
        }
        info.setExtraData(extra);
        UserInfoResult result = new UserInfoResult();
        result.gsdkError = new GSDKError(0, "success");
        result.data = info;
        return result;
    }

    public static void saveFusionUserInfo(SdkUserInfo.Data data, FusionUserInfoDao dao) {
        if (data == null || dao == null || data.getChannel_uid() == null) {
            return;
        }
        FusionUserInfoData record = new FusionUserInfoData();
        record.channelUserId = data.getChannel_uid();
        record.sdkOpenId = data.getSdkOpenId();
        record.accessToken = data.getAccessToken();
        record.createTime = data.getCreateTime();
        new Thread(() -> dao.insert(record), "fusion-user-info").start();
    }
}
