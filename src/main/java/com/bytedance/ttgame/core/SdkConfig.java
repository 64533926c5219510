/*
 * Gson maps section "app" onto these fields through their SerializedName keys; a key missing from
 * the JSON leaves the Java default of null, 0 or false. channelOp and payChannelOp are private
 * with getters only, so outside code can read them but only Gson sets them.
 */
package com.bytedance.ttgame.core;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * The SDK settings the game ships in assets/config.json, section "app" (ConfigParserCommon fills it;
 * setSDKConfig overrides single keys). rawConfig is the whole file, for sections read elsewhere.
 */
public class SdkConfig {
    @SerializedName("app_id")
    public String appId;
    @SerializedName("app_name")
    public String appName;
    @SerializedName("channel")
    public String channel;
    @SerializedName("channel_data")
    public String channel_data;
    @SerializedName("channel_op")
    private String channelOp;
    @SerializedName("pay_channel_op")
    private String payChannelOp;
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("update_version_code")
    public int updateVersionCode;
    /**
     * DebugSdkUtils ORs the stored switches into mIsDebug, mIsBoe and mIsSandBox, so a stored
     * switch can turn a config flag on but never off.
     */
    @SerializedName("debug")
    public boolean mIsDebug;
    @SerializedName("boe")
    public boolean mIsBoe;
    @SerializedName("sandbox")
    public boolean mIsSandBox;
    /** 10 or 20; selects the account hosts in RetrofitService. */
    @SerializedName("server_region")
    public int serverRegion;
    @SerializedName("account_use_privatization_host")
    public boolean account_use_privatization_host;
    /** Milliseconds; 0 means the caller's default. */
    @SerializedName("gaid_get_timeout")
    public long gaidGetTimeout;
    @SerializedName("gsdk_init_timeout")
    public long gsdkInitTimeout;
    @SerializedName("device_register_optimization")
    public boolean deviceRegisterOptimization;
    @SerializedName("device_register_retry_count")
    public int deviceRegisterRetryCount;
    @SerializedName("need_visitor")
    public boolean isNeedVisitor;
    @SerializedName("gsdk_request_cloud_no_db_default")
    public boolean gsdk_request_cloud_no_db_default;
    @SerializedName("download_source")
    public String downloadSource;
    @SerializedName("main_activity_name")
    public String mainActivityName;
    @SerializedName("screen_orientation")
    public String screenOrientation;
    @SerializedName("open_launch_trace")
    public boolean openLaunchTrace;
    @SerializedName("clean_app")
    public boolean cleanApp;
    @SerializedName("enable_cronet")
    public boolean enableCronet;

    /**
     * Transient, so Gson neither reads nor writes it; it has to be set after every parse, as
     * toSdkConfig does.
     */
    public transient JSONObject rawConfig;

    public String getChannelOp() {
        return channelOp;
    }

    public String getPayChannelOp() {
        return payChannelOp;
    }
}
