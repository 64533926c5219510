package com.bytedance.ttgame.main.internal.emulator;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;

/**
 * The server's emulator check for the device that sends the common parameters.
 */
public interface EmulatorApi {
    @GET("gsdk/device/simulator")
    Call<EmulatorResponse> whetherDeviceIsSimulator(@AddCommonParam boolean needCommonParam);
}
