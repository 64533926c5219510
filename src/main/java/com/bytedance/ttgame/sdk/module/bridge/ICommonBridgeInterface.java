package com.bytedance.ttgame.sdk.module.bridge;

/**
 * The SDK's common bridge, as handed to the RN engine (IRNEngineService.registerRNAPI).
 */
public interface ICommonBridgeInterface {
}
