package com.bytedance.ttgame.channel.account;

import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.FusionUserInfoData;

/**
 * Keeps the SDK user that a channel login was verified as, under the channel's user id.
 */
public class FusionUserInfoDataManager {

    public static void saveFusionUserInfo(SdkUserInfo.Data data, FusionUserInfoDao dao) {
        if (data == null || dao == null || data.getChannel_uid() == null) {
            return;
        }
        FusionUserInfoData record = new FusionUserInfoData();
        record.channelUserId = data.getChannel_uid();
        record.sdkOpenId = data.getSdkOpenId();
        record.accessToken = data.getAccessToken();
        record.createTime = data.getCreateTime();
        dao.insert(record);
    }
}
