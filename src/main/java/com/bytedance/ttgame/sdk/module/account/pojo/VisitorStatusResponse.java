package com.bytedance.ttgame.sdk.module.account.pojo;

import com.bytedance.ttgame.rocketapi.account.internal.VisitorStatusInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the device's visitor account is already bound to another account.
 */
public class VisitorStatusResponse extends com.bytedance.ttgame.base.BaseResponse {

    @SerializedName("data")
    public VisitorStatusInfo data;
}
