package com.bytedance.ttgame.module.cloud;

import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.module.database.api.RequestCloudData;

/**
 * The server's cloud-control answer: code, message and the config in "data".
 */
public class RequestCloudResponse extends BaseResponse {

    public RequestCloudData data;
}
