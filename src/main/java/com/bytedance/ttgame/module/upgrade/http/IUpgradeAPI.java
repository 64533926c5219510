/*
 * Declares the upgrade server's two requests for the retrofit2 client. Each caller passes the full
 * path through @Url, so neither method fixes an endpoint. The boolean marked @AddCommonParam is
 * handed to the client per call.
 */
package com.bytedance.ttgame.module.upgrade.http;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;

import gsdk.impl.upgrade.DEFAULT.UpgradeResponse;

import okhttp3.RequestBody;

/** The upgrade server: V2 (platform) check by JSON body, V1 (force update) check by query. */
public interface IUpgradeAPI {

    /**
     * Sends the JSON body as given and reads the reply as UpgradeResponse.
     */
    @POST
    Call<UpgradeResponse> fetchUpgradeInfoV2(@AddCommonParam boolean addCommonParams, @Url String path,
                                             @Body RequestBody body);

    /**
     * Sends channel, aid and version as query parameters and reads the reply as
     * UpgradeCheckResponse.
     */
    @GET
    Call<UpgradeCheckResponse> fetchUpgradeInfo(@AddCommonParam boolean addCommonParams, @Url String path,
                                                @Query("channel") String channel, @Query("aid") String aid,
                                                @Query("version") String versionName,
                                                @ExtraInfo com.bytedance.ttnet.http.e extraInfo);
}
