package com.bytedance.ttgame.module.geas.net;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;

import gsdk.impl.geas.DEFAULT.StrategyResponse;

/**
 * The probe strategy: type "common" for the automatic probe, "game" with the game server's address
 * for a manual one.
 */
public interface UdpApi {
    @GET("gsdk/geas/strategy")
    Call<StrategyResponse> getStrategy(@Query("type") String type, @Query("address") String address);
}
