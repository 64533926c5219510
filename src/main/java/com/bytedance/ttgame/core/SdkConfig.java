package com.bytedance.ttgame.core;

/**
 * The SDK's settings, read from its config file.
 */
public class SdkConfig {
    public boolean mIsBoe;
    public boolean mIsSandBox;
    public int serverRegion;
    public boolean account_use_privatization_host;
}
