/*
 * Declares the cloud-config GET in four forms, two paths times two return types. The paths are
 * relative to the base URL of the IRetrofit that creates the API.
 */
package com.bytedance.ttgame.module.cloud;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.ttgame.main.internal.net.ApiResponse;

import java.util.Map;

/**
 * The cloud-control request (query "channel_id"); each path has a privatization twin, as the
 * account endpoints do.
 */
public interface CloudApi {

    /**
     * Returns LiveData of ApiResponse, the type that createCall expects in NetworkBoundResource
     * and NetworkOnlyBoundResource.
     */
    @GET("sdk/account/request_cloud")
    LiveData<ApiResponse<RequestCloudResponse>> requestCloud(@QueryMap Map<String, String> query);

    @GET("v3/account/request_cloud")
    LiveData<ApiResponse<RequestCloudResponse>> requestCloudPrivatization(@QueryMap Map<String, String> query);

    /**
     * The Call variants let the caller enqueue or execute the request itself instead of observing
     * LiveData.
     */
    @GET("sdk/account/request_cloud")
    Call<RequestCloudResponse> requestCloudWithCall(@QueryMap Map<String, String> query);

    @GET("v3/account/request_cloud")
    Call<RequestCloudResponse> requestCloudWithCallPrivatization(@QueryMap Map<String, String> query);
}
