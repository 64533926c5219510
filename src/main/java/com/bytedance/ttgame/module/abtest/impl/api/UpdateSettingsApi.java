package com.bytedance.ttgame.module.abtest.impl.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.core.cache.SettingsResponse;

/**
 * The settings (and experiment) request of the device with the common parameters, the game's unique id and the
 * user's creation time.
 */
public interface UpdateSettingsApi {
    @GET("gsdk/settings")
    Call<SettingsResponse> fetchSettings(@AddCommonParam boolean needCommonParam, @Query("unique_id") String uniqueId,
                                         @Query("user_create_time") String userCreateTime);
}
